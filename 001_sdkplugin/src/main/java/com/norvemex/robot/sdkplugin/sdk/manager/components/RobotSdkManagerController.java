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

/**
 * Controller for Robot SDK Manager View
 */
public class RobotSdkManagerController implements SdkInstallerTaskController {

  private RobotSdkManagerView view;
  private SdkInstallerState state = SdkInstallerState.IDLE;
  private ShowSdkManagerAction action;
  private RemoteSdk currentData;

  // Needed for background support
  private double lastProgressValue;
  private String downloadTextLabel;
  private static final String BULLET = "  - ";


  public RobotSdkManagerController(ShowSdkManagerAction action) {
    this.action = action;
  }



  //*****************************************************
  // Actions
  //*****************************************************


  // Initialize the view
  public synchronized void init(){
    if(this.view != null){
      updateTreeTable(false);
      view.updateLocationLabel(ConfUtils.getBinaryRootPath());
      updateComponents(this.state, true);

      // Needed when going back to dialog
      if (lastProgressValue > 0) progressValue(lastProgressValue);
      if (downloadTextLabel != null) view.updateDownloadingLabel(downloadTextLabel);
    }

  }

  void onCloseOrCancel(){
    if (this.state == SdkInstallerState.IDLE || this.state == SdkInstallerState.TERMINATED) {
      onClose();
    } else {
      onCancel();
    }
  }

  private void onClose(){

    if(this.view != null && this.view.isVisible()){
      this.view.dispose();
    }
    if(this.action != null){
      this.action.clear();
    }

  }

  private void onCancel(){
    if(this.view != null){
      int result = Messages.showOkCancelDialog(view, I18n.getString("common.message.confirm.cancel"), "Warning",
          I18n.getString("common.button.ok"), I18n.getString("common.button.cancel"), Messages.getInformationIcon());
      if(result == Messages.OK){
        this.state = SdkInstallerState.CANCELED;
      }
    }

  }

  void onBackground() {
    if (this.view != null) {
      this.view.dispose();
    }
  }

  void onApply() {

    List<SdkSubversion> modifiedSubVersions = getModifiedSubVersions();
    List<AbstractSdkNode> sdkToInstall = getSdkToInstall(modifiedSubVersions);
    List<AbstractSdkNode> sdkToDelete = getSdkToDelete(modifiedSubVersions);

    if(sdkToInstall.isEmpty() && sdkToDelete.isEmpty()){

      // Update metadata if only version changed
      if (modifiedSubVersions.isEmpty()) {
        DialogMgr.i(I18n.getString("sdk_no_modification"));
      } else {
        for (SdkSubversion subVersion : modifiedSubVersions) {
          SdkVersionManager.getInstance().addOrUpdateLocalSdk(new LocalSdk(subVersion));
        }
        SdkVersionManager.getInstance().writeToLocalFile();
      }

      updateComponents(SdkInstallerState.TERMINATED);
    } else {
      int result = displayValidationDialog(sdkToInstall, sdkToDelete);

      if(result != 0){
        updateComponents(SdkInstallerState.TERMINATED);
      } else {
        // start install
        SdkInstallerManager.install(sdkToInstall, sdkToDelete, this);
      }

    }

  }


  //*****************************************************
  // Notifications send by SdkInstallerManager
  //*****************************************************

  @Override
  public synchronized void progressValue(double value) {
    lastProgressValue = value;
    Double val = value * 100;
    if (view != null) {
      view.updateProgressBarValue(val.intValue());
    }
  }

  @Override
  public synchronized void textValue(String newText) {
    downloadTextLabel = newText;
    if (this.view != null) {
      this.view.updateDownloadingLabel(newText);
    }
  }

  @Override
  public synchronized boolean isCanceled() {
    if (this.view == null) {
      return false;
    } else {
      return this.state == SdkInstallerState.CANCELED;
    }
  }

  @Override
  public synchronized void onChangeState(SdkInstallerState newState) {
    if (this.view != null) {
      this.updateComponents(newState);
    }
    if ((this.view == null || !this.view.isVisible()) && newState == SdkInstallerState.TERMINATED) {
      Console.showBalloonNotification(I18n.format("sdk_update_finish_dialog_title"),
          I18n.format("sdk_update_finish_dialog_text"), NotificationType.INFORMATION);
    }
    this.state = newState;
  }

  //*****************************************************
  // Helps functions
  //*****************************************************

  private List<SdkSubversion> getModifiedSubVersions(){
    return SdkVersionManager.getInstance().getModifiedSubVersions(currentData);

  }


  private List<AbstractSdkNode> getSdkToInstall(List<SdkSubversion> subVersions){
    return getModifiedNodes(subVersions).stream()
        .filter(e -> !e.isCheckState(SdkCheckState.UNCHECKED))
        .collect(Collectors.toList());

  }

  private List<AbstractSdkNode> getSdkToDelete(List<SdkSubversion> subVersions){

    return getModifiedNodes(subVersions).stream()
        .filter(e -> e.isCheckState(SdkCheckState.UNCHECKED))
        .collect(Collectors.toList());
  }

  private List<AbstractSdkNode> getModifiedNodes(List<SdkSubversion> subVersions){

    return subVersions.stream()
        .flatMap(e -> e.getChildren().stream())
        .filter(AbstractSdkNode::isModified)
        .collect(Collectors.toList());

  }




  private RemoteSdk loadData(boolean forceReload) throws IOException, InterruptedException {

    if (this.currentData == null || forceReload) {
      currentData = SdkVersionManager.getInstance().getRemoteAndLocalSdks();
    }
    return currentData;
  }

  private void updateTreeTable(boolean forceDataReload){
    try {
      if(this.view != null){
        this.view.updateTreeTable(this.loadData(forceDataReload));
      }
    } catch (Exception e) {
      Console.error(e);
      DialogMgr.e(I18n.getString("common.message.connection.fail"));
    }
  }

  public void updateApplyButton(){
    if(this.view != null && this.view.isVisible()){
      this.view.updateApplyButton(!getModifiedSubVersions().isEmpty());
    }
  }

  private synchronized void updateComponents(SdkInstallerState newState){
    this.updateComponents(newState, false);
  }

  private synchronized void updateComponents(SdkInstallerState newState, boolean force){

    if((state == newState && !force) || this.view == null) return;

    Console.info("Updates SDK Manager View to " + newState);

    switch (newState){
      case IDLE:
        this.view.setSdkManagerEditable(true);
        this.view.updateProgressBarValue(0);
        this.view.setProgressBarIndeterminate(false);
        this.view.updateDownloadingLabel("");
        break;
      case DOWNLOADING:
        this.view.setSdkManagerEditable(false);
        this.view.setProgressBarIndeterminate(false);
        break;
      case EXTRACTING:
        this.view.setSdkManagerEditable(false);
        this.view.setProgressBarIndeterminate(true);
        break;
      case CANCELED:
        this.view.setSdkManagerEditable(true);
        this.view.setProgressBarIndeterminate(true);
        if(!this.view.isVisible()){
          if(action != null){
            this.onClose();
          }
        }
        break;
      case ERROR:
      case TERMINATED: {
        updateTreeTable(true);
        state = SdkInstallerState.IDLE;
        updateComponents(state, true);
        break;
      }
      default:
        this.view.setSdkManagerEditable(false);

    }

  }

  void selectSdkDirectory() {
    if(this.view != null){
      JTextField sdkLocationLabel = this.view.getSdkLocationLabel();
      String sdkLocation = sdkLocationLabel.getText();
      VirtualFile file = DialogMgr.displayFileChooserDialog(this.view, sdkLocation);
      if(file != null && file.isDirectory()){
        String filePath = file.getCanonicalPath();
        if(filePath != null && !filePath.equals(ConfUtils.getBinaryRootPath())){
          Console.info("Save new location directory : " + filePath);
          ConfUtils.setBinaryRootPath(filePath);
          sdkLocationLabel.setText(filePath);
          updateTreeTable(true);
        }
      }
    }

  }

  private int displayValidationDialog(List<AbstractSdkNode> nodesToUpdate, List<AbstractSdkNode> sdkToDelete) {
    StringBuilder installMessage = new StringBuilder();
    installMessage.append(I18n.getString("common.message.confirm.install.change")).append("\n\n");

    StringBuilder updateMessage = new StringBuilder();
    updateMessage.append(I18n.getString("common.message.confirm.update.change")).append("\n\n");

    StringBuilder deleteMessage = new StringBuilder();
    deleteMessage.append(I18n.getString("common.message.confirm.delete.change")).append("\n\n");

    boolean install = false;
    boolean update = false;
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

        switch(node.getOriginalCheckState()){
          case UNCHECKED:
            install = true;
            installMessage.append(message);
            break;
          case UPDATE:
            update = true;
            updateMessage.append(message);
            break;
          default:
            //IGNORED
        }
      }
    }

    StringBuilder finalMessage = new StringBuilder();

    if(install) finalMessage.append(installMessage).append("\n");
    if(update) finalMessage.append(updateMessage).append("\n");
    if(delete) finalMessage.append(deleteMessage).append("\n");

    return Messages.showOkCancelDialog(this.view.getContentPane(), finalMessage.toString(), I18n.getString("common.message.confirm.change"),
      I18n.getString("common.button.ok"), I18n.getString("common.button.cancel"), Messages.getInformationIcon());

  }

  //*****************************************************************************************************************
  // Getters and Setter
  public boolean isTerminated(){
    return this.isCanceled() || this.state == SdkInstallerState.TERMINATED;
  }

  synchronized boolean isState(SdkInstallerState state){
    return this.state == state;
  }

  synchronized void setView(RobotSdkManagerView view) {
    this.view = view;
  }

  //*****************************************************************************************************************
  // Destroy
  public void clear() {
    if (this.view != null) {
      this.view.clear();
    }
    this.view = null;
    this.currentData = null;
    this.state = SdkInstallerState.TERMINATED;
    this.downloadTextLabel = null;
    this.action = null;
  }
}
