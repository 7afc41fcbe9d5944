package com.norvemex.robot.sdkplugin.common.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.norvemex.robot.sdkplugin.common.util.term.components.TermDialog;

import org.jetbrains.annotations.NotNull;

/**
 * An action that runs only once the user accepted the SDK's terms of service.
 *
 */
public abstract class CheckTermOfServiceAction extends AnAction {

    @Override
    public void actionPerformed(AnActionEvent e) {
        if (TermDialog.checkTermOfService()) {
            performAction(e);
        }
    }

    /**
     * The action's work, once the terms of service are accepted.
     *
     * @param e the action's event
     */
    protected abstract void performAction(@NotNull AnActionEvent e);
}
