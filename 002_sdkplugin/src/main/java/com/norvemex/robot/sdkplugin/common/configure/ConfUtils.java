package com.norvemex.robot.sdkplugin.common.configure;

import com.intellij.ide.util.PropertiesComponent;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.Sys;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;

import java.io.File;

/**
 * The plugin's configuration, kept through {@link PropertiesComponent} under the keys of {@link Configuration}.
 * Defaults come from {@link Const}.
 *
 */
public class ConfUtils {

    private ConfUtils() {
    }

    public static String getStringProperty(String key) {
        return PropertiesComponent.getInstance().getValue(key);
    }

    private static String getStringProperty(String key, String defaultValue) {
        return PropertiesComponent.getInstance().getValue(key, defaultValue);
    }

    private static void setStringProperty(String key, String value) {
        PropertiesComponent.getInstance().setValue(key, value);
    }

    public static void unsetValue(String key) {
        PropertiesComponent.getInstance().unsetValue(key);
    }

    /**
     * @return the base URL of the SDK server
     */
    public static String getServerURL() {
        return getStringProperty(Configuration.CONF_SERVER_URL, Const.ALD_SERVER);
    }

    public static void setServerURL(String url) {
        setStringProperty(Configuration.CONF_SERVER_URL, url);
    }

    /**
     * @return the path of the SDK versions list, relative to the server URL
     */
    public static String getServerSdkVersionURL() {
        return getStringProperty(Configuration.CONF_SERVER_SDK_VERSION_URL, Const.SERVER_VERSION_JSON);
    }

    public static void setServerSdkVersionURL(String url) {
        setStringProperty(Configuration.CONF_SERVER_SDK_VERSION_URL, url);
    }

    /**
     * @return the Maven repository of the SDK server
     */
    public static String getMavenURL() {
        return getServerURL() + "/maven";
    }

    /**
     * @return the folder that holds the installed SDK versions and their versions.json
     */
    public static String getBinaryRootPath() {
        String base = System.getProperty("user.home");
        if (Sys.getOS() == Sys.OS_MAC) {
            base += Const.LOCAL_MAC_ROBOTSDK_PATH;
        } else if (Sys.getOS() == Sys.OS_LINUX) {
            base += Const.LOCAL_LINUX_ROBOTSDK_PATH;
        }
        return getStringProperty(Configuration.CONF_BINARY_ROOT_PATH, base + Const.LOCAL_ROBOTSDK_PATH);
    }

    public static void setBinaryRootPath(String path) {
        setStringProperty(Configuration.CONF_BINARY_ROOT_PATH, path);
    }

    public static String getRobotSdkPath() {
        return getBinaryRootPath();
    }

    /**
     * @param api the API level of an installed SDK
     * @return the folder of that SDK
     */
    public static String getApiPath(String api) {
        return getRobotSdkPath() + File.separator + api;
    }

    /**
     * @return the tools folder of the SDK in use
     */
    public static String getToolsPath() {
        return getToolsPath(SdkVersionManager.getInstance().getSdkVersion());
    }

    /**
     * @param api the API level of an installed SDK
     * @return the tools folder of that SDK
     */
    public static String getToolsPath(String api) {
        return getApiPath(api) + File.separator + Const.BINARY_TOOLS_TYPE;
    }

    /**
     * @return the tools version chosen in the settings, null for the latest one
     */
    public static String getToolsVersion() {
        return getStringProperty(Configuration.CONF_TOOLS_VERSION);
    }

    public static void setToolsVersion(String version) {
        setStringProperty(Configuration.CONF_TOOLS_VERSION, version);
    }

    public static String getCpuABI() {
        return getStringProperty(Configuration.CONF_CPU_ABI, Const.ABI_X86);
    }

    public static void setCpuABI(String cpuAbi) {
        setStringProperty(Configuration.CONF_CPU_ABI, cpuAbi);
    }

    /**
     * @return the emulator's -gpu value
     */
    public static String getGraphics() {
        return getStringProperty(Configuration.CONF_GRAPHICS, Const.AUTO);
    }

    public static void setGraphics(String graphics) {
        setStringProperty(Configuration.CONF_GRAPHICS, graphics);
    }

    public static String getQemuLocation() {
        return getStringProperty(Configuration.CONF_QEMU_BINARY_PATH);
    }

    public static void setQemuLocation(String location) {
        setStringProperty(Configuration.CONF_QEMU_BINARY_PATH, location);
    }

    public static boolean isDebugMode() {
        return PropertiesComponent.getInstance().getBoolean(Configuration.CONF_DEBUG_MODE, false);
    }

    public static void setDebugMode(boolean debugMode) {
        PropertiesComponent.getInstance().setValue(Configuration.CONF_DEBUG_MODE, debugMode);
    }

    /**
     * @return whether the SDK server asks for a user name and password
     */
    public static boolean isAuthenticationEnabled() {
        return PropertiesComponent.getInstance().getBoolean(Configuration.CONF_AUTHENTICATION_ENABLED, false);
    }

    public static String getRemoteUserName() {
        return getStringProperty(Configuration.CONF_REMOTE_USER_NAME);
    }

    public static char[] getRemotePassword() {
        String password = getStringProperty(Configuration.CONF_REMOTE_PASSWORD);
        return password == null ? null : password.toCharArray();
    }
}
