// Stand-in for the IntelliJ Platform's NotificationGroup: a registered group of notifications.
package com.intellij.notification;

import java.util.HashMap;
import java.util.Map;

public class NotificationGroup {

    private static final Map<String, NotificationGroup> REGISTERED = new HashMap<>();

    private final String displayId;

    /**
     * Display type and logging flag are ignored; the platform uses them to show notifications.
     */
    public NotificationGroup(String displayId, NotificationDisplayType displayType, boolean logByDefault) {
        this.displayId = displayId;
        synchronized (REGISTERED) {
            REGISTERED.put(displayId, this);
        }
    }

    public static NotificationGroup findRegisteredGroup(String displayId) {
        synchronized (REGISTERED) {
            return REGISTERED.get(displayId);
        }
    }

    public Notification createNotification(String title, String content, NotificationType type, NotificationListener listener) {
        return new Notification(displayId, title, content, type, listener);
    }
}
