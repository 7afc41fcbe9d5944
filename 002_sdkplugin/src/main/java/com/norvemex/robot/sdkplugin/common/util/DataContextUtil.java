package com.norvemex.robot.sdkplugin.common.util;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.MapDataContext;

/**
 * Reads and builds the data an action runs with.
 *
 */
public class DataContextUtil {

    private DataContextUtil() {
    }

    /**
     * @param dataContext the data of an action
     * @return the files it was performed on, or null
     */
    public static VirtualFile[] getVirtualFiles(DataContext dataContext) {
        return CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext);
    }

    /**
     * @param dataContext the data of an action
     * @return the file it was performed on, or null
     */
    public static VirtualFile getVirtualFile(DataContext dataContext) {
        return CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
    }

    /**
     * @param files files
     * @return a {@link MapDataContext} that holds the files
     */
    public static DataContext createVirtualFileContext(VirtualFile[] files) {
        MapDataContext dataContext = new MapDataContext();
        dataContext.put(CommonDataKeys.VIRTUAL_FILE_ARRAY, files);
        if (files != null && files.length > 0) {
            dataContext.put(CommonDataKeys.VIRTUAL_FILE, files[0]);
        }
        return dataContext;
    }
}
