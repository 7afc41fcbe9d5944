package com.norvemex.robot.sdkplugin.robot.connection;

import com.norvemex.robot.sdkplugin.model.RobotModel;

/**
 * The connection to a robot of a type: its session, and the model of the robot it reaches.
 */
public class RobotConnection {

	private final RobotType robotType;
	private final RobotSession session = new RobotSession();
	private volatile RobotModel model;

	public RobotConnection(RobotType robotType) {
		this.robotType = robotType;
	}

	public RobotType getRobotType() {
		return robotType;
	}

	public RobotSession getSession() {
		return session;
	}

	public RobotModel getModel() {
		return model;
	}

	public void setModel(RobotModel model) {
		this.model = model;
	}
}
