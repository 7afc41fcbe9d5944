/*
 * Runs the SDK manager window. It loads the combined remote and local SDK tree and reacts to the
 * dialog's close, cancel, background, apply and directory actions. As an
 * SdkInstallerTaskController it also takes progress, text and state callbacks from the installer.
 * The view can be detached and reattached while an install keeps running, so the progress value
 * and label text are cached for init to restore on a new view. The state field decides which
 * controls are enabled, and most methods that touch the view are synchronized on the controller so
 * installer callbacks and UI calls do not interleave.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components;

import com.intellij.notification.NotificationType;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.sdk.manager.actions.ShowSdkManagerAction;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.AbstractSdkNode;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.LocalSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.RemoteSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkCheckState;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkSubversion;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTextField;

public class RobotSdkManagerController implements SdkInstallerTaskController {

    /**
     * Prefix put before each SDK line listed in the confirmation dialog.
     */
    private static final String BULLET = "  - ";

    private RobotSdkManagerView view;
    /**
     * Starts as IDLE; clear sets it to TERMINATED, which lets a later onCloseOrCancel close
     * directly instead of asking to cancel.
     */
    private SdkInstallerState state = SdkInstallerState.IDLE;
    private ShowSdkManagerAction action;

    /**
     * Tree cached by loadData and shared by apply, dependency lookup and the apply button check;
     * clear drops it so the next load fetches again.
     */
    private RemoteSdk currentData;

    /**
     * Holds the value as passed to progressValue, before scaling by 100, so init can replay it
     * unchanged.
     */
    private double lastProgressValue;
    private String downloadTextLabel;

    public RobotSdkManagerController(ShowSdkManagerAction action) {
        this.action = action;
    }

    /**
     * Reuses the cached tree, then forces a component refresh for the current state even if it did
     * not change. Progress is restored only when above zero and the label only when non-null, so a
     * fresh controller leaves the view's defaults alone.
     */
    public synchronized void init() {
        if (view != null) {
            updateTreeTable(false);
            view.updateLocationLabel(ConfUtils.getBinaryRootPath());
            updateComponents(state, true);
            if (lastProgressValue > 0) {
                progressValue(lastProgressValue);
            }
            if (downloadTextLabel != null) {
                view.updateDownloadingLabel(downloadTextLabel);
            }
        }
    }

    /**
     * IDLE and TERMINATED mean no install is running, so the window just closes; any other state
     * asks for confirmation before cancelling.
     */
    void onCloseOrCancel() {
        if (state == SdkInstallerState.IDLE || state == SdkInstallerState.TERMINATED) {
            onClose();
        } else {
            onCancel();
        }
    }

    /**
     * Disposes only a visible view, then has the owning action clear itself.
     */
    private void onClose() {
        if (view != null && view.isVisible()) {
            view.dispose();
        }
        if (action != null) {
            action.clear();
        }
    }

    /**
     * The dialog is skipped once already CANCELED. Confirming only changes the state; the
     * installer learns of it through isCanceled.
     */
    private void onCancel() {
        if (view != null && state != SdkInstallerState.CANCELED) {
            int result = Messages.showOkCancelDialog(view.getContentPane(), I18n.getString("common.message.confirm.cancel"),
                    "Warning", I18n.getString("common.button.ok"), I18n.getString("common.button.cancel"),
                    Messages.getInformationIcon());
            if (result == Messages.OK) {
                state = SdkInstallerState.CANCELED;
                updateComponents(state, true);
            }
        }
    }

    /**
     * Disposes the view but keeps the state and action, so a running install continues and
     * onChangeState later reports completion with a balloon because the view is no longer visible.
     */
    void onBackground() {
        if (view != null) {
            view.dispose();
        }
    }

    void onApply() {
        // Check SDK differences with the IDE UI
        List<SdkSubversion> modifiedSubVersions = getModifiedSubVersions();

        // Select SDK modifications
        List<AbstractSdkNode> sdkToInstall = getSdkToInstall(modifiedSubVersions);
        // Dependencies are worked out from the current tree and the nodes already chosen, then
        // appended to the install list.
        sdkToInstall.addAll(SdkVersionManager.getInstance().findDependencies(currentData, sdkToInstall));
        List<AbstractSdkNode> sdkToDelete = getSdkToDelete(modifiedSubVersions);

        // Not found modifications
        if (sdkToInstall.isEmpty() && sdkToDelete.isEmpty()) {
            // Changed subversions with no changed child nodes are recorded straight into the local
            // SDK file, with no dialog and no installer run.
            if (modifiedSubVersions.isEmpty()) {
                DialogMgr.i(I18n.getString("sdk_no_modification"));
            } else {
                for (SdkSubversion subVersion : modifiedSubVersions) {
                    SdkVersionManager.getInstance().addOrUpdateLocalSdk(new LocalSdk(subVersion));
                }
                SdkVersionManager.getInstance().writeToLocalFile();
            }
            // Not forced: if state is already TERMINATED nothing is redrawn; otherwise the tree
            // reloads and the view returns to IDLE.
            updateComponents(SdkInstallerState.TERMINATED);
            return;
        }

        // Display a confirmation dialog
        int result = displayValidationDialog(sdkToInstall, sdkToDelete);

        // Check user input
        switch (result) {
            // OK hands both lists to the installer with this controller as its callback; any other
            // answer forces TERMINATED to reset the view.
            case Messages.OK:
                SdkInstallerManager.install(sdkToInstall, sdkToDelete, this);
                break;
            default:
                updateComponents(SdkInstallerState.TERMINATED, true);
                break;
        }
    }

    @Override
    public synchronized void progressValue(double value) {
        lastProgressValue = value;
        // For example, 0.425 becomes 42.5 and intValue truncates it to 42 for the progress bar.
        Double val = value * 100;
        if (view != null) {
            view.updateProgressBarValue(val.intValue());
        }
    }

    @Override
    public synchronized void textValue(String newText) {
        // Stored even with no view attached, so init can show the latest text later.
        downloadTextLabel = newText;
        if (view != null) {
            view.updateDownloadingLabel(newText);
        }
    }

    /**
     * Not synchronized itself, but it reads cancellation through the synchronized isCanceled.
     */
    public boolean isTerminated() {
        return this.isCanceled() || this.state == SdkInstallerState.TERMINATED;
    }

    @Override
    public synchronized boolean isCanceled() {
        // With no view attached this reports false whatever the state holds.
        if (view == null) {
            return false;
        } else {
            return state == SdkInstallerState.CANCELED;
        }
    }

    @Override
    public synchronized void onChangeState(SdkInstallerState newState) {

        // updateComponents runs before the assignment below, so its same-state check compares
        // against the previous state.
        if (view != null) {
            updateComponents(newState);
        }
        // The balloon appears only when the window is absent or hidden, such as after
        // onBackground.
        if ((view == null || !view.isVisible()) && newState == SdkInstallerState.TERMINATED) {
            Console.showBalloonNotification(I18n.format("sdk_update_finish_dialog_title"), I18n.format("sdk_update_finish_dialog_text"), NotificationType.INFORMATION);
        }
        state = newState;
    }

    private List<SdkSubversion> getModifiedSubVersions() {
        return SdkVersionManager.getInstance().getModifiedSubVersions(currentData);
    }

    private List<AbstractSdkNode> getSdkToInstall(List<SdkSubversion> subVersions) {
        // Together with getSdkToDelete this splits the modified nodes: anything not UNCHECKED is
        // installed, UNCHECKED ones are deleted.
        return getModifiedNodes(subVersions).stream().filter(e -> !e.isCheckState(SdkCheckState.UNCHECKED))
                .collect(Collectors.toList());
    }

    private List<AbstractSdkNode> getSdkToDelete(List<SdkSubversion> subVersions) {
        return getModifiedNodes(subVersions).stream().filter(e -> e.isCheckState(SdkCheckState.UNCHECKED))
                .collect(Collectors.toList());
    }

    private List<AbstractSdkNode> getModifiedNodes(List<SdkSubversion> subVersions) {
        // Only the child nodes of each subversion are checked; the subversions themselves are
        // never placed in these lists.
        return subVersions.stream().flatMap(e -> e.getChildren().stream()).filter(AbstractSdkNode::isModified)
                .collect(Collectors.toList());
    }

    private RemoteSdk loadData(boolean forceReload) throws IOException {

        // Fetches again only on the first call or when forced, for example after a location change
        // or a finished install.
        if (currentData == null || forceReload) {
            currentData = SdkVersionManager.getInstance().getRemoteAndLocalSdks();
        }
        return currentData;
    }

    private void updateTreeTable(boolean forceDataReload) {
        // Any exception from loading is logged and shown as a connection failure, and the view
        // keeps its previous tree.
        try {
            if (view != null) {
                RemoteSdk data = loadData(forceDataReload);
                view.updateTreeTable(data);
            }
        } catch (Exception e) {
            Console.error(e);
            DialogMgr.e(I18n.getString("common.message.connection.fail"));
        }
    }

    /**
     * Apply is enabled exactly when at least one subversion differs from what is installed.
     */
    public void updateApplyButton() {
        if (view != null && view.isVisible()) {
            List<SdkSubversion> modifiedSubVersions = getModifiedSubVersions();
            view.updateApplyButton(!modifiedSubVersions.isEmpty());
        }
    }

    private synchronized void updateComponents(SdkInstallerState newState) {
        updateComponents(newState, false);
    }

    private synchronized void updateComponents(SdkInstallerState newState, boolean force) {

        // A repeat of the same state is ignored unless forced; init and the reset below pass force
        // to redraw anyway.
        if (state == newState && !force) {
            return;
        }

        if (view == null) {
            return;
        }

        Console.info("Updates SDK Manager View to " + newState);

        switch (newState) {
            case IDLE:
                // Clearing the cached progress and text here keeps a later init from replaying
                // values from a finished run.
                lastProgressValue = 0;
                downloadTextLabel = "";
                view.updateProgressBarValue(0);
                view.updateDownloadingLabel(downloadTextLabel);
                view.setSdkManagerEditable(true);
                view.setProgressBarIndeterminate(false);
                view.enableCloseButton(true);
                break;
            case DOWNLOADING:
                view.setSdkManagerEditable(false);
                view.setProgressBarIndeterminate(false);
                break;
            case EXTRACTING:
                view.setSdkManagerEditable(false);
                view.setProgressBarIndeterminate(true);
                break;
            case CANCELED:
                view.setSdkManagerEditable(false);
                view.setProgressBarIndeterminate(true);
                view.enableCloseButton(false);
                view.updateApplyButton(false);
                break;
            case ERROR:
            case TERMINATED:
                // Reloads the tree, then recurses with force into IDLE, so ERROR and TERMINATED
                // end with the view editable again.
                updateTreeTable(true);
                state = SdkInstallerState.IDLE;
                updateComponents(state, true);
                break;
            default:
                // Any state not listed only locks editing.
                view.setSdkManagerEditable(false);
        }
    }

    void selectSdkDirectory() {
        if (view != null) {
            JTextField sdkLocationLabel = view.getSdkLocationLabel();
            String sdkLocation = sdkLocationLabel.getText();
            // The chooser opens at whatever path the location field currently shows.
            VirtualFile file = DialogMgr.displayFileChooserDialog(view, sdkLocation);

            if (file != null && file.isDirectory()) {
                String filePath = file.getCanonicalPath();
                // A path equal to the configured root is ignored; a new one is saved, shown, and
                // the tree is reloaded from there.
                if (filePath != null && !filePath.equals(ConfUtils.getBinaryRootPath())) {
                    Console.info("Save new location directory : " + filePath);
                    ConfUtils.setBinaryRootPath(filePath);
                    sdkLocationLabel.setText(filePath);
                    updateTreeTable(true);
                }
            }
        }
    }

    /**
     * Builds one message section each for installs, updates and deletions, with each visible node
     * written as "  - parent : name". Install or update is chosen from the node's original check
     * state, so a node first UNCHECKED and now checked goes under install. Nodes whose original
     * state is neither UNCHECKED nor UPDATE stay in the install list but are left out of the
     * message.
     */
    private int displayValidationDialog(List<AbstractSdkNode> nodesToUpdate, List<AbstractSdkNode> sdkToDelete) {
        StringBuilder installMessage = new StringBuilder();
        installMessage.append(I18n.getString("common.message.confirm.install.change")).append("\n\n");

        StringBuilder updateMessage = new StringBuilder();
        updateMessage.append(I18n.getString("common.message.confirm.update.change")).append("\n\n");

        StringBuilder deleteMessage = new StringBuilder();
        deleteMessage.append(I18n.getString("common.message.confirm.delete.change")).append("\n\n");

        boolean install = false;
        boolean update = false;
        // Set from the list being non-empty, so if every deleted node is hidden the delete heading
        // still appears with no entries.
        boolean delete = !sdkToDelete.isEmpty();

        for (AbstractSdkNode sdk : sdkToDelete) {
            if (!sdk.isHidden()) {
                deleteMessage.append(BULLET);
                deleteMessage.append(sdk.getParent().getColumnNameValue()).append(" : ").append(sdk.getColumnNameValue());
                deleteMessage.append("\n");
            }
        }

        for (AbstractSdkNode node : nodesToUpdate) {
            if (!node.isHidden()) {
                StringBuilder message = new StringBuilder();
                message.append(BULLET);
                message.append(node.getParent().getColumnNameValue()).append(" : ").append(node.getColumnNameValue());
                message.append("\n");

                switch (node.getOriginalCheckState()) {
                    case UNCHECKED:
                        install = true;
                        installMessage.append(message);
                        break;
                    case UPDATE:
                        update = true;
                        updateMessage.append(message);
                        break;
                    default:
                        break;
                }
            }
        }

        StringBuilder finalMessage = new StringBuilder();

        if (install) {
            finalMessage.append(installMessage).append("\n");
        }
        if (update) {
            finalMessage.append(updateMessage).append("\n");
        }
        if (delete) {
            finalMessage.append(deleteMessage).append("\n");
        }

        // Returns Messages.OK only when the user confirms; onApply treats any other result as a
        // refusal.
        return Messages.showOkCancelDialog(view.getContentPane(), finalMessage.toString(),
                I18n.getString("common.message.confirm.change"), I18n.getString("common.button.ok"),
                I18n.getString("common.button.cancel"), Messages.getInformationIcon());
    }

    /*
     * DO NOT REMOVE synchronized
     */
    synchronized void setView(RobotSdkManagerView view) {
        // Uses the same lock as the installer callbacks that read view.
        this.view = view;
    }

    /**
     * Not synchronized. It detaches the view and marks the state TERMINATED, so a later
     * onChangeState from the installer skips the view updates and shows the balloon on TERMINATED.
     * lastProgressValue is not reset here.
     */
    public void clear() {
        if (view != null) {
            view.clear();
        }
        view = null;
        currentData = null;
        state = SdkInstallerState.TERMINATED;
        downloadTextLabel = null;
        action = null;
    }
}
