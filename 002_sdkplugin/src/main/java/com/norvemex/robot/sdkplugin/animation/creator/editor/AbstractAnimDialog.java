package com.norvemex.robot.sdkplugin.animation.creator.editor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.norvemex.robot.sdkplugin.animation.viewer.actions.EditAnimationAction;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.task.Callback;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.dev.components.ClosableDialog;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkInstallerState;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkInstallerTask;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkInstallerTaskController;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.AbstractSdkNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Offers to download the Animation Editor from the SDK server, then follows the download, in the foreground or in
 * the background. The callback is called once the download succeeded.
 *
 */
public abstract class AbstractAnimDialog extends ClosableDialog implements SdkInstallerTaskController {

    private final List<AbstractSdkNode> remoteNodes;
    private final Callback<Boolean> downloadCallback;
    /**
     * Read by the download task's thread through isCanceled and set on the event thread by
     * onCancel, so it is atomic.
     */
    private final AtomicBoolean canceled = new AtomicBoolean();
    /**
     * Written from the task's thread in onChangeState and read on the event thread in
     * onTerminated, hence volatile.
     */
    private volatile boolean failed;
    private boolean downloading;
    private boolean taskInterrupted;
    private boolean backgrounded;
    private boolean downloaded;

    private final JProgressBar progressBar = new JProgressBar();
    private final JButton buttonOK = new JButton();
    private final JButton buttonRemind = new JButton(I18n.getString("animation.editor.dialog.remind"));
    private final JButton buttonBackground = new JButton(I18n.getString("animation.editor.dialog.background"));

    /**
     * @param remoteNodes      the Animation Editor packages of the SDK server
     * @param downloadCallback called once they are downloaded and installed
     * @param messageKey       the key of the message above the packages
     * @param buttonKey        the key of the button that downloads them
     */
    protected AbstractAnimDialog(List<AbstractSdkNode> remoteNodes, Callback<Boolean> downloadCallback,
                                 String messageKey, String buttonKey) {
        this.remoteNodes = remoteNodes;
        this.downloadCallback = downloadCallback;
        setTitle(I18n.getString("animation_editor"));
        // Modal, so showDialog blocks until dispose: after success, cancel, reminder or sending to
        // the background.
        setModal(true);

        // HTML lets the JLabel show the packages as a list, one item each, such as "name 1.2".
        StringBuilder message = new StringBuilder("<html>").append(I18n.getString(messageKey)).append("<ul>");
        for (AbstractSdkNode node : remoteNodes) {
            message.append("<li>").append(node.getDisplayName()).append(' ').append(node.getVersion()).append("</li>");
        }
        JButton buttonCancel = new JButton(I18n.getString("common.button.cancel"));
        buttonOK.setText(I18n.getString(buttonKey));
        buttonOK.addActionListener(e -> onOK());
        buttonRemind.addActionListener(e -> onRemindMeLater());
        buttonBackground.addActionListener(e -> onBackground());
        buttonCancel.addActionListener(e -> onCancel());
        // Hidden until onOK starts the download; the pack in onOK then makes room for them.
        buttonBackground.setVisible(false);
        progressBar.setStringPainted(true);
        progressBar.setVisible(false);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(buttonOK);
        buttons.add(buttonRemind);
        buttons.add(buttonBackground);
        buttons.add(buttonCancel);
        JPanel contentPane = new JPanel(new BorderLayout(10, 10));
        contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPane.add(new JLabel(message.append("</ul></html>").toString()), BorderLayout.NORTH);
        contentPane.add(progressBar, BorderLayout.CENTER);
        contentPane.add(buttons, BorderLayout.SOUTH);
        setContentPane(contentPane);
        getRootPane().setDefaultButton(buttonOK);
    }

    /**
     * Shows the dialog, and returns once it is closed or sent to the background.
     *
     * @param project the project the Animation Editor is asked for
     */
    public void showDialog(Project project) {
        pack();
        setLocation(DialogMgr.getCenterPosition(this));
        setVisible(true);
    }

    /**
     * @param remoteNodes the Animation Editor packages of the SDK server
     * @param controller  follows the download, or null
     * @return the task that installs them in the SDK folder, recording that their updates are in animation_editor.json
     */
    static SdkInstallerTask createDownloadTask(List<AbstractSdkNode> remoteNodes, SdkInstallerTaskController controller) {
        // Changes the given nodes themselves, before the task is created with them.
        remoteNodes.forEach(node -> node.getParentSubversion().setRemoteJson(Const.ANIMATION_EDITOR_JSON));
        SdkInstallerTask task = new SdkInstallerTask(remoteNodes, null, controller);
        // the Animation Editor has a folder of its own: the SDK's running programs, such as the viewer, don't use it
        task.setBypassCheckSdkProcesses(true);
        return task;
    }

    private void onOK() {
        // Marks the download as started, so that a later cancel counts as an interruption and
        // stops the task.
        downloading = true;
        // OK and remind are disabled so that a second task can't be started, nor the dialog
        // dismissed as "later" mid-download.
        buttonOK.setEnabled(false);
        buttonRemind.setEnabled(false);
        buttonBackground.setVisible(true);
        progressBar.setVisible(true);
        pack();
        // The dialog is the task's controller: progress, text, state and cancellation all go
        // through it.
        ProgressManager.getInstance().run(createDownloadTask(remoteNodes, this));
    }

    private void onRemindMeLater() {
        EditAnimationAction.remindMeLater();
        dispose();
    }

    private void onBackground() {
        // Only the window goes: the task keeps this dialog as its controller, and canceled stays
        // false, so the download goes on and onTerminated still runs.
        backgrounded = true;
        dispose();
    }

    @Override
    protected void onCancel() {
        // Before OK there is no task, so cancel only closes the dialog.
        if (downloading) {
            canceled.set(true);
            taskInterrupted = true;
        }
        super.onCancel();
    }

    private void onTerminated() {
        // failed comes from an ERROR or CANCELED state, canceled from the user; the callback runs
        // only when neither happened.
        if (!failed && !canceled.get()) {
            downloaded = true;
            dispose();
            // Called after dispose, on the event thread, so the modal showDialog has already
            // returned.
            downloadCallback.call(true);
        } else {
            dispose();
        }
    }

    @Override
    public void progressValue(double value) {
        // Called from the task's thread; Swing is only touched on the event thread. The bar keeps
        // its 0 to 100 range, so 0.456 shows as 45, truncated.
        ApplicationManager.getApplication().invokeLater(() -> progressBar.setValue((int) (value * 100)));
    }

    @Override
    public void textValue(String text) {
        ApplicationManager.getApplication().invokeLater(() -> progressBar.setString(text));
    }

    @Override
    public boolean isCanceled() {
        return canceled.get();
    }

    @Override
    public void onChangeState(SdkInstallerState state) {
        // These states only record the outcome; the window closes on TERMINATED alone, which then
        // skips the callback if this flag was set.
        if (state == SdkInstallerState.ERROR || state == SdkInstallerState.CANCELED) {
            failed = true;
        } else if (state == SdkInstallerState.TERMINATED) {
            // onTerminated changes Swing components and calls the callback, so it runs on the
            // event thread.
            ApplicationManager.getApplication().invokeLater(this::onTerminated);
        }
    }

    /**
     * @return whether the user cancelled the download
     */
    public boolean isTaskInterrupted() {
        return taskInterrupted;
    }

    /**
     * @return whether the download went on in the background
     */
    public boolean isBackgrounded() {
        return backgrounded;
    }

    /**
     * @return whether the download succeeded in the foreground (the callback was called)
     */
    public boolean isDownloaded() {
        return downloaded;
    }
}
