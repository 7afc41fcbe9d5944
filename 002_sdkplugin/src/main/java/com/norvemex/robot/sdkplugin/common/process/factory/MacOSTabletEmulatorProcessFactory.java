/*
 * Adapts the shared tablet emulator command for macOS. It takes the builder made by the superclass
 * and adds DYLD_LIBRARY_PATH. It also overrides getPathEnvironment so that the value lists only
 * the Android SDK emulator library directories.
 */
package com.norvemex.robot.sdkplugin.common.process.factory;

import com.norvemex.robot.sdkplugin.common.process.AlreadyRunningException;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilder;
import com.norvemex.robot.sdkplugin.common.process.ProcessNotFoundException;
import com.norvemex.robot.sdkplugin.common.util.FileSystemUtil;
import com.norvemex.robot.sdkplugin.model.RunConfigModel;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkEmulator;

public class MacOSTabletEmulatorProcessFactory extends TabletEmulatorProcessFactory {

    public MacOSTabletEmulatorProcessFactory(SdkEmulator emulator, RunConfigModel runConfig) {
        super(emulator, runConfig);
    }

    @Override
    protected ProcessBuilder createDefaultProcessBuilder() throws ProcessNotFoundException, AlreadyRunningException {
        ProcessBuilder processBuilder = super.createDefaultProcessBuilder();
        // getPathEnvironment is dispatched to this class's override, not the inherited version.
        processBuilder.addEnv("DYLD_LIBRARY_PATH", getPathEnvironment());
        return processBuilder;
    }

    @Override
    protected String getPathEnvironment() {
        String root = FileSystemUtil.getAndroidSdkHomePath();
        String[] directories = {
                "/emulator/lib64",
                "/emulator/lib64/qt/lib"
        };
        // Each directory is prefixed with the SDK root and followed by a colon. Example: root /a
        // yields /a/emulator/lib64:/a/emulator/lib64/qt/lib: ending in a colon.
        StringBuilder pathEnvironment = new StringBuilder();
        for (String directory : directories) {
            pathEnvironment.append(root).append(directory).append(":");
        }
        return pathEnvironment.toString();
    }
}
