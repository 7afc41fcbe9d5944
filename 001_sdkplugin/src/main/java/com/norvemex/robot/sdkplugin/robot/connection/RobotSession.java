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

    /**
     * Waiting time before a timeout error (in ms)
     */
    static final long TIME_OUT = 30000;
    /**
     * Time unit definition for {@link #TIME_OUT}
     */
    static final TimeUnit TIME_UNIT = TimeUnit.MILLISECONDS;

    public static final String REAL_PRIVATE_PORT = "9503";

    private static final String TCP = "tcp";
    private static final String TCPS = "tcps";
    private static final String DISCONNECTED = "disconnected";

    private static final String LINUX_WRONG_PORT = "Connect error: 111";
    private static final String WIN_WRONG_PORT = "Connect error: 10061";
    private static final String MAC_WRONG_PORT = "Connect error: 61";

    private static final Map<String, String> WRONG_PORTS;

    static {
        WRONG_PORTS = new HashMap<>();
        WRONG_PORTS.put("linux", LINUX_WRONG_PORT);
        WRONG_PORTS.put("win", WIN_WRONG_PORT);
        WRONG_PORTS.put("mac", MAC_WRONG_PORT);
    }

    private Session session;
    private Set<Session.ConnectionListener> listeners = Collections.synchronizedSet(new HashSet<Session.ConnectionListener>());

    private Map<String, Future<AnyObject>> futuresMap = new ConcurrentHashMap<>();
    private Map<String, QiSignalConnection> signalsMap = new ConcurrentHashMap<>();

    public Future<RobotModel> startSession(final RobotModel robotModel) {
        this.session = new Session();
        final String port = robotModel.getRobotPort();
        if (REAL_PRIVATE_PORT.equals(port) && !robotModel.hasToken()) {
            robotModel.setConnectionState(RobotConnectionState.AUTHENTICATION_NEEDED);
            return Future.of(robotModel);
        }
        robotModel.setConnectionState(RobotConnectionState.CONNECTING);
        robotModel.setRobotProtocol(TCP);

        if (robotModel.hasToken()) {
            UserTokenAuthenticator authenticator = new UserTokenAuthenticator(robotModel.getRobotLogin(), robotModel.getRobotToken());
            this.session.setClientAuthenticator(authenticator);
            robotModel.setRobotProtocol(TCPS);
            robotModel.setRobotPort(REAL_PRIVATE_PORT);
        }

        for (Session.ConnectionListener listener : this.listeners) {
            this.session.addConnectionListener(listener);
        }
        return connectSession(robotModel);
    }

    private Future<RobotModel> connectSession(final RobotModel robotModel) {
        Console.info("Connecting: " + robotModel);
        return this.session.connect(robotModel.getUrl()).thenCompose(new Function<Future<Void>, Future<RobotModel>>() {
            @Override
            public Future<RobotModel> execute(Future<Void> value) throws Throwable {
                if (value.hasError()) {

                    ExecutionException error = value.getError();
                    String errorMessage = error.getMessage();
                    robotModel.setLastErrorMessage(errorMessage);
                    robotModel.setConnectionState(RobotConnectionState.ERROR);

                    if (robotModel.isReal()) {

                        String wrongPortMessage = WRONG_PORTS.get(Sys.getOSName());

                        if (robotModel.hasToken()) {

                            robotModel.setConnectionState(RobotConnectionState.AUTHENTICATION_FAILED);

                        } else if (errorMessage.startsWith(wrongPortMessage)) {

                            robotModel.setConnectionState(RobotConnectionState.AUTHENTICATION_NEEDED);
                        }

                        if (robotModel.isConnectionState(RobotConnectionState.ERROR)) {
                            Console.error(error);
                        }
                    }

                } else {
                    robotModel.setConnectionState(RobotConnectionState.CONNECTED);
                }
                return Future.of(robotModel);
            }
        });
    }

    /**
     * Clears the cached services and disconnects all the signal connections
     */
    public void reset() {
        // Clear the cached services
        this.futuresMap.clear();
        // Remove all the signal connections.
        this.disconnectAllQiSignalConnections();
    }

    /**
     * Disconnects the robot if necessary, disconnect all the listeners
     */
    public void disconnectSession() {

        Console.info("[RobotSession] - reset session");
        this.reset();

        Console.info("[RobotSession] - remove all listeners");
        this.removeAllListeners();

        Console.info("[RobotSession] - close session");
        if (this.session != null) {
            this.session.close();
        }

        Console.info("[RobotSession] - session closed");
    }

    public void startRestartTask(final RobotModel robotModel) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                RestartTask task = new RestartTask(robotModel);
                ProgressManager.getInstance().run(task);
            }
        });
    }

    public void addListener(Session.ConnectionListener connectionListener) {
        this.listeners.add(connectionListener);

        if (this.session != null) {
            this.session.addConnectionListener(connectionListener);
        }
    }

    public void removeAllListeners() {
        if (this.session != null) {
            for (Session.ConnectionListener listener : this.listeners) {
                this.session.removeConnectionListener(listener);
            }
            this.listeners.clear();
        }
    }

    private Future<AnyObject> getNewService(final RobotService service) {
        if (this.session == null) {
            return Future.fromError("RDTA: Session is null");
        }
        if (!this.session.isConnected()) {
            return Future.fromError("RDTA: Session is not connected");
        }
        return this.session.service(service.getName()).thenCompose(new Function<Future<AnyObject>, Future<AnyObject>>() {
            @Override
            public Future<AnyObject> execute(Future<AnyObject> anyObjectFuture) throws Throwable {
                if (anyObjectFuture.hasError()) {
                    Console.error(service.getName(), anyObjectFuture.getError());
                } else {
                    futuresMap.put(service.getName(), anyObjectFuture);
                }
                return anyObjectFuture;
            }
        });
    }

    public Future<AnyObject> getService(final RobotService service) {
        final Future<AnyObject> future = this.futuresMap.get(service.getName());
        if (future != null) {
            return future;
        }
        return getNewService(service);
    }

    public <T> Future<T> call(final RobotService service, final String method, final Object... args) {
        return getService(service).thenCompose(new Function<Future<AnyObject>, Future<T>>() {
            @Override
            public Future<T> execute(Future<AnyObject> anyObjectFuture) throws Throwable {
                Console.info("Call service : " + service + "." + method + "(" + formatArray(args) + ")");
                return call(anyObjectFuture.get(), method, args);
            }
        });
    }

    public <T> Future<T> call(AnyObject anyObject, final String method, final Object... args) {
        final Future<T> future = anyObject.call(method, args);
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

    public Future<Void> subscribeToEventAlMemory(final String event, final QiSignalListener listener) {
        return this.getService(RobotService.AL_MEMORY).andThenConsume(new Consumer<AnyObject>() {
            @Override
            public void consume(AnyObject memory) throws Throwable {

                // Disconnect any exiting subscriber to the event
                disconnectQiSignalConnection(event);

                // call subscriber
                AnyObject subscriber = (AnyObject) call(memory, "subscriber", event).get(TIME_OUT, TIME_UNIT);
                // connect and register new connection
                connect(subscriber, event, "signal", listener);
            }
        }).thenConsume(new Consumer<Future<Void>>() {
            @Override
            public void consume(Future<Void> future) throws Throwable {
                if (future.hasError()) {
                    Console.error(future.getError());
                }
            }
        });
    }

    public QiSignalConnection connect(AnyObject anyObject, String signalId, String signalName, QiSignalListener listener) {
        Console.info("Connect AnyObject to signal : " + signalId);
        this.disconnectQiSignalConnection(signalId);
        QiSignalConnection signalConnection = anyObject.connect(signalName, listener);
        this.signalsMap.put(signalId, signalConnection);
        return signalConnection;
    }

    public void disconnectQiSignalConnection(String signalId) {
        QiSignalConnection formerSignal = this.signalsMap.get(signalId);
        if (formerSignal != null) {
            formerSignal.disconnect();
            this.signalsMap.remove(signalId);
        }
    }

    public void disconnectAllQiSignalConnections() {
        for (QiSignalConnection qiSignal : this.signalsMap.values()) {
            qiSignal.disconnect();
        }
        this.signalsMap.clear();
    }

    private String formatArray(Object[] array) {
        StringBuilder builder = new StringBuilder();
        int size = array.length;
        for (int i = 0;i < size;i++) {
            Object object = array[i];
            if (object instanceof AnyObject) {
                builder.append("AnyObject");
            } else  {
                builder.append(object.toString());
            }

            if (i < (size - 1)) {
                builder.append(", ");
            }
        }
        return builder.toString();
    }

    private class RestartTask extends SingleTask {

        private static final String TASK_TITLE = "Restarting Connection";
        private static final int DELAY = 200;
        private static final int NB_CHECKS = 100;
        private static final int MAX_TRIES = 5;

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
                String address = this.robotModel.getRobotAddress();
                Console.showBalloonNotification(I18n.getString("device_connection_lost"), I18n.format("device_connection_restarting_message", address), NotificationType.WARNING);

                int cpt = 1;
                while (this.restarting.get() && cpt <= MAX_TRIES) {

                    Console.w(I18n.format("robot_reconnection_messsage", this.robotModel, cpt));

                    // Start the Restarting connection attempt
                    this.restartSession(this.robotModel).andThenConsume(new Consumer<RobotModel>() {
                        @Override
                        public void consume(RobotModel robotModel) throws Throwable {
                            if (robotModel.isConnectionState(RobotConnectionState.CONNECTED)) {
                                restarting.set(false);
                            }
                        }
                    });

                    // Wait for a session reconnection (with a maximum of NB_CHECKS)
                    // and check for cancellation
                    for (int i = 0; i < NB_CHECKS && this.restarting.get(); i++) {
                        Thread.sleep(DELAY);
                        progressIndicator.checkCanceled();
                    }

                    cpt++;
                }
            } catch (ProcessCanceledException e) {
                this.robotModel.setConnectionState(RobotConnectionState.CANCELLED);
                this.restarting.set(false);
            } catch (Exception e) {
                Console.error(e);
            }
        }

        private Future<RobotModel> restartSession(final RobotModel robotModel) {
            // Set next status to loop
            this.restarting.set(true);
            // Stop the actual session
            RobotSession.this.reset();
            if (session != null) {
                session.close();
            }
            return startSession(robotModel);
        }

    }

}
