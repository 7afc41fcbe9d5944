// Stand-in for the IntelliJ Platform's ProjectView: the Project tool window; selecting a file there is printed.
package com.intellij.ide.projectView;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class ProjectView {

    private static final ProjectView INSTANCE = new ProjectView();

    public static ProjectView getInstance(Project project) {
        return INSTANCE;
    }

    public void select(Object element, VirtualFile file, boolean requestFocus) {
        System.out.println("Project view: selected " + (file == null ? null : file.getPath()));
    }
}
