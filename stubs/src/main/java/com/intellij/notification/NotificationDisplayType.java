// Stand-in for the IntelliJ Platform's NotificationDisplayType.
package com.intellij.notification;

public enum NotificationDisplayType {
    NONE, BALLOON, STICKY_BALLOON, TOOL_WINDOW
}
