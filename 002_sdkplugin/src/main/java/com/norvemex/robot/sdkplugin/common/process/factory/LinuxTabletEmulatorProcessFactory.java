/*
 * Adapts the shared tablet emulator command for Linux. It takes the builder made by
 * TabletEmulatorProcessFactory and adds LD_LIBRARY_PATH, filled from the inherited
 * getPathEnvironment, so the dynamic loader can find the emulator's shared libraries.
 */
package com.norvemex.robot.sdkplugin.common.process.factory;

import com.norvemex.robot.sdkplugin.common.process.AlreadyRunningException;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilder;
import com.norvemex.robot.sdkplugin.common.process.ProcessNotFoundException;
import com.norvemex.robot.sdkplugin.model.RunConfigModel;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkEmulator;

public class LinuxTabletEmulatorProcessFactory extends TabletEmulatorProcessFactory {

    public LinuxTabletEmulatorProcessFactory(SdkEmulator emulator, RunConfigModel runConfig) {
        super(emulator, runConfig);
    }

    @Override
    protected ProcessBuilder createDefaultProcessBuilder() throws ProcessNotFoundException, AlreadyRunningException {
        // The superclass call comes first; if it throws ProcessNotFoundException or
        // AlreadyRunningException, no environment is added.
        ProcessBuilder processBuilder = super.createDefaultProcessBuilder();
        processBuilder.addEnv("LD_LIBRARY_PATH", getPathEnvironment());
        return processBuilder;
    }
}
