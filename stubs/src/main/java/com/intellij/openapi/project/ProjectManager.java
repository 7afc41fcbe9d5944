// Stand-in for the IntelliJ Platform's ProjectManager: the projects the IDE has open.
package com.intellij.openapi.project;

import java.util.ArrayList;
import java.util.List;

public class ProjectManager {

    private static final ProjectManager INSTANCE = new ProjectManager();

    private final List<Project> openProjects = new ArrayList<>();

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    public synchronized Project[] getOpenProjects() {
        return openProjects.toArray(new Project[0]);
    }

    /** Called by the IDE when it opens a project. */
    public synchronized void projectOpened(Project project) {
        openProjects.add(project);
    }
}
