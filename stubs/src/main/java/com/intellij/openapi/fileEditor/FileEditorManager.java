// Stand-in for the IntelliJ Platform's FileEditorManager: the editors of a project; opening a file is printed.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class FileEditorManager {

    private FileEditorManager() {
    }

    public static FileEditorManager getInstance(Project project) {
        return new FileEditorManager();
    }

    public void openFile(VirtualFile file, boolean focusEditor) {
        System.out.println("Opened in the editor: " + file.getPath());
    }
}
