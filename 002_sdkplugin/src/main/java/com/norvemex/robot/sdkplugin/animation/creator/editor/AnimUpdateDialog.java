package com.norvemex.robot.sdkplugin.animation.creator.editor;

import com.norvemex.robot.sdkplugin.common.task.Callback;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.AbstractSdkNode;

import java.util.List;

/**
 * Offers to update the installed Animation Editor to the packages of the SDK server.
 *
 */
public class AnimUpdateDialog extends AbstractAnimDialog {

    public AnimUpdateDialog(List<AbstractSdkNode> remoteNodes, Callback<Boolean> downloadCallback) {
        super(remoteNodes, downloadCallback, "animation.editor.update.dialog.message", "animation.editor.dialog.update");
    }
}
