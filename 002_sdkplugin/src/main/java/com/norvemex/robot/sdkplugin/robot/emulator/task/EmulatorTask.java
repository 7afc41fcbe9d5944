/*
 * Starts and supervises a local virtual robot: a naoqi process (through qemu or directly), then a
 * tablet emulator, then a robot viewer, while showing progress in a loader dialog and the progress
 * indicator. execute launches naoqi and the tablet, starts a pooled-thread loop that connects to
 * naoqi, and keeps the task alive while the status is STARTING or CLOSING. The
 * AUTONOMOUS_LIFE_ADDED event moves the status on and opens the viewer. Process listeners, the
 * loader's cancel callback and failures all go through killAllProcesses. The status field is
 * shared by the task, pooled and UI threads, and is only read and written through the synchronized
 * setStatus and isStatus.
 */
package com.norvemex.robot.sdkplugin.robot.emulator.task;

import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.process.AlreadyRunningException;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessListener;
import com.norvemex.robot.sdkplugin.common.process.ProcessManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessType;
import com.norvemex.robot.sdkplugin.common.process.factory.ProcessBuilderFactory;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.task.Callback;
import com.norvemex.robot.sdkplugin.common.task.SingleTask;
import com.norvemex.robot.sdkplugin.common.task.SingleTaskManager;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.model.RunConfigModel;
import com.norvemex.robot.sdkplugin.robot.components.QemuInstallerDialog;
import com.norvemex.robot.sdkplugin.robot.connection.RobotConnectionManager;
import com.norvemex.robot.sdkplugin.robot.connection.RobotConnectionState;
import com.norvemex.robot.sdkplugin.robot.connection.RobotEvent;
import com.norvemex.robot.sdkplugin.robot.connection.RobotEventListener;
import com.norvemex.robot.sdkplugin.robot.connection.RobotType;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkEmulator;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public class EmulatorTask extends SingleTask implements RobotEventListener {

  /**
   * Lifecycle of the task; several threads poll it to decide whether to continue, for example the
   * session loop runs only while STARTING.
   */
  enum EmulatorStatus {
    IDLE,
    STARTING,
    OPENING_ROBOT_VIEWER,
    RUNNING,
    CLOSING,
    CLOSED,
    CANCELLED,
    NAOQI_ERROR,
    ERROR
  }

  /**
   * Delays in milliseconds: the pause before starting the tablet, the pause between connection
   * retries, and the bound on waiting for the disconnect future.
   */
  private static final long AVD_STARTING_DELAY = 1500L;
  private static final long SESSION_DELAY = 5000L;
  private static final long TIME_OUT = 10_000L;
  private static final TimeUnit TIME_UNIT = TimeUnit.MILLISECONDS;

  private final SdkEmulator emulator;
  /**
   * Read and written only through the synchronized setStatus and isStatus.
   */
  private EmulatorStatus status;
  private final ProcessManager processManager;
  /**
   * Set in execute before startSession and read later by eventFired for the robot viewer, so both
   * use the port of the chosen launch mode.
   */
  private String port;
  private long startTime;
  /**
   * Progress in sixths of a percent; see notifyProgress.
   */
  private int counter;
  private final EmulatorLoaderDialog loader;
  private ProgressIndicator indicator;
  /**
   * Atomic because killProcess runs on pooled threads; its value is only shown in debug mode.
   */
  private final AtomicInteger killedProcesses;

  /**
   * The loader's cancel callback is built here, so closing the loader shuts down every emulator
   * process.
   */
  public EmulatorTask(final SdkEmulator _emulator, final Project aProject) {
    super(aProject, I18n.getString("robot.emulator.running.title"));
    emulator = _emulator;
    processManager = ProcessManager.getInstance();
    loader = new EmulatorLoaderDialog(_emulator, createCancelCallback());
    setStatus(EmulatorStatus.IDLE);
    killedProcesses = new AtomicInteger();
  }

  /**
   * Returns true if the plugin is running at least one virtual robot.
   */
  public static boolean isRunning() {
    // An alive naoqi process counts as running even when no EmulatorTask is registered.
    return SingleTaskManager.getInstance().isRegistered(EmulatorTask.class) ||
      ProcessManager.getInstance().isProcessAlive(ProcessType.NAOQI_BIN);
  }

  @Override
  public void execute(@NotNull final ProgressIndicator progressIndicator) {
    try {
      setStatus(EmulatorStatus.STARTING);
      startTime = System.currentTimeMillis();
      indicator = progressIndicator;
      indicator.setIndeterminate(false);
      // Start OS-dependent native processes
      final ProcessBuilderFactory processBuilderManager = ProcessBuilderManager.getInstance();
      // Start Naoqi
      // First, add an event listener
      RobotConnectionManager.getInstance().addEventListener(RobotEvent.AUTONOMOUS_LIFE_ADDED, this);

      // The listener is added before naoqi starts, so an early AUTONOMOUS_LIFE_ADDED event is not
      // missed.
      Console.showEventLogOnly(I18n.format("emulator_sdk_version_starting", emulator
        .getApi()), NotificationType.INFORMATION);
      com.norvemex.robot.sdkplugin.common.process.ProcessBuilder processBuilder;
      if (emulator.isQemu()) {
        final String qemuBinaryPath = processBuilderManager.findQemuBinaryPath();
        // With no qemu binary the task ends here, and the finally block still removes the event
        // listener. On retry this task is unregistered before a new one is run.
        if (qemuBinaryPath == null) {
          // The required version of qemu has not been installed yet
          ApplicationManager.getApplication().invokeLater(() -> {
            final QemuInstallerDialog dialog = new QemuInstallerDialog();
            dialog.setVisible(true);
            if (dialog.isRetry()) {
              SingleTaskManager.getInstance().unregister(this);
              EmulatorTask newEmulatorTask = new EmulatorTask(emulator, getProject());
              ProgressManager.getInstance().run(newEmulatorTask);
            }
          });
          return;
        }
        // The port also selects login credentials in startSession: only REAL_PRIVATE_PORT gets
        // them.
        port = Const.REAL_PRIVATE_PORT;
        processBuilder = processBuilderManager.startNaoqiQemuProcess(emulator, qemuBinaryPath);
      } else {
        port = Const.OLD_NAOQI_PORT;
        processBuilder = processBuilderManager.startNaoqiProcess(emulator);
      }
        // Shown only while STARTING; see displayLoader.
        displayLoader();
        final ProcessListener naoqiListener = createProcessListener(ProcessType.NAOQI_BIN);
        final Process naoqiProcess = processBuilder
          .listen(naoqiListener)
          .run();
        // Registering by type is what lets killProcess find and stop it later.
        processManager.addProcess(ProcessType.NAOQI_BIN, naoqiProcess);

        // Start session independently so the following processes will be able to start : Virtual Robot View , Webview , etc ...
        startSession(port);
        // The status is checked after the delay, so a cancel or error during the wait skips the
        // tablet launch.
        waitOrCancel(AVD_STARTING_DELAY);
        /*
          Starting the tablet emulator takes process time, therefore it can be run after
          delay (AVD_STARTING_DELAY)
         */
        if (isStatus(EmulatorStatus.STARTING) || isStatus(EmulatorStatus.OPENING_ROBOT_VIEWER) || isStatus(EmulatorStatus.RUNNING)) {
          final RunConfigModel conf = new RunConfigModel(ConfUtils.getCpuABI(), ConfUtils.getGraphics());
          // Start a dedicated process for tablet emulator
          final ProcessListener tabletListener = createProcessListener(ProcessType.TABLET);
          final Process tabletEmulatorProcess = processBuilderManager.startTabletEmulator(emulator, conf)
            .listen(tabletListener)
            .run();
          processManager.addProcess(ProcessType.TABLET, tabletEmulatorProcess);

        }
        // Keeps the task open until eventFired moves the status past STARTING, or until a shutdown
        // moves it past CLOSING.
        while (isStatus(EmulatorStatus.STARTING) || isStatus(EmulatorStatus.CLOSING)) {
          waitOrCancel();
        }

    } catch (AlreadyRunningException e) {
      // This catch only shows a message and stops no processes.
      DialogMgr.e(I18n.getString("robot.emulator.running.message"));
    } catch (ProcessCanceledException e) {
      Console.info(I18n.format("task_cancelled", getTitle()));
      // The processes are stopped on a pooled thread, so CANCELLED is set while the shutdown may
      // still be in progress.
      killAllProcesses();
      setStatus(EmulatorStatus.CANCELLED);

    } catch (Exception e) {
      Console.error(e);
      setStatus(EmulatorStatus.ERROR);
      killAllProcesses();
      DialogMgr.e(I18n.format("connection_failure", e.getMessage()));
    } finally {
      // Runs on every exit path, including the early return when qemu is missing.
      RobotConnectionManager.getInstance().removeEventListener(RobotEvent.AUTONOMOUS_LIFE_ADDED, this);
    }
  }

  /**
   * Open session on local Naoqi
   * 
   * @param port Naoqi Port
   */
  private void startSession(final String port) {
    // Run over thread (async) so the connection is not block during execute task
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      final RobotConnectionManager robot = RobotConnectionManager.getInstance();
      // Credentials are sent only for the qemu port; the older naoqi port connects with null login
      // and password.
      final String login = Const.REAL_PRIVATE_PORT.equals(port) ? "login" : null;
      final String password = Const.REAL_PRIVATE_PORT.equals(port) ? "password" : null;

      // Loop until the connection is reached.
      RobotConnectionState connectionState = null;
      String retryMessage = "Retry connection to local naoqi";

      // The first attempt runs at once; later attempts wait SESSION_DELAY first and advance the
      // progress by one step. The loop stops when connected or when the status leaves STARTING.
      while (connectionState != RobotConnectionState.CONNECTED && isStatus(EmulatorStatus.STARTING)) {
        try {
          if (connectionState != null) {
            notifyProgress();
            Console.info(retryMessage);
            try {
              waitOrCancel(SESSION_DELAY);
            } catch (InterruptedException e) {
              Console.warn(e);
            }
          }
          connectionState = robot.connect("127.0.0.1", port, login, password).getConnectionState();
          Console.info("Local Session state : " + connectionState);
        } catch (Exception e) {
          // A failed attempt is logged and the loop tries again.
          Console.error(e);
        }

      }
      // 95 maps counter to 570, so the bar shows 95 percent after connecting.
      notifyProgress(95);
    });
  }

  /**
   * Open Virtual Robot viewer
   * 
   * @param port Naoqi local port (example : 9503)
   * @throws Exception
   */
  private void startRobotViewer(final String port) throws Exception {

    // Start RobotView for Emulator
    final ProcessListener ROBOT_VIEWER_EMULATOR_LISTENER = createProcessListener(ProcessType.ROBOT_VIEWER_EMULATOR);
    // The viewer is launched from the tools folder under the SDK path for this emulator's API.
    final String directoryPath =
      ConfUtils.getRobotSdkPath() + File.separator + emulator.getApi() + File.separator + "tools";
    final Process robotViewerProcess = ProcessBuilderManager.getInstance().startVirtualRobotViewer(directoryPath, port)
      .listen(ROBOT_VIEWER_EMULATOR_LISTENER).run();
    processManager.addProcess(ProcessType.ROBOT_VIEWER_EMULATOR, robotViewerProcess);

  }

  /**
   * Forces the killing of the tablet, robot viewer and naoqi processes.
   * <p>
   * Disconnect the robot before killing processes.
   */
  private void killAllProcesses() {
    // The title is changed on the calling thread, before the asynchronous shutdown starts.
    setTitle(I18n.getString("robot.emulator.closing.title"));

    // The following code is not to be run on the UI Event Thread.
    // Hence the use of the thread pool.

    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      // Read before the status becomes CLOSING; otherwise the naoqi error state would be
      // overwritten and the error dialog would never show.
      final boolean unexpectedKilling = isStatus(EmulatorStatus.NAOQI_ERROR);
      try {

        setStatus(EmulatorStatus.CLOSING);
        try {
          // Disconnecting comes first; a failure is only logged so the processes are still killed.
          disconnectEmulator();
        } catch (Exception e) {
          Console.error(e);
        }

        Console.info("Closing emulator");
        loader.cancel();
        // The tablet and viewer are killed alone; naoqi is killed with its whole process tree.
        killProcess(ProcessType.TABLET, false);
        killProcess(ProcessType.ROBOT_VIEWER_EMULATOR, false);
        killProcess(ProcessType.NAOQI_BIN, true);
        if (ConfUtils.isDebugMode()) {
          Console.showEventLogOnly("Emulator processes killed : " + killedProcesses, NotificationType.INFORMATION);
        }
        // CLOSED ends the wait loop in execute if it is still waiting on CLOSING.
        setStatus(EmulatorStatus.CLOSED);

      } catch (Exception e) {
        Console.error(e);
      } finally {
        if (unexpectedKilling) {
          // The error dialog is posted to the UI thread because this code runs on a pooled thread.
          ApplicationManager.getApplication().invokeLater(() -> {
            final String title = I18n.getString("robot.emulator.running.error.title");
            final String message = I18n.format("robot.emulator.running.error.message", emulator.getDisplayName());
            Messages.showErrorDialog(message, title);
          });
        }
      }
    });
  }

  /**
   * Unregistered types are skipped, and errors are only logged, so each kill in killAllProcesses
   * runs even if an earlier one failed.
   */
  private void killProcess(final ProcessType processToKill, final boolean processTree) {
    try {
      final boolean isRegistered = processManager.isProcessRegistered(processToKill);
      if (isRegistered) {
        if (processTree) {
          processManager.killProcessTree(processToKill);
        } else {
          processManager.killProcess(processToKill);
        }
        // A process counts as killed only if the manager no longer lists it after the kill call.
        if (!processManager.isProcessRegistered(processToKill)) {
          killedProcesses.incrementAndGet();
        }
      }
    } catch (Exception e) {
      Console.error(e);
    }
  }

  /**
   * Called when a NAOqi event is received.
   * 
   * @param event A NAOqi robot event.
   */
  @Override
  public void eventFired(final RobotEvent event, final Object value) {
    // Every event advances the progress by one step, whatever its type.
    notifyProgress();
    // Waiting until the emulator is 100% functional
    if (event == RobotEvent.AUTONOMOUS_LIFE_ADDED && isStatus(EmulatorStatus.STARTING)) {
      setStatus(EmulatorStatus.OPENING_ROBOT_VIEWER);
      RobotConnectionManager.getInstance().removeEventListener(RobotEvent.AUTONOMOUS_LIFE_ADDED);
      if (ConfUtils.isDebugMode()) {
        final long durationTime = System.currentTimeMillis() - startTime;
        Console.showEventLogOnly("[Emulator] Elapsed time : " + durationTime, NotificationType.INFORMATION);
      }
      try {
        if (loader != null) {
          loader.dispose();
        }
        // If the viewer fails to start, every emulator process is shut down.
        startRobotViewer(port);
        setStatus(EmulatorStatus.RUNNING);
      } catch (Exception e) {
        Console.error(e);
        killAllProcesses();
      }
    }
  }

  private void notifyProgress() {
    notifyProgress(null);
  }

  /**
   * Notifies the startup progress to the progress indicator and the loader.
   * 
   * @param percentage the percentage of progress to be notified, or null to advance by one step.
   */
  private void notifyProgress(Integer percentage) {

    // Six counter steps make one percent. Thirty onRun log lines, for example, give counter 30 and
    // 5 percent.
    Double maxPercentageTime = 6d;
    if (percentage == null) {
      counter++;
    } else {
      // Converts a percentage back into counter units, so later single steps continue from it.
      counter = Double.valueOf(percentage * maxPercentageTime).intValue();
    }

    Double percentageRate = counter / maxPercentageTime;
    // The value is capped at 99 so the bar never shows completion from counting alone.
    percentageRate = Math.min(99d, percentageRate);
    if (indicator != null) {
      // The indicator takes a fraction from 0 to 1, so 95 percent becomes 0.95.
      indicator.setFraction(percentageRate / 100);
    }
    if (loader != null) {
      loader.notifyProgress(percentageRate.intValue());
    }
  }

  private void disconnectEmulator() throws InterruptedException, ExecutionException, TimeoutException {
    final RobotConnectionManager instance = RobotConnectionManager.getInstance();
    // Blocks for up to TIME_OUT milliseconds; a timeout is thrown to killAllProcesses, which logs
    // it.
    instance.disconnectNAOqi(RobotType.VIRTUAL).get(TIME_OUT, TIME_UNIT);
  }

  private Callback<Boolean> createCancelCallback() {
    // The Boolean value is ignored; any callback triggers a full shutdown.
    return value -> killAllProcesses();
  }

  private ProcessListener createProcessListener(ProcessType type) {
    return new ProcessListener() {
      @Override
      protected void onRun(final Process process, final String log) {
        // Each output line from the process advances the progress by one step.
        Console.info(type.name() + " : " + log);
        EmulatorTask.this.notifyProgress();
      }

      @Override
      protected void onError(final Process process, final String errorLog, final Throwable throwable) {
        if (ConfUtils.isDebugMode()) {
          Console.showEventLogOnly(type.name() + " : " + errorLog, NotificationType.ERROR);
        }
        if (throwable != null) {
          Console.showError(throwable);
        }
        // Only naoqi errors change the status; NAOQI_ERROR later makes killAllProcesses show an
        // error dialog.
        if (type == ProcessType.NAOQI_BIN) {
          EmulatorTask.this.setStatus(EmulatorStatus.NAOQI_ERROR);
        }
      }

      @Override
      protected void onFinish(final Process process) {
        super.onFinish(process);
        // Any launched process that ends, for example a closed tablet window, shuts down all the
        // others.
        EmulatorTask.this.killAllProcesses();
      }
    };
  }

  private synchronized void displayLoader() {
    // The loader is not shown once startup has been cancelled or has failed. The UI work is posted
    // to the event thread.
    if (isStatus(EmulatorStatus.STARTING)) {
      ApplicationManager.getApplication().invokeLater(() -> {
        loader.updateVisibility();
        loader.requestFocus();
      });
    }
  }

  private synchronized void setStatus(final EmulatorStatus _status) {
    status = _status;
    Console.info("Virtual Robot is " + _status);
  }

  private synchronized boolean isStatus(final EmulatorStatus otherStatus) {
    // True only when a status has been set and it equals the argument.
    return status != null && status == otherStatus;
  }
}
