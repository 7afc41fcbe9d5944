/*
 * Tracks an animation browser process in the shared ProcessManager singleton. The process is
 * registered under ANIMATION_BROWSER when it starts and removed by type when it finishes. Each
 * output chunk it reports is logged, and if it is non-null it is queued and the queued animation
 * files are copied into the project.
 */
package com.norvemex.robot.sdkplugin.common.process.listener;

import com.intellij.openapi.project.Project;
import com.norvemex.robot.sdkplugin.common.process.ProcessListener;
import com.norvemex.robot.sdkplugin.common.process.ProcessManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessType;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.io.FileMgr;

public class AnimationBrowserListener extends ProcessListener {

    private Project project;

    public AnimationBrowserListener(Project p) {
        project = p;
    }

    @Override
    protected void onStart(Process process) {
        ProcessManager.getInstance().addProcess(ProcessType.ANIMATION_BROWSER, process);
    }

    @Override
    protected void onRun(Process process, String data) throws Exception {
        Console.info(data);
        // Console.info runs before this check, so a null chunk is still logged, but only a
        // non-null chunk is queued.
        if (data != null) {
            // The chunk is queued before the copy so that the copy call below includes it.
            FileMgr.storeAnimationFileToCopy(data);
            FileMgr.copyStoredAnimationFiles(project);
        }
    }

    @Override
    protected void onFinish(Process process) {
        super.onFinish(process);
        ProcessManager.getInstance().removeProcess(ProcessType.ANIMATION_BROWSER);
    }
}
