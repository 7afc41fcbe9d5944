package com.norvemex.robot.sdkplugin.common.util;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;

/**
 * Performs registered actions.
 *
 */
public class ActionUtil {

    private ActionUtil() {
    }

    /**
     * Performs an action in the last focused project.
     *
     * @param actionId the action's id
     */
    public static void executeAction(String actionId) {
        executeAction(actionId, dataId -> null);
    }

    /**
     * Performs an action with the given data, in the last focused project unless the data names one.
     *
     * @param actionId    the action's id
     * @param dataContext the data the action reads
     */
    public static void executeAction(String actionId, DataContext dataContext) {
        AnAction action = ActionManager.getInstance().getAction(actionId);
        if (action == null) {
            Console.w("No action " + actionId);
            return;
        }
        DataContext context = dataId -> {
            Object data = dataContext.getData(dataId);
            return data == null && CommonDataKeys.PROJECT.getName().equals(dataId) ? ProjectUtil.getLastFocusedProject() : data;
        };
        AnActionEvent event = AnActionEvent.createFromDataContext("", action.getTemplatePresentation().clone(), context);
        action.update(event);
        if (event.getPresentation().isEnabled()) {
            action.actionPerformed(event);
        }
    }
}
