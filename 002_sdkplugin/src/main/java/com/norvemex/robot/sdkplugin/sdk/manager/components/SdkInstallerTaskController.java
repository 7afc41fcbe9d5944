/*
 * Receives progress values, status text and installer state changes, and reports whether work was
 * canceled.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components;

public interface SdkInstallerTaskController extends SdkTaskController {
    @Override
    void progressValue(double value);

    void textValue(String text);

    @Override
    boolean isCanceled();

    void onChangeState(SdkInstallerState state);
}
