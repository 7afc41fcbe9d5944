// Stand-in for the IntelliJ Platform's DialogWrapper: a modal Swing dialog that is closed with an exit code.
package com.intellij.openapi.ui;

import javax.swing.JDialog;
import java.awt.Frame;

public class DialogWrapper {

    public static final int OK_EXIT_CODE = 0;
    public static final int CANCEL_EXIT_CODE = 1;

    final JDialog dialog = new JDialog((Frame) null, true);
    private int exitCode = CANCEL_EXIT_CODE;

    public void close(int exitCode) {
        this.exitCode = exitCode;
        dialog.dispose();
    }

    public int getExitCode() {
        return exitCode;
    }

    public void show() {
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }
}
