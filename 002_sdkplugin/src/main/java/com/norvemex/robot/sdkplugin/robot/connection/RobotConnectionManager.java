package com.norvemex.robot.sdkplugin.robot.connection;

import com.aldebaran.qi.Session;
import com.intellij.openapi.application.ApplicationManager;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.model.RobotModel;
import com.norvemex.robot.sdkplugin.common.process.ProcessManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessType;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Connections to the robots: one NAOqi session per robot type, and the listeners of the robot events.
 */
public class RobotConnectionManager {

	private static final String AUTONOMOUS_LIFE_STATE = "AutonomousLife/State";

	private static final RobotConnectionManager instance = new RobotConnectionManager();

	private final Map<RobotType, RobotSession> sessions = new ConcurrentHashMap<>();
	private final Map<RobotType, RobotModel> models = new ConcurrentHashMap<>();
	private final Map<RobotEvent, Set<RobotEventListener>> listeners = new ConcurrentHashMap<>();

	private RobotConnectionManager() {
		for (RobotType type : RobotType.values()) {
			sessions.put(type, new RobotSession());
		}
	}

	public static RobotConnectionManager getInstance() {
		return instance;
	}

	// *********************************************************************************** //
	// ************************************** EVENTS ************************************* //
	// *********************************************************************************** //

	public void addEventListener(RobotEvent event, RobotEventListener listener) {
		listeners.computeIfAbsent(event, e -> new CopyOnWriteArraySet<>()).add(listener);
	}

	public void removeEventListener(RobotEvent event, RobotEventListener listener) {
		Set<RobotEventListener> eventListeners = listeners.get(event);
		if (eventListeners != null) {
			eventListeners.remove(listener);
		}
	}

	public void removeEventListener(RobotEvent event) {
		listeners.remove(event);
	}

	private void fireEvent(RobotEvent event, Object value) {
		Set<RobotEventListener> eventListeners = listeners.get(event);
		if (eventListeners != null) {
			for (RobotEventListener listener : eventListeners) {
				listener.eventFired(event, value);
			}
		}
	}

	// *********************************************************************************** //
	// ************************************** NAOQI ************************************** //
	// *********************************************************************************** //

	/**
	 * Connects a NAOqi session to the robot; blocks until it is connected or failed.
	 *
	 * @param address  robot address
	 * @param port     robot port
	 * @param login    robot login, or null
	 * @param password robot password, or null
	 * @return the robot model, whose connection state tells the result
	 */
	public RobotModel connect(String address, String port, String login, String password) throws Exception {
		RobotModel robotModel = new RobotModel();
		robotModel.setRobotAddress(address);
		robotModel.setRobotPort(port);
		robotModel.setRobotLogin(login);
		robotModel.setRobotToken(password);
		boolean local = Const.DEFAULT_LOCAL_HOST.equals(address) || Const.DEFAULT_LOCAL_HOST_NAME.equals(address);
		RobotType type = local && ProcessManager.getInstance().isProcessAlive(ProcessType.NAOQI_BIN) ? RobotType.VIRTUAL : RobotType.REAL;
		robotModel.setRobotType(type);

		RobotSession session = sessions.get(type);
		session.disconnectSession();
		models.put(type, robotModel);
		session.startSession(robotModel).get(RobotSession.TIME_OUT, RobotSession.TIME_UNIT);
		if (robotModel.isConnectionState(RobotConnectionState.CONNECTED)) {
			onConnected(session, robotModel);
		}
		return robotModel;
	}

	private void onConnected(RobotSession session, RobotModel robotModel) {
		session.addListener(new Session.ConnectionListener() {
			@Override
			public void onConnected() {
			}

			@Override
			public void onDisconnected(String reason) {
				if (robotModel.isConnectionState(RobotConnectionState.CONNECTED)) {
					Console.info("Connection lost: " + robotModel + " (" + reason + ")");
					robotModel.setConnectionState(RobotConnectionState.DISCONNECTED);
					session.startRestartTask(robotModel);
				}
			}
		});

		// the robot is ready once its autonomous life is up: on its first state, or now if it answers already
		AtomicBoolean lifeAdded = new AtomicBoolean();
		session.subscribeToEventAlMemory(AUTONOMOUS_LIFE_STATE, args -> onAutonomousLifeState(robotModel, args[0], lifeAdded));
		session.<String>call(RobotService.AL_AUTONOMOUS_LIFE, "getState").andThenConsume(state -> onAutonomousLifeState(robotModel, state, lifeAdded));

		if (robotModel.isReal()) {
			fireEvent(RobotEvent.NAOQI_CONNECTION, true);
		}
	}

	private void onAutonomousLifeState(RobotModel robotModel, Object state, AtomicBoolean lifeAdded) {
		robotModel.setRobotState(RobotState.fromValue(String.valueOf(state)));
		if (!lifeAdded.getAndSet(true)) {
			fireEvent(RobotEvent.AUTONOMOUS_LIFE_ADDED, robotModel);
		}
	}

	/**
	 * Disconnects the session of the real robot.
	 */
	public Future<?> disconnectNAOqi() {
		return disconnectNAOqi(RobotType.REAL);
	}

	/**
	 * Disconnects the session of a robot type.
	 *
	 * @param type robot type
	 * @return the disconnection running
	 */
	public Future<?> disconnectNAOqi(RobotType type) {
		return ApplicationManager.getApplication().executeOnPooledThread(() -> {
			RobotModel robotModel = models.remove(type);
			sessions.get(type).disconnectSession();
			if (type == RobotType.REAL) {
				fireEvent(RobotEvent.NAOQI_CONNECTION, false);
				if (robotModel != null && robotModel.isConnectionState(RobotConnectionState.CONNECTED)) {
					robotModel.reset();
					fireEvent(RobotEvent.VIEW_DISCONNECTION, robotModel);
				}
			}
		});
	}

	/**
	 * @param api SDK version of the emulator
	 * @return the port the local NAOqi listens on: the old one for tools older than the NAOqi gateway
	 */
	public String getLocalNaoqiPort(String api) {
		return SdkVersionManager.getInstance().isCurrentIdeToolsVersionLowerThan(Const.NAOQI_GATEWAY_VERSION, api)
				? Const.OLD_NAOQI_PORT : Const.DEFAULT_NAOQI_PORT;
	}
}
