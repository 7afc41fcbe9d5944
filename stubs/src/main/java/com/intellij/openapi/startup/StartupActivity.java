// Stand-in for the IntelliJ Platform's StartupActivity: run once the project is opened.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

public interface StartupActivity {

    void runActivity(Project project);
}
