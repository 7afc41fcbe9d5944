package com.norvemex.robot.sdkplugin.common.manager;

import com.intellij.notification.Notification;
import com.intellij.openapi.project.Project;
import com.norvemex.robot.sdkplugin.common.util.ProjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the plugin's notifications and keeps them, so that they can be closed together.
 *
 */
public class NotificationManager {

    private static final NotificationManager instance = new NotificationManager();

    private final List<Notification> notifications = new ArrayList<>();

    private NotificationManager() {
    }

    public static NotificationManager getInstance() {
        return instance;
    }

    /**
     * Shows a notification in the last focused project.
     *
     * @param notification the notification
     */
    public void showNotification(Notification notification) {
        showFullNotification(ProjectUtil.getLastFocusedProject(), notification);
    }

    /**
     * Shows a notification in a project.
     *
     * @param project      the project
     * @param notification the notification
     */
    public synchronized void showFullNotification(Project project, Notification notification) {
        notifications.add(notification);
        notification.notify(project);
    }

    /**
     * Closes every notification shown so far.
     */
    public synchronized void closeAllRegisteredNotifications() {
        notifications.forEach(Notification::expire);
        notifications.clear();
    }
}
