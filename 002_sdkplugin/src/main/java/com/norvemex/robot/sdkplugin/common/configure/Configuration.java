/*
 * Property keys, each made of the shared prefix and a dotted name, so that all the plugin's
 * settings sit under one name space in the IDE's property store.
 */
package com.norvemex.robot.sdkplugin.common.configure;

/**
 * Keys of the plugin's configuration values, kept through {@link ConfUtils}.
 *
 */
public class Configuration {

    /**
     * For example, CONF_SERVER_URL becomes com.norvemex.robot.sdkplugin.server.url.
     */
    private static final String PREFIX = "com.norvemex.robot.sdkplugin.";

    public static final String CONF_SERVER_URL = PREFIX + "server.url";
    public static final String CONF_SERVER_SDK_VERSION_URL = PREFIX + "server.sdk.version.url";
    public static final String CONF_BINARY_ROOT_PATH = PREFIX + "binary.root.path";
    public static final String CONF_TOOLS_VERSION = PREFIX + "tools.version";
    public static final String CONF_CPU_ABI = PREFIX + "cpu.abi";
    public static final String CONF_GRAPHICS = PREFIX + "graphics";
    public static final String CONF_QEMU_BINARY_PATH = PREFIX + "qemu.binary.path";
    public static final String CONF_DEBUG_MODE = PREFIX + "debug.mode";
    /**
     * ConfUtils reads this key as a boolean that defaults to false when it is unset.
     */
    public static final String CONF_AUTHENTICATION_ENABLED = PREFIX + "authentication.enabled";
    public static final String CONF_REMOTE_USER_NAME = PREFIX + "remote.user.name";
    public static final String CONF_REMOTE_PASSWORD = PREFIX + "remote.password";

    private Configuration() {
    }
}
