package com.norvemex.robot.sdkplugin.model;

/**
 * Android device reached over ADB (the robot's tablet)
 */
public class Device {

    /**
     * ADB state of the device
     */
    public enum Status {
        DEVICE, OFFLINE, UNAUTHORIZED, CANCELLED;

        /**
         * @param state the state that "adb devices" prints
         * @return the status, or null when ADB prints another state
         */
        public static Status fromAdbState(String state) {
            for (Status status : values()) {
                if (status.name().equalsIgnoreCase(state)) {
                    return status;
                }
            }
            return null;
        }
    }

    /**
     * Device address (IP:port)
     */
    private final String address;

    /**
     * Device status, null when ADB does not list the device
     */
    private Status status;

    /**
     * Last message of ADB about the device
     */
    private String message;

    public Device(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
