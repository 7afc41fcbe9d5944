// Stand-in for the IntelliJ Platform's VirtualFile: a file of the local file system, wrapping java.io.File.
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class VirtualFile {

    private final File file;

    public VirtualFile(File file) {
        this.file = file;
    }

    public String getName() {
        return file.getName();
    }

    public String getPresentableName() {
        return getName();
    }

    public String getPath() {
        // This stub's path uses the system's separator, so it has backslashes on Windows, while
        // IntelliJ's VirtualFile paths always use '/'.
        return file.getAbsolutePath();
    }

    public String getCanonicalPath() {
        return getPath();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean exists() {
        return file.exists();
    }

    public byte[] contentsToByteArray() throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    public void setBinaryContent(byte[] content) throws IOException {
        Files.write(file.toPath(), content);
    }

    /** Nothing is cached here: a VirtualFile always reads the disk. */
    public void refresh(boolean asynchronous, boolean recursive) {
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
