/*
 * Robot states with lowercase string forms. toString returns that form and fromValue parses it
 * back.
 */
package com.norvemex.robot.sdkplugin.robot.connection;

public enum RobotState {
	DISABLED("disabled"), 
	SAFEGUARD("safeguard"), 
	INTERACTIVE("interactive"),
	SOLITARY("solitary");

	private String value;

	RobotState(String value) {
		this.value = value;
	}

	/**
	 * The match is exact and case-sensitive. Unknown or null input falls back to INTERACTIVE, so
	 * "Disabled" also returns INTERACTIVE.
	 */
	public static RobotState fromValue(String value) {
		for (RobotState val : RobotState.values()) {
			if (val.value.equals(value)) {
				return val;
			}
		}
		return INTERACTIVE;
	}

	@Override
	public String toString() {
		return this.value;
	}
}
