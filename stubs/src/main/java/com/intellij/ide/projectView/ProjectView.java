// Stand-in for the IntelliJ Platform's ProjectView: the Project tool window; a refresh or a selection is printed.
package com.intellij.ide.projectView;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class ProjectView {

    private final Project project;

    private ProjectView(Project project) {
        this.project = project;
    }

    public static ProjectView getInstance(Project project) {
        return new ProjectView(project);
    }

    public void refresh() {
        System.out.println("Project view refreshed: " + project.getBasePath());
    }

    public void select(Object element, VirtualFile file, boolean requestFocus) {
        System.out.println("Project view: selected " + (file == null ? null : file.getPath()));
    }
}
