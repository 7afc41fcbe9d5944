/*
 * Makes sure the animation editor is installed and up to date, then opens it on the selected
 * files. With no local binary and a non-empty selection, it may show an install dialog listing the
 * latest remote binaries. In any other case it offers an update dialog, unless the static flag is
 * set. The dialog's final state decides whether to launch right away or return. A completed
 * download starts the editor through the callback instead. The static flag is shared by all
 * instances and also read by AnimationViewer.
 */
package com.norvemex.robot.sdkplugin.animation.viewer.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.norvemex.robot.sdkplugin.animation.creator.editor.AbstractAnimDialog;
import com.norvemex.robot.sdkplugin.animation.creator.editor.AnimInstallDialog;
import com.norvemex.robot.sdkplugin.animation.creator.editor.AnimUpdateDialog;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.binary.BinaryConst;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessType;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.task.Callback;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.DataContextUtil;
import com.norvemex.robot.sdkplugin.common.util.io.FileMgr;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.AbstractSdkNode;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class EditAnimationAction extends FilterFileAction {

    /**
     * When this key is missing from the data context, forceUpdateChecking treats it as true.
     */
    public static final DataKey<Boolean> FORCE_UPDATE_CHECKING = DataKey.create("IDAnimation.editor.force_update");
    /**
     * Lets a caller supply the update candidates in the data context, so the version manager
     * lookup is skipped.
     */
    public static final DataKey<List<AbstractSdkNode>> REMOTE_NODES = DataKey.create("IDAnimation.editor.remote.nodes");

    /**
     * This flag is static and private, so every instance shares one value. The only code here that
     * writes it sets it to true.
     */
    private static AtomicBoolean remindMeLater = new AtomicBoolean();

    public static void remindMeLater() {
        remindMeLater.set(true);
    }

    public static boolean isRemindMeLater() {
        return remindMeLater.get();
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
        AbstractAnimDialog animEditorDialog = null;
        try {
            // The callback ignores its Boolean argument and launches the editor on the files of
            // this same event.
            Callback<Boolean> downloadCallback = value -> startAnimationEditor(e);

            // The else branch is taken when the editor is installed, and also when it is missing
            // but no files are selected.
            if (!isAnimationEditorInstalled() && acceptExecution(e)) {
                boolean checkUpdate = !remindMeLater.get();
                // Example: flag set and key missing gives checkUpdate true. Flag set and key false
                // gives false, so no install dialog is shown.
                if (forceUpdateChecking(e)) {
                    checkUpdate = true;
                }
                if (checkUpdate) {
                    String animationJsonUrl = ConfUtils.getServerURL() + Const.ANIMATION_EDITOR_JSON;
                    List<AbstractSdkNode> remoteNodes = SdkVersionManager.getInstance().getRemoteLatestBinaries(animationJsonUrl);
                    animEditorDialog = new AnimInstallDialog(remoteNodes, downloadCallback);
                    animEditorDialog.showDialog(e.getProject());
                }
            } else {
                if (!remindMeLater.get()) {
                    // Context-supplied nodes take priority. Null falls back to the lookup, and an
                    // empty list shows no dialog.
                    List<AbstractSdkNode> remoteNodes = REMOTE_NODES.getData(e.getDataContext());
                    if (remoteNodes == null) {
                        remoteNodes = SdkVersionManager.getInstance().getNodesToUpdate(Const.ANIMATION_EDITOR);
                    }
                    if (remoteNodes != null && !remoteNodes.isEmpty()) {
                        animEditorDialog = new AnimUpdateDialog(remoteNodes, downloadCallback);
                        animEditorDialog.showDialog(e.getProject());
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure while looking up nodes or showing a dialog is reported with a localized
            // message. The method then still reaches the launch checks below.
            Console.error(ex);
            DialogMgr.e(I18n.getString("animation.editor.install.error"));
        }

        // When the dialog reports an interrupted task, nothing is launched.
        if (animEditorDialog != null && animEditorDialog.isTaskInterrupted()) {
            return;
        }

        if (animEditorDialog != null && animEditorDialog.isBackgrounded()) {
            //No needs to start the animation editor since it is running in a background thread
            return;
        } else if (animEditorDialog != null && animEditorDialog.isDownloaded()) {
            //No need to start the animation editor since it is the one to be downloaded (just return for now)
            return;
        }

        //If the animation editor is ready
        if (isAnimationEditorInstalled()) {
            // Installation is queried again because a dialog may have installed the binary. A
            // missing editor after a declined install ends here silently.
            startAnimationEditor(e);
        }
    }

    private boolean isAnimationEditorInstalled() {
        // The editor counts as installed only when the version manager returns a local binary
        // path.
        String binaryPath = SdkVersionManager.getInstance().findLocalBinaryPath(Const.ANIMATION_EDITOR, BinaryConst.ANIMATION_EDITOR);
        return binaryPath != null;
    }

    private void startAnimationEditor(AnActionEvent e) {
        // The file array is read inside the read action, so it comes from the event context at
        // call time. This matters for the delayed download callback.
        ApplicationManager.getApplication().runReadAction(() -> {
            final VirtualFile[] files = DataContextUtil.getVirtualFiles(e.getDataContext());

            if (files != null && files.length > 0) {
                for (VirtualFile file : files) {
                    try {
                        //First of all, kill the previously opened instance for the file to open
                        ProcessManager.getInstance().killProcesses(ProcessType.ANIMATION_VIEWER, file.getCanonicalPath());

                        ProcessBuilderManager.getInstance().startAnimationEditor(file).run();
                    } catch (Exception ex) {
                        // Each file has its own try, so one failed launch does not stop the
                        // others.
                        handleException(ex);
                    }
                }
            }
        });
    }

    private void handleException(Exception ex) {
        Console.error(ex);
        DialogMgr.e(ex.getMessage());
    }

    @Override
    public void update(AnActionEvent e) {
        final VirtualFile file = DataContextUtil.getVirtualFile(e.getDataContext());

        boolean isAnimationFile = FileMgr.checkFiletype(file, Const.FILE_TYPE_ANIMATION);
        // Uses the same visibility rule as AnimationViewer: only animation files enable and show
        // the action.
        e.getPresentation().setEnabled( isAnimationFile );
        e.getPresentation().setVisible(isAnimationFile);
    }

    private boolean forceUpdateChecking(AnActionEvent e) {
        Boolean forceCheck = FORCE_UPDATE_CHECKING.getData(e.getDataContext());
        // Only an explicit false disables forcing. Both null and true return true.
        return forceCheck == null || forceCheck;
    }
}
