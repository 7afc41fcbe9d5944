package com.norvemex.robot.sdkplugin.common.util.io;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.norvemex.robot.sdkplugin.common.Const;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Files of the SDK and of the project.
 *
 */
public class FileMgr {

    private static final List<String> animationFilesToCopy = new ArrayList<>();
    private static Module animDestinationModule;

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
}
