/*
 * Builds macOS shell commands for the operations of the inherited factory: killing by name or pid,
 * unpacking gzip tar archives, starting the tablet emulator through a new
 * MacOSTabletEmulatorProcessFactory, and launching the NAOqi QEMU bootstrap script. It also
 * extends the inherited NAOqi configuration environment, adding library and framework search paths
 * only when the installed IDE tools version is below a fixed threshold.
 */
package com.norvemex.robot.sdkplugin.common.process.factory;

import com.norvemex.robot.sdkplugin.common.binary.BinaryUtil;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilder;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderException;
import com.norvemex.robot.sdkplugin.common.process.ProcessNotFoundException;
import com.norvemex.robot.sdkplugin.common.util.FileSystemUtil;
import com.norvemex.robot.sdkplugin.model.RunConfigModel;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkEmulator;

import java.io.File;
import java.util.Map;

/**
 * Process builder factory for macOS based system.
 */
public class MacOSProcessBuilderFactory extends ProcessBuilderFactory {

    /**
     * Version threshold given to SdkVersionManager; installed IDE tools older than this get the
     * extra DYLD variables in getNaoqiConfigEnvironment.
     */
    private static final String IDE_TOOLS_VERSION = "2.8.0.90";

    @Override
    public ProcessBuilder killProcessByName(String processName) throws ProcessBuilderException {
        // Unlike the Linux factory, this sends signal 9 and does not ask pkill for a count of
        // matches.
        return ProcessBuilder.cmd("pkill")
                .addParameters("-9", processName);
    }

    @Override
    public ProcessBuilder killProcessByPid(int pid) throws ProcessBuilderException {
        return ProcessBuilder.cmd("kill")
                .addParameters("-9", "" + pid);
    }

    @Override
    public ProcessBuilder startTabletEmulator(SdkEmulator emulator, RunConfigModel runConfig) throws ProcessBuilderException {
        return new MacOSTabletEmulatorProcessFactory(emulator, runConfig).createProcessBuilder();
    }

    @Override
    public ProcessBuilder startNaoqiQemuProcess(SdkEmulator emulator, String binaryPath) throws ProcessNotFoundException {
        String apiPath = ConfUtils.getApiPath(emulator.getApi());
        // Same layout as on Linux, but runs bootstrap-mac.sh from the extracted NAOqi directory.
        String scriptPath = apiPath + File.separator + emulator.getNaoqi().getExtractDirectoryName() + "/bootstrap-mac.sh";
        BinaryUtil.getInstance().checkPathExists(scriptPath);
        return ProcessBuilder.cmd("sh")
                .addEnv("QEMU_PATH", binaryPath)
                .addParameters(scriptPath);
    }

    @Override
    protected Map<String, String> getNaoqiConfigEnvironment() {
        // The inherited map is changed in place and returned, so the superclass must return a
        // mutable map.
        Map<String, String> environmentVariables = super.getNaoqiConfigEnvironment();
        // When the installed tools are at or above the threshold, the map is returned exactly as
        // the superclass built it.
        if (SdkVersionManager.getInstance().isCurrentIdeToolsVersionLowerThan(IDE_TOOLS_VERSION)) {
            environmentVariables.put("DYLD_LIBRARY_PATH", getMacPathEnvironment());
            environmentVariables.put("DYLD_FRAMEWORK_PATH", ConfUtils.getToolsPath() + "/");
        }
        return environmentVariables;
    }

    @Override
    public ProcessBuilder extractTarArchive(String sourcePath, String destinationPath) {
        return ProcessBuilder.cmd("tar")
                .addParameters("-xzf", sourcePath, "-C", destinationPath);
    }

    /**
     * Joins the tools library directory and four Android SDK library directories with colons.
     * Example: tools path /t and SDK root /a give
     * /t/lib/:/a/emulator/lib64:/a/emulator/lib64/qt/lib:/a/tools/lib64:/a/tools/lib64/qt/lib:
     * ending in a colon.
     */
    private String getMacPathEnvironment() {
        String root = FileSystemUtil.getAndroidSdkHomePath();
        return new StringBuilder()
                .append(ConfUtils.getToolsPath()).append("/lib/")
                .append(":").append(root).append("/emulator/lib64")
                .append(":").append(root).append("/emulator/lib64/qt/lib")
                .append(":").append(root).append("/tools/lib64")
                .append(":").append(root).append("/tools/lib64/qt/lib")
                .append(":").toString();
    }
}
