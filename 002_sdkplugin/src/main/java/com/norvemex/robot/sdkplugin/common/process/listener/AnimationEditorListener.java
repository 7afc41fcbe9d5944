/*
 * Tracks an animation editor process in the shared ProcessManager: it is added under
 * ANIMATION_EDITOR on start and removed on finish.
 */
package com.norvemex.robot.sdkplugin.common.process.listener;

import com.norvemex.robot.sdkplugin.common.process.ProcessListener;
import com.norvemex.robot.sdkplugin.common.process.ProcessManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessType;

public class AnimationEditorListener extends ProcessListener {

    @Override
    protected void onStart(Process process) {
        ProcessManager.getInstance().addProcess(ProcessType.ANIMATION_EDITOR, process);
    }

    @Override
    protected void onFinish(Process process) {
        super.onFinish(process);
        // Removal passes the finished process along with its type, unlike the browser listener,
        // which removes by type alone.
        ProcessManager.getInstance().removeProcess(ProcessType.ANIMATION_EDITOR, process);
    }
}
