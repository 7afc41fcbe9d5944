/*
 * Builds Linux shell commands as ProcessBuilder values for the operations of the inherited
 * factory: killing processes by name or pid, unpacking gzip tar archives, and starting emulators.
 * The tablet emulator command is handed to a new LinuxTabletEmulatorProcessFactory for each call.
 * The NAOqi QEMU command runs a bootstrap shell script found under the emulator's API directory.
 */
package com.norvemex.robot.sdkplugin.common.process.factory;

import com.norvemex.robot.sdkplugin.common.binary.BinaryUtil;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilder;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderException;
import com.norvemex.robot.sdkplugin.common.process.ProcessNotFoundException;
import com.norvemex.robot.sdkplugin.model.RunConfigModel;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkEmulator;

import java.io.File;

/**
 * Process builder factory for Linux based system.
 */
public class LinuxProcessBuilderFactory extends ProcessBuilderFactory {

    @Override
    public ProcessBuilder killProcessByName(String processName) throws ProcessBuilderException {
        // pkill's -c option makes it print how many processes matched; no signal option is given,
        // so pkill sends its default signal.
        return ProcessBuilder.cmd("pkill").addParameters(processName, "-c");
    }

    @Override
    public ProcessBuilder killProcessByPid(int pid) throws ProcessBuilderException {
        // Signal 9 ends the process at once, without letting it clean up; the pid becomes text by
        // string concatenation.
        return ProcessBuilder.cmd("kill").addParameters("-9", "" + pid);
    }

    @Override
    public ProcessBuilder startTabletEmulator(SdkEmulator emulator, RunConfigModel runConfig) throws ProcessBuilderException {
        return new LinuxTabletEmulatorProcessFactory(emulator, runConfig).createProcessBuilder();
    }

    @Override
    public ProcessBuilder startNaoqiQemuProcess(SdkEmulator emulator, String binaryPath) throws ProcessNotFoundException {
        String apiPath = ConfUtils.getApiPath(emulator.getApi());
        // Example: if getApiPath returns /sdk/api and the extract directory name is nq, the path
        // is /sdk/api/nq/bootstrap-linux.sh; the part before the script name is always a literal
        // slash.
        String scriptPath = apiPath + File.separator + emulator.getNaoqi().getExtractDirectoryName() + "/bootstrap-linux.sh";
        // The script's path is checked on disk before any command is returned.
        BinaryUtil.getInstance().checkPathExists(scriptPath);
        // The script gets the QEMU binary location only through the QEMU_PATH environment
        // variable, not as an argument.
        return ProcessBuilder.cmd("sh")
                .addEnv("QEMU_PATH", binaryPath)
                .addParameters(scriptPath);
    }

    @Override
    public ProcessBuilder extractTarArchive(String sourcePath, String destinationPath) {
        return ProcessBuilder.cmd("tar")
                .addParameters("-xzf", sourcePath, "-C", destinationPath);
    }
}
