package com.norvemex.robot.sdkplugin.common.util;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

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

    /**
     * @param project     the project
     * @param dataContext the data of an action
     * @return the module of the data, else the module that holds the data's file, else null
     */
    public static Module findModuleFromContext(Project project, DataContext dataContext) {
        Module module = LangDataKeys.MODULE.getData(dataContext);
        VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (module != null || file == null || project == null) {
            return module;
        }
        for (Module candidate : ModuleManager.getInstance(project).getModules()) {
            if (file.getPath().startsWith(getModuleDirPath(candidate) + File.separator)) {
                return candidate;
            }
        }
        return null;
    }
}
