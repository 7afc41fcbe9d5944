/*
 * The install form of the Animation Editor dialog, which passes the server's packages and the
 * download callback to AbstractAnimDialog, with the bundle keys of the install message and button.
 */
package com.norvemex.robot.sdkplugin.animation.creator.editor;

import com.norvemex.robot.sdkplugin.common.task.Callback;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.AbstractSdkNode;

import java.util.List;

/**
 * Offers to install the Animation Editor, which is not installed.
 *
 */
public class AnimInstallDialog extends AbstractAnimDialog {

    public AnimInstallDialog(List<AbstractSdkNode> remoteNodes, Callback<Boolean> downloadCallback) {
        super(remoteNodes, downloadCallback, "animation.editor.install.dialog.message", "animation.editor.dialog.install");
    }
}
