package com.norvemex.robot.sdkplugin.common.process.factory;

import com.intellij.openapi.project.Project;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilder;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderException;
import com.norvemex.robot.sdkplugin.model.RunConfigModel;
import com.norvemex.robot.sdkplugin.run.RobotRunConfigurationManager;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkType;

import java.util.Map;

/**
 * Factory of command builder for MACOS.
 *
 */
public class MacOSProcessBuilderFactory extends ProcessBuilderFactory {
    // IDE tools versions below this one need the library paths forced
    private static final String IDE_TOOLS_VERSION = "2.8.0.90";

    @Override
    public ProcessBuilder killProcessByName(String processName) throws ProcessBuilderException {
        return ProcessBuilder.cmd("pkill").addParameters("-9", processName);
    }

    @Override
    public ProcessBuilder killProcessByPid(int pid) throws ProcessBuilderException {
        return ProcessBuilder.cmd("kill").addParameters("-9", pid + "");
    }

    @Override
    public ProcessBuilder startTabletEmulator(Project project, RunConfigModel runConfig) throws ProcessBuilderException {
        return new MacOSTabletEmulatorProcessFactory(project, runConfig).createProcessBuilder();
    }

    @Override
    protected Map<String, String> getNaoqiConfigEnvironment() {
        Map<String, String> environmentVariables = super.getNaoqiConfigEnvironment();

        SdkVersionManager versionMgr = SdkVersionManager.getInstance();
        // we have to force the path for old version of IDE Tools
        if (versionMgr.isCurrentIdeToolsVersionLowerThan(IDE_TOOLS_VERSION)) {
            environmentVariables.put("DYLD_LIBRARY_PATH", RobotRunConfigurationManager.getInstance().getMacPathEnvironment());
            environmentVariables.put("DYLD_FRAMEWORK_PATH", ConfUtils.getBinaryPath(SdkType.TOOLS) + "/");
        }

        return environmentVariables;
    }

    @Override
    public ProcessBuilder extractTarArchive(String sourcePath, String destinationPath) {
        return ProcessBuilder.cmd("tar").addParameters("-xzf", sourcePath, "-C", destinationPath);
    }

}
