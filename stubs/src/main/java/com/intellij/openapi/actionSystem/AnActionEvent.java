// Stand-in for the IntelliJ Platform's AnActionEvent: the data context and presentation an action runs with.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class AnActionEvent {

    private final DataContext dataContext;
    private final Presentation presentation;

    public AnActionEvent(DataContext dataContext, Presentation presentation) {
        this.dataContext = dataContext;
        this.presentation = presentation;
    }

    /**
     * The place is dropped here, while the platform keeps it for getPlace.
     */
    public static AnActionEvent createFromDataContext(String place, Presentation presentation, DataContext dataContext) {
        return new AnActionEvent(dataContext, presentation == null ? new Presentation() : presentation);
    }

    public Project getProject() {
        return (Project) dataContext.getData("project");
    }

    public DataContext getDataContext() {
        return dataContext;
    }

    public Presentation getPresentation() {
        return presentation;
    }
}
