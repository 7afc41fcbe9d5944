// Stand-in for the IntelliJ Platform's Project: an opened project folder.
package com.intellij.openapi.project;

public interface Project {

    String getName();

    String getBasePath();
}
