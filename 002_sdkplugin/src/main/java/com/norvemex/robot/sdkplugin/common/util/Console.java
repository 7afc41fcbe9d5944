package com.norvemex.robot.sdkplugin.common.util;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationDisplayType;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.norvemex.robot.sdkplugin.sdk.manager.components.ExceptionDialog;

/**
 * The plugin's log, event log and balloon notifications.
 *
 */
public class Console {

    private static final Logger LOG = Logger.getInstance("Robot SDK");
    private static final String EVENT_LOG_GROUP = "Robot SDK";
    private static final String BALLOON_GROUP = "Robot SDK balloon";

    private Console() {
    }

    public static void info(String message) {
        LOG.info(message);
    }

    public static void w(String message) {
        LOG.warn(message);
    }

    public static void warn(Throwable t) {
        LOG.warn(t);
    }

    public static void error(String message) {
        LOG.error(message);
    }

    public static void error(Throwable t) {
        LOG.error(t);
    }

    public static void error(String message, Throwable t) {
        LOG.error(message, t);
    }

    public static void trace(Throwable t) {
        LOG.trace(t);
    }

    /**
     * Writes a message to the event log.
     *
     * @param message the message
     */
    public static void elog(String message) {
        showEventLogOnly(message, NotificationType.INFORMATION);
    }

    /**
     * Writes a message to the event log, without a balloon.
     *
     * @param message the message
     * @param type    its kind
     */
    public static void showEventLogOnly(String message, NotificationType type) {
        notify(EVENT_LOG_GROUP, NotificationDisplayType.NONE, "", message, type);
    }

    /**
     * Shows a balloon, also written to the event log.
     *
     * @param title   the balloon's title
     * @param content the balloon's content
     * @param type    its kind
     */
    public static void showBalloonNotification(String title, String content, NotificationType type) {
        notify(BALLOON_GROUP, NotificationDisplayType.BALLOON, title, content, type);
    }

    /**
     * Shows an error and its details in a dialog.
     *
     * @param t the error
     */
    public static void showError(Throwable t) {
        error(t);
        ApplicationManager.getApplication().invokeLater(() ->
                ExceptionDialog.showDialog(String.valueOf(t.getMessage()), ExceptionDialog.convertToErrorMessage(t)));
    }

    private static void notify(String groupId, NotificationDisplayType displayType, String title, String content,
                               NotificationType type) {
        NotificationGroup group = NotificationGroup.findRegisteredGroup(groupId);
        if (group == null) {
            group = new NotificationGroup(groupId, displayType, true);
        }
        Notification notification = group.createNotification(title, content, type, null);
        notification.notify(ProjectUtil.getLastFocusedProject());
    }
}
