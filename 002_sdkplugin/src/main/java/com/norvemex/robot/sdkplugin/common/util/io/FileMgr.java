package com.norvemex.robot.sdkplugin.common.util.io;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.norvemex.robot.sdkplugin.common.util.Console;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Files of the SDK and of the project.
 *
 */
public class FileMgr {

    /** {@link #createFile(String)}: the file was there already. */
    public static final int FILE_EXISTS = 2000;
    /** {@link #createFile(String)}: the file was created. */
    public static final int FILE_CREATED = 2100;
    /** {@link #createFile(String)}: the file could not be created. */
    public static final int FILE_CREATION_FAILED = 2200;
    /** {@link #createFile(String)}: its folder could not be created. */
    public static final int DIRECTORY_CREATION_FAILED = 1200;

    private FileMgr() {
    }

    /**
     * Looks for a file in a folder and its subfolders.
     *
     * @param fileName  the file's name
     * @param directory the folder
     * @return the path of the first file found, or null
     */
    public static String findFile(String fileName, File directory) {
        File[] files = directory.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().equals(fileName)) {
                return file.getAbsolutePath();
            }
        }
        for (File file : files) {
            String found = file.isDirectory() ? findFile(fileName, file) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * @param file a text file
     * @return its trimmed text, or "" when it can't be read
     */
    public static String getTextFromFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath())).trim();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Moves the content of a folder into another one, copying what can't be moved.
     *
     * @param from the folder whose content moves
     * @param to   the folder it moves to
     * @throws IOException if a file can neither be moved nor copied
     */
    public static void moveOrCopyDirectoryContent(File from, File to) throws IOException {
        Files.createDirectories(to.toPath());
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            File target = new File(to, file.getName());
            try {
                Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                if (file.isDirectory()) {
                    moveOrCopyDirectoryContent(file, target);
                } else {
                    Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
                            StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
    }

    /**
     * Creates an empty file and its folders, unless the file exists.
     *
     * @param fullPath the file's path
     * @return FILE_EXISTS, FILE_CREATED, FILE_CREATION_FAILED or DIRECTORY_CREATION_FAILED
     */
    public static int createFile(String fullPath) {
        File file = new File(fullPath);
        File directory = file.getParentFile();
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return DIRECTORY_CREATION_FAILED;
        }
        try {
            return file.createNewFile() ? FILE_CREATED : FILE_EXISTS;
        } catch (IOException e) {
            return FILE_CREATION_FAILED;
        }
    }

    /**
     * Writes a text to a file, replacing its content.
     *
     * @param path    the file's path
     * @param content the text
     */
    public static void writeToFile(String path, String content) {
        try {
            Files.write(new File(path).toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Console.error(e);
        }
    }

    /**
     * Writes a text to a file of the IDE, replacing its content; call it in a write action.
     *
     * @param file    the file
     * @param content the text
     * @throws IOException if the file can't be written
     */
    public static void writeFile(VirtualFile file, String content) throws IOException {
        file.setBinaryContent(content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reloads the document of a file from the disk.
     *
     * @param file the file
     */
    public static void reloadFiles(VirtualFile file) {
        FileDocumentManager.getInstance().reloadFiles(file);
    }

    /**
     * Reformats a document with the project's code style and saves it.
     *
     * @param project  the project
     * @param document the document of a file
     */
    public static void reformatDocumentStyle(Project project, Document document) {
        PsiDocumentManager psiDocumentManager = PsiDocumentManager.getInstance(project);
        psiDocumentManager.commitDocument(document);
        PsiFile psiFile = psiDocumentManager.getPsiFile(document);
        if (psiFile != null) {
            CodeStyleManager.getInstance(project).reformatText(psiFile, 0, document.getTextLength());
            FileDocumentManager.getInstance().saveDocument(document);
        }
    }

    /**
     * Opens a file in the editor.
     *
     * @param project the project
     * @param path    the file's path
     */
    public static void openFileToEditArea(Project project, String path) {
        VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByPath(path);
        if (file != null) {
            FileEditorManager.getInstance(project).openFile(file, true);
        }
    }
}
