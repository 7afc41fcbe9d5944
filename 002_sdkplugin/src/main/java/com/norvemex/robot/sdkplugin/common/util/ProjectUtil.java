package com.norvemex.robot.sdkplugin.common.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

/**
 * Helpers about the opened projects.
 *
 */
public class ProjectUtil {

    private ProjectUtil() {
    }

    /**
     * @return the project that was used last, or null when none is open
     */
    public static Project getLastFocusedProject() {
        Project[] projects = ProjectManager.getInstance().getOpenProjects();
        return projects.length == 0 ? null : projects[projects.length - 1];
    }
}
