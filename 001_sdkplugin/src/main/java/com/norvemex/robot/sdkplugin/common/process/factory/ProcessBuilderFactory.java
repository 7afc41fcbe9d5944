package com.norvemex.robot.sdkplugin.common.process.factory;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.norvemex.robot.sdkplugin.common.binary.BinaryConst;
import com.norvemex.robot.sdkplugin.common.binary.BinaryUtil;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.process.AlreadyRunningException;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilder;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderException;
import com.norvemex.robot.sdkplugin.common.process.ProcessManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessType;
import com.norvemex.robot.sdkplugin.common.process.listener.AnimationBrowserListener;
import com.norvemex.robot.sdkplugin.common.process.listener.AnimationEditorListener;
import com.norvemex.robot.sdkplugin.common.process.listener.AnimationViewerListener;
import com.norvemex.robot.sdkplugin.common.process.listener.RobotsBrowserListener;
import com.norvemex.robot.sdkplugin.common.process.listener.TrajectoryEditorListener;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.model.RunConfigModel;
import com.norvemex.robot.sdkplugin.robot.connection.RobotConnectionManager;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.LocalSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkBinary;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for a command builder.
 *
 */
public abstract class ProcessBuilderFactory {
    /**
     * Creates the command to launch the virtual robot viewer.
     *
     * @return A virtual robot viewer process builder.
     * @throws ProcessBuilderException Exception thrown whenever a file is not found during the build.
     */
    public ProcessBuilder startVirtualRobotViewer(Project project) throws ProcessBuilderException {
        return startRobotViewer("127.0.0.1", "9559", null, null);
    }

    /**
     * Creates the command to launch the real robot viewer. <br>
     * Use: {@code Robot_viewer <robot_ip> <port> [--user user --password pwd]}
     *
     * @return A robot viewer process builder.
     * @throws ProcessBuilderException Exception thrown whenever a file is not found during the build.
     */
    public ProcessBuilder startRobotViewer(String address, String port, String login, String password)
            throws ProcessBuilderException {
        String binaryPath = ConfUtils.getBinaryPath();
        String cmd = binaryPath + File.separator + "tools" + BinaryConst.ROBOT_VIEWER;
        BinaryUtil.getInstance().checkPathExists(cmd);

        ProcessBuilder processBuilder = ProcessBuilder.cmd(cmd).setExePath(cmd).addParameters(address, port);
        if (login != null && password != null) {
            processBuilder.addParameters("--user", login);
            processBuilder.addParameters("--password", password);
        }

        return processBuilder;
    }

    /**
     * Creates the command to start the robot browser.
     *
     * @param project The current Intellij project.
     * @return A robot browser process builder.
     * @throws ProcessBuilderException Exception thrown whenever a file is not found during the build.
     */
    public ProcessBuilder startRobotBrowser(Project project) throws ProcessBuilderException {
        String binaryPath = ConfUtils.getBinaryPath();
        String cmd = binaryPath + File.separator + "tools" + BinaryConst.ROBOTS_BROWSER;
        BinaryUtil.getInstance().checkPathExists(cmd);

        ProcessBuilder processBuilder = ProcessBuilder.cmd(cmd).setExePath(cmd)
                .listen(new RobotsBrowserListener(project));
        processBuilder.addParameters("--force-single");
        processBuilder.addParameters("--instance-id=ROBOTS_BROWSER-" + BinaryUtil.uuid);

        return processBuilder;
    }

    /**
     * Creates the command to start the animation browser.
     *
     * @param project The current Intellij project.
     * @return An animation browser process builder.
     * @throws ProcessBuilderException Exception thrown whenever a file is not found during the build.
     */
    public ProcessBuilder startAnimationBrowser(Project project) throws ProcessBuilderException {
        String binaryPath = ConfUtils.getBinaryPath();
        String cmd = binaryPath + File.separator + "tools" + BinaryConst.ANIMATION_BROWSER;
        BinaryUtil.getInstance().checkPathExists(cmd);

        ProcessBuilder processBuilder = ProcessBuilder.cmd(cmd).setExePath(cmd)
                .listen(new AnimationBrowserListener(project));
        processBuilder.addParameters("--force-single");
        processBuilder.addParameters("--instance-id=ANIMATION_BROWSER-" + BinaryUtil.uuid);

        return processBuilder;
    }

    /**
     * Creates the command to start the animation viewer on an animation file.
     *
     * @param file The animation file to open.
     * @return An animation viewer process builder.
     * @throws ProcessBuilderException Exception thrown whenever a file is not found during the build.
     */
    public ProcessBuilder startAnimationViewer(VirtualFile file) throws ProcessBuilderException {
        String binaryPath = ConfUtils.getBinaryPath();
        String cmd = binaryPath + File.separator + "tools" + BinaryConst.ANIMATION_VIEWER;
        BinaryUtil.getInstance().checkPathExists(cmd);

        ProcessBuilder processBuilder = ProcessBuilder.cmd(cmd).setExePath(cmd)
                .listen(new AnimationViewerListener());
        processBuilder.addParameters(file.getCanonicalPath());

        return processBuilder;
    }

    /**
     * Creates the command to start the Animation Editor on an animation file.
     *
     * @param file The animation file to open.
     * @return An Animation Editor process builder.
     * @throws ProcessBuilderException Exception thrown whenever the Animation Editor bin file is not found.
     */
    public ProcessBuilder startAnimationEditor(VirtualFile file) throws ProcessBuilderException {
        LocalSdk localSdk = SdkVersionManager.getInstance().findLocalSdk("Animation_Editor");
        if (localSdk == null) {
            throw new ProcessBuilderException(I18n.getString("animation.editor.execution.error"));
        }

        String rootPath =
                localSdk.getRootPath() != null ? localSdk.getRootPath() : ConfUtils.getBinaryRootPath();

        StringBuilder binaryPath = new StringBuilder(rootPath);
        binaryPath.append(File.separator).append(localSdk.getSdkVersion()).append(File.separator);
        binaryPath.append(((SdkBinary) localSdk.getBinaries().get(0)).getType());
        binaryPath.append(BinaryConst.ANIMATION_EDITOR);
        BinaryUtil.getInstance().checkPathExists(binaryPath.toString());

        ProcessBuilder processBuilder = ProcessBuilder.cmd(binaryPath.toString()).listen(new AnimationEditorListener());
        processBuilder.addParameters(file.getCanonicalPath());

        return processBuilder;
    }

    /**
     * Creates the command to start the Trajectory Editor with the located trajectory.
     *
     * @param file The trajectory file to open.
     * @return A Trajectory Editor process builder.
     * @throws ProcessBuilderException Exception thrown whenever a file is not found during the build.
     */
    public ProcessBuilder startTrajectoryEditor(VirtualFile file) throws ProcessBuilderException {
        String binaryPath = ConfUtils.getBinaryPath();
        String cmd = binaryPath + File.separator + "tools" + BinaryConst.TRAJECTORY_EDITOR;
        BinaryUtil.getInstance().checkPathExists(cmd);

        ProcessBuilder processBuilder = ProcessBuilder.cmd(cmd).setExePath(cmd)
                .listen(new TrajectoryEditorListener());
        processBuilder.addParameters(file.getCanonicalPath());

        return processBuilder;
    }

    /**
     * Creates the command to start the emulator on the Android part.
     *
     * @param project   The current Intellij project.
     * @param runConfig The run configuration for which the command needs to be built.
     * @return A tablet simulator builder.
     * @throws ProcessBuilderException Exception thrown whenever a file is not found during the build.
     */
    public abstract ProcessBuilder startTabletEmulator(Project project, RunConfigModel runConfig)
            throws ProcessBuilderException;

    /**
     * Creates the command to start naoqi process.
     *
     * @return A naoqi process builder.
     * @throws ProcessBuilderException Exception thrown whenever a file is not found during the build.
     */
    public ProcessBuilder startNaoqiProcess() throws ProcessBuilderException {
        String binaryPath = ConfUtils.getBinaryPath();
        String cmd = binaryPath + File.separator + "tools" + BinaryConst.NAOQI_BIN;
        BinaryUtil.getInstance().checkPathExists(cmd);

        // Configuration
        String naoqiPort = RobotConnectionManager.getInstance().getLocalNaoqiPort();

        String api = SdkVersionManager.getInstance().getSdkVersion();
        String config = ConfUtils.getBinaryRootPath() + File.separator + api + "/naoqi-config/";

        ProcessBuilder processBuilder = ProcessBuilder.cmd(cmd).setExePath(cmd)
                .addParameters("--qi-listen-url", "tcp://127.0.0.1:" + naoqiPort);

        processBuilder.addEnv("QI_WRITABLE_PATH", config);

        // Refuse to start if 'naoqi-bin' is already running
        ProcessManager processMgr = ProcessManager.getInstance();
        if (processMgr.isProcessAlive(ProcessType.NAOQI_BIN)) {
            throw new AlreadyRunningException();
        }

        // Stop the emulator before starting 'naoqi-bin'
        processMgr.killEmulator();

        return processBuilder;
    }

    /**
     * Creates the command to kill a process by name.
     *
     * @param processName The name of the process to kill.
     * @return The kill process builder.
     * @throws ProcessBuilderException Exception thrown whenever a file is not found during the build.
     */
    public abstract ProcessBuilder killProcessByName(String processName) throws ProcessBuilderException;

    /**
     * Creates the command to kill a process by id.
     *
     * @param pid The id of the process to kill.
     * @return The kill process builder.
     * @throws ProcessBuilderException Exception thrown whenever a file is not found during the build.
     */
    public abstract ProcessBuilder killProcessByPid(int pid) throws ProcessBuilderException;

    /**
     * Creates the command to extract a tar file.
     *
     * @param sourcePath      The source of the archive.
     * @param destinationPath The path where the content should be extracted to.
     * @return The tar extraction builder.
     */
    public abstract ProcessBuilder extractTarArchive(String sourcePath, String destinationPath);

    /**
     * Gets Naoqi environment variables.
     *
     * @return the Naoqi config environment variables
     */
    protected Map<String, String> getNaoqiConfigEnvironment() {
        return new HashMap<>();
    }
}
