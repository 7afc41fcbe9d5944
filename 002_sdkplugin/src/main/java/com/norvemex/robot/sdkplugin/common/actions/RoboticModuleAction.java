package com.norvemex.robot.sdkplugin.common.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.module.Module;
import com.norvemex.robot.sdkplugin.common.util.Modules;

/**
 * An action on the module chosen in the project: the module of the event's data, or the module of its file.
 *
 */
public abstract class RoboticModuleAction extends AnAction {

    @Override
    public void actionPerformed(AnActionEvent e) {
        Module module = Modules.findModuleFromContext(e.getProject(), e.getDataContext());
        if (module != null) {
            performingAction(e, module);
        }
    }

    @Override
    public void update(AnActionEvent e) {
        e.getPresentation().setEnabled(Modules.findModuleFromContext(e.getProject(), e.getDataContext()) != null);
    }

    /**
     * The action's work.
     *
     * @param e      the action's event
     * @param module the chosen module
     */
    protected abstract void performingAction(AnActionEvent e, Module module);
}
