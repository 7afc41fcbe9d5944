/*
 * Shared string and int constants for the plugin: server locations, ports, file extensions, path
 * fragments and IDE type identifiers. It also has helpers that build module-relative paths by
 * appending fixed suffixes to the module directory.
 */
package com.norvemex.robot.sdkplugin.common;

import com.intellij.openapi.module.Module;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.util.Modules;

import org.jetbrains.annotations.NotNull;

/**
 * Project's constants.
 *
 */
@SuppressWarnings("squid:S1192")
public class Const {

    public static final String ANDROID_SDK_PREFIX = "Android";
    /**
     * Held as a single comma-and-space separated string, not as a list.
     */
    public static final String DEFAULT_AVD_PORTS = "5575, 5579";
    public static final String DEFAULT_LOCAL_HOST = "127.0.0.1";
    public static final String DEFAULT_LOCAL_HOST_NAME = "localhost";
    public static final String REAL_PRIVATE_PORT = "9503";
    public static final String OLD_NAOQI_PORT = "9559";
    public static final String DEFAULT_NAOQI_PORT = "9570";
    public static final String NAOQI_GATEWAY_VERSION = "2.9.0.117";
    /**
     * With String.matches the whole string must fit, and ".*" covers everything after the first
     * digit. So "2.9.0" matches and "v2" does not.
     */
    public static final String START_BY_NUMBER_REGEX = "[0-9].*";
    public static final int DEFAULT_TIMEOUT = 60000;
    public static final String ABI_X86 = "x86";
    public static final String ABI_ARM = "armeabi-v7a";
    public static final String AUTOMATIC = "Automatic";
    public static final String HARDWARE = "Hardware";
    public static final String SOFTWARE = "Software";
    public static final String UNDEFINDED = "Undefined";
    public static final String OFF_UP = "Off";
    public static final String AUTO = "auto";
    public static final String HOST = "host";
    public static final String SWIFTSHADER_INDIRECT = "swiftshader_indirect";
    public static final String OFF = "off";
    public static final String DEFAULT = "Default";
    public static final String CHINA = "China";
    public static final String OLD_ALD_SERVER = "http://android.aldebaran.com/sdk";
    public static final String ALD_SERVER = "https://qisdk.softbankrobotics.com/sdk";
    /**
     * Computed once when Const is initialized by calling ConfUtils. Later changes to that
     * configuration do not update it, and the first use of any constant here triggers the call.
     */
    public static final String ALD_MAVEN_NEW_SERVER = ConfUtils.getServerSdkVersionURL() + "/maven";
    public static final String CHINA_SERVER = "https://qisdk.softbankrobotics.com.cn/sdk";
    /**
     * These local path fragments start with "/" so they can be appended directly to a base
     * directory.
     */
    public static final String LOCAL_ROBOTSDK_PATH = "/Softbank Robotics/RobotSDK";
    public static final String LOCAL_LINUX_ROBOTSDK_PATH = "/.local/share";
    public static final String LOCAL_MAC_ROBOTSDK_PATH = "/Library/Application Support";
    /**
     * Starts with "/" so it can be appended to a server URL. EditAnimationAction does the same
     * with ANIMATION_EDITOR_JSON.
     */
    public static final String SERVER_VERSION_JSON = "/versions.generic.json";
    public static final String ANIMATION_EDITOR = "Animation_Editor";
    public static final String ANIMATION_EDITOR_JSON = "/animation_editor.json";
    public static final String LOCAL_VERSION_JSON = "/versions.json";
    public static final String BINARY_TOOLS_TYPE = "tools";
    public static final String BINARY_AVD_TYPE = "avd";
    public static final String DIALOG_DEFAULT_INFO_TITLE = "SDK Information";
    public static final String DIALOG_DEFAULT_WARNING_TITLE = "SDK Warning";
    public static final String DIALOG_DEFAULT_ERROR_TITLE = "SDK Error";
    public static final String SRC_ROOT = "/src/main/";
    public static final String ANDROID_MANIFEST_FILE_NAME = "AndroidManifest.xml";
    public static final String RAW = "raw";
    /**
     * Begins and ends with "/", so the helpers join it to a module directory without inserting
     * their own separator.
     */
    public static final String RES_ROBOT_PATH = "/src/main/res/raw/";
    /**
     * Private, so it is reachable only through getAssetRobotFilePath.
     */
    private static final String ASSET_ROBOT_PATH = "/src/main/assets/robot/";
    public static final String DIALOG = "";
    public static final String ANIMATIONS = "";
    public static final String TRAJECTORIES = "";
    public static final String ANIMATION_ = "animation_";
    public static final String TRAJECTORY_ = "trajectory_";
    public static final String TOP = "top";
    public static final String QIANIM = "qianim";
    public static final String PMT = "pmt";
    public static final String ROBOTSDK_XML = "robotsdk.xml";
    /**
     * These int codes are passed to FileMgr.checkFiletype. Both animation actions use
     * FILE_TYPE_ANIMATION to decide their visibility.
     */
    public static final int FILE_TYPE_ANIMATION = 1111;
    public static final int FILE_TYPE_TRAJECTORY = 2222;
    public static final int FILE_TYPE_DIALOG = 3333;
    public static final String ANIMATION_EDITOR_TYPE_ID = "com.aldebaran.animation.creator.animation.editor.type.id";
    public static final String ANIMATION_LANGUAGE_ID = "com.aldebaran.animation.creator.animation.language.id";
    public static final String FILE_PREFIX = "file:";
    public static final String app = "app";
    public static final String FILE_TYPE_ANIM_FILE = "animation.creator.animation.file.type";
    public static final String FILE_TYPE_ANIM_EDITOR = "animation.creator.animation.editor.type";
    public static final String FILE_TYPE_PMT_FILE = "animation.creator.trajectory.file.type";
    public static final String NAOQI_CONFIG_PATH = "/naoqi-config/";
    public static final String QEMU_PATH = "QEMU_PATH";
    public static final String ANDROID_EMULATOR_DIRECTORY = "/emulator";
    public static final String DEFAULT_ALTERNATIVE_ANDROID_EMULATOR = "/Common/default/emulator";

    /**
     * Returns the bare fragment with no module prefix, unlike getResourceRawPath.
     */
    public static String getPreviewResourcePath() {
        return RES_ROBOT_PATH;
    }

    public static String getAssetRobotFilePath(@NotNull Module module) {
        // For a module directory "/p/app" the result is
        // "/p/app/src/main/assets/robot/robotsdk.xml".
        return Modules.getModuleDirPath(module) + ASSET_ROBOT_PATH + ROBOTSDK_XML;
    }

    public static String getResourceRawPath(@NotNull Module module) {
        // For "/p/app" this gives "/p/app/src/main/res/raw/".
        return Modules.getModuleDirPath(module) + RES_ROBOT_PATH;
    }

    public static String getResourcePath(@NotNull Module module) {
        // For "/p/app" this gives "/p/app/src/main/res/", the parent of the raw path above.
        return Modules.getModuleDirPath(module) + SRC_ROOT + "res/";
    }
}
