// Stand-in for the IntelliJ Platform's DialogWrapper: a modal Swing dialog made of the subclass's north, center and
// south panels; the south panel holds a button per action of createActions().
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public abstract class DialogWrapper {

    public static final int OK_EXIT_CODE = 0;
    public static final int CANCEL_EXIT_CODE = 1;

    private final JDialog dialog = new JDialog((Window) null, JDialog.DEFAULT_MODALITY_TYPE);
    private int exitCode = CANCEL_EXIT_CODE;

    private final Action okAction = new AbstractAction("OK") {
        @Override
        public void actionPerformed(ActionEvent e) {
            // This stub's OK action runs on any click, while IntelliJ's OK action first calls
            // doValidateAll() and keeps the dialog open while that reports errors.
            doOKAction();
        }
    };

    private final Action cancelAction = new AbstractAction("Cancel") {
        @Override
        public void actionPerformed(ActionEvent e) {
            doCancelAction();
        }
    };

    protected DialogWrapper(boolean canBeParent) {
        this(null, canBeParent);
    }

    /**
     * This stub ignores both arguments and gives the dialog no owner window, while IntelliJ's
     * DialogWrapper uses the project to pick its parent frame.
     */
    protected DialogWrapper(Project project, boolean canBeParent) {
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                doCancelAction();
            }
        });
    }

    /** Builds the dialog's content; subclasses call it at the end of their constructor. */
    protected void init() {
        JPanel root = new JPanel(new BorderLayout(0, 10));
        root.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JComponent north = createNorthPanel();
        if (north != null) {
            root.add(north, BorderLayout.NORTH);
        }
        JComponent center = createCenterPanel();
        if (center != null) {
            root.add(center, BorderLayout.CENTER);
        }
        root.add(createSouthPanel(), BorderLayout.SOUTH);
        dialog.setContentPane(root);
    }

    protected abstract JComponent createCenterPanel();

    protected JComponent createNorthPanel() {
        return null;
    }

    protected JComponent createSouthPanel() {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (Action action : createActions()) {
            buttons.add(new JButton(action));
        }
        return buttons;
    }

    protected Action[] createActions() {
        return new Action[]{getOKAction(), getCancelAction()};
    }

    protected Action getOKAction() {
        return okAction;
    }

    protected Action getCancelAction() {
        return cancelAction;
    }

    protected void doOKAction() {
        close(OK_EXIT_CODE);
    }

    public void doCancelAction() {
        close(CANCEL_EXIT_CODE);
    }

    /** Closes the dialog; show() then returns and getExitCode() gives this code. */
    public void close(int exitCode) {
        this.exitCode = exitCode;
        // The console lines printed here and in show() exist only in this stub, since IntelliJ's
        // DialogWrapper prints nothing.
        System.out.println("Dialog " + dialog.getTitle() + " closed (" + exitCode + ")");
        dialog.dispose();
    }

    /** Shows the dialog and waits until it is closed. */
    public void show() {
        System.out.println("Dialog " + dialog.getTitle() + " shown");
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    public boolean showAndGet() {
        show();
        return isOK();
    }

    public int getExitCode() {
        return exitCode;
    }

    public boolean isOK() {
        return exitCode == OK_EXIT_CODE;
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public String getTitle() {
        return dialog.getTitle();
    }

    public Window getWindow() {
        return dialog;
    }
}
