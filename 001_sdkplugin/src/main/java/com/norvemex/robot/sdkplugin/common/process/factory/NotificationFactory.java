package com.norvemex.robot.sdkplugin.common.process.factory;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationDisplayType;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.DataKeys;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.MapDataContext;
import com.norvemex.robot.sdkplugin.animation.viewer.actions.EditAnimationAction;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.util.ActionID;
import com.norvemex.robot.sdkplugin.common.util.ActionUtil;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.AbstractSdkNode;

import java.util.List;

/**
 * Class to handle the creation of the notifications.
 *
 */
public class NotificationFactory {

    public static Notification createAnimationEditorNotification(final VirtualFile[] files) {
        String title = I18n.getString("animation.editor.install.notification.title");
        String content = I18n.getString("animation.editor.install.notification.content");

        return createInfoNotification(title, content, (notification, event) -> {
            MapDataContext dataContext = new MapDataContext();
            dataContext.put(EditAnimationAction.FORCE_UPDATE_CHECKING, false);
            dataContext.put(DataKeys.VIRTUAL_FILE_ARRAY, files);

            ActionUtil.executeAction(ActionID.EDIT_ANIMATION, dataContext);
        });
    }

    public static Notification createAnimationEditorUpdateNotification(final List<AbstractSdkNode> remoteNodes) {
        String title = I18n.getString("animation.editor.update.notification.title");
        String content = I18n.getString("animation.editor.update.notification.content");

        return createInfoNotification(title, content, (notification, event) -> {
            notification.expire();

            MapDataContext dataContext = new MapDataContext();
            dataContext.put(EditAnimationAction.FORCE_UPDATE_CHECKING, false);
            dataContext.put(EditAnimationAction.REMOTE_NODES, remoteNodes);

            ActionUtil.executeAction(ActionID.EDIT_ANIMATION, dataContext);
        });
    }

    /**
     * Create a standard notification about SDK update
     *
     * @param apiToUpdate the API version to update
     * @return notification
     */
    public static Notification createSdkUpdateNotification(String apiToUpdate) {
        String title = I18n.getString("sdk_notification_title");
        String content = I18n.format("sdk_update_notification_message", apiToUpdate);

        return createSdkNotification(title, content);
    }

    /**
     * Create a standard notification about SDK install
     *
     * @param api the API version to install
     * @return notification
     */
    public static Notification createSdkInstallNotification(String api) {
        String title = I18n.getString("sdk_notification_title");
        String content = I18n.format("sdk_install_notification_message", api);

        return createSdkNotification(title, content);
    }

    /**
     * Create an INFO notification
     *
     * @param title    notification title
     * @param content  notification content
     * @param listener {@link NotificationListener}
     * @return notification
     */
    public static Notification createInfoNotification(String title, String content, NotificationListener listener) {
        NotificationGroup notificationGroup = createNotificationGroup(title, NotificationDisplayType.BALLOON);
        return notificationGroup.createNotification(title, content, NotificationType.INFORMATION, listener);
    }

    /**
     * Create a sticky ERROR notification
     *
     * @param title    notification title
     * @param content  notification content
     * @param listener {@link NotificationListener}
     * @return notification
     */
    public static Notification createStickyErrorNotification(String title, String content, NotificationListener listener) {
        return createStickyNotification(title, content, listener, NotificationType.ERROR);
    }

    /**
     * Create a sticky INFO notification
     *
     * @param title    notification title
     * @param content  notification content
     * @param listener {@link NotificationListener}
     * @return notification
     */
    public static Notification createStickyInfoNotification(String title, String content, NotificationListener listener) {
        return createStickyNotification(title, content, listener, NotificationType.INFORMATION);
    }

    /**
     * Create a sticky notification
     *
     * @param title    notification title
     * @param content  notification content
     * @param listener {@link NotificationListener}
     * @param type     {@link NotificationType}
     * @return notification
     */
    private static Notification createStickyNotification(String title, String content, NotificationListener listener, NotificationType type) {
        NotificationGroup notificationGroup = createNotificationGroup(title, NotificationDisplayType.STICKY_BALLOON);
        return notificationGroup.createNotification(title, content, type, listener);
    }

    /**
     * Create a notification group. If already exists a group with the same id, the displayType parameter is ignored and the
     * already existing group is provided.
     *
     * @param displayId           group id
     * @param notificationDisplayType {@link NotificationDisplayType}
     * @return notification group
     */
    private static NotificationGroup createNotificationGroup(String displayId, NotificationDisplayType notificationDisplayType) {
        NotificationGroup group = NotificationGroup.findRegisteredGroup(displayId);
        if (group == null) {
            group = new NotificationGroup(displayId, notificationDisplayType, true);
        }

        return group;
    }

    /**
     * Create a standard notification related to SDK
     *
     * @param title   notification title
     * @param content notification content
     * @return notification
     */
    private static Notification createSdkNotification(String title, String content) {
        return NotificationFactory.createInfoNotification(title, content, (notification, event) -> {
            notification.expire();
            ActionUtil.executeAction(ActionID.ROBOT_SDK_MANAGER);
        });
    }

}
