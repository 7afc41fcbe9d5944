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
 * Represents an object used for generating {@link ProcessBuilder} objects for Windows systems.
 * It contains the necessary methods to create a specific {@link ProcessBuilder} object
 * for each executable.
 * These builders contain all the parameters and the path to the specific executable with the
 * necessary parameters to be able to run in a Windows system.
 */
public class WindowsProcessBuilderFactory extends ProcessBuilderFactory {

  /**
   * Process builder for killing a process by its name. Builds the command line for Windows
   * systems.
   *
   * @param processName The name of the process to kill (omitting extension).
   * @return The configured {@link ProcessBuilder}.
   */
  @Override
  public ProcessBuilder killProcessByName(final String processName)
      throws ProcessBuilderException {
    return ProcessBuilder.cmd("taskkill")
        .addParameters("/F", "/IM", processName + ".exe", "/T");
  }

  /**
   * Process builder for killing a process by its PID. Builds the command line for Windows
   * systems.
   *
   * @param pid The process pid.
   * @return The configured {@link ProcessBuilder}.
   */
  @Override
  public ProcessBuilder killProcessByPid(final int pid) throws ProcessBuilderException {
    return ProcessBuilder.cmd("taskkill").addParameters("/F", "/PID", "" + pid);
  }

  /**
   * Creates a new {@link ProcessBuilder} to extract a TAR.GZ file, using an empty command
   * on Windows systems.
   *
   * @param sourcePath      The path of the file to extract with extension.
   * @param destinationPath The extraction folder path where the file is copied.
   * @return The configured {@link ProcessBuilder}.
   */
  @Override
  public ProcessBuilder extractTarArchive(final String sourcePath, final String destinationPath) {
    return ProcessBuilder.cmd("");
  }

  /**
   * Creates a {@link ProcessBuilder} for the tablet emulator on Windows using {@link WindowsTabletEmulatorProcessFactory}.
   *
   * @param emulator  The emulator to be emulated.
   * @param runConfig The Run configuration.
   * @return The configured {@link ProcessBuilder}.
   * @throws ProcessBuilderException If there was a problem building the process.
   */
  @Override
  public ProcessBuilder startTabletEmulator(SdkEmulator emulator, RunConfigModel runConfig)
      throws ProcessBuilderException {
    return new WindowsTabletEmulatorProcessFactory(emulator, runConfig).createProcessBuilder();
  }

  /**
   * Creates the Naoqi Qemu block simulation of an installed SDK in the Windows system.
   * Uses bootstrap-windows.bat to execute the Naoqi Qemu block simulation.
   *
   * @param emulator   The emulator to be emulated.
   * @param binaryPath The binary Qemu path.
   * @return The configured {@link ProcessBuilder}.
   * @throws ProcessNotFoundException If the bootstrap script is not found.
   */
  @Override
  public ProcessBuilder startNaoqiQemuProcess(SdkEmulator emulator, final String binaryPath)
      throws ProcessNotFoundException {
    final String apiPath = ConfUtils.getApiPath(emulator.getApi());
    final String scriptPath = apiPath + File.separator
        + emulator.getNaoqi().getExtractDirectoryName() + "/bootstrap-windows.bat";
    BinaryUtil.getInstance().checkPathExists(scriptPath);
    String naoqiBinaryPath = binaryPath;
    naoqiBinaryPath = "\"" + naoqiBinaryPath + "\"";
    // The command to run the Naoqi block by executing bootstrap-windows.bat
    return ProcessBuilder.cmd("cmd")
        .addEnv("QEMU_PATH", naoqiBinaryPath).addParameters("/c", scriptPath);
  }
}
