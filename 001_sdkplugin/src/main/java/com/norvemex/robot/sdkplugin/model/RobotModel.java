package com.norvemex.robot.sdkplugin.model;

import com.norvemex.robot.sdkplugin.robot.connection.RobotConnectionState;
import com.norvemex.robot.sdkplugin.robot.connection.RobotState;
import com.norvemex.robot.sdkplugin.robot.connection.RobotType;

import java.util.concurrent.atomic.AtomicBoolean;

public class RobotModel {

    public void reset() {
        robotState = RobotState.DISABLED;
        connectionState = RobotConnectionState.DISCONNECTED;
        dcm = new AtomicBoolean();
    }

    public String getRobotProtocol() {
        return robotProtocol;
    }

    public void setRobotProtocol(String protocol) {
        this.robotProtocol = protocol;
    }

    public String getRobotAddress() {
        return robotAddress;
    }

    public void setRobotAddress(String address) {
        this.robotAddress = address;
    }

    public String getRobotPort() {
        return robotPort;
    }

    public void setRobotPort(String port) {
        this.robotPort = port;
    }

    public String getRobotLogin() {
        return robotLogin;
    }

    public void setRobotLogin(String login) {
        this.robotLogin = login;
    }

    public String getRobotToken() {
        return robotToken;
    }

    public void setRobotToken(String token) {
        this.robotToken = token;
    }

    public boolean hasToken() {
         return robotToken != null;
    }

    public Device getTablet() {
        return tablet;
    }

    public void setTablet(Device tabletDevice) {
        this.tablet = tabletDevice;
    }

    public boolean hasTablet() {
        return tablet != null;
    }

    public boolean hasDcm() {
        return dcm.get();
    }

    public void setDcm(boolean hasDcm) {
        dcm.set(hasDcm);
    }

    public RobotState getRobotState() {
        return robotState;
    }

    public void setRobotState(RobotState state) {
        this.robotState = state;
    }

    public RobotType getRobotType() {
        return robotType;
    }

    public void setRobotType(RobotType type) {
        this.robotType = type;
    }

    public synchronized boolean isConnectionState(RobotConnectionState state) {
        return connectionState == state;
    }

    public synchronized RobotConnectionState getConnectionState() {
        return connectionState;
    }

    public synchronized void setConnectionState(RobotConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    public String getLastErrorMessage() {
        return lastErrorMessage;
    }

    public void setLastErrorMessage(String message) {
        this.lastErrorMessage = message;
    }

    public boolean isRobotInLifeState() {
        return robotState != RobotState.SAFEGUARD && robotState != RobotState.DISABLED;
    }


    public boolean isReal() {
        return robotType == RobotType.REAL;
    }

    public boolean isVirtual() {
        return robotType == RobotType.VIRTUAL;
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

    private String robotProtocol;

    private String robotAddress;
    private String robotPort;
    private String robotLogin;
    private String robotToken;

    private RobotType robotType;
    private RobotState robotState;
    private RobotConnectionState connectionState;
    private AtomicBoolean dcm;
    private Device tablet;

    private String lastErrorMessage;

    public RobotModel() {
        reset();
    }
}
