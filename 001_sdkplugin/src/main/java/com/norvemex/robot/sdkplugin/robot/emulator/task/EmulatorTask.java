package com.norvemex.robot.sdkplugin.robot.emulator.task;

import com.intellij.notification.NotificationType;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.process.AlreadyRunningException;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessListener;
import com.norvemex.robot.sdkplugin.common.process.ProcessManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessType;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.task.SingleTask;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.model.RunConfigModel;
import com.norvemex.robot.sdkplugin.robot.connection.RobotConnectionManager;
import com.norvemex.robot.sdkplugin.robot.connection.RobotConnectionState;
import com.norvemex.robot.sdkplugin.robot.connection.RobotEvent;
import com.norvemex.robot.sdkplugin.robot.connection.RobotEventListener;
import com.norvemex.robot.sdkplugin.robot.connection.RobotType;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class EmulatorTask extends SingleTask implements RobotEventListener {
    private static final long SESSION_DELAY = 5000;
    private static final long TIME_OUT = 10000;
    private static final TimeUnit TIME_UNIT = TimeUnit.MILLISECONDS;
    private final AtomicBoolean closing;
    private ProcessManager processManager;
    private final AtomicBoolean waitingRobotViewer;

    public EmulatorTask(Project project) {
        super(project, I18n.getString("robot.emulator.running.title"));
        this.processManager = ProcessManager.getInstance();
        this.closing = new AtomicBoolean();
        this.waitingRobotViewer = new AtomicBoolean();
    }

    @Override
    public void execute(@NotNull ProgressIndicator progressIndicator) {
        try {
            RobotConnectionManager.getInstance().addEventListener(RobotEvent.AUTONOMOUS_LIFE_ADDED, this);
            String sdkVersion = SdkVersionManager.getInstance().getSdkVersion();
            Console.showEventLogOnly(I18n.format("emulator_sdk_version_starting", sdkVersion), NotificationType.INFORMATION);
            this.waitingRobotViewer.set(true);
            this.closing.set(false);
            progressIndicator.setIndeterminate(true);
            ProcessListener naoqiListener = createProcessListener(ProcessType.NAOQI_BIN);
            this.processManager.addProcess(ProcessType.NAOQI_BIN, ProcessBuilderManager.getInstance().startNaoqiProcess().listen(naoqiListener).run());
            RunConfigModel runConfigModel = new RunConfigModel(ConfUtils.getCpuABI(), ConfUtils.getGraphics());
            ProcessListener tabletListener = createProcessListener(ProcessType.TABLET);
            this.processManager.addProcess(ProcessType.TABLET, ProcessBuilderManager.getInstance().startTabletEmulator(getProject(), runConfigModel).listen(tabletListener).run());
            startSession();
            while (true) {
                if (!this.waitingRobotViewer.get()) {
                    break;
                }
                waitOrCancel();
            }
        } catch (AlreadyRunningException e) {
            DialogMgr.e(I18n.getString("robot.emulator.running.message"));
        } catch (ProcessCanceledException e) {
            Console.info(I18n.format("task_cancelled", getTitle()));
            killAllProcesses();
        } catch (Exception e) {
            Console.error(e);
            killAllProcesses();
            DialogMgr.e(I18n.format("connection_failure", e.getMessage()));
        } finally {
            RobotConnectionManager.getInstance().removeEventListener(RobotEvent.AUTONOMOUS_LIFE_ADDED, this);
        }
    }

    private void startSession() throws InterruptedException {
        RobotConnectionManager robotConnectionManager = RobotConnectionManager.getInstance();
        RobotConnectionState robotSessionState = null;
        while (robotSessionState != RobotConnectionState.CONNECTED && !this.closing.get()) {
            // Only wait before a retry, not before the first attempt
            if (robotSessionState != null) {
                Console.info("Retry connection to local naoqi");
                waitOrCancel(5000L);
            }
            robotSessionState = robotConnectionManager.connectEmulator().getConnectionState();
        }
        Console.info("Local Session state : " + robotSessionState);
    }

    private void startRobotViewer() throws Exception {
        ProcessListener robotViewerListener = createProcessListener(ProcessType.ROBOT_VIEWER_EMULATOR);
        Process robotViewerProcess = ProcessBuilderManager.getInstance().startVirtualRobotViewer(getProject()).listen(robotViewerListener).run();
        this.processManager.addProcess(ProcessType.ROBOT_VIEWER_EMULATOR, robotViewerProcess);
    }

    private void killAllProcesses() {
        killAllProcesses(null);
    }

    private void killAllProcesses(ProcessType activeProcess) {
        this.waitingRobotViewer.set(false);
        if (!this.closing.getAndSet(true)) {
            Console.info("Closing emulator");
            killProcess(activeProcess, ProcessType.TABLET);
            killProcess(activeProcess, ProcessType.ROBOT_VIEWER_EMULATOR);
            try {
                RobotConnectionManager.getInstance().disconnectNAOqi(RobotType.VIRTUAL).get(TIME_OUT, TIME_UNIT);
            } catch (Exception e) {
                Console.error(e);
            } finally {
                this.processManager.killProcessTree(ProcessType.NAOQI_BIN);
            }
        }
    }

    private void killProcess(ProcessType activeProcess, ProcessType processToKill) {
        if (activeProcess == processToKill) {
            Console.info("Process '" + activeProcess + "' is already killed");
        } else {
            this.processManager.killProcess(processToKill);
        }
    }

    @Override
    public void eventFired(RobotEvent event, Object obj) {
        if (event == RobotEvent.AUTONOMOUS_LIFE_ADDED && this.waitingRobotViewer.getAndSet(false)) {
            RobotConnectionManager.getInstance().removeEventListener(RobotEvent.AUTONOMOUS_LIFE_ADDED);
            try {
                startRobotViewer();
            } catch (Exception e) {
                Console.error(e);
            }
        }
    }

    private ProcessListener createProcessListener(final ProcessType type) {
        return new ProcessListener() {
            @Override
            protected void onRun(Process process, String log) {
                Console.info(type.name() + " : " + log);
            }

            @Override
            protected void onError(Process process, String output, Throwable t) {
                if (ConfUtils.isDebugMode()) {
                    Console.showEventLogOnly(type.name() + " : " + output, NotificationType.ERROR);
                }
                if (t != null) {
                    Console.showError(t);
                }
            }

            @Override
            protected void onFinish(Process process) {
                super.onFinish(process);
                EmulatorTask.this.killAllProcesses(type);
            }
        };
    }
}
