// Stand-in for the IntelliJ Platform's ProjectView: the Project tool window; a refresh is printed.
package com.intellij.ide.projectView;

import com.intellij.openapi.project.Project;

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
}
