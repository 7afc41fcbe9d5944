package com.norvemex.robot.sdkplugin.sdk.manager.components;

import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.LocalSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.RemoteSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkBinary;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkEmulator;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkSubversion;
import stubs.server.SdkServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test fixture: a configuration folder and an SDK folder where the given SDK versions of the SDK server stand-in are
 * installed, their archives extracted as the SDK Manager does.
 */
public class InstalledSdk {

    private static String server;

    public static void install(File folder, String... versions) throws Exception {
        System.setProperty("idea.config.path", new File(folder, "config").getPath());
        if (server == null) {
            server = SdkServer.start(0, Files.createTempDirectory("sdk-server"), null);
        }
        ConfUtils.setServerURL(server);
        ConfUtils.setBinaryRootPath(new File(folder, "sdk").getPath());
        SdkVersionManager manager = SdkVersionManager.getInstance();
        manager.loadLocalSdkFromFile(true);
        for (RemoteSdk sdk : manager.getRemoteSdkList()) {
            if (!Arrays.asList(versions).contains(sdk.getVersion())) {
                continue;
            }
            SdkSubversion subversion = sdk.getSubVersions().get(0);
            List<SdkBinary> binaries = new ArrayList<>(subversion.getBinaries());
            for (SdkEmulator emulator : subversion.getEmulators()) {
                binaries.add(emulator.getAvd());
                binaries.add(emulator.getNaoqi());
            }
            for (SdkBinary binary : binaries) {
                String path = binary.getPathsMap().get("linux64Path");
                File directory = new File(ConfUtils.getApiPath(sdk.getVersion()), binary.getExtractDirectoryName());
                File archive = new File(folder, new File(path).getName());
                try (InputStream in = new URL(server + "/" + path).openStream()) {
                    Files.copy(in, archive.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                directory.mkdirs();
                String jar = System.getProperty("java.home") + "/bin/jar";
                new ProcessBuilder(path.endsWith(".zip") ? new String[]{jar, "xf", archive.getPath()}
                        : new String[]{"tar", "-xzf", archive.getPath()}).directory(directory).inheritIO().start().waitFor();
            }
            manager.addOrUpdateLocalSdk(new LocalSdk(subversion));
        }
        manager.writeToLocalFile();
        manager.loadLocalSdkFromFile(true);
    }
}
