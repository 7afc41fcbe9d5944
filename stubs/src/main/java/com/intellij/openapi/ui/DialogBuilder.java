// Stand-in for the IntelliJ Platform's DialogBuilder: a DialogWrapper made of a title, a center panel and actions.
package com.intellij.openapi.ui;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class DialogBuilder {

    private final List<Action> actions = new ArrayList<>();
    private JComponent centerPanel;

    private final DialogWrapper dialogWrapper = new DialogWrapper(true) {
        @Override
        protected JComponent createCenterPanel() {
            return centerPanel;
        }

        @Override
        protected Action[] createActions() {
            return actions.isEmpty() ? super.createActions() : actions.toArray(new Action[0]);
        }
    };

    public void setTitle(String title) {
        dialogWrapper.setTitle(title);
    }

    public void setCenterPanel(JComponent centerPanel) {
        this.centerPanel = centerPanel;
    }

    /** Adds a button that closes the dialog with OK_EXIT_CODE. */
    public CustomizableAction addOkAction() {
        CustomizableAction action = new CustomizableAction("OK");
        actions.add(action);
        return action;
    }

    public void addAction(Action action) {
        actions.add(action);
    }

    public DialogWrapper getDialogWrapper() {
        return dialogWrapper;
    }

    /** Shows the dialog and waits until it is closed; returns its exit code. */
    public int show() {
        dialogWrapper.init();
        dialogWrapper.show();
        return dialogWrapper.getExitCode();
    }

    /** The OK button's action, whose text can be changed. */
    public class CustomizableAction extends AbstractAction {

        private CustomizableAction(String text) {
            super(text);
        }

        public void setText(String text) {
            putValue(NAME, text);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            dialogWrapper.close(DialogWrapper.OK_EXIT_CODE);
        }
    }
}
