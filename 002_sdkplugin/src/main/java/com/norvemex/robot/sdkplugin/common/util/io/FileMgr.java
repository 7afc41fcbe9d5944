package com.norvemex.robot.sdkplugin.common.util.io;

import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.Modules;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.HashSet;
import java.util.Set;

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
    private static final List<String> animationFilesToCopy = new ArrayList<>();
    private static Module animDestinationModule;
    /** The longest file name the file systems take. */
    private static final int MAX_FILE_NAME_LENGTH = 255;
    /** Names without extension of the files in res/raw, then in the res/raw-* folders, of the module listed last. */
    private static final Set<String> rawFileNames = new HashSet<>();
    private static final Set<String> rawLangFileNames = new HashSet<>();

    private FileMgr() {
    }

    /**
     * @param module the module the animations picked in the Animation Browser are copied into
     */
    public static void setAnimDestinationModule(Module module) {
        animDestinationModule = module;
    }

    /**
     * @param path the path of an animation file, as the Animation Browser prints it
     */
    public static synchronized void storeAnimationFileToCopy(String path) {
        animationFilesToCopy.add(path.trim());
    }

    /**
     * Copies the stored animation files into the raw resources of the destination module.
     *
     * @param project the project of the module
     * @throws IOException if a file can't be copied
     */
    public static synchronized void copyStoredAnimationFiles(Project project) throws IOException {
        if (animDestinationModule == null) {
            return;
        }
        File raw = new File(Const.getResourceRawPath(animDestinationModule));
        Files.createDirectories(raw.toPath());
        for (String path : animationFilesToCopy) {
            File file = new File(path);
            Files.copy(file.toPath(), new File(raw, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        animationFilesToCopy.clear();
        refreshProjectView(project);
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
     * @param file     a file, or null
     * @param fileType Const.FILE_TYPE_ANIMATION (.qianim), FILE_TYPE_TRAJECTORY (.pmt) or FILE_TYPE_DIALOG (.top)
     * @return whether the file is a file of this type
     */
    public static boolean checkFiletype(VirtualFile file, int fileType) {
        String extension = fileType == Const.FILE_TYPE_ANIMATION ? Const.QIANIM
                : fileType == Const.FILE_TYPE_TRAJECTORY ? Const.PMT
                : fileType == Const.FILE_TYPE_DIALOG ? Const.TOP : null;
        return file != null && extension != null && !file.isDirectory() && file.getName().endsWith("." + extension);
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
