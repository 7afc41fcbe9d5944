/*
 * Creates IntelliJ notifications for the animation editor and the robot SDK, each with a listener
 * that runs a plugin action when a link in it is activated. Every public method goes through
 * createNotificationGroup, which reuses a registered group whose id equals the title or else makes
 * a new one with the requested display type. Animation editor listeners build a MapDataContext
 * with FORCE_UPDATE_CHECKING set to false before running EDIT_ANIMATION. SDK listeners expire the
 * notification and open ROBOT_SDK_MANAGER. The returned notification is only created here; the
 * caller must still show it.
 */
package com.norvemex.robot.sdkplugin.common.process.factory;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationDisplayType;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.MapDataContext;
import com.norvemex.robot.sdkplugin.animation.viewer.actions.EditAnimationAction;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.util.ActionID;
import com.norvemex.robot.sdkplugin.common.util.ActionUtil;
import com.norvemex.robot.sdkplugin.common.util.DataContextUtil;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.AbstractSdkNode;

import java.util.List;

public class NotificationFactory {

    public static Notification createAnimationEditorNotification(VirtualFile[] files) {
        String title = I18n.getString("animation.editor.install.notification.title");
        String content = I18n.getString("animation.editor.install.notification.content");
        // This listener does not expire the notification, so it stays clickable after the action
        // runs.
        return createInfoNotification(title, content, (notification, event) -> {
            // The cast needs createVirtualFileContext to return a MapDataContext; if it returns
            // anything else, ClassCastException is thrown when the link is activated.
            MapDataContext dataContext = (MapDataContext) DataContextUtil.createVirtualFileContext(files);
            dataContext.put(EditAnimationAction.FORCE_UPDATE_CHECKING, false);
            ActionUtil.executeAction(ActionID.EDIT_ANIMATION, dataContext);
        });
    }

    public static Notification createAnimationEditorUpdateNotification(List<AbstractSdkNode> remoteNodes) {
        String title = I18n.getString("animation.editor.update.notification.title");
        String content = I18n.getString("animation.editor.update.notification.content");
        return createInfoNotification(title, content, (notification, event) -> {
            // The notification is expired before the action runs, so it is dismissed once the link
            // is used.
            notification.expire();
            MapDataContext dataContext = new MapDataContext();
            dataContext.put(EditAnimationAction.FORCE_UPDATE_CHECKING, false);
            // The remote nodes given when the notification was created are handed to the action
            // unchanged.
            dataContext.put(EditAnimationAction.REMOTE_NODES, remoteNodes);
            ActionUtil.executeAction(ActionID.EDIT_ANIMATION, dataContext);
        });
    }

    public static Notification createSdkUpdateNotification(String apiToUpdate) {
        String title = I18n.getString("sdk_notification_title");
        // The api string fills the placeholder in the message template.
        String content = I18n.format("sdk_update_notification_message", apiToUpdate);
        return createSdkNotification(title, content);
    }

    public static Notification createSdkInstallNotification(String api) {
        String title = I18n.getString("sdk_notification_title");
        String content = I18n.format("sdk_install_notification_message", api);
        return createSdkNotification(title, content);
    }

    public static Notification createInfoNotification(String title, String content, NotificationListener listener) {
        // Because the title doubles as the group id, notifications with the same title share one
        // group.
        NotificationGroup notificationGroup = createNotificationGroup(title, NotificationDisplayType.BALLOON);
        return notificationGroup.createNotification(title, content, NotificationType.INFORMATION, listener);
    }

    /**
     * A sticky balloon stays on screen until the user dismisses it.
     */
    public static Notification createStickyErrorNotification(String title, String content, NotificationListener listener) {
        NotificationGroup notificationGroup = createNotificationGroup(title, NotificationDisplayType.STICKY_BALLOON);
        return notificationGroup.createNotification(title, content, NotificationType.ERROR, listener);
    }

    public static Notification createStickyInfoNotification(String title, String content, NotificationListener listener) {
        NotificationGroup notificationGroup = createNotificationGroup(title, NotificationDisplayType.STICKY_BALLOON);
        return notificationGroup.createNotification(title, content, NotificationType.INFORMATION, listener);
    }

    private static NotificationGroup createNotificationGroup(String displayId, NotificationDisplayType notificationDisplayType) {
        // A group already registered under this id keeps its own display type; the requested type
        // is used only when a new group is created.
        NotificationGroup group = NotificationGroup.findRegisteredGroup(displayId);
        if (group == null) {
            // The third argument turns on logging of this group's notifications to the event log.
            group = new NotificationGroup(displayId, notificationDisplayType, true);
        }
        return group;
    }

    /**
     * Both SDK notifications share this listener: the install and update messages each expire
     * themselves and open the SDK manager with no extra data context.
     */
    private static Notification createSdkNotification(String title, String content) {
        return createInfoNotification(title, content, (notification, event) -> {
            notification.expire();
            ActionUtil.executeAction(ActionID.ROBOT_SDK_MANAGER);
        });
    }
}
