/*
 * Starts the animation browser for the module the action was invoked on. The module is first
 * recorded as the animation destination, then a browser process is built for the current project
 * and run. Any exception along the way is logged to the console and shown to the user in an error
 * dialog.
 */
package com.norvemex.robot.sdkplugin.animation.browser;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.norvemex.robot.sdkplugin.common.actions.RoboticModuleAction;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderManager;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.io.FileMgr;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;

public class AnimationBrowserMenu extends RoboticModuleAction{

    @Override
    protected void performingAction(AnActionEvent event, Module module) {
        final Project project = event.getProject();
        // Set before the process is started, so the destination is already recorded when the
        // browser runs.
        FileMgr.setAnimDestinationModule( module);
        try {
            ProcessBuilderManager.getInstance().startAnimationBrowser(project).run();

        } catch (Exception e) {
            Console.error(e);
            DialogMgr.e( e.getMessage());
        }
    }
}
