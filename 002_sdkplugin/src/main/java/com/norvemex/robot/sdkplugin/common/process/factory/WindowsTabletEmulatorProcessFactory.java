/*
 * Builds the tablet emulator process the same way as the parent factory, then adds a PATH
 * environment entry from getPathEnvironment() before returning the builder.
 */
package com.norvemex.robot.sdkplugin.common.process.factory;

import com.norvemex.robot.sdkplugin.common.process.AlreadyRunningException;
import com.norvemex.robot.sdkplugin.common.process.ProcessNotFoundException;
import com.norvemex.robot.sdkplugin.model.RunConfigModel;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkEmulator;

public class WindowsTabletEmulatorProcessFactory extends TabletEmulatorProcessFactory {

    public WindowsTabletEmulatorProcessFactory(SdkEmulator emulator, RunConfigModel runConfig) {
        super(emulator, runConfig);
    }

    @Override
    protected com.norvemex.robot.sdkplugin.common.process.ProcessBuilder createDefaultProcessBuilder()
            throws ProcessNotFoundException, AlreadyRunningException {
        // Any ProcessNotFoundException or AlreadyRunningException from the parent is not caught
        // here, so it reaches the caller before PATH is ever set.
        com.norvemex.robot.sdkplugin.common.process.ProcessBuilder processBuilder = super.createDefaultProcessBuilder();
        // PATH is added only after the parent has built the default builder, so this entry goes on
        // top of whatever the parent already configured.
        processBuilder.addEnv("PATH", getPathEnvironment());
        return processBuilder;
    }
}
