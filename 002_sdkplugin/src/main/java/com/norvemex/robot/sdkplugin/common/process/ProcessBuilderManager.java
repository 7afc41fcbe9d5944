/*
 * Chooses the process-builder factory for the running operating system once, when the class loads,
 * and hands that same factory to every caller.
 */
package com.norvemex.robot.sdkplugin.common.process;

import com.norvemex.robot.sdkplugin.common.Sys;
import com.norvemex.robot.sdkplugin.common.process.factory.LinuxProcessBuilderFactory;
import com.norvemex.robot.sdkplugin.common.process.factory.MacOSProcessBuilderFactory;
import com.norvemex.robot.sdkplugin.common.process.factory.ProcessBuilderFactory;
import com.norvemex.robot.sdkplugin.common.process.factory.WindowsProcessBuilderFactory;

/**
 * Hands out the {@link ProcessBuilderFactory} of the operating system.
 */
public class ProcessBuilderManager {

    /**
     * Windows and macOS get their own factories, and any other result of Sys.getOS() gets the
     * Linux factory.
     */
    private static final ProcessBuilderFactory instance = Sys.getOS() == Sys.OS_WIN ? new WindowsProcessBuilderFactory()
            : Sys.getOS() == Sys.OS_MAC ? new MacOSProcessBuilderFactory() : new LinuxProcessBuilderFactory();

    private ProcessBuilderManager() {
    }

    public static ProcessBuilderFactory getInstance() {
        return instance;
    }
}
