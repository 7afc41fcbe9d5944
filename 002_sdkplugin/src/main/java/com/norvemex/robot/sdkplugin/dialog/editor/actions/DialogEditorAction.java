/*
 * Handles a module-scoped action by showing the dialog editor window for that module; if the path
 * it returns passes a validity check, the project view is refreshed and the path is opened in the
 * editor.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.norvemex.robot.sdkplugin.common.actions.RoboticModuleAction;
import com.norvemex.robot.sdkplugin.common.util.io.FileMgr;
import com.norvemex.robot.sdkplugin.common.util.ui.Valid;
import com.norvemex.robot.sdkplugin.dialog.editor.components.DialogEditorDialog;

/**
 * Opens the dialog editor window and, when a valid file path comes back, opens that file in the editor.
 */
public class DialogEditorAction extends RoboticModuleAction {

    @Override
    protected void performingAction(AnActionEvent e, Module module) {
        // Returns at once while the window is already showing, so the action does not show it
        // again.
        if (DialogEditorDialog.isShowingWindow())
            return;

        Project project = e.getProject();
        String path = DialogEditorDialog.showDialog(module);
        // A path that fails the check is ignored, and nothing is refreshed or opened.
        if (Valid.isValid(path, 6)) {
            FileMgr.refreshProjectView(project);
            FileMgr.openFileToEditArea(project, path);
        }
    }
}
