package com.norvemex.robot.sdkplugin.robot.emulator.launch;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.progress.ProgressManager;
import com.norvemex.robot.sdkplugin.common.actions.CheckTermOfServiceAction;
import com.norvemex.robot.sdkplugin.robot.emulator.task.EmulatorTask;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;

import org.jetbrains.annotations.NotNull;

public class LaunchEmulatorAction extends CheckTermOfServiceAction {

  @Override
  protected void performAction(@NotNull AnActionEvent e) {
    EmulatorTask task = new EmulatorTask(e.getProject());
    ProgressManager.getInstance().run(task);
  }

  @Override
  public void update(AnActionEvent e) {
    super.update(e);
    e.getPresentation().setEnabled(SdkVersionManager.getInstance().isSdkInstalled());
  }
}
