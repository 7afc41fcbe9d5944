package com.norvemex.robot.sdkplugin.common.settings;

/**
 * The values the settings page shows, as read from the configuration: what {@link SettingsConfigurable} resets its
 * fields to and compares them with.
 *
 */
class SettingsConfigurableModel {

    private final String location;
    private final String cpuAbi;
    private final String graphics;
    private final String qemuLocation;
    private final boolean debug;
    private final String toolsVersion;

    SettingsConfigurableModel(String location, String cpuAbi, String graphics, String qemuLocation, boolean debug,
                              String toolsVersion) {
        this.location = location;
        this.cpuAbi = cpuAbi;
        this.graphics = graphics;
        this.qemuLocation = qemuLocation;
        this.debug = debug;
        this.toolsVersion = toolsVersion;
    }

    String getLocation() {
        return location;
    }

    String getCpuAbi() {
        return cpuAbi;
    }

    String getGraphics() {
        return graphics;
    }

    String getQemuLocation() {
        return qemuLocation;
    }

    boolean isDebug() {
        return debug;
    }

    String getToolsVersion() {
        return toolsVersion;
    }
}
