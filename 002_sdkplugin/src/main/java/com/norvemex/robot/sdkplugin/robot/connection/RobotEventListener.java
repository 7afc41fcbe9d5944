/*
 * Callback that receives a robot event and an untyped payload whose type depends on that event.
 */
package com.norvemex.robot.sdkplugin.robot.connection;

public interface RobotEventListener {
	public void eventFired(RobotEvent event, Object value);
}
