/*
 * Opens the SDK documentation index in the system browser when the action fires, using the
 * configured server URL plus a fixed path.
 */
package com.norvemex.robot.sdkplugin.animation.creator.actions;

import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;

public class PepperSdkHelpAction extends AnAction {

    @Override
    public void actionPerformed(AnActionEvent e) {
        BrowserUtil.browse(getDocUrl());
    }


    private String getDocUrl() {
        // The path is appended as is, so a server URL ending in a slash yields a double slash.
        return ConfUtils.getServerURL() + "/doc/pepper-sdk/index.html";
    }

}
