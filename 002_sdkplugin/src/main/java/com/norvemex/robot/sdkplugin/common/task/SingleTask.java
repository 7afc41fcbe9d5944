package com.norvemex.robot.sdkplugin.common.task;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.norvemex.robot.sdkplugin.common.util.Console;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A background task of which one instance of a class runs at a time.
 *
 */
public abstract class SingleTask extends Task.Backgroundable {

    private static final long WAIT_STEP = 100;

    private ProgressIndicator indicator;

    public SingleTask(@Nullable Project project, String title) {
        super(project, title);
    }

    /**
     * The task's work.
     *
     * @param indicator the task's progress
     */
    public abstract void execute(@NotNull ProgressIndicator indicator);

    @Override
    public final void run(@NotNull ProgressIndicator indicator) {
        if (!SingleTaskManager.getInstance().register(this)) {
            Console.info("Already running: " + getTitle());
            return;
        }
        this.indicator = indicator;
        try {
            execute(indicator);
        } finally {
            SingleTaskManager.getInstance().unregister(this);
        }
    }

    /**
     * Waits a moment, then throws {@link com.intellij.openapi.progress.ProcessCanceledException} if the task was cancelled.
     */
    protected void waitOrCancel() {
        try {
            waitOrCancel(WAIT_STEP);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Waits, and throws {@link com.intellij.openapi.progress.ProcessCanceledException} as soon as the task is cancelled.
     *
     * @param millis how long to wait
     * @throws InterruptedException if the thread is interrupted
     */
    protected void waitOrCancel(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            indicator.checkCanceled();
            Thread.sleep(Math.max(0, Math.min(WAIT_STEP, end - System.currentTimeMillis())));
        } while (System.currentTimeMillis() < end);
        indicator.checkCanceled();
    }
}
