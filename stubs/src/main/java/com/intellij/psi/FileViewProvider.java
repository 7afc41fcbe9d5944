// Stand-in for IntelliJ's FileViewProvider: a file of a project and the text its PSI is built from.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class FileViewProvider {

    private final Project project;
    private final VirtualFile virtualFile;
    private final CharSequence contents;

    public FileViewProvider(Project project, VirtualFile virtualFile, CharSequence contents) {
        this.project = project;
        this.virtualFile = virtualFile;
        this.contents = contents;
    }

    public Project getProject() {
        return project;
    }

    public VirtualFile getVirtualFile() {
        return virtualFile;
    }

    public CharSequence getContents() {
        return contents;
    }
}
