package com.norvemex.robot.sdkplugin.common.binary;

import com.norvemex.robot.sdkplugin.common.process.ProcessNotFoundException;

import java.io.File;
import java.util.UUID;

/**
 * Checks on the executables the plugin starts.
 *
 */
public class BinaryUtil {

    private static final BinaryUtil instance = new BinaryUtil();

    /** Id of this IDE session, which keeps one instance of a browser per IDE. */
    public static final String uuid = UUID.randomUUID().toString();

    private BinaryUtil() {
    }

    public static BinaryUtil getInstance() {
        return instance;
    }

    /**
     * @param path the path of an executable or of a folder
     * @throws ProcessNotFoundException if there is nothing at the path
     */
    public void checkPathExists(String path) throws ProcessNotFoundException {
        if (path == null || !new File(path).exists()) {
            throw new ProcessNotFoundException("Not found: " + path);
        }
    }
}
