// Stand-in for the IntelliJ Platform's FileEditorManager: the files a project has open in its editor (opening one is printed).
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class FileEditorManager {

    private static final Map<Project, FileEditorManager> INSTANCES = new WeakHashMap<>();

    private final Set<VirtualFile> openFiles = new LinkedHashSet<>();

    public static synchronized FileEditorManager getInstance(Project project) {
        return INSTANCES.computeIfAbsent(project, p -> new FileEditorManager());
    }

    public synchronized VirtualFile[] getOpenFiles() {
        return openFiles.toArray(new VirtualFile[0]);
    }

    public synchronized void openFile(VirtualFile file, boolean focusEditor) {
        openFiles.add(file);
        System.out.println("Opened in the editor: " + file.getPath());
    }
}
