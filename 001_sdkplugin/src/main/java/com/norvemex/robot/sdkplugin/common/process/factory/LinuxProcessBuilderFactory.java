package com.norvemex.robot.sdkplugin.common.process.factory;

import com.intellij.openapi.project.Project;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilder;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderException;
import com.norvemex.robot.sdkplugin.model.RunConfigModel;

/**
 *
 * Factory of command builder for Linux.
 *
 */
public class LinuxProcessBuilderFactory extends ProcessBuilderFactory {

    @Override
    public ProcessBuilder killProcessByName(String processName) throws ProcessBuilderException {
        return ProcessBuilder.cmd("pkill").addParameters(processName, "-c");
    }

    @Override
    public ProcessBuilder killProcessByPid(int pid) throws ProcessBuilderException {
        return ProcessBuilder.cmd("kill").addParameters("-9", pid + "");
    }

    @Override
    public ProcessBuilder startTabletEmulator(Project project, RunConfigModel runConfig) throws ProcessBuilderException {
        return new LinuxTabletEmulatorProcessFactory(project, runConfig).createProcessBuilder();
    }

    @Override
    public ProcessBuilder extractTarArchive(String sourcePath, String destinationPath) {
        return ProcessBuilder.cmd("tar").addParameters("-xzf", sourcePath, "-C", destinationPath);
    }

}
