// Stand-in for the IntelliJ Platform's ProgressManager: runs a task on its own thread with a working indicator and
// calls it back on the event thread.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

import javax.swing.SwingUtilities;

public class ProgressManager {

    private static final ProgressManager INSTANCE = new ProgressManager();
    private static final ThreadLocal<ProgressIndicator> CURRENT = new ThreadLocal<>();

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public void run(Task task) {
        ProgressIndicator indicator = new ProgressIndicator();
        Thread thread = new Thread(() -> {
            CURRENT.set(indicator);
            System.out.println("Task started: " + task.getTitle());
            try {
                task.run(indicator);
                SwingUtilities.invokeLater(indicator.isCanceled() ? task::onCancel : task::onSuccess);
            } catch (ProcessCanceledException e) {
                SwingUtilities.invokeLater(task::onCancel);
            } catch (Throwable e) {
                SwingUtilities.invokeLater(() -> task.onThrowable(e));
            } finally {
                System.out.println("Task ended: " + task.getTitle());
            }
        }, task.getTitle());
        thread.setDaemon(true);
        thread.start();
    }

    /** Runs the process on this thread with a fresh indicator; false if it was cancelled. */
    public boolean runProcessWithProgressSynchronously(Runnable process, String title, boolean canBeCanceled, Project project) {
        ProgressIndicator previous = CURRENT.get();
        CURRENT.set(new ProgressIndicator());
        try {
            process.run();
            return true;
        } catch (ProcessCanceledException e) {
            return false;
        } finally {
            CURRENT.set(previous);
        }
    }

    public ProgressIndicator getProgressIndicator() {
        return CURRENT.get();
    }
}
