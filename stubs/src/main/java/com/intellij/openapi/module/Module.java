// Stand-in for the IntelliJ Platform's Module: a module of the opened project.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public interface Module {

    String getName();

    /** Path of the module file, {@code <module folder>/<name>.iml}. */
    String getModuleFilePath();

    Project getProject();
}
