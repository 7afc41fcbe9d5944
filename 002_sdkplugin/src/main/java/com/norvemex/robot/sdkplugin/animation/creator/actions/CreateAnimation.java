package com.norvemex.robot.sdkplugin.animation.creator.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;

public class CreateAnimation extends FileDialogAction {

	public CreateAnimation() {
		super(1111);
	}

	public void update(AnActionEvent e) {
        super.update(e);
        final SdkVersionManager sdkVersionMgr = SdkVersionManager.getInstance();
        e.getPresentation().setEnabled(sdkVersionMgr.isSdkInstalled());
	}
}
