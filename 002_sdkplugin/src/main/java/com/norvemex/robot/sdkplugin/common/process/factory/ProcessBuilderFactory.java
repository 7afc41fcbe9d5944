package com.norvemex.robot.sdkplugin.common.process.factory;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.norvemex.robot.sdkplugin.common.binary.BinaryConst;
import com.norvemex.robot.sdkplugin.common.binary.BinaryUtil;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.configure.Configuration;
import com.norvemex.robot.sdkplugin.common.process.AlreadyRunningException;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilder;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderException;
import com.norvemex.robot.sdkplugin.common.process.ProcessManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessNotFoundException;
import com.norvemex.robot.sdkplugin.common.process.ProcessParameter;
import com.norvemex.robot.sdkplugin.common.process.ProcessType;
import com.norvemex.robot.sdkplugin.common.process.listener.AnimationBrowserListener;
import com.norvemex.robot.sdkplugin.common.process.listener.AnimationEditorListener;
import com.norvemex.robot.sdkplugin.common.process.listener.AnimationViewerListener;
import com.norvemex.robot.sdkplugin.common.process.listener.RobotsBrowserListener;
import com.norvemex.robot.sdkplugin.common.process.listener.TrajectoryEditorListener;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.model.RunConfigModel;
import com.norvemex.robot.sdkplugin.robot.connection.RobotConnectionManager;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkEmulator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents an object used for generating {@link ProcessBuilder} objects.
 * It contains the necessary methods to create a specific {@link ProcessBuilder} object
 * for each executable.
 * These builders contain all the parameters and the path to the specific executable with the
 * necessary parameters to be able to run.
 */
public abstract class ProcessBuilderFactory {

  /**
   * Starts the virtual robot viewer process with all the configuration parameters.
   *
   * @param directoryPath The directory path of the robot viewer.
   * @param port          The port for the virtual robot viewer.
   * @return The configured {@link ProcessBuilder}.
   * @throws ProcessBuilderException If there was a problem building the process.
   */
  public ProcessBuilder startVirtualRobotViewer(String directoryPath, String port)
      throws ProcessBuilderException {
    return startRobotViewer("127.0.0.1", port, null, null, directoryPath);
  }

  /**
   * Starts the robot viewer process with all the configuration parameters.
   *
   * @param address       The address of the robot.
   * @param port          The port of the robot.
   * @param login         The login of the robot.
   * @param password      The password of the robot.
   * @param directoryPath The directory path of the robot viewer.
   * @return The configured {@link ProcessBuilder}.
   * @throws ProcessBuilderException If there was a problem building the process.
   */
  public ProcessBuilder startRobotViewer(String address, String port, String login, String password,
      String directoryPath) throws ProcessBuilderException {
    if (directoryPath == null) {
      directoryPath = ConfUtils.getToolsPath();
    }
    String cmd = directoryPath + BinaryConst.ROBOT_VIEWER;
    BinaryUtil.getInstance().checkPathExists(cmd);
    ProcessBuilder processBuilder = ProcessBuilder.cmd(cmd).setExePath(cmd)
        .addParameters(address, port);
    if (login != null && password != null) {
      processBuilder.addParameters("--user", login);
      processBuilder.addParameters(new ProcessParameter("--password"),
          new ProcessParameter(password, true));
    }
    return processBuilder;
  }

  /**
   * Starts the robot browser process with all the configuration parameters and listeners.
   *
   * @param project The project that triggers the browser.
   * @return The configured {@link ProcessBuilder}.
   * @throws ProcessBuilderException If there was a problem building the process.
   */
  public ProcessBuilder startRobotBrowser(final Project project) throws ProcessBuilderException {
    String cmd = ConfUtils.getToolsPath() + BinaryConst.ROBOTS_BROWSER;
    BinaryUtil.getInstance().checkPathExists(cmd);
    ProcessBuilder processBuilder = ProcessBuilder.cmd(cmd).setExePath(cmd).listen(new RobotsBrowserListener(project));
    processBuilder.addParameters("--force-single");
    processBuilder.addParameters("--instance-id=ROBOTS_BROWSER-" + BinaryUtil.uuid);
    return processBuilder;
  }

  /**
   * Starts the animation browser process with all the configuration parameters and listeners.
   *
   * @param project The project that triggers the browser.
   * @return The configured {@link ProcessBuilder}.
   * @throws ProcessBuilderException If there was a problem building the process.
   */
  public ProcessBuilder startAnimationBrowser(final Project project) throws ProcessBuilderException {
    String cmd = ConfUtils.getToolsPath() + BinaryConst.ANIMATION_BROWSER;
    BinaryUtil.getInstance().checkPathExists(cmd);
    ProcessBuilder processBuilder = ProcessBuilder.cmd(cmd).setExePath(cmd)
        .listen(new AnimationBrowserListener(project));
    processBuilder.addParameters("--force-single");
    processBuilder.addParameters("--instance-id=ANIMATION_BROWSER-" + BinaryUtil.uuid);
    return processBuilder;
  }

  /**
   * Starts the animation viewer process with all the configuration parameters and listeners.
   *
   * @param file The file that opens the viewer.
   * @return The configured {@link ProcessBuilder}.
   * @throws ProcessBuilderException If there was a problem building the process.
   */
  public ProcessBuilder startAnimationViewer(final VirtualFile file)
      throws ProcessBuilderException {
    String cmd = ConfUtils.getToolsPath() + BinaryConst.ANIMATION_VIEWER;
    BinaryUtil.getInstance().checkPathExists(cmd);
    ProcessBuilder processBuilder = ProcessBuilder.cmd(cmd).setExePath(cmd).listen(new AnimationViewerListener());
    processBuilder.addParameters(file.getCanonicalPath());
    return processBuilder;
  }

  /**
   * Starts the animation editor process with all the configuration parameters and listeners.
   * <p>
   * The animation editor is obtained from the installed SDK.
   *
   * @param file The file that opens the editor.
   * @return The configured {@link ProcessBuilder}.
   * @throws ProcessBuilderException If there was a problem building the process.
   */
  public ProcessBuilder startAnimationEditor(final VirtualFile file)
      throws ProcessBuilderException {
    final String binaryPath = SdkVersionManager.getInstance()
        .findLocalBinaryPath("Animation_Editor", BinaryConst.ANIMATION_EDITOR);
    BinaryUtil.getInstance().checkPathExists(binaryPath);
    ProcessBuilder processBuilder = ProcessBuilder.cmd(binaryPath)
        .listen(new AnimationEditorListener());
    processBuilder.addParameters(file.getCanonicalPath());
    return processBuilder;
  }

  /**
   * Starts the trajectory editor process with all the configuration parameters and listeners.
   *
   * @param file The file that opens the editor.
   * @return The configured {@link ProcessBuilder}.
   * @throws ProcessBuilderException If there was a problem building the process.
   */
  public ProcessBuilder startTrajectoryEditor(final VirtualFile file)
      throws ProcessBuilderException {
    String cmd = ConfUtils.getToolsPath() + BinaryConst.TRAJECTORY_EDITOR;
    BinaryUtil.getInstance().checkPathExists(cmd);
    ProcessBuilder processBuilder = ProcessBuilder.cmd(cmd).setExePath(cmd)
        .listen(new TrajectoryEditorListener());
    processBuilder.addParameters(file.getCanonicalPath());
    return processBuilder;
  }

  /**
   * Starts the tablet emulator for the given run configuration.
   *
   * @param emulator  The emulator to be emulated.
   * @param runConfig The Run configuration.
   * @return The configured {@link ProcessBuilder}.
   * @throws ProcessBuilderException If there was a problem building the process.
   * @see LinuxProcessBuilderFactory#startTabletEmulator(SdkEmulator, RunConfigModel)
   * @see WindowsProcessBuilderFactory#startTabletEmulator(SdkEmulator, RunConfigModel)
   */
  public abstract ProcessBuilder startTabletEmulator(SdkEmulator emulator, RunConfigModel runConfig)
      throws ProcessBuilderException;

  /**
   * Starts the Naoqi binary process emulated by an installed SDK.
   *
   * @param emulator The emulator to be emulated.
   * @return The configured {@link ProcessBuilder}.
   * @throws ProcessBuilderException If there was a problem building the process.
   */
  public ProcessBuilder startNaoqiProcess(SdkEmulator emulator) throws ProcessBuilderException {
    String apiPath = ConfUtils.getApiPath(emulator.getApi());
    File naoqiDirectory = new File(apiPath, emulator.getNaoqi().getExtractDirectoryName());
    String cmd = naoqiDirectory + BinaryConst.NAOQI_BIN;
    BinaryUtil.getInstance().checkPathExists(cmd);
    String naoqiPort = RobotConnectionManager.getInstance().getLocalNaoqiPort(emulator.getApi());
    String config = naoqiDirectory.getParent() + "/naoqi-config/";
    ProcessBuilder processBuilder = ProcessBuilder.cmd(cmd).setExePath(cmd)
        .addParameters("--qi-listen-url", "tcp://127.0.0.1:" + naoqiPort);
    processBuilder.addEnv("QI_WRITABLE_PATH", config);
    ProcessManager processMgr = ProcessManager.getInstance();
    if (processMgr.isProcessAlive(ProcessType.NAOQI_BIN)) {
      throw new AlreadyRunningException();
    }
    processMgr.killEmulator();
    return processBuilder;
  }

  /**
   * Starts the Naoqi Qemu block simulation process emulated by an installed SDK.
   *
   * @param emulator   The emulator to be emulated.
   * @param qemuBinary The path to the Qemu binary.
   * @return The configured {@link ProcessBuilder}.
   * @throws ProcessNotFoundException If the Qemu binary is not found.
   * @see LinuxProcessBuilderFactory#startNaoqiQemuProcess(SdkEmulator, String)
   * @see WindowsProcessBuilderFactory#startNaoqiQemuProcess(SdkEmulator, String)
   */
  public abstract ProcessBuilder startNaoqiQemuProcess(SdkEmulator emulator, final String qemuBinary)
      throws ProcessNotFoundException;

  /**
   * Finds the path of the Qemu binary.
   * <p>
   * Tries first the path from the configuration, or the default binary path if none is
   * configured, then the "qemu-system-x86_64" command from the system path.
   *
   * @return The path of the binary or null if none was found.
   */
  public String findQemuBinaryPath() {
    String qemuBinary = ConfUtils.getStringProperty(Configuration.CONF_QEMU_BINARY_PATH);
    if (qemuBinary == null) {
      qemuBinary = BinaryConst.QEMU_BINARY;
    }
    if (new File(qemuBinary).exists()) {
      return qemuBinary;
    }

    try {
      final String defaultQemuBinary = "qemu-system-x86_64";
      ProcessBuilder.cmd(defaultQemuBinary).addParameters("-version").runAndWait();
      return defaultQemuBinary;
    } catch (Exception e) {
      Console.error(e);
    }
    return null;
  }

  /**
   * Returns the process builder for killing a process by its name. Specifies the platform command
   * line for killing a not finished process.
   * <p>
   * The Windows process builder uses the "taskkill" command to kill the process and child ones.
   *
   * @param processName The name of the process to kill (omitting extension).
   * @return The configured {@link ProcessBuilder}.
   * @throws ProcessBuilderException If there was a problem building the process.
   * @see LinuxProcessBuilderFactory#killProcessByName(String)
   * @see WindowsProcessBuilderFactory#killProcessByName(String)
   */
  public abstract ProcessBuilder killProcessByName(String processName)
      throws ProcessBuilderException;

  /**
   * Returns the process builder for killing a process by its PID. Specifies the platform
   * command line for killing a not finished process.
   * <p>
   * The Windows process builder uses the "taskkill" command to kill the process.
   *
   * @param pid The process pid.
   * @return The configured {@link ProcessBuilder}.
   * @throws ProcessBuilderException If there was a problem building the process.
   * @see LinuxProcessBuilderFactory#killProcessByPid(int)
   * @see WindowsProcessBuilderFactory#killProcessByPid(int)
   */
  public abstract ProcessBuilder killProcessByPid(int pid) throws ProcessBuilderException;

  /**
   * Creates a new {@link ProcessBuilder} that extracts a TAR.GZ file in the specified folder.
   *
   * @param sourcePath      The path of the file to extract with extension.
   * @param destinationPath The extraction folder path where the file is copied.
   * @return The configured {@link ProcessBuilder}.
   * @see LinuxProcessBuilderFactory#extractTarArchive(String, String)
   * @see WindowsProcessBuilderFactory#extractTarArchive(String, String)
   */
  public abstract ProcessBuilder extractTarArchive(final String sourcePath,
      final String destinationPath);

  /**
   * Returns the environment configuration of Naoqi used for overriding. Default returns an empty map.
   *
   * @return the environment configuration.
   */
  protected Map<String, String> getNaoqiConfigEnvironment() {
    return new HashMap<>();
  }
}
