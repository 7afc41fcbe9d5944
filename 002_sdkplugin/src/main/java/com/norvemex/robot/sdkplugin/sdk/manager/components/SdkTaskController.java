/*
 * Lets a running SDK task report progress and check whether it was canceled.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components;

public interface SdkTaskController {

  void progressValue(double value);

  boolean isCanceled();
}
