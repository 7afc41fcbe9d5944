/*
 * Tests two animation-creator flows against a test SDK with installed tools and a fresh project.
 * The first writes a trajectory file through FileMgr, launches the Trajectory Editor on it, and
 * polls ProcessManager until a process is recorded for that file's canonical path. The second runs
 * the New Animation action on its own thread, waits for the static CreateNewFileDialog.dialog
 * field to show, clicks its default button on the Swing thread and checks the empty file it
 * writes. The After hook stops the programs each test started.
 */
package com.norvemex.robot.sdkplugin.animation.creator.actions;

import com.intellij.idea.Main;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.norvemex.robot.sdkplugin.animation.creator.components.CreateNewFileDialog;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessType;
import com.norvemex.robot.sdkplugin.common.util.ContentUtil;
import com.norvemex.robot.sdkplugin.common.util.io.FileMgr;
import com.norvemex.robot.sdkplugin.sdk.manager.components.TestSdk;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.SwingUtilities;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FileDialogActionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stopPrograms() {
        TestSdk.stopPrograms();
    }

    /** Once the new trajectory dialog created the .pmt file, the action opens it in the Trajectory Editor. */
    @Test
    public void opensTheNewTrajectoryInTheTrajectoryEditor() throws Exception {
        TestSdk sdk = new TestSdk(folder);
        sdk.installTools();
        File projectFolder = sdk.newProject();
        Project project = new Main(projectFolder).getProject();
        Module app = ModuleManager.getInstance(project).findModuleByName("app");
        // Creates the file in the app module under the robot resource path, with text from
        // ContentUtil, so the editor has an existing file to open.
        VirtualFile trajectory = FileMgr.createFile(project, app, Const.RES_ROBOT_PATH, "trajectory_00.pmt",
                Const.FILE_TYPE_TRAJECTORY, ContentUtil.createTrajectoryText());

        // The result of startTrajectoryEditor is run at once on the test thread; the started
        // process may only be recorded by ProcessManager later, hence the poll below.
        ProcessBuilderManager.getInstance().startTrajectoryEditor(trajectory).run();

        ProcessManager processes = ProcessManager.getInstance();
        // Poll up to 100 times every 100 ms, about 10 s, until ProcessManager lists an editor
        // process keyed by the file's canonical path.
        for (int i = 0; i < 100 && processes.findProcessInfos(ProcessType.TRAJECTORY_EDITOR, trajectory.getCanonicalPath()).isEmpty(); i++) {
            Thread.sleep(100);
        }
        // Exactly one editor process for this file, and the editor type is alive.
        assertEquals(1, processes.findProcessInfos(ProcessType.TRAJECTORY_EDITOR, trajectory.getCanonicalPath()).size());
        assertTrue(processes.isProcessAlive(ProcessType.TRAJECTORY_EDITOR));
    }

    /** New Animation proposes animation_00 in the module's res/raw; Create writes it, empty. */
    @Test
    public void createsTheNewAnimationTheDialogProposes() throws Exception {
        TestSdk sdk = new TestSdk(folder);
        sdk.installTools();
        File projectFolder = sdk.newProject();
        Main ide = new Main(projectFolder);
        ide.loadPlugin();

        // The action runs on a separate thread so this thread stays free to wait for the dialog
        // and click it; join below waits for the action to end.
        Thread action = new Thread(() -> ide.execute(
                new String[]{"action", "com.softbank.robot.sdkplugin.animation.creator.actions.CreateAnimation", "app"}));
        action.start();
        // The dialog is reached through a static field, so poll until it is set and showing, up to
        // about 10 s.
        for (int i = 0; i < 100 && (CreateNewFileDialog.dialog == null || !CreateNewFileDialog.dialog.isShowing()); i++) {
            Thread.sleep(100);
        }
        CreateNewFileDialog dialog = CreateNewFileDialog.dialog;
        assertEquals("[app] New Animation", dialog.getTitle());
        // Swing components are driven on the event dispatch thread; invokeAndWait returns only
        // after the click has run there.
        SwingUtilities.invokeAndWait(dialog.getRootPane().getDefaultButton()::doClick);
        // Gives the action up to 10 s to finish writing before the file is checked.
        action.join(10000);

        File animation = new File(projectFolder, "app/src/main/res/raw/animation_00.qianim");
        assertTrue(animation.isFile());
        // Length 0: Create writes the proposed animation file with no content.
        assertEquals(0, animation.length());
    }
}
