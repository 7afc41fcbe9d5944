package com.norvemex.robot.sdkplugin.common.util.io;

import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.Modules;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

/**
 * Files of the SDK and of the project.
 *
 */
public class FileMgr {

    /** The longest file name the file systems take. */
    private static final int MAX_FILE_NAME_LENGTH = 255;
    /** Names without extension of the files in res/raw, then in the res/raw-* folders, of the module listed last. */
    private static final Set<String> rawFileNames = new HashSet<>();
    private static final Set<String> rawLangFileNames = new HashSet<>();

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
     * Lists the files of the module's res/raw and res/raw-* folders, for {@link #existInResRaw} and
     * {@link #existInResRawLang}.
     *
     * @param module the module
     */
    public static void listUpRawFolderFileNames(Module module) {
        rawFileNames.clear();
        rawLangFileNames.clear();
        File[] folders = new File(Const.getResourcePath(module)).listFiles(File::isDirectory);
        if (folders == null) {
            return;
        }
        for (File folder : folders) {
            Set<String> names = folder.getName().equals(Const.RAW) ? rawFileNames
                    : folder.getName().startsWith(Const.RAW + "-") ? rawLangFileNames : null;
            File[] files = names == null ? null : folder.listFiles(File::isFile);
            for (File file : files == null ? new File[0] : files) {
                String name = file.getName();
                names.add(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            }
        }
    }

    /**
     * @param baseName a file name without extension
     * @return whether a file of res/raw has this name, whatever its extension
     */
    public static boolean existInResRaw(String baseName) {
        return rawFileNames.contains(baseName);
    }

    /**
     * @param baseName a file name without extension
     * @return whether a file of a res/raw-&lt;language&gt; folder has this name, whatever its extension
     */
    public static boolean existInResRawLang(String baseName) {
        return rawLangFileNames.contains(baseName);
    }

    /**
     * @param name a resource's name
     * @return whether it holds only lower-case letters, digits and underscores, as Android resource names must
     */
    public static boolean isValidName(String name) {
        return name.matches("[a-z0-9_]+");
    }

    /**
     * @param name a file name
     * @return whether it starts with a letter
     */
    public static boolean startWithLetter(String name) {
        return !name.isEmpty() && Character.isLetter(name.charAt(0));
    }

    /**
     * @param fileName a file name with its extension
     * @return whether the file systems take a name this long
     */
    public static boolean isValidFileNameLength(String fileName) {
        return fileName.getBytes(StandardCharsets.UTF_8).length <= MAX_FILE_NAME_LENGTH;
    }

    /**
     * Creates a new file in a module, with its folders.
     *
     * @param project     the project
     * @param module      the module
     * @param relativeDir the file's folder, from the module's folder ("/src/main/res/raw/")
     * @param fileName    the file's name
     * @param fileType    the file's type (Const.FILE_TYPE_*), which the content fits
     * @param content     the file's content; null for an empty file
     * @return the new file, or null when it exists already or can't be written
     */
    public static VirtualFile createFile(Project project, Module module, String relativeDir, String fileName, int fileType,
                                         String content) {
        File file = new File(Modules.getModuleDirPath(module) + relativeDir, fileName);
        try {
            Files.createDirectories(file.getParentFile().toPath());
            Files.write(Files.createFile(file.toPath()), content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Console.error(e);
            return null;
        }
        return LocalFileSystem.getInstance().refreshAndFindFileByPath(file.getPath());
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

    /**
     * Refreshes the Project view, to show the files created.
     *
     * @param project the project
     */
    public static void refreshProjectView(Project project) {
        ProjectView.getInstance(project).refresh();
    }
}
