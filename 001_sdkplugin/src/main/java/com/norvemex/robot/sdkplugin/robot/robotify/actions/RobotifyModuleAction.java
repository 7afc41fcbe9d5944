package com.norvemex.robot.sdkplugin.robot.robotify.actions;

import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.actions.CheckTermOfServiceAction;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.util.ActionID;
import com.norvemex.robot.sdkplugin.common.util.ActionUtil;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.ContentUtil;
import com.norvemex.robot.sdkplugin.common.util.Modules;
import com.norvemex.robot.sdkplugin.common.util.ProjectUtil;
import com.norvemex.robot.sdkplugin.common.util.io.FileMgr;
import com.norvemex.robot.sdkplugin.robot.robotify.components.RobotifyUtils;
import com.norvemex.robot.sdkplugin.robot.robotify.components.SelectAPI;
import com.norvemex.robot.sdkplugin.robot.robotify.components.SelectApiResponse;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.LocalSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkLibrary;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class RobotifyModuleAction extends CheckTermOfServiceAction {

  @Override
  public void performAction(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) {
      return;
    }
    // Check Robot SDK Installed
    SdkVersionManager sdkVerManager = SdkVersionManager.getInstance();
    List<String> sdkVersions = sdkVerManager.getLocalSdkVersions();
    if (sdkVersions == null || sdkVersions.isEmpty()) {
      Messages
          .showInfoMessage(I18n.resBundle.getString("robot.api.error.no.sdk.message"),
              I18n.resBundle.getString("robot.api.error.no.sdk.title"));
      ActionUtil.executeAction(ActionID.ROBOT_SDK_MANAGER);
      return;
    }
    // Show dialog Select API to user.
    SelectApiResponse response = SelectAPI.showDialog();
    if (response == null) {
      return;
    }
    final Module module = response.getModule();
    final String sdkVersion = response.getSdkVersion();
    Set<Module> roboticModules = new LinkedHashSet<Module>(Modules.getRoboticModules(project));
    roboticModules.add(module);
    if (roboticModules.size() > 1) {
      String msg = I18n.resBundle.getString("robot.api.caution.intents");
      String title = I18n.resBundle.getString("robot.api.caution");
      String ok = I18n.resBundle.getString("common.button.ok");
      String cancel = I18n.resBundle.getString("common.button.cancel");
      int result = Messages.showOkCancelDialog(ProjectUtil.getLastFocusedProject(), msg, title, ok,
          cancel, Messages.getQuestionIcon());
      if (result != 0) {
        return;
      }
    }
    
    List<SdkLibrary> previousLocalLibraries = null;
    LocalSdk currentLocalSdk = sdkVerManager.getActiveLocalSdk();
    if (currentLocalSdk != null) {
      previousLocalLibraries = currentLocalSdk.getLibraries();
    }
    List<SdkLibrary> librariesToAdd = null;
    LocalSdk newLocalSdk = sdkVerManager.getLocalSdk(sdkVersion);
    if (newLocalSdk != null) {
      librariesToAdd = newLocalSdk.getLibraries();
    }
    List<SdkLibrary> librariesToRemove = findLibrariesToRemove(previousLocalLibraries, librariesToAdd);
    
    for (final Module moduleToRobotify : roboticModules) {
      // Create robotsdk.xml
      final ProgressManager pm = ProgressManager.getInstance();
      pm.runProcessWithProgressSynchronously(new Runnable() {
        @Override
        public void run() {
          pm.getProgressIndicator().setIndeterminate(true);
          pm.getProgressIndicator().setText("Convert robot application");
          // Choose path to create robotsdk.xml
          final String fullPath = Const.getAssetRobotFilePath(moduleToRobotify);
          int result = FileMgr.createFile(fullPath);
          // Result codes 2200 and 1200 are treated as failure
          if (result != 2200 && result != 1200) {
            String xml = ContentUtil.createRobotSdkXmlText(sdkVersion);
            FileMgr.writeToFile(fullPath, xml);
            // execute select file robotsdk.xml and open to edit area
            ApplicationManager.getApplication().invokeLater(new Runnable() {
              @Override
              public void run() {
                Project project = e.getProject();
                project.getBaseDir().refresh(false, true);
                VirtualFile virtualFile =
                    LocalFileSystem.getInstance().refreshAndFindFileByPath(fullPath);
                ProjectView.getInstance(project).select(null, virtualFile, true);
                FileMgr.openFileToEditArea(project, fullPath);
              }
            });
          } else {
            Console.elog("create robotsdk.xml fail.");
          }
        }
      }, "Convert robot application...", false, project);
      RobotifyUtils.editModuleBuildGradleFile(moduleToRobotify, librariesToAdd, librariesToRemove);
      RobotifyUtils.checkEditorAndInsertUsesFeature(moduleToRobotify);
    }
    RobotifyUtils.editProjectBuildGradleFile(project);
    ActionUtil.executeAction(ActionID.ANDROID_SYNC_PROJECT);
  }

  @Override
  public void update(AnActionEvent e) {
    super.update(e);
  }
  
  private List<SdkLibrary> findLibrariesToRemove(List<SdkLibrary> previousLocalLibraries, List<SdkLibrary> newLocalLibraries) {
      List<SdkLibrary> librariesToRemove = new ArrayList<>();
      if (previousLocalLibraries != null && newLocalLibraries != null) {
          for (SdkLibrary previousLibrary : previousLocalLibraries) {
              boolean found = false;
              for (SdkLibrary newLibrary : newLocalLibraries) {
                  if (previousLibrary.getName().equals(newLibrary.getName())) {
                      found = true;
                      break;
                  }
              }
              if (! found) {
                  librariesToRemove.add(previousLibrary);
              }
          }
      }
      return librariesToRemove;
  }
}
