/*
 * Finds Android SDK folders: the SDK home comes from environment variables, with a fallback under
 * the user's home that depends on the OS; platform-tools is built from that home, and the emulator
 * folder comes from RobotAVDManager.
 */
package com.norvemex.robot.sdkplugin.common.util;

import com.norvemex.robot.sdkplugin.common.Sys;
import com.norvemex.robot.sdkplugin.robot.emulator.avd.RobotAVDManager;

import java.io.File;

/**
 * Folders of the Android SDK.
 *
 */
public class FileSystemUtil {

    private FileSystemUtil() {
    }

    /**
     * @return the Android SDK folder: ANDROID_SDK_ROOT, else ANDROID_HOME, else where Android Studio installs it
     */
    public static String getAndroidSdkHomePath() {
        // ANDROID_SDK_ROOT wins when both variables are set; only an unset variable (null) falls
        // through to the next source.
        String home = System.getenv("ANDROID_SDK_ROOT");
        if (home == null) {
            home = System.getenv("ANDROID_HOME");
        }
        if (home == null) {
            String userHome = System.getProperty("user.home");
            switch (Sys.getOS()) {
                case Sys.OS_MAC:
                    home = userHome + "/Library/Android/sdk";
                    break;
                case Sys.OS_WIN:
                    home = System.getenv("LOCALAPPDATA") + File.separator + "Android" + File.separator + "Sdk";
                    break;
                default:
                    home = userHome + "/Android/Sdk";
            }
        }
        return home;
    }

    public static String getEmulatorFolderInAndroidSdk() {
        return RobotAVDManager.getInstance().getEmulatorFolderInAndroidSdk();
    }

    public static String getPlatformToolsInAndroidSdk() {
        // The path is always joined with "/", so a macOS home of /Users/a/Library/Android/sdk
        // gives /Users/a/Library/Android/sdk/platform-tools.
        return getAndroidSdkHomePath() + "/platform-tools";
    }
}
