// Stand-in for the IntelliJ Platform's DialogBuilder: a DialogWrapper with a title, a center panel and buttons.
package com.intellij.openapi.ui;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

public class DialogBuilder {

    /** A button of the dialog whose text can be changed. */
    public interface CustomizableAction {
        void setText(String text);
    }

    private final DialogWrapper dialogWrapper = new DialogWrapper();
    private final JPanel buttons = new JPanel();

    public void setTitle(String title) {
        dialogWrapper.dialog.setTitle(title);
    }

    public void setCenterPanel(JComponent panel) {
        dialogWrapper.dialog.getContentPane().add(panel, BorderLayout.CENTER);
    }

    public CustomizableAction addOkAction() {
        JButton button = new JButton(new AbstractAction("OK") {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialogWrapper.close(DialogWrapper.OK_EXIT_CODE);
            }
        });
        buttons.add(button);
        return button::setText;
    }

    public void addAction(Action action) {
        buttons.add(new JButton(action));
    }

    public DialogWrapper getDialogWrapper() {
        return dialogWrapper;
    }

    public int show() {
        dialogWrapper.dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialogWrapper.show();
        return dialogWrapper.getExitCode();
    }
}
