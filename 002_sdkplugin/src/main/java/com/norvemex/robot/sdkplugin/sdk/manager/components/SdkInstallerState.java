package com.norvemex.robot.sdkplugin.sdk.manager.components;

/**
 * States of an SDK install.
 */
public enum SdkInstallerState {
    /**
     * Reordering, adding or removing constants changes ordinal() and the order of values() for any
     * code that relies on them.
     */
    IDLE,
    STARTING,
    DOWNLOADING,
    EXTRACTING,
    MOVING_FILES,
    SAVING,
    DELETING,
    CANCELED,
    ERROR,
    TERMINATED
}
