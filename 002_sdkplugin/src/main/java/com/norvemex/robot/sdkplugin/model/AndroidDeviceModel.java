package com.norvemex.robot.sdkplugin.model;

/**
 * ADB connection to the robot's tablet
 */
public class AndroidDeviceModel {

    /**
     * The tablet
     */
    private final Device device;

    public AndroidDeviceModel(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }
}
