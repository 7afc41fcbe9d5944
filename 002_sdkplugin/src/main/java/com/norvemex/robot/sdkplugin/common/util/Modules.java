package com.norvemex.robot.sdkplugin.common.util;

import com.intellij.openapi.module.Module;

import java.io.File;

/**
 * Helpers about the modules of a project.
 *
 */
public class Modules {

    private Modules() {
    }

    /**
     * @param module a module of the project
     * @return the folder of the module
     */
    public static String getModuleDirPath(Module module) {
        return new File(module.getModuleFilePath()).getParent();
    }
}
