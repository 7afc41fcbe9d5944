/*
 * Maps each robot service constant to the service name string that getServiceName returns for it.
 */
package com.norvemex.robot.sdkplugin.robot.connection;

public enum RobotService {
	AL_AUTONOMOUS_LIFE("ALAutonomousLife"), 
	AL_MEMORY("ALMemory"), 
	AL_MOTION("ALMotion"), 
	SERVICE_DIRECTORY("ServiceDirectory"),
	FOCUS("Focus"),
	AL_TABLET_SERVICE("ALTabletService");
	
	private String serviceName;
	
	private RobotService(String serviceName) {
		this.serviceName = serviceName;
	}
	
	public String getServiceName() {
		return this.serviceName;
	}
}
