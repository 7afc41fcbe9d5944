// Stand-in for the IntelliJ Platform's LocalFileSystem: finds the VirtualFile of a path.
package com.intellij.openapi.vfs;

import java.io.File;

public class LocalFileSystem {

    private static final LocalFileSystem INSTANCE = new LocalFileSystem();

    public static LocalFileSystem getInstance() {
        return INSTANCE;
    }

    public VirtualFile findFileByPath(String path) {
        File file = new File(path);
        return file.exists() ? new VirtualFile(file) : null;
    }

    public VirtualFile refreshAndFindFileByPath(String path) {
        return findFileByPath(path);
    }
}
