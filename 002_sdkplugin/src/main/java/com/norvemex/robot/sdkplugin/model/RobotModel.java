package com.norvemex.robot.sdkplugin.model;

import com.norvemex.robot.sdkplugin.robot.connection.RobotConnectionState;
import com.norvemex.robot.sdkplugin.robot.connection.RobotState;
import com.norvemex.robot.sdkplugin.robot.connection.RobotType;

/**
 * Robot Model
 */
public class RobotModel {

    /**
     * Robot protocol (http...)
     */
    private String robotProtocol;

    /**
     * Robot address
     */
    private String robotAddress;

    /**
     * Robot port
     */
    private String robotPort;

    /**
     * Robot login
     */
    private String robotLogin;

    /**
     * Robot token
     */
    private String robotToken;

    /**
     * Robot type
     */
    private RobotType robotType;

    /**
     * Robot state
     */
    private RobotState robotState;

    /**
     * Connection state
     */
    private RobotConnectionState connectionState;

    /**
     * Tablet attached to the robot
     */
    private Device tablet;

    /**
     * Last error message
     */
    private String lastErrorMessage;

    /**
     * Constructor
     */
    public RobotModel() {
        reset();
    }

    /**
     * Reset robot information
     */
    public void reset() {
        this.robotState = RobotState.DISABLED;
        this.connectionState = RobotConnectionState.DISCONNECTED;
    }

    public String getRobotProtocol() {
        return robotProtocol;
    }

    public void setRobotProtocol(String robotProtocol) {
        this.robotProtocol = robotProtocol;
    }

    public String getRobotAddress() {
        return robotAddress;
    }

    public void setRobotAddress(String robotAddress) {
        this.robotAddress = robotAddress;
    }

    public String getRobotPort() {
        return robotPort;
    }

    public void setRobotPort(String robotPort) {
        this.robotPort = robotPort;
    }

    public String getRobotLogin() {
        return robotLogin;
    }

    public void setRobotLogin(String robotLogin) {
        this.robotLogin = robotLogin;
    }

    public String getRobotToken() {
        return robotToken;
    }

    public void setRobotToken(String robotToken) {
        this.robotToken = robotToken;
    }

    public boolean hasToken() {
        return this.robotToken != null;
    }

    public Device getTablet() {
        return tablet;
    }

    public void setTablet(Device tablet) {
        this.tablet = tablet;
    }

    public boolean hasTablet() {
        return tablet != null;
    }

    public RobotState getRobotState() {
        return robotState;
    }

    public void setRobotState(RobotState robotState) {
        this.robotState = robotState;
    }

    public RobotType getRobotType() {
        return this.robotType;
    }

    public void setRobotType(RobotType robotType) {
        this.robotType = robotType;
    }

    public synchronized boolean isConnectionState(RobotConnectionState state) {
        return this.connectionState == state;
    }

    public synchronized RobotConnectionState getConnectionState() {
        return this.connectionState;
    }

    public synchronized void setConnectionState(RobotConnectionState newConnectionState) {
        this.connectionState = newConnectionState;
    }

    public String getLastErrorMessage() {
        return lastErrorMessage;
    }

    public void setLastErrorMessage(String lastErrorMessage) {
        this.lastErrorMessage = lastErrorMessage;
    }

    /**
     * Returns true if the robot state is a life state (not safeguard, not disabled)
     *
     * @return true if the robot state is a life state (not safeguard, not disabled)
     */
    public boolean isRobotInLifeState() {
        return (this.robotState != RobotState.SAFEGUARD) && (this.robotState != RobotState.DISABLED);
    }

    /**
     * Returns true is the current robot is a real robot
     *
     * @return true is the current robot is a real robot
     */
    public boolean isReal() {
        return (this.robotType == RobotType.REAL);
    }

    /**
     * Returns true is the current robot is a virtual robot
     *
     * @return true is the current robot is a virtual robot
     */
    public boolean isVirtual() {
        return (this.robotType == RobotType.VIRTUAL);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RobotModel)) return false;

        RobotModel that = (RobotModel) o;

        if (robotAddress != null ? !robotAddress.equals(that.robotAddress) : that.robotAddress != null) return false;
        return robotPort != null ? robotPort.equals(that.robotPort) : that.robotPort == null;
    }

    @Override
    public int hashCode() {
        int result = robotAddress != null ? robotAddress.hashCode() : 0;
        result = 31 * result + (robotPort != null ? robotPort.hashCode() : 0);
        return result;
    }

    public String getUrl() {
        return robotProtocol + "://" + robotAddress + ":" + robotPort;
    }

    @Override
    public String toString() {
        return getUrl();
    }
}
