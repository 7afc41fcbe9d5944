package com.norvemex.robot.sdkplugin.sdk.manager.components.bin;

/**
 * Types of the SDK binaries, as named in the SDK lists.
 */
public enum SdkType {

    TOOLS("tools"),
    AVD("avd"),
    QEMU("qemu");

    private final String name;

    SdkType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
