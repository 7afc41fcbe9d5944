// Stand-in for the IntelliJ Platform's AnAction: an action with a template presentation.
package com.intellij.openapi.actionSystem;

public abstract class AnAction {

    private final Presentation templatePresentation = new Presentation();

    public AnAction() {
    }

    public AnAction(String text) {
        templatePresentation.setText(text);
    }

    public abstract void actionPerformed(AnActionEvent e);

    public void update(AnActionEvent e) {
    }

    public Presentation getTemplatePresentation() {
        return templatePresentation;
    }
}
