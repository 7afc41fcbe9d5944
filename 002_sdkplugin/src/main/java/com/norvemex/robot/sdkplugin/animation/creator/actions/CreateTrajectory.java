/*
 * Action that opens the new-file dialog for trajectory files, enabled only while the SDK version
 * manager reports an installed SDK.
 */
package com.norvemex.robot.sdkplugin.animation.creator.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;

public class CreateTrajectory extends FileDialogAction {

	public CreateTrajectory() {
		super(Const.FILE_TYPE_TRAJECTORY);
	}

	public void update(AnActionEvent e) {
        super.update(e);
        final SdkVersionManager sdkVersionMgr = SdkVersionManager.getInstance();
        // Runs after the parent update, so this enabled state replaces whatever the parent set.
        e.getPresentation().setEnabled(sdkVersionMgr.isSdkInstalled());
	}
}
