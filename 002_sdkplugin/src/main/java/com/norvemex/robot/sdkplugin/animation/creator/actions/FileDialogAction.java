/*
 * Opens the create-file dialog for a module and, when it yields a usable path, refreshes the
 * project view and opens the new file in the editor. For trajectory files it then also starts the
 * trajectory editor on that file. The file type is fixed at construction and passed on to the
 * dialog, which picks the extension, name prefix and initial content from it.
 */
package com.norvemex.robot.sdkplugin.animation.creator.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.norvemex.robot.sdkplugin.animation.creator.components.CreateNewFileDialog;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.actions.RoboticModuleAction;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderManager;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.io.FileMgr;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.common.util.ui.Valid;

public class FileDialogAction extends RoboticModuleAction {
	
	protected int fileType;
	
	public FileDialogAction(int pFileType) {
		// 1111 = timeline, 2222 = trajectory; anything else falls back to timeline
		if (pFileType != Const.FILE_TYPE_ANIMATION &&
			pFileType != Const.FILE_TYPE_TRAJECTORY) {
			pFileType = Const.FILE_TYPE_ANIMATION;
		}
		fileType = pFileType;
	}
	
	@Override
	protected void performingAction(AnActionEvent e, Module currentModule) {
        // The dialog instance is static and shared, so returning here stops a second invocation
        // from reopening it while the first is still showing.
        if (CreateNewFileDialog.dialog != null && CreateNewFileDialog.dialog.isShowing()) {
            return ;
        }
        
        Project project = e.getProject();
        final String path = CreateNewFileDialog.showDialog(project, currentModule, fileType);
        // Only a path accepted by Valid.isValid leads to the refresh and open steps; otherwise the
        // action does nothing more.
        if (Valid.isValid(path, 6)) {
            FileMgr.refreshProjectView(project);
            FileMgr.openFileToEditArea(project, path);
            if (fileType == Const.FILE_TYPE_TRAJECTORY) {
                try {
                    // Refresh-and-find makes the virtual file system pick up the file just written
                    // to disk before it is passed to the editor launcher.
                    VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByPath(path);
                    ProcessBuilderManager.getInstance().startTrajectoryEditor(file).run();
                } catch (Exception ex) {
                    Console.error(ex);
                    DialogMgr.e(ex.getMessage());
                }
            }
        }
	}
}
