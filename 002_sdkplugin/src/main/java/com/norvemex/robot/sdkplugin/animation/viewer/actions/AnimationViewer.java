/*
 * Opens each selected animation file in a separate viewer process. A launch that fails is logged
 * and shown in an error dialog, and the remaining files are still opened. After the loop it checks
 * whether the animation editor binary is installed locally. If it is not, and the flag in
 * EditAnimationAction has not been set, it posts a notification built from the same files.
 * update() shows and enables the action only for animation files.
 */
package com.norvemex.robot.sdkplugin.animation.viewer.actions;

import com.intellij.notification.Notification;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.vfs.VirtualFile;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.binary.BinaryConst;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderManager;
import com.norvemex.robot.sdkplugin.common.process.factory.NotificationFactory;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.DataContextUtil;
import com.norvemex.robot.sdkplugin.common.util.io.FileMgr;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;

public class AnimationViewer extends FilterFileAction {

    @Override
    public void actionPerformed(AnActionEvent e) {
        final VirtualFile[] files = DataContextUtil.getVirtualFiles(e.getDataContext());

        // acceptExecution rejects a null or empty array, so a selection with no files does nothing
        // at all, including the notification.
        if (files != null && acceptExecution(files)) {
            for (VirtualFile file : files) {
                // The try sits inside the loop, so one file's failure cannot stop the files after
                // it from launching.
                try {
                    ProcessBuilderManager.getInstance().startAnimationViewer(file).run();
                } catch (Exception ex) {
                    Console.error(ex);
                    DialogMgr.e(ex.getMessage());
                }
            }
            String binaryPath = SdkVersionManager.getInstance()
                    .findLocalBinaryPath(Const.ANIMATION_EDITOR, BinaryConst.ANIMATION_EDITOR);
            // The editor lookup runs after every viewer launch has been attempted, so the
            // notification appears even when some launches failed.
            if (binaryPath == null && !EditAnimationAction.isRemindMeLater()) {
                //Display a notification saying that the animation editor is missing
                Notification notification = NotificationFactory.createAnimationEditorNotification(files);
                notification.notify(e.getProject());
            }
        }
    }


    @Override
    public void update(AnActionEvent e) {
        final VirtualFile file = DataContextUtil.getVirtualFile(e.getDataContext());

        // update looks at only the single file from the context, while actionPerformed acts on the
        // whole array.
        boolean isAnimationFile = FileMgr.checkFiletype(file, Const.FILE_TYPE_ANIMATION);
        e.getPresentation().setEnabled(isAnimationFile);
        e.getPresentation().setVisible(isAnimationFile);
    }

}
