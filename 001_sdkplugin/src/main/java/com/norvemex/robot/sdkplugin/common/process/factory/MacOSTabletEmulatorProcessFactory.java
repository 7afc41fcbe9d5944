package com.norvemex.robot.sdkplugin.common.process.factory;

import com.intellij.openapi.project.Project;
import com.norvemex.robot.sdkplugin.common.process.AlreadyRunningException;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilder;
import com.norvemex.robot.sdkplugin.common.process.ProcessNotFoundException;
import com.norvemex.robot.sdkplugin.common.util.io.FileMgr;
import com.norvemex.robot.sdkplugin.model.RunConfigModel;

/**
 * Factory of command builder for tablet emulator executable on MacOS.
 *
 */
public class MacOSTabletEmulatorProcessFactory extends TabletEmulatorProcessFactory {

    /**
     * Constructor for MacOSTabletEmulatorProcessFactory.
     *
     * @param project   The current Intellij project.
     * @param runConfig The run configuration for which the command needs to be built.
     */
    public MacOSTabletEmulatorProcessFactory(Project project, RunConfigModel runConfig) {
        super(project, runConfig);
    }

    /* (non-Javadoc)
     * @see com.norvemex.robot.sdkplugin.common.process.factory.TabletEmulatorProcessFactory
     * #createDefaultProcessBuilder()
     */
    @Override
    protected ProcessBuilder createDefaultProcessBuilder()
            throws ProcessNotFoundException, AlreadyRunningException {
        ProcessBuilder processBuilder = super.createDefaultProcessBuilder();
        processBuilder.addEnv("DYLD_LIBRARY_PATH", getPathEnvironment());

        return processBuilder;
    }

    /* (non-Javadoc)
     * @see com.norvemex.robot.sdkplugin.common.process.factory.TabletEmulatorProcessFactory#getPathEnvironment()
     */
    @Override
    protected String getPathEnvironment() {
        String root = FileMgr.getAndroidSdkHomePath();

        // library path is required on mac
        String[] directories = {"/emulator/lib64", "/emulator/lib64/qt/lib"};
        StringBuilder pathEnvironment = new StringBuilder();
        for (String directory : directories) {
            pathEnvironment.append(root).append(directory).append(":");
        }

        return pathEnvironment.toString();
    }

}
