// Stand-in for the IntelliJ Platform's ModuleManager: the modules of a project are its subfolders that hold a build.gradle.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModuleManager {

    private final Project project;

    private ModuleManager(Project project) {
        this.project = project;
    }

    public static ModuleManager getInstance(Project project) {
        return new ModuleManager(project);
    }

    /**
     * Modules are found by listing the base folder on every call, sorted by path, whereas the
     * platform's ModuleManager reads them from the project model.
     */
    public Module[] getModules() {
        File[] folders = new File(project.getBasePath()).listFiles(f -> new File(f, "build.gradle").isFile());
        List<Module> modules = new ArrayList<>();
        if (folders != null) {
            Arrays.sort(folders);
            for (File folder : folders) {
                modules.add(new FolderModule(folder));
            }
        }
        return modules.toArray(new Module[0]);
    }

    public Module findModuleByName(String name) {
        return Arrays.stream(getModules()).filter(m -> m.getName().equals(name)).findFirst().orElse(null);
    }

    private class FolderModule implements Module {

        private final File folder;

        FolderModule(File folder) {
            this.folder = folder;
        }

        @Override
        public String getName() {
            return folder.getName();
        }

        @Override
        public String getModuleFilePath() {
            return new File(folder, folder.getName() + ".iml").getAbsolutePath();
        }

        @Override
        public Project getProject() {
            return project;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof FolderModule && ((FolderModule) o).folder.equals(folder);
        }

        @Override
        public int hashCode() {
            return folder.hashCode();
        }

        @Override
        public String toString() {
            return getName();
        }
    }
}
