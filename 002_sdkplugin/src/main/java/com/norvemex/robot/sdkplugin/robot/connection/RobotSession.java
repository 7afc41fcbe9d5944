/*
 * Keeps one qi Session to a robot and turns connection results into states on a RobotModel.
 * startSession chooses the protocol, port and authenticator from the model, connects, and sets
 * CONNECTED, ERROR or an authentication state when the connect future completes. Services are
 * looked up through the session, and their completed futures are cached by service name so that
 * later calls reuse them. Signal connections are stored by id, and each new connection for an id
 * disconnects the previous one. Connection listeners are kept here and attached to every new
 * Session. RestartTask repeatedly resets, closes and restarts the session until the model reports
 * CONNECTED, the task is cancelled, or five attempts have run.
 */
package com.norvemex.robot.sdkplugin.robot.connection;

import com.aldebaran.qi.AnyObject;
import com.aldebaran.qi.Consumer;
import com.aldebaran.qi.Function;
import com.aldebaran.qi.Future;
import com.aldebaran.qi.QiSignalConnection;
import com.aldebaran.qi.QiSignalListener;
import com.aldebaran.qi.Session;
import com.aldebaran.qi.UserTokenAuthenticator;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.Sys;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.task.SingleTask;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.ProjectUtil;
import com.norvemex.robot.sdkplugin.model.RobotModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class RobotSession {

	// *********************************************************************************** //
	// ************************************ CONSTANTS ************************************ //
	// *********************************************************************************** //

	static final long TIME_OUT = 30 * 1000;
	/**
	 * Together with TIME_OUT this gives a 30 second limit, used when subscribeToEventAlMemory
	 * blocks for the subscriber object.
	 */
	static final TimeUnit TIME_UNIT = TimeUnit.MILLISECONDS;

	private static final String TCP = "tcp";
	private static final String TCPS = "tcps";

	private static final String DISCONNECTED = "disconnected";

	/**
	 * Per-OS prefixes of connection error messages; connectSession matches them with startsWith to
	 * report AUTHENTICATION_NEEDED rather than ERROR for a real robot that has no token.
	 */
	private static final String LINUX_WRONG_PORT = "Connect error: 111";
	private static final String WIN_WRONG_PORT = "Connect error: 10061";
	private static final String MAC_WRONG_PORT = "Connect error: 61";

	/**
	 * Keyed by the value expected from Sys.getOSName(); an OS name other than these three keys
	 * finds no prefix.
	 */
	private static final Map<String, String> WRONG_PORTS;

	static {
		WRONG_PORTS = new HashMap<>();
		
		WRONG_PORTS.put("linux", LINUX_WRONG_PORT);
		WRONG_PORTS.put("win", WIN_WRONG_PORT);
		WRONG_PORTS.put("mac", MAC_WRONG_PORT);
	}

	// *********************************************************************************** //
	// ************************************** FIELDS ************************************* //
	// *********************************************************************************** //

	private Session session;
	/**
	 * Listeners are stored here as well as on the Session, because startSession builds a new
	 * Session that must get them again.
	 */
	private Set<Session.ConnectionListener> listeners;
	/**
	 * Only successfully completed service futures are stored, keyed by service name.
	 */
	private Map<String, Future<AnyObject>> futuresMap;
	/**
	 * At most one live connection per signal id; connect and disconnectQiSignalConnection keep
	 * this true.
	 */
	private Map<String, QiSignalConnection> signalsMap;

	// *********************************************************************************** //
	// *********************************** CONSTRUCTOR *********************************** //
	// *********************************************************************************** //

	public RobotSession() {
		// Future callbacks write to these maps, so they are concurrent maps and the listener set
		// is synchronized.
		futuresMap = new ConcurrentHashMap<>();
		signalsMap = new ConcurrentHashMap<>();
		listeners = Collections.synchronizedSet(new HashSet<>());
	}

	// *********************************************************************************** //
	// ********************************** PUBLIC METHODS ********************************* //
	// *********************************************************************************** //

	public Future<RobotModel> startSession(RobotModel robotModel) {
		// A new Session replaces the field on every call, even on the early return below; the
		// previous Session is not closed here, so RestartTask closes it first.
		session = new Session();

		String port = robotModel.getRobotPort();
		// With the private port and no token, no connection is attempted; the returned future is
		// already complete and the model is in AUTHENTICATION_NEEDED.
		if (Const.REAL_PRIVATE_PORT.equals(port) && !robotModel.hasToken()) {
			// set connection state to AUTHENTICATION_NEEDED
			robotModel.setConnectionState(RobotConnectionState.AUTHENTICATION_NEEDED);
			return Future.of(robotModel);
		}

		// set connecting state
		robotModel.setConnectionState(RobotConnectionState.CONNECTING);

		// set default protocol
		robotModel.setRobotProtocol(TCP);
		// With a token, the login and token authenticate the client, and the protocol and port are
		// forced to tcps and REAL_PRIVATE_PORT, whatever port the model held before.
		if (robotModel.hasToken()) {
			UserTokenAuthenticator authenticator = new UserTokenAuthenticator(robotModel.getRobotLogin(), robotModel.getRobotToken());
			session.setClientAuthenticator(authenticator);
			// if token exists, switch to the secure protocol and port
			robotModel.setRobotProtocol(TCPS);
			robotModel.setRobotPort(Const.REAL_PRIVATE_PORT);
		}

		// add the listeners
		for (Session.ConnectionListener listener : listeners) {
			session.addConnectionListener(listener);
		}

		// connect the session
		return connectSession(robotModel);
	}

	/**
	 * Connection failures are recorded on the model as states and an error message; the callback
	 * returns the model instead of a failed future.
	 */
	private Future<RobotModel> connectSession(RobotModel robotModel) {
		Console.info("Connecting: " + robotModel);
		return session.connect(robotModel.getUrl()).thenCompose(future -> {
			if (future.hasError()) {
				// set error state
				ExecutionException error = future.getError();
				String errorMessage = error.getMessage();
				robotModel.setLastErrorMessage(errorMessage);
				robotModel.setConnectionState(RobotConnectionState.ERROR);
				// ERROR is set first and then refined for real robots. With a token it becomes
				// AUTHENTICATION_FAILED. Without one, a message such as "Connect error: 111 ..."
				// on linux matches the prefix and becomes AUTHENTICATION_NEEDED.
				if (robotModel.isReal()) {
					String wrongPortMessage = WRONG_PORTS.get(Sys.getOSName());
					if (robotModel.hasToken()) {
						robotModel.setConnectionState(RobotConnectionState.AUTHENTICATION_FAILED);
					} else if (errorMessage.startsWith(wrongPortMessage)) {
						robotModel.setConnectionState(RobotConnectionState.AUTHENTICATION_NEEDED);
					}

					// if error state then print the stack trace 
					if(robotModel.isConnectionState(RobotConnectionState.ERROR)) {
						Console.error(error);
					}
				}
			} else {
				// set connected state
				robotModel.setConnectionState(RobotConnectionState.CONNECTED);
			}

			return Future.of(robotModel);
		});
	}

	/**
	 * Clears the service cache and all signal connections but keeps the session open and its
	 * listeners attached.
	 */
	public void reset() {
		futuresMap.clear();
		disconnectAllQiSignalConnections();
	}

	public void disconnectSession() {
		Console.info("[RobotSession] - reset session");
		// Caches and signal connections are dropped before the session is closed.
		this.reset();

		Console.info("[RobotSession] - remove all listeners");
		this.removeAllListeners();

		Console.info("[RobotSession] - close session");

		if (session != null) {
			session.close();
		}
		Console.info("[RobotSession] - session closed");
	}

	/**
	 * The task is built and handed to ProgressManager inside invokeLater, so this returns at once
	 * on the caller's thread.
	 */
	public void startRestartTask(final RobotModel robotModel) {
		ApplicationManager.getApplication().invokeLater(new Runnable() {
			@Override
			public void run() {
				RestartTask task = new RestartTask(robotModel);
				ProgressManager.getInstance().run(task);
			}
		});
	}

	// *********************************************************************************** //
	// ********************************** Event Listeners ******************************** //
	// *********************************************************************************** //

	public void addListener(Session.ConnectionListener connectionListener) {
		// Also attached to the current session at once, if there is one.
		this.listeners.add(connectionListener);
		if (session != null) {
			session.addConnectionListener(connectionListener);
		}
	}

	public void removeAllListeners() {
		// With no session, the stored listeners are kept and not cleared.
		if (session != null) {
			for (Session.ConnectionListener listener : listeners) {
				session.removeConnectionListener(listener);
			}
			this.listeners.clear();
		}
	}

	// *********************************************************************************** //
	// ******************************** Call methods methods ***************************** //
	// *********************************************************************************** //

	private Future<AnyObject> getNewService(RobotService service) {
		// check if session is null or not connected
		if (session == null) {
			// Fails fast without a connected session, so nothing is cached.
			return Future.fromError("RDTA: Session is null");
		} else if (!session.isConnected()) {
			return Future.fromError("RDTA: Session is not connected");
		}

		// once the service future completes, cache it unless it failed
		return session.service(service.getServiceName()).thenCompose(new Function<Future<AnyObject>, Future<AnyObject>>() {
			@Override
			public Future<AnyObject> execute(Future<AnyObject> anyObjectFuture) throws Throwable {
				// Failed lookups are logged and not cached, so the next getService tries again; a
				// successful one is cached as its completed future.
				if (anyObjectFuture.hasError()) {
					Console.error(service.getServiceName(), anyObjectFuture.getError());
				} else {
					futuresMap.put(service.getServiceName(), anyObjectFuture);
				}
				return anyObjectFuture;
			}
		});
	}

	public Future<AnyObject> getService(RobotService service) {
		// The cache is filled only after a lookup completes, so two calls made before the first
		// lookup finishes each start their own lookup.
		Future<AnyObject> future = this.futuresMap.get(service.getServiceName());
		if (future != null) {
			return future;
		}
		return this.getNewService(service);
	}

	public <T> Future<T> call(RobotService service, String method, Object... args) {
		// If the service lookup failed, get() below throws inside the callback and the returned
		// future fails.
		return this.getService(service).thenCompose(new Function<Future<AnyObject>, Future<T>>() {
			@SuppressWarnings("unchecked")
			@Override
			public Future<T> execute(Future<AnyObject> anyObjectFuture) throws Throwable {
				Console.info("Call service : " + service + "." + method + "(" + formatArray(args) + ")");
				// The service future is already complete at this point, so get() returns without
				// waiting.
				return call(anyObjectFuture.get(), method, args);
			}
		});
	}

	public <T> Future<T> call(AnyObject anyObject, String method, Object... args) {

		// The result type T is not checked; it is whatever the caller expects.
		Future<T> future = anyObject.call(method, args);
		// Logs success or failure and passes the same completed future on unchanged.
		return future.thenCompose(new Function<Future<T>, Future<T>>() {
			@Override
			public Future<T> execute(Future<T> tFuture) throws Throwable {

				if (tFuture.hasError()) {
					Console.error(method + " - " + tFuture.getError());
				} else {
					Console.info("Call : anyObject." + method + "(" + formatArray(args) + ")");
				}
				return tFuture;
			}
		});
	}

	// *********************************************************************************** //
	// ********************************** QI SIGNALS MANAGEMENT ************************** //
	// *********************************************************************************** //

	public Future<Void> subscribeToEventAlMemory(final String event, final QiSignalListener listener) {
		// Gets ALMemory, drops any old connection for the event, asks for a subscriber object, and
		// connects its "signal" signal under the event name as id.
		return this.getService(RobotService.AL_MEMORY).andThenConsume(new Consumer<AnyObject>() {
			@Override
			public void consume(AnyObject memory) throws Throwable {
				disconnectQiSignalConnection(event);
				// Blocks the callback's thread for up to TIME_OUT; a timeout or call error is
				// thrown here and reaches the error logger below.
				AnyObject subscriber = (AnyObject) call(memory, "subscriber", event).get(TIME_OUT, TIME_UNIT);
				connect(subscriber, event, "signal", listener);
			}
		}).thenConsume(new Consumer<Future<Void>>() {
			@Override
			public void consume(Future<Void> future) throws Throwable {
				// Failures at any earlier step are logged here; the returned future still carries
				// them.
				if (future.hasError()) {
					Console.error(future.getError());
				}
			}
		});
	}

	/**
	 * Disconnecting first means that reusing an id replaces its connection instead of leaving the
	 * old one attached.
	 */
	public QiSignalConnection connect(AnyObject anyObject, String signalId, String signalName, QiSignalListener listener) {
		Console.info("Connect AnyObject to signal : " + signalId);
		// first disconnect former connection if any
		disconnectQiSignalConnection(signalId);
		// second create the new connection
		QiSignalConnection signalConnection = anyObject.connect(signalName, listener);
		// third add this connection to the currently opened signal connections
		signalsMap.put(signalId, signalConnection);
		return signalConnection;
	}

	public void disconnectQiSignalConnection(String signalId) {
		// An unknown id does nothing.
		QiSignalConnection formerSignal = signalsMap.get(signalId);
		if (formerSignal != null) {
			formerSignal.disconnect();
			signalsMap.remove(signalId);
		}
	}

	public void disconnectAllQiSignalConnections() {
		for (QiSignalConnection qiSignal : signalsMap.values()) {
			qiSignal.disconnect();
		}
		// The map is cleared after every connection has been disconnected.
		signalsMap.clear();
	}

	// *********************************************************************************** //
	// ************************************ CONTROL ************************************** //
	// *********************************************************************************** //

	private class RestartTask extends SingleTask {

		private static final String TASK_TITLE = "Restarting Connection";
		/**
		 * Each attempt waits up to NB_CHECKS × DELAY = 100 × 200 ms = 20 s, so five attempts take
		 * about 100 s plus connect time.
		 */
		private static final int DELAY = 200;
		private static final int NB_CHECKS = 100;
		private static final int MAX_TRIES = 5;

		/**
		 * Shared between the polling loop and the future callback; set to false on CONNECTED or on
		 * cancellation.
		 */
		private final AtomicBoolean restarting;

		private RobotModel robotModel;

		RestartTask(RobotModel robotModel) {
			super(ProjectUtil.getLastFocusedProject(), TASK_TITLE);
			this.robotModel = robotModel;
			this.restarting = new AtomicBoolean(true);
		}

		@Override
		public void execute(@NotNull ProgressIndicator progressIndicator) {
			try {
				String address = robotModel.getRobotAddress();

				if (robotModel.isVirtual()) {
					// do not restart session if virtual robot
					return;
				}

				Console.showBalloonNotification(I18n.getString("device_connection_lost"), I18n.format("device_connection_restarting_message", address), NotificationType.WARNING);

				int cpt = 1;
				// Ends after MAX_TRIES attempts, or sooner once the callback has cleared the flag.
				while (restarting.get() && cpt <= MAX_TRIES) {
					Console.w(I18n.format("robot_reconnection_messsage", robotModel, cpt));
					// The callback only flips the flag; the loop below polls it instead of waiting
					// on the future.
					this.restartSession(robotModel).andThenConsume(new Consumer<RobotModel>() {
						@Override
						public void consume(RobotModel robotModel) throws Throwable {
							if (robotModel.isConnectionState(RobotConnectionState.CONNECTED)) {
								// no restart needed anymore
								restarting.set(false);
							}
						}
					});
					int i = 0;
					// Checks every 200 ms; checkCanceled throws ProcessCanceledException when the
					// user cancels.
					while (i < NB_CHECKS && restarting.get()) {
						Thread.sleep(DELAY);
						i++;
						progressIndicator.checkCanceled();
					}
					cpt++;
				}

			} catch (ProcessCanceledException e) {
				robotModel.setConnectionState(RobotConnectionState.CANCELLED);
				restarting.set(false);
			} catch (Exception e) {
				// An InterruptedException from sleep is logged here and stops the retries.
				Console.error(e);
			}
		}

		private Future<RobotModel> restartSession(RobotModel robotModel) {
			// Set again before each attempt, so the flag is cleared only by a connection that
			// succeeds.
			restarting.set(true);
			// Caches and signal connections are cleared and the old Session is closed; listeners
			// stay registered and are attached to the new Session.
			RobotSession.this.reset();

			if (RobotSession.this.session != null) {
				RobotSession.this.session.close();
			}

			return RobotSession.this.startSession(robotModel);
		}
	}

	// *********************************************************************************** //
	// ************************************ UTILS **************************************** //
	// *********************************************************************************** //

	private String formatArray(Object[] array) {
		// Each AnyObject prints as "AnyObject" and every other element prints through
		// String.valueOf, joined with ", ". For example, [1, null] gives "1, null", and an empty
		// array gives "".
		StringBuilder builder = new StringBuilder();
		int size = array.length;
		for (int i = 0; i < size; i++) {
			Object object = array[i];
			if (object instanceof AnyObject) {
				builder.append("AnyObject");
			} else {
				builder.append(String.valueOf(object));
			}
			if (i < size - 1) {
				builder.append(", ");
			}
		}
		return builder.toString();
	}
}
