// Stand-in for the IntelliJ Platform's FileUtil: file system helpers.
package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

public class FileUtil {

    /** Deletes a file or a folder with its content; true if nothing is left. */
    public static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        try (Stream<Path> paths = Files.walk(file.toPath())) {
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException e) {
            return false;
        }
        return !file.exists();
    }

    public static void asyncDelete(Collection<File> files) {
        List<File> copy = new ArrayList<>(files);
        Thread thread = new Thread(() -> copy.forEach(FileUtil::delete), "FileUtil.asyncDelete");
        thread.setDaemon(true);
        thread.start();
    }

    public static boolean createDirectory(File folder) {
        return folder.isDirectory() || folder.mkdirs();
    }

    public static boolean createIfDoesntExist(File file) {
        if (file.exists()) {
            return true;
        }
        try {
            createDirectory(file.getAbsoluteFile().getParentFile());
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
