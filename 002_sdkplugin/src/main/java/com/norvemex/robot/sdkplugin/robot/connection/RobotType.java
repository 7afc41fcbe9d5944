/*
 * Distinguishes a virtual robot from a real one.
 */
package com.norvemex.robot.sdkplugin.robot.connection;

public enum RobotType {
	VIRTUAL, REAL;
}
