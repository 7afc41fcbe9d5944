package com.norvemex.robot.sdkplugin.common.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.IdeFrame;
import com.intellij.openapi.wm.IdeFocusManager;

/**
 * Helpers about the opened projects.
 *
 */
public class ProjectUtil {

    private ProjectUtil() {
    }

    /**
     * @return the project whose window had the focus last, or null when none had it
     */
    public static Project getLastFocusedProject() {
        IdeFrame frame = IdeFocusManager.getGlobalInstance().getLastFocusedFrame();
        // getProject can also give null for a frame with no project, so callers must handle null
        // in both cases.
        return frame == null ? null : frame.getProject();
    }
}
