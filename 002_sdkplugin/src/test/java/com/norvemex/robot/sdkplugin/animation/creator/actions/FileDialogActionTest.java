package com.norvemex.robot.sdkplugin.animation.creator.actions;

import com.intellij.idea.Main;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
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
        VirtualFile trajectory = FileMgr.createFile(project, app, Const.RES_ROBOT_PATH, "trajectory_00.pmt",
                Const.FILE_TYPE_TRAJECTORY, ContentUtil.createTrajectoryText());

        ProcessBuilderManager.getInstance().startTrajectoryEditor(trajectory).run();

        ProcessManager processes = ProcessManager.getInstance();
        for (int i = 0; i < 100 && processes.findProcessInfos(ProcessType.TRAJECTORY_EDITOR, trajectory.getCanonicalPath()).isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, processes.findProcessInfos(ProcessType.TRAJECTORY_EDITOR, trajectory.getCanonicalPath()).size());
        assertTrue(processes.isProcessAlive(ProcessType.TRAJECTORY_EDITOR));
    }
}
