/*
 * Modal Swing window of the Robot SDK Manager whose buttons only forward to a
 * RobotSdkManagerController, which holds the behaviour. showDialog ties the controller to the view
 * and calls init before the window opens, so its first updates are queued before display. Every
 * update method goes through onEventThread: run directly on the Swing thread, queued with
 * invokeLater otherwise, so updates from one background thread apply in the order made. The
 * editable flag links setSdkManagerEditable and updateTreeTable, so a table rebuilt while an
 * install runs stays disabled.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components;

import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.dev.components.ClosableDialog;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.RemoteSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.treetable.SDKDataModel;
import com.norvemex.robot.sdkplugin.sdk.manager.components.treetable.SDKTreeTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The Robot SDK Manager window: the SDK folder, the SDK packages of the server beside the installed ones, the
 * progress of an install, and its buttons. The {@link RobotSdkManagerController} drives it, from any thread.
 */
public class RobotSdkManagerView extends ClosableDialog {

    private final RobotSdkManagerController controller;

    /**
     * A read-only text field shows the SDK folder; getSdkLocationLabel exposes it to package code.
     */
    private final JTextField sdkLocationLabel = new JTextField();
    private final JButton editLocationButton = new JButton("Edit");
    private final JScrollPane treeTablePane = new JScrollPane();
    /**
     * Starts as a single space, which keeps the label's height while no text is shown.
     */
    private final JLabel downloadingLabel = new JLabel(" ");
    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private final JButton applyButton = new JButton("Apply");
    private final JButton backgroundButton = new JButton("Background");
    private final JButton closeButton = new JButton("Close");

    /**
     * Null until the first updateTreeTable, then replaced each time; setSdkManagerEditable checks
     * it for null.
     */
    private SDKTreeTable treeTable;
    /**
     * Written and read only inside onEventThread tasks; applied to every new tree table.
     */
    private boolean editable = true;

    private RobotSdkManagerView(RobotSdkManagerController controller) {
        this.controller = controller;
        setTitle("Robot SDK Manager");
        setModal(true);

        sdkLocationLabel.setEditable(false);
        editLocationButton.addActionListener(e -> controller.selectSdkDirectory());
        JPanel locationPanel = new JPanel(new BorderLayout(5, 0));
        locationPanel.add(new JLabel("SDK location:"), BorderLayout.WEST);
        locationPanel.add(sdkLocationLabel, BorderLayout.CENTER);
        locationPanel.add(editLocationButton, BorderLayout.EAST);

        treeTablePane.setPreferredSize(new Dimension(760, 360));

        // Disabled until the controller enables it through updateApplyButton.
        applyButton.setEnabled(false);
        applyButton.addActionListener(e -> controller.onApply());
        // Enabled only while an install runs, through setSdkManagerEditable(false).
        backgroundButton.setEnabled(false);
        backgroundButton.addActionListener(e -> controller.onBackground());
        // Close and Cancel are one button; the controller's onCloseOrCancel decides what it means.
        closeButton.addActionListener(e -> controller.onCloseOrCancel());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(applyButton);
        buttons.add(backgroundButton);
        buttons.add(closeButton);

        JPanel progressPanel = new JPanel(new BorderLayout(0, 5));
        progressPanel.add(downloadingLabel, BorderLayout.NORTH);
        progressPanel.add(progressBar, BorderLayout.CENTER);
        progressPanel.add(buttons, BorderLayout.SOUTH);

        JPanel contentPane = new JPanel(new BorderLayout(0, 10));
        contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPane.add(locationPanel, BorderLayout.NORTH);
        contentPane.add(treeTablePane, BorderLayout.CENTER);
        contentPane.add(progressPanel, BorderLayout.SOUTH);
        setContentPane(contentPane);
    }

    /**
     * Opens the SDK Manager on the state of a controller, and waits until it is closed or put in the background.
     *
     * @param controller the controller
     */
    public static void showDialog(RobotSdkManagerController controller) {
        RobotSdkManagerView view = new RobotSdkManagerView(controller);
        // setView comes before init so init can update this view; setVisible then blocks here
        // until the modal window closes.
        controller.setView(view);
        controller.init();
        view.pack();
        view.setLocation(DialogMgr.getCenterPosition(view));
        view.setVisible(true);
    }

    @Override
    protected void onCancel() {
        controller.onCloseOrCancel();
    }

    void updateLocationLabel(String path) {
        onEventThread(() -> sdkLocationLabel.setText(path));
    }

    void updateDownloadingLabel(String text) {
        // Null or empty text shows a single space, keeping the label's height.
        onEventThread(() -> downloadingLabel.setText(text == null || text.isEmpty() ? " " : text));
    }

    void updateProgressBarValue(int percent) {
        onEventThread(() -> progressBar.setValue(percent));
    }

    void setProgressBarIndeterminate(boolean indeterminate) {
        onEventThread(() -> progressBar.setIndeterminate(indeterminate));
    }

    /**
     * Lets the user change the selection and the folder, or not while an install runs.
     */
    void setSdkManagerEditable(boolean editable) {
        onEventThread(() -> {
            // Stored so that a tree table created later by updateTreeTable gets the same state.
            this.editable = editable;
            if (treeTable != null) {
                treeTable.setEnabled(editable);
            }
            editLocationButton.setEnabled(editable);
            // Background is the opposite of editable: available only during an install.
            backgroundButton.setEnabled(!editable);
            closeButton.setText(editable ? "Close" : "Cancel");
            // Locking disables Apply, but unlocking does not re-enable it; the controller has to
            // call updateApplyButton afterwards.
            if (!editable) {
                applyButton.setEnabled(false);
            }
        });
    }

    void updateTreeTable(RemoteSdk root) {
        onEventThread(() -> {
            // A new table and data model each time; the old table and its selection are dropped
            // from the viewport.
            treeTable = new SDKTreeTable(new SDKDataModel(root), controller);
            treeTable.setEnabled(editable);
            treeTablePane.setViewportView(treeTable);
            // A fresh table has no pending change, so Apply goes back to disabled.
            applyButton.setEnabled(false);
        });
    }

    void updateApplyButton(boolean enabled) {
        onEventThread(() -> applyButton.setEnabled(enabled));
    }

    void enableCloseButton(boolean enabled) {
        onEventThread(() -> closeButton.setEnabled(enabled));
    }

    JTextField getSdkLocationLabel() {
        return sdkLocationLabel;
    }

    /**
     * Closes the window for good.
     */
    void clear() {
        // dispose ends the modal setVisible call in showDialog.
        onEventThread(this::dispose);
    }

    /**
     * On the event thread the change applies before returning; from any other thread it is queued
     * and applies later.
     */
    private static void onEventThread(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}
