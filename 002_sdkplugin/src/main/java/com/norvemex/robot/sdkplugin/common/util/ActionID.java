package com.norvemex.robot.sdkplugin.common.util;

/**
 * Ids of the actions that the plugin performs itself.
 *
 */
public class ActionID {

    public static final String ROBOT_SDK_MANAGER = "com.softbank.robot.sdkplugin.sdk.manager.actions.ShowSdkManagerAction";
    public static final String EDIT_ANIMATION = "com.softbank.robot.sdkplugin.animation.viewer.actions.EditAnimationAction";
    /** Android Studio's Gradle sync. */
    public static final String ANDROID_SYNC_PROJECT = "Android.SyncProject";

    private ActionID() {
    }
}
