/*
 * Tests the Animation Editor install and update checks against a test SDK. One test installs the
 * editor by running the same download task the dialog's Install button builds, then edits a file
 * already open in the viewer and expects the editor to start and the viewer to end. The other
 * checks SdkVersionManager before and after install, then lowers the recorded local version in
 * versions.json and reloads it so an update appears. remoteNodes fetches the latest editor
 * binaries from the configured server, and waitFor polls ProcessManager for a process count on a
 * file.
 */
package com.norvemex.robot.sdkplugin.animation.creator.editor;

import com.intellij.idea.Main;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.binary.BinaryConst;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.process.ProcessManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessType;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;
import com.norvemex.robot.sdkplugin.sdk.manager.components.TestSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.AbstractSdkNode;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AbstractAnimDialogTest {

    private static final String VIEWER = "com.softbank.robot.sdkplugin.animation.viewer.actions.AnimationViewer";
    private static final String EDITOR = "com.softbank.robot.sdkplugin.animation.viewer.actions.EditAnimationAction";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stopPrograms() {
        TestSdk.stopPrograms();
    }

    /** Install as the dialog's Install button does; then editing starts the editor on the file and ends its viewer. */
    @Test
    public void installsTheEditorThenEditingStartsItOnTheFileAndEndsTheFilesViewer() throws Exception {
        TestSdk sdk = new TestSdk(folder);
        sdk.installTools();
        File project = sdk.newProject();
        File animation = new File(project, "app/src/main/res/raw/hello.qianim");
        // Puts a real animation from the installed tools into the project's res/raw, so the viewer
        // and editor have a file to open.
        Files.copy(new File(sdk.root, "API 7/tools/animations/hello.qianim").toPath(), animation.toPath());
        Main ide = new Main(project);
        ide.loadPlugin();
        // The viewer must already run on the file before editing, so the test can see editing end
        // it.
        ide.execute(new String[]{"action", VIEWER, animation.getPath()});
        waitFor(ProcessType.ANIMATION_VIEWER, animation, 1);

        // Installs the editor with the same task the dialog creates, fed the server's latest
        // editor binaries; TestSdk.run waits on it here, not in the background.
        TestSdk.run(AbstractAnimDialog.createDownloadTask(remoteNodes(), null));
        ide.execute(new String[]{"action", EDITOR, animation.getPath()});

        // Waiting for one editor and then for zero viewers proves the edit both started the editor
        // and stopped the file's viewer.
        assertEquals(1, waitFor(ProcessType.ANIMATION_EDITOR, animation, 1));
        assertEquals(0, waitFor(ProcessType.ANIMATION_VIEWER, animation, 0));
    }

    /** Not installed: the install dialog. Installed: the update dialog only when the server has another version. */
    @Test
    public void offersToInstallUntilInstalledThenToUpdateOnlyToAnotherVersion() throws Exception {
        TestSdk sdk = new TestSdk(folder);
        SdkVersionManager manager = SdkVersionManager.getInstance();
        // A fresh test SDK has no local Animation Editor binary, which is the case where the
        // install dialog is offered.
        assertNull(manager.findLocalBinaryPath(Const.ANIMATION_EDITOR, BinaryConst.ANIMATION_EDITOR));

        TestSdk.run(AbstractAnimDialog.createDownloadTask(remoteNodes(), null));
        assertNotNull(manager.findLocalBinaryPath(Const.ANIMATION_EDITOR, BinaryConst.ANIMATION_EDITOR));
        // Right after install the local and server versions match, so no update node is returned.
        assertTrue(manager.getNodesToUpdate(Const.ANIMATION_EDITOR).isEmpty());
        // Installing only the Animation Editor must not make the robot SDK count as installed.
        assertFalse("the Animation Editor is no robot SDK", manager.isSdkInstalled());

        Path versions = new File(sdk.root, "versions.json").toPath();
        // The text replacement needs the exact formatting "version": "1.0.0" in versions.json; if
        // it differs, nothing changes and the update asserts fail.
        Files.writeString(versions, Files.readString(versions).replace("\"version\": \"1.0.0\"", "\"version\": \"0.9.0\""));
        // Reload the local SDK list from the edited file so the manager sees 0.9.0 as installed.
        manager.loadLocalSdkFromFile(true);
        List<AbstractSdkNode> update = manager.getNodesToUpdate(Const.ANIMATION_EDITOR);
        assertEquals(1, update.size());
        // The single update node carries the server's version, 1.0.0, not the local 0.9.0.
        assertEquals("1.0.0", update.get(0).getVersion());
    }

    private static List<AbstractSdkNode> remoteNodes() throws Exception {
        // The list URL is the configured server URL plus the Animation Editor JSON path, so it
        // follows ConfUtils and not a fixed host.
        return SdkVersionManager.getInstance().getRemoteLatestBinaries(ConfUtils.getServerURL() + Const.ANIMATION_EDITOR_JSON);
    }

    /** Waits until as many processes of the type run on the file, for 10 s at most; returns how many run. */
    private static int waitFor(ProcessType type, File file, int count) throws Exception {
        // Returns the final count, not a boolean, so the caller's assertEquals shows the actual
        // number on a timeout. For example, waitFor(viewer, file, 0) with a viewer that never
        // stops polls 100 times and returns 1.
        for (int i = 0; i < 100 && ProcessManager.getInstance().findProcessInfos(type, file.getCanonicalPath()).size() != count; i++) {
            Thread.sleep(100);
        }
        return ProcessManager.getInstance().findProcessInfos(type, file.getCanonicalPath()).size();
    }
}
