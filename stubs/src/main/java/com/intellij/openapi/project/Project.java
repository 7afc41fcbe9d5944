// Stand-in for the IntelliJ Platform's Project: an opened project folder.
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

public interface Project {

    String getName();

    String getBasePath();

    default VirtualFile getBaseDir() {
        return LocalFileSystem.getInstance().findFileByPath(getBasePath());
    }
}
