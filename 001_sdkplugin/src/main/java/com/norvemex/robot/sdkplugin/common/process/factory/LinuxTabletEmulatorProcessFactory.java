package com.norvemex.robot.sdkplugin.common.process.factory;

import com.intellij.openapi.project.Project;
import com.norvemex.robot.sdkplugin.common.process.AlreadyRunningException;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilder;
import com.norvemex.robot.sdkplugin.common.process.ProcessNotFoundException;
import com.norvemex.robot.sdkplugin.model.RunConfigModel;

/**
 * Factory of command builder for tablet emulator executable on Linux.
 *
 */
public class LinuxTabletEmulatorProcessFactory extends TabletEmulatorProcessFactory {

    /**
     * Constructor.
     *
     * @param project   The current Intellij project.
     * @param runConfig The run configuration for which the command needs to be built.
     */
    public LinuxTabletEmulatorProcessFactory(Project project, RunConfigModel runConfig) {
        super(project, runConfig);
    }

    /* (non-Javadoc)
     * @see com.norvemex.robot.sdkplugin.common.process.factory.TabletEmulatorProcessFactory
     * #createDefaultProcessBuilder()
     */
    @Override
    protected ProcessBuilder createDefaultProcessBuilder() throws ProcessNotFoundException, AlreadyRunningException {
        ProcessBuilder processBuilder = super.createDefaultProcessBuilder();

        // library path is required on linux
        processBuilder.addEnv("LD_LIBRARY_PATH", getPathEnvironment());

        return processBuilder;
    }

}
