/*
 * Keeps process-wide robot connection state in one eagerly built singleton: one RobotConnection
 * per RobotType, one ADB link to the robot's tablet, and listener sets keyed by RobotEvent.
 * connect picks the robot type from the address and emulator state, restarts that type's session
 * and, once connected, watches for disconnection and tracks the autonomous life state;
 * disconnectNAOqi tears a session down on a pooled thread. The ADB side asks for a tablet address,
 * runs adb connect and adb devices in a progress task, and on success starts an adb
 * wait-for-disconnect watcher. The androidDeviceModel field is shared by these paths, and a
 * watcher reports a loss only for the model that is still current. Events are delivered
 * synchronously on whichever thread fires them.
 */
package com.norvemex.robot.sdkplugin.robot.connection;

import com.aldebaran.qi.Session;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.ui.Messages;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilder;
import com.norvemex.robot.sdkplugin.common.process.ProcessListener;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.task.SingleTask;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.FileSystemUtil;
import com.norvemex.robot.sdkplugin.common.util.ProjectUtil;
import com.norvemex.robot.sdkplugin.model.AndroidDeviceModel;
import com.norvemex.robot.sdkplugin.model.Device;
import com.norvemex.robot.sdkplugin.model.RobotModel;
import com.norvemex.robot.sdkplugin.robot.emulator.task.EmulatorTask;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * Connections to the robots: one NAOqi session per robot type, ADB to the robot's tablet, and the listeners of the
 * robot events.
 */
public class RobotConnectionManager {

	/**
	 * Memory key subscribed to in onConnected; its event values and the getState answer both end
	 * in onAutonomousLifeState.
	 */
	private static final String AUTONOMOUS_LIFE_STATE = "AutonomousLife/State";
	/**
	 * Joined by plain concatenation to the platform-tools folder from FileSystemUtil to build the
	 * adb executable path.
	 */
	private static final String ADB = "/adb";
	/**
	 * Appended when the typed address has no colon: host becomes host:5555, while host:1234 is
	 * kept as typed.
	 */
	private static final String ADB_DEFAULT_PORT = "5555";

	/**
	 * Created when the class loads, so the constructor has registered the view listener before any
	 * caller can reach the instance.
	 */
	private static final RobotConnectionManager instance = new RobotConnectionManager();

	/**
	 * Filled for every RobotType in the constructor and never removed here, so
	 * connections.get(type) returns a connection for any type.
	 */
	private final Map<RobotType, RobotConnection> connections = new ConcurrentHashMap<>();
	/**
	 * Each event maps to a CopyOnWriteArraySet, so a listener added twice is kept once and
	 * fireEvent can iterate while other threads add or remove listeners.
	 */
	private final Map<RobotEvent, Set<RobotEventListener>> listeners = new ConcurrentHashMap<>();
	/**
	 * True only while a retryTabletConnection task runs connectTablet; reset in a finally so a
	 * failure or cancel also clears it.
	 */
	private final AtomicBoolean connectingToAndroid = new AtomicBoolean();
	/**
	 * Set only when adb reports the tablet as DEVICE; cleared by disconnectAndroid or by the
	 * watcher of that same model. Volatile because the ADB task, the watcher callback and UI
	 * callers read it from different threads.
	 */
	private volatile AndroidDeviceModel androidDeviceModel;
	/**
	 * Last address the user gave, already with a port; while it is null a retry falls back to
	 * asking the user.
	 */
	private volatile String tabletAddress;

	private RobotConnectionManager() {
		for (RobotType type : RobotType.values()) {
			connections.put(type, new RobotConnection(type));
		}
		// One view instance listens only to the four VIEW_ events; ADB_CONNECTION and
		// NAOQI_CONNECTION reach only listeners that callers register through addEventListener.
		RobotConnectionView view = new RobotConnectionView();
		for (RobotEvent event : new RobotEvent[]{RobotEvent.VIEW_DISCONNECTION, RobotEvent.VIEW_ADB_CONNECTION,
				RobotEvent.VIEW_ADB_CONNECTION_LOST, RobotEvent.VIEW_ADB_DISCONNECTION}) {
			addEventListener(event, view);
		}
	}

	public static RobotConnectionManager getInstance() {
		return instance;
	}

	// *********************************************************************************** //
	// ************************************** EVENTS ************************************* //
	// *********************************************************************************** //

	public void addEventListener(RobotEvent event, RobotEventListener listener) {
		// computeIfAbsent creates the set atomically, so two threads adding the first listener of
		// an event share one set and neither listener is lost.
		listeners.computeIfAbsent(event, e -> new CopyOnWriteArraySet<>()).add(listener);
	}

	public void removeEventListener(RobotEvent event, RobotEventListener listener) {
		// Removing from an event with no set does nothing; a set emptied this way stays in the
		// map.
		Set<RobotEventListener> eventListeners = listeners.get(event);
		if (eventListeners != null) {
			eventListeners.remove(listener);
		}
	}

	public void removeEventListener(RobotEvent event) {
		// Drops every listener of the event, including the view registered by the constructor.
		listeners.remove(event);
	}

	/**
	 * Calls listeners one by one on the caller's thread; a listener that throws stops delivery to
	 * the rest and the exception reaches the caller.
	 */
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
		// Only the local host address or host name can mean the emulator; any other address is a
		// real robot even when the emulator runs.
		boolean local = Const.DEFAULT_LOCAL_HOST.equals(address) || Const.DEFAULT_LOCAL_HOST_NAME.equals(address);
		// Local address with the emulator running gives VIRTUAL; a local address without it, or
		// any remote address, gives REAL.
		RobotType type = local && EmulatorTask.isRunning() ? RobotType.VIRTUAL : RobotType.REAL;
		robotModel.setRobotType(type);

		RobotConnection connection = connections.get(type);
		RobotSession session = connection.getSession();
		// The previous session of this type is closed first, so reconnecting replaces the robot
		// this type was connected to.
		session.disconnectSession();
		// The model is attached before the session starts, so getModel shows the robot being
		// connected even if the start then fails or times out.
		connection.setModel(robotModel);
		// Blocks up to RobotSession.TIME_OUT; a timeout or a failed start throws from get and
		// skips onConnected, while the model stays attached.
		session.startSession(robotModel).get(RobotSession.TIME_OUT, RobotSession.TIME_UNIT);
		// A start that completes without reaching CONNECTED returns the model as it is, with no
		// listeners added.
		if (robotModel.isConnectionState(RobotConnectionState.CONNECTED)) {
			onConnected(session, robotModel);
		}
		return robotModel;
	}

	/**
	 * Runs once per successful connect: adds a disconnection listener, tracks the autonomous life
	 * state, and tells listeners when a real robot is connected.
	 */
	private void onConnected(RobotSession session, RobotModel robotModel) {
		session.addListener(new Session.ConnectionListener() {
			@Override
			public void onConnected() {
			}

			@Override
			public void onDisconnected(String reason) {
				// Only a loss seen while CONNECTED is reported; the state moves to DISCONNECTED
				// before startRestartTask, so a later callback in that state is ignored.
				if (robotModel.isConnectionState(RobotConnectionState.CONNECTED)) {
					Console.info("Connection lost: " + robotModel + " (" + reason + ")");
					robotModel.setConnectionState(RobotConnectionState.DISCONNECTED);
					session.startRestartTask(robotModel);
				}
			}
		});

		// the robot is ready once its autonomous life is up: on its first state, or now if it answers already
		AtomicBoolean lifeAdded = new AtomicBoolean();
		// The memory event and the getState answer race; the shared lifeAdded flag lets only the
		// first fire AUTONOMOUS_LIFE_ADDED, while every answer still updates the robot state.
		session.subscribeToEventAlMemory(AUTONOMOUS_LIFE_STATE, args -> onAutonomousLifeState(robotModel, args[0], lifeAdded));
		session.<String>call(RobotService.AL_AUTONOMOUS_LIFE, "getState").andThenConsume(state -> onAutonomousLifeState(robotModel, state, lifeAdded));

		// A VIRTUAL connection to the emulator fires no NAOQI_CONNECTION event.
		if (robotModel.isReal()) {
			fireEvent(RobotEvent.NAOQI_CONNECTION, true);
		}
	}

	private void onAutonomousLifeState(RobotModel robotModel, Object state, AtomicBoolean lifeAdded) {
		// String.valueOf turns a null state into the text "null" before RobotState.fromValue reads
		// it.
		robotModel.setRobotState(RobotState.fromValue(String.valueOf(state)));
		// getAndSet lets exactly one caller win even when both callbacks arrive at once on two
		// threads.
		if (!lifeAdded.getAndSet(true)) {
			fireEvent(RobotEvent.AUTONOMOUS_LIFE_ADDED, robotModel);
		}
	}

	/**
	 * Disconnects the session of the real robot.
	 */
	public Future<?> disconnectNAOqi() {
		// Shortcut for REAL; the emulator session is closed through disconnectNAOqi(RobotType).
		return disconnectNAOqi(RobotType.REAL);
	}

	/**
	 * Disconnects the session of a robot type.
	 *
	 * @param type robot type
	 * @return the disconnection running
	 */
	public Future<?> disconnectNAOqi(RobotType type) {
		// Runs on an IntelliJ pooled thread; callers that need the teardown finished wait on the
		// returned Future.
		return ApplicationManager.getApplication().executeOnPooledThread(() -> {
			RobotConnection connection = connections.get(type);
			RobotModel robotModel = connection.getModel();
			// The model is detached before the session closes, so getModel returns null as soon as
			// the teardown starts.
			connection.setModel(null);
			connection.getSession().disconnectSession();
			// Only REAL fires events; NAOQI_CONNECTION false fires even when nothing was
			// connected, while VIEW_DISCONNECTION needs a model that was CONNECTED, and the view
			// gets it after reset.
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
		// Tools for this API older than NAOQI_GATEWAY_VERSION give the old port constant; any
		// other case gives the default NAOqi port.
		return SdkVersionManager.getInstance().isCurrentIdeToolsVersionLowerThan(Const.NAOQI_GATEWAY_VERSION, api)
				? Const.OLD_NAOQI_PORT : Const.DEFAULT_NAOQI_PORT;
	}

	// *********************************************************************************** //
	// *************************************** ADB *************************************** //
	// *********************************************************************************** //

	/**
	 * Asks for the address of the robot's tablet and connects ADB to it.
	 */
	public void connectToTablet() {
		String address = Messages.showInputDialog(I18n.getString("tablet_address_dialog_message"),
				I18n.getString("tablet_address_dialog_title"), Messages.getQuestionIcon());
		// Cancel (null) or a blank entry fires ADB_CONNECTION false and leaves tabletAddress as it
		// was, so an earlier address stays available to retries.
		if (address == null || address.trim().isEmpty()) {
			fireEvent(RobotEvent.ADB_CONNECTION, false);
			return;
		}
		address = address.trim();
		// Any colon counts as a port, so an address with a port is never given a second one.
		tabletAddress = address.contains(":") ? address : address + ":" + ADB_DEFAULT_PORT;
		retryTabletConnection();
	}

	/**
	 * Connects ADB again to the last address of the tablet.
	 */
	public void retryTabletConnection() {
		// Read once so the task keeps one address even if connectToTablet stores a new one
		// meanwhile.
		String address = tabletAddress;
		if (address == null) {
			// connectToTablet comes back here only after storing a non-null address, so the two
			// methods cannot loop.
			connectToTablet();
			return;
		}
		// Hands connectTablet to ProgressManager as a SingleTask titled with the address; its
		// indicator lets the user cancel between adb calls.
		ProgressManager.getInstance().run(new SingleTask(ProjectUtil.getLastFocusedProject(),
				I18n.format("common.message.connection.connecting", address)) {
			@Override
			public void execute(@NotNull ProgressIndicator indicator) {
				connectingToAndroid.set(true);
				try {
					connectTablet(address, indicator);
				} finally {
					connectingToAndroid.set(false);
				}
			}
		});
	}

	/**
	 * Package-private; on every return it fires VIEW_ADB_CONNECTION then ADB_CONNECTION, whatever
	 * the outcome.
	 */
	void connectTablet(String address, ProgressIndicator indicator) {
		Device device = new Device(address);
		try {
			// The output lines of adb connect are joined with spaces into one message the view can
			// show.
			device.setMessage(String.join(" ", adb("connect", address)));
			// A cancel raises ProcessCanceledException, which marks the device CANCELLED instead
			// of failing the task.
			indicator.checkCanceled();
			// The status comes from the adb devices listing for this exact address, not from the
			// adb connect output.
			device.setStatus(findDeviceStatus(adb("devices"), address));
			indicator.checkCanceled();
		} catch (ProcessCanceledException e) {
			device.setStatus(Device.Status.CANCELLED);
		} catch (Exception e) {
			Console.error(e);
			device.setMessage(e.getMessage());
		}
		AndroidDeviceModel model = new AndroidDeviceModel(device);
		// Only DEVICE counts; OFFLINE, UNAUTHORIZED, CANCELLED or null all report a failed
		// connection.
		boolean connected = device.getStatus() == Device.Status.DEVICE;
		if (connected) {
			// Stored before the watcher starts so that its callback finds this model current.
			androidDeviceModel = model;
			watchTablet(model);
		}
		// The view event carries the model so it can show status and message; ADB_CONNECTION
		// carries only the boolean.
		fireEvent(RobotEvent.VIEW_ADB_CONNECTION, model);
		fireEvent(RobotEvent.ADB_CONNECTION, connected);
	}

	/**
	 * @param devices the lines that "adb devices" prints
	 * @param address device address
	 * @return the status of the device, or null when ADB does not list it
	 */
	static Device.Status findDeviceStatus(List<String> devices, String address) {
		for (String line : devices) {
			// Example: "host:5555   device" gives two columns; the header "List of devices
			// attached" gives four and is skipped; a blank line gives one empty column.
			String[] columns = line.trim().split("\\s+");
			// Exact match on address with port, so host:5555 does not match a line for host:5556;
			// lines with extra columns never match.
			if (columns.length == 2 && columns[0].equals(address)) {
				// An unknown state word gives null, the same as an unlisted device.
				return Device.Status.fromAdbState(columns[1]);
			}
		}
		return null;
	}

	/**
	 * Reports the connection lost when ADB loses the tablet.
	 */
	private void watchTablet(AndroidDeviceModel model) {
		try {
			// Starts adb -s address wait-for-disconnect through run rather than the runAndWait
			// used by adb; onFinish is where the tablet is taken as lost.
			ProcessBuilder.cmd(FileSystemUtil.getPlatformToolsInAndroidSdk() + ADB)
					.addParameters("-s", model.getDevice().getAddress(), "wait-for-disconnect")
					.listen(new ProcessListener() {
						@Override
						protected void onFinish(Process process) {
							// Identity check: once disconnectAndroid or a newer connection has
							// replaced the field, the old watcher's end reports nothing.
							if (androidDeviceModel == model) {
								androidDeviceModel = null;
								model.getDevice().setStatus(Device.Status.OFFLINE);
								fireEvent(RobotEvent.VIEW_ADB_CONNECTION_LOST, model);
								fireEvent(RobotEvent.ADB_CONNECTION, false);
							}
						}
					}).run();
		} catch (ExecutionException e) {
			Console.error(e);
		}
	}

	/**
	 * Disconnects ADB from the tablet.
	 */
	public void disconnectAndroid() {
		// Read and cleared first, so a watcher finishing during the disconnect sees a different
		// model and stays quiet.
		AndroidDeviceModel model = androidDeviceModel;
		androidDeviceModel = null;
		if (model != null) {
			try {
				// A failing adb disconnect is only logged; the view event and ADB_CONNECTION false
				// still fire.
				adb("disconnect", model.getDevice().getAddress());
			} catch (Exception e) {
				Console.error(e);
			}
			fireEvent(RobotEvent.VIEW_ADB_DISCONNECTION, model);
		}
		// Fired on every call, even when nothing was connected, so listeners end in the
		// disconnected state.
		fireEvent(RobotEvent.ADB_CONNECTION, false);
	}

	public boolean isConnectingToAndroid() {
		return connectingToAndroid.get();
	}

	/**
	 * @return the address of the robot whose tablet ADB is connected to, or null
	 */
	public String getNaoqiAddressOfAndroidConnection() {
		AndroidDeviceModel model = androidDeviceModel;
		// Drops the port: host:5555 gives host.
		return model != null ? model.getDevice().getAddress().split(":")[0] : null;
	}

	/**
	 * Runs adb with the given arguments, blocks until it exits, and returns the lines seen by
	 * onRun; the copy-on-write list accepts lines added from the listener's thread.
	 */
	private List<String> adb(String... args) throws ExecutionException, InterruptedException {
		List<String> lines = new CopyOnWriteArrayList<>();
		ProcessBuilder.cmd(FileSystemUtil.getPlatformToolsInAndroidSdk() + ADB).addParameters(args)
				.listen(new ProcessListener() {
					@Override
					protected void onRun(Process process, String line) {
						lines.add(line);
					}
				}).runAndWait();
		return lines;
	}
}
