package com.norvemex.robot.sdkplugin.common.util;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.norvemex.robot.sdkplugin.common.Const;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Helpers about the modules of a project.
 *
 */
public class Modules {

    private static final String BUILD_GRADLE = "build.gradle";

    private Modules() {
    }

    /**
     * @param module a module of the project
     * @return the folder of the module
     */
    public static String getModuleDirPath(Module module) {
        // The parent folder of the module file, such as /work/app/app.iml giving /work/app.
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
        // A module in the data wins; without a file or a project there is nothing to search, so
        // the result may be null.
        if (module != null || file == null || project == null) {
            return module;
        }
        // a virtual file's path has / as separator
        String path = file.getPath().replace('/', File.separatorChar);
        for (Module candidate : ModuleManager.getInstance(project).getModules()) {
            // The trailing separator keeps /work/app from matching /work/app2/Main.java. The first
            // matching module in getModules order wins, which matters for nested module folders.
            if (path.startsWith(getModuleDirPath(candidate) + File.separator)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * @param project the project
     * @return the modules that hold src/main/assets/robot/robotsdk.xml
     */
    public static Collection<Module> getRoboticModules(Project project) {
        List<Module> modules = new ArrayList<>();
        for (Module module : ModuleManager.getInstance(project).getModules()) {
            // isFile, so a folder or a missing file at that path does not count.
            if (new File(Const.getAssetRobotFilePath(module)).isFile()) {
                modules.add(module);
            }
        }
        return modules;
    }

    /**
     * @param module a module of the project
     * @return the path of its src/main/AndroidManifest.xml
     */
    public static String getAndroidManifestFilepath(Module module) {
        return getModuleDirPath(module) + Const.SRC_ROOT + Const.ANDROID_MANIFEST_FILE_NAME;
    }

    /**
     * @param project the project
     * @return the build.gradle of the project's folder, or null
     */
    public static VirtualFile getProjectBuildGradleFile(Project project) {
        return LocalFileSystem.getInstance().findFileByPath(project.getBasePath() + File.separator + BUILD_GRADLE);
    }

    /**
     * @param module a module of the project
     * @return the build.gradle of the module, or null
     */
    public static VirtualFile getModuleBuildGradleFile(Module module) {
        return LocalFileSystem.getInstance().findFileByPath(getModuleDirPath(module) + File.separator + BUILD_GRADLE);
    }
}
