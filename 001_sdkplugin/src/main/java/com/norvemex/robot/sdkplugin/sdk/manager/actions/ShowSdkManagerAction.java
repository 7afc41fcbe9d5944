/*
 * Shows the Robot SDK manager dialog, keeping one controller across runs until it reports
 * termination, and dropping it after any error so the next run builds a new one.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.norvemex.robot.sdkplugin.common.actions.CheckTermOfServiceAction;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.sdk.manager.components.RobotSdkManagerController;
import com.norvemex.robot.sdkplugin.sdk.manager.components.RobotSdkManagerView;

import org.jetbrains.annotations.NotNull;

public class ShowSdkManagerAction extends CheckTermOfServiceAction {
  private RobotSdkManagerController controller;

  @Override
  public void performAction(@NotNull AnActionEvent e) {
    try {
      // A controller is built on first use or after the previous one terminated; otherwise the
      // same controller goes to the dialog again.
      if (controller == null || isTerminated()) {
        controller = new RobotSdkManagerController(this);
      }
      Console.info("Run Robot SDK Manager");
      RobotSdkManagerView.showDialog(controller);
    }catch (Exception exception) {
      Console.error(exception);
      // Discarding the controller here makes the next run start over instead of reusing the one in
      // use when the failure happened.
      clear();
    }
  }

  private boolean isTerminated() {
    return controller != null && controller.isTerminated();
  }

  /**
   * With no controller held, this only logs and leaves the field null.
   */
  public void clear() {
    Console.info("Close Robot SDK Manager");
    if (controller != null) {
      controller.clear();
    }
    controller = null;
  }
}
