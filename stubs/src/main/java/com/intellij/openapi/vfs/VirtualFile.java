// Stand-in for the IntelliJ Platform's VirtualFile: a file of the local file system, wrapping java.io.File.
package com.intellij.openapi.vfs;

import java.io.File;

public class VirtualFile {

    private final File file;

    public VirtualFile(File file) {
        this.file = file;
    }

    public String getName() {
        return file.getName();
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public String getCanonicalPath() {
        return getPath();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public VirtualFile getParent() {
        File parent = file.getAbsoluteFile().getParentFile();
        return parent == null ? null : new VirtualFile(parent);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VirtualFile && ((VirtualFile) o).file.getAbsoluteFile().equals(file.getAbsoluteFile());
    }

    @Override
    public int hashCode() {
        return file.getAbsoluteFile().hashCode();
    }

    @Override
    public String toString() {
        return getPath();
    }
}
