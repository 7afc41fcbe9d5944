// Stand-in for the IntelliJ Platform's Task: work run by the ProgressManager.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public abstract class Task {

    private final Project project;
    private String title;

    protected Task(Project project, String title) {
        this.project = project;
        this.title = title;
    }

    public abstract void run(ProgressIndicator indicator);

    /** Called on the event thread once {@link #run} returned normally. */
    public void onSuccess() {
    }

    /** Called on the event thread when {@link #run} was cancelled. */
    public void onCancel() {
    }

    /** Called on the event thread when {@link #run} threw. */
    public void onThrowable(Throwable error) {
        error.printStackTrace();
    }

    public Project getProject() {
        return project;
    }

    public String getTitle() {
        return title;
    }

    public Task setTitle(String title) {
        this.title = title;
        return this;
    }

    /** A task that runs in the background. */
    public abstract static class Backgroundable extends Task {

        public Backgroundable(Project project, String title) {
            super(project, title);
        }
    }
}
