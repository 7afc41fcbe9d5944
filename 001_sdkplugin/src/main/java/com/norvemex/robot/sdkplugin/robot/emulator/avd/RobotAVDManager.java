package com.norvemex.robot.sdkplugin.robot.emulator.avd;

import com.norvemex.robot.sdkplugin.common.util.FileSystemUtil;

public class RobotAVDManager {

    private static RobotAVDManager manager = null;

    /**
     * Returns the singleton instance of RobotAVDManager.
     */
    public static RobotAVDManager getInstance() {
        if (manager == null) {
            manager = new RobotAVDManager();
        }
        return manager;
    }

    /**
     * Returns the path to the Android SDK directory.
     */
    public String getAndroidSdkRoot() {
        return FileSystemUtil.getAndroidSdkHomePath();
    }

    /**
     * Returns the path to the tools directory in the Android SDK.
     */
    public String getToolsFolderInAndroidSdk() {
        return getAndroidSdkRoot() + "/tools";
    }

    /**
     * Returns the path to the emulator directory in the Android SDK.
     */
    public final String getEmulatorFolderInAndroidSdk() {
        return getAndroidSdkRoot() + "/emulator";
    }
}
