package com.norvemex.robot.sdkplugin.sdk.manager.components;

import com.intellij.openapi.progress.ProgressIndicator;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.process.ProcessManager;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.AbstractSdkNode;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.RemoteSdk;
import org.junit.rules.TemporaryFolder;
import stubs.server.SdkServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A test's robot SDK: the SDK server stand-in on a temporary folder, the plugin's configuration pointing at it, and an
 * SDK folder where the server's packages are installed as the SDK Manager installs them.
 */
public class TestSdk {

    public final File root;
    private final TemporaryFolder folder;

    public TestSdk(TemporaryFolder folder) throws Exception {
        this.folder = folder;
        // Each newFolder name can be created only once per TemporaryFolder, so one TestSdk per
        // test.
        System.setProperty("idea.config.path", folder.newFolder("config").getPath());
        ConfUtils.setServerURL(SdkServer.start(0, folder.newFolder("server").toPath(), null));
        root = folder.newFolder("sdk");
        ConfUtils.setBinaryRootPath(root.getPath());
        // Runs last, once the binary root points at the new, still empty SDK folder.
        SdkVersionManager.getInstance().loadLocalSdkFromFile(true);
    }

    /** Installs the tools of API 7. */
    public void installTools() throws Exception {
        // Only the Tools of API 7 are kept from the server's latest binaries.
        List<AbstractSdkNode> tools = SdkVersionManager.getInstance()
                .getRemoteLatestBinaries(ConfUtils.getServerURL() + "/versions.generic.json").stream()
                .filter(node -> node.getApiVersion().equals("API 7") && node.getName().equals("Tools"))
                .collect(Collectors.toList());
        run(new SdkInstallerTask(tools, null, null));
    }

    /** Installs whole SDK versions of the server. */
    public void install(String... versions) throws Exception {
        List<AbstractSdkNode> nodes = new ArrayList<>();
        for (RemoteSdk sdk : SdkVersionManager.getInstance().getRemoteSdkList()) {
            if (List.of(versions).contains(sdk.getVersion())) {
                // Only the last subversion of each requested version is installed, with all its
                // packages.
                nodes.addAll(sdk.getLastSubVersion().getChildren());
            }
        }
        run(new SdkInstallerTask(nodes, null, null));
    }

    /** A project folder with a module app and its empty res/raw folder. */
    public File newProject() throws Exception {
        // Throws if called twice on the same TemporaryFolder, since "project" already exists.
        File project = folder.newFolder("project");
        new File(project, "app/src/main/res/raw").mkdirs();
        // An empty module build file, for tests that edit it.
        Files.writeString(new File(project, "app/build.gradle").toPath(), "");
        return project;
    }

    /** Runs an install on this thread. */
    public static void run(SdkInstallerTask task) {
        // Blocks until the install has finished or failed.
        task.run(new ProgressIndicator());
    }

    /** Ends the programs the plugin started. */
    public static void stopPrograms() {
        // Call at the end of tests that start SDK programs, so none keep running after the test.
        ProcessManager.getInstance().killAllProcesses();
    }
}
