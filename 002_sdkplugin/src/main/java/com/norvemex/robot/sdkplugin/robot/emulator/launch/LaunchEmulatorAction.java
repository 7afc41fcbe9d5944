/*
 * Lets the user pick an emulator from the installed SDKs and starts it as an EmulatorTask through
 * the IDE's ProgressManager. An error dialog stops the launch if EmulatorTask reports one already
 * running, and the action is enabled only while an SDK is installed.
 */
package com.norvemex.robot.sdkplugin.robot.emulator.launch;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.progress.ProgressManager;
import com.norvemex.robot.sdkplugin.common.actions.CheckTermOfServiceAction;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.robot.emulator.task.EmulatorChooserDialog;
import com.norvemex.robot.sdkplugin.robot.emulator.task.EmulatorTask;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.LocalSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkEmulator;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LaunchEmulatorAction extends CheckTermOfServiceAction {

    @Override
    protected void performAction(@NotNull AnActionEvent e) {
        // Only one emulator task may run at a time, so a second launch shows the error and goes no
        // further.
        if (EmulatorTask.isRunning()) {
            DialogMgr.e(I18n.getString("robot.emulator.running.message"));
            return;
        }

        SdkVersionManager sdkVersionManager = SdkVersionManager.getInstance();
        List<LocalSdk> localSdkList = sdkVersionManager.getInstalledSdkList();
        EmulatorChooserDialog chooser = new EmulatorChooserDialog(localSdkList);
        SdkEmulator selectedEmulator = chooser.getSelectedEmulator();
        // When the dialog returns no emulator, the action ends without starting a task.
        if (selectedEmulator != null) {
            EmulatorTask task = new EmulatorTask(selectedEmulator, e.getProject());
            ProgressManager.getInstance().run(task);
        }
    }

    @Override
    public void update(AnActionEvent e) {
        super.update(e);
        // This runs after super.update so that whether an SDK is installed decides the final
        // enabled state.
        e.getPresentation().setEnabled(SdkVersionManager.getInstance().isSdkInstalled());
    }
}
