/*
 * Shows a modal progress dialog while an emulator starts, with a percentage bar, an animated
 * loader, and Background and Cancel buttons. The constructor only builds the dialog;
 * updateVisibility either shows it or, once cancelled, disposes it. Worker code reports progress
 * through notifyProgress, which hands the widget updates to the UI thread, and polls isCanceled.
 * The canceled flag is the state shared between the user's Cancel, the programmatic cancel and
 * that polling code. Background only hides the dialog and leaves the flag false.
 */
package com.norvemex.robot.sdkplugin.robot.emulator.task;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.task.Callback;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.dev.components.ClosableDialog;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkEmulator;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

public class EmulatorLoaderDialog extends ClosableDialog {
    private JPanel contentPane;
    private JButton buttonBackground;
    private JButton buttonCancel;
    private JLabel labelMessage;
    private JTextArea textAreaMessage;
    private JProgressBar progressBar;
    private JLabel labelAnimation;

    /**
     * Used only for the heading text in initComponents, so it is assigned before that runs.
     */
    private SdkEmulator emulator;
    /**
     * Atomic so that a value set on one thread is seen by code polling isCanceled on another.
     */
    private AtomicBoolean canceled;
    /**
     * May be null; when present, it is called with true only after a confirmed user cancel.
     */
    private Callback<Boolean> callback;
    /**
     * Starts at -1 so the first notifyProgress(0) from initComponents is never skipped as a
     * repeat.
     */
    private int currentProgressValue = -1;

    public EmulatorLoaderDialog(SdkEmulator emulator, Callback<Boolean> callback) {
        this.emulator = emulator;
        $$$setupUI$$$();

        canceled = new AtomicBoolean(false);
        this.callback = callback;

        setTitle(I18n.getString("emulator_loader_title"));

        initComponents();
    }

    private void initComponents() {
        setContentPane(contentPane);
        // Because the dialog is modal, updateVisibility's setVisible(true) blocks its caller until
        // the dialog is disposed.
        setModal(true);

        getRootPane().setDefaultButton(buttonBackground);
        buttonBackground.addActionListener(e -> onBackground());
        buttonCancel.addActionListener(e -> onCancel());

        textAreaMessage.setText(I18n.format("emulator_loader_message1", emulator));
        textAreaMessage.setFont(createFont(textAreaMessage.getFont(), 20));
        textAreaMessage.setEditable(false);
        // A null background makes the text area take its parent's color, so it reads like a label.
        textAreaMessage.setBackground(null);

        labelMessage.setFont(createFont(labelMessage.getFont(), 15));
        // Resets the bar and the percent label to 0; the widget update lands later on the UI
        // thread.
        notifyProgress(0);

        URL imgURL = EmulatorLoaderDialog.class.getResource("/icons/common/loader.gif");
        labelAnimation.setIcon(new ImageIcon(imgURL));

        setPreferredSize(new Dimension(700, 400));
        pack();
        setLocation(DialogMgr.getCenterPosition(this));
    }

    private Font createFont(Font font, int fontSize) {
        return new Font(font.getFontName(), Font.BOLD, fontSize);
    }

    /**
     * Only disposes, and canceled stays false, so polling code keeps working and a later
     * updateVisibility can show the dialog again.
     */
    private void onBackground() {
        dispose();
    }

    @Override
    protected void onCancel() {
        int confirm = Messages.showOkCancelDialog(
                getContentPane(),
                I18n.getString("common.message.confirm.cancel"),
                "Warning",
                I18n.getString("common.button.ok"),
                I18n.getString("common.button.cancel"),
                Messages.getWarningIcon()
        );
        // Index 0 is the OK button of the confirmation; any other answer leaves the dialog open
        // and the work running.
        if (confirm == 0) {
            // After the base class closes the dialog, the flag is raised for polling code and the
            // callback receives true.
            super.onCancel();
            canceled.set(true);
            if (callback != null) {
                callback.call(true);
            }
        }
    }

    /**
     * Skips repeats: calls with 5, 5, 6 post two updates, for 5 and 6. The field changes at once
     * on the calling thread, while the bar and the "N %" label change later on the UI thread
     * through invokeLater, so callers need not be on that thread. The Integer is unboxed for the
     * comparison, so a null argument throws.
     */
    void notifyProgress(Integer progressValue) {
        if (currentProgressValue == progressValue) {
            return;
        }
        currentProgressValue = progressValue;
        ApplicationManager.getApplication().invokeLater(() -> {
            progressBar.setValue(progressValue);
            labelMessage.setText(progressValue + " %");
        });
    }

    public boolean isCanceled() {
        return canceled.get();
    }

    /**
     * Programmatic cancel: unlike onCancel it asks nothing and does not call the callback, and
     * updateVisibility then disposes the dialog.
     */
    public void cancel() {
        Console.info("Cancel emulator loader");
        canceled.set(true);
        updateVisibility();
    }

    /**
     * Decides visibility from the flag, so a call made after any cancel disposes the dialog
     * instead of reopening it.
     */
    public void updateVisibility() {
        if (canceled.get()) {
            dispose();
        } else {
            setVisible(true);
        }
    }

    // Builds the form layout.
    private void $$$setupUI$$$() {
        // Two rows in one column. Row 0 holds the message panel with, top to bottom, the text
        // area, loader animation, a spacer, the progress bar and the percent label. Row 1 holds
        // Background and Cancel, split by a spacer.
        JPanel panel = new JPanel();
        contentPane = panel;
        panel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        Container buttonsContainer = new JPanel();
        buttonsContainer.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(buttonsContainer, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, null, null, null));
        Container buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        buttonsContainer.add(buttonsPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JButton backgroundButton = new JButton();
        buttonBackground = backgroundButton;
        backgroundButton.setText("Background");
        buttonsPanel.add(backgroundButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        JButton cancelButton = new JButton();
        buttonCancel = cancelButton;
        cancelButton.setText("Cancel");
        buttonsPanel.add(cancelButton, new GridConstraints(0, 2, 1, 1, 0, 1, 3, 0, null, null, null));
        buttonsPanel.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        Container messagePanel = new JPanel();
        messagePanel.setLayout(new GridLayoutManager(5, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(messagePanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JTextArea area = new JTextArea();
        textAreaMessage = area;
        messagePanel.add(area, new GridConstraints(0, 0, 1, 1, 0, 0, 6, 6, null, new Dimension(150, 50), null));
        JProgressBar bar = new JProgressBar();
        progressBar = bar;
        messagePanel.add(bar, new GridConstraints(3, 0, 1, 1, 0, 1, 6, 0, null, null, null));
        JLabel messageLabel = new JLabel();
        labelMessage = messageLabel;
        messageLabel.setText("");
        messagePanel.add(messageLabel, new GridConstraints(4, 0, 1, 1, 0, 0, 0, 0, null, null, null));
        JLabel animationLabel = new JLabel();
        labelAnimation = animationLabel;
        animationLabel.setText("");
        messagePanel.add(animationLabel, new GridConstraints(1, 0, 1, 1, 0, 0, 0, 0, null, null, null));
        messagePanel.add(new Spacer(), new GridConstraints(2, 0, 1, 1, 0, 2, 1, 6, null, null, null));
    }

    public JComponent $$$getRootComponent$$$() {
        return contentPane;
    }
}
