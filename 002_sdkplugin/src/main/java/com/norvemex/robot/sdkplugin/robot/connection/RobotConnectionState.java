/*
 * States a robot connection can be in, including authentication outcomes, cancellation and error.
 */
package com.norvemex.robot.sdkplugin.robot.connection;

public enum RobotConnectionState {
	DISCONNECTED, CONNECTING, CONNECTED, AUTHENTICATION_NEEDED, AUTHENTICATION_FAILED, CANCELLED, ERROR;
}
