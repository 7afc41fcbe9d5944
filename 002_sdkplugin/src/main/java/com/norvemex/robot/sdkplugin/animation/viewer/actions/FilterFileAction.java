/*
 * Base for file actions: execution is accepted only when the context yields a non-null, non-empty
 * file array.
 */
package com.norvemex.robot.sdkplugin.animation.viewer.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.vfs.VirtualFile;
import com.norvemex.robot.sdkplugin.common.util.DataContextUtil;

abstract class FilterFileAction extends AnAction {

    boolean acceptExecution(AnActionEvent e) {
        final VirtualFile[] files = DataContextUtil.getVirtualFiles(e.getDataContext());
        // Delegates so that both overloads share the one emptiness rule.
        return acceptExecution(files);
    }

    boolean acceptExecution(VirtualFile[] files) {
        return files != null && files.length > 0;
    }
}
