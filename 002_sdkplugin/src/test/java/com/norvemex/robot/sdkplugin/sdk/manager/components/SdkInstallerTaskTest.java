/*
 * Tests installing, deleting and merging SDK packages against an SdkServer serving a temporary
 * folder, with the binary root in another one. Each test runs SdkInstallerManager.install through
 * a RobotSdkManagerController and polls until that controller is terminated. The failure tests
 * replace an archive or its .sha1 on the server, capture what the install prints, and check that
 * the SDK folder stays empty. subversion() and node() read the merged remote and local tree again
 * on each call, so they always show the state left by the last install.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components;

import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.AbstractSdkNode;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.RemoteSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkCheckState;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkSubversion;
import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import stubs.server.SdkServer;

import javax.swing.SwingUtilities;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SdkInstallerTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Path server;
    private File sdk;

    @Before
    public void setUp() throws Exception {
        System.setProperty("idea.config.path", folder.newFolder("config").getPath());
        server = folder.newFolder("server").toPath();
        // Port 0 lets the server bind any free port; the URL it returns becomes the plugin's
        // server URL.
        ConfUtils.setServerURL(SdkServer.start(0, server, null));
        sdk = folder.newFolder("sdk");
        ConfUtils.setBinaryRootPath(sdk.getPath());
    }

    @Test
    public void installsThePackagesOfTheServerThenDeletesThem() throws Exception {
        install(List.of(node("API 7", "Tools")), null);

        assertTrue(new File(sdk, "API 7/tools/robot_viewer").canExecute());
        // The installed tools version is recorded in the local versions.json.
        assertTrue(Files.readString(new File(sdk, "versions.json").toPath()).contains("2.9.5.212"));
        AbstractSdkNode installed = node("API 7", "Tools");
        assertEquals(SdkCheckState.CHECKED, installed.getCheckState());

        // Changes the node's check state before it is passed as the only node to delete.
        installed.nextState();
        install(new ArrayList<>(), List.of(installed));

        // Deleting the only installed package removes the whole API folder.
        assertFalse(new File(sdk, "API 7").exists());
        assertEquals(SdkCheckState.UNCHECKED, node("API 7", "Tools").getCheckState());
    }

    @Test
    public void installsNothingFromAnArchiveWhoseSha1DoesNotMatch() throws Exception {
        // A .sha1 file is "<hex>  <name>"; this one cannot match the archive, so the download
        // fails its check.
        Files.writeString(server.resolve("packages/api7-tools.tar.gz.sha1"), "0000  api7-tools.tar.gz\n");

        String printed = printedByInstall(node("API 7", "Tools"));

        assertTrue(printed, printed.contains("Download of Tools failed.\napi7-tools.tar.gz is not valid (wrong sha1)"));
        assertEquals(List.of(), List.of(sdk.list()));
    }

    @Test
    public void installsNothingFromAnArchiveThatDoesNotExtract() throws Exception {
        byte[] archive = "not a tar.gz archive".getBytes();
        Files.write(server.resolve("packages/api7-tools.tar.gz"), archive);
        // Here the checksum matches, so the install gets past verification and fails at
        // extraction.
        Files.writeString(server.resolve("packages/api7-tools.tar.gz.sha1"),
                DigestUtils.sha1Hex(archive) + "  api7-tools.tar.gz\n");

        String printed = printedByInstall(node("API 7", "Tools"));

        assertTrue(printed, printed.contains("The extraction failed."));
        assertEquals(List.of(), List.of(sdk.list()));
    }

    /** What an install of the node prints, its error dialog included. */
    private String printedByInstall(AbstractSdkNode node) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // autoFlush writes each println to the buffer at once.
        System.setOut(new PrintStream(printed, true));
        try {
            install(List.of(node), null);
            // An empty task queued with invokeAndWait returns only after the tasks queued before
            // it on the event thread, such as the error dialog, have run, so their output is
            // captured.
            SwingUtilities.invokeAndWait(() -> { });
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void mergesTheInstalledPackagesWithTheServerOnes() throws Exception {
        // Local state: API 7 with an older Tools (2.9.0), and an API 5 entry.
        Files.writeString(new File(sdk, "versions.json").toPath(), "["
                + "{\"SdkVersion\":\"API 7\",\"versionCode\":71,\"SubVersion\":\"7.1.0\","
                + "\"Libraries\":[{\"displayName\":\"QiSDK\",\"name\":\"com.aldebaran:qisdk\",\"version\":\"1.7.5\"}],"
                + "\"Binaries\":[{\"displayName\":\"Tools\",\"version\":\"2.9.0\",\"type\":\"tools\",\"extractDirectory\":\"tools\"}]},"
                + "{\"SdkVersion\":\"API 5\",\"versionCode\":50,\"SubVersion\":\"5.0.0\","
                + "\"Binaries\":[{\"displayName\":\"Tools\",\"version\":\"2.5.0\",\"type\":\"tools\",\"extractDirectory\":\"tools\"}]}]");

        assertEquals(SdkCheckState.CHECKED, node("API 7", "QiSDK").getCheckState());
        AbstractSdkNode tools = node("API 7", "Tools");
        assertEquals(SdkCheckState.UPDATE, tools.getCheckState());
        assertEquals("Update available: 2.9.5.212", tools.getColumnStatusValue());
        assertEquals(SdkCheckState.UPDATE, subversion("API 7").getCheckState());
        assertEquals(SdkCheckState.UNCHECKED, node("API 7", "QiSDK design").getCheckState());
        assertEquals(SdkCheckState.UNCHECKED, subversion("API 6").getCheckState());
        // API 5 exists only locally, and the merge marks it obsolete.
        assertTrue(subversion("API 5").isObsolete());
    }

    private void install(List<AbstractSdkNode> toInstall, List<AbstractSdkNode> toDelete) throws InterruptedException {
        RobotSdkManagerController controller = new RobotSdkManagerController(null);
        SdkInstallerManager.install(toInstall, toDelete, controller);
        // Polls for up to 300 × 100 ms = 30 s.
        for (int i = 0; i < 300 && !controller.isTerminated(); i++) {
            Thread.sleep(100);
        }
        assertTrue(controller.isTerminated());
    }

    private static SdkSubversion subversion(String api) throws Exception {
        RemoteSdk sdks = SdkVersionManager.getInstance().getRemoteAndLocalSdks();
        // orElseThrow fails the test with NoSuchElementException when the API is not in the tree.
        return sdks.getSubVersions().stream().filter(e -> e.getApiVersion().equals(api)).findFirst().orElseThrow();
    }

    private static AbstractSdkNode node(String api, String name) throws Exception {
        return subversion(api).getChildren().stream().filter(e -> e.getColumnNameValue().equals(name)).findFirst().orElseThrow();
    }
}
