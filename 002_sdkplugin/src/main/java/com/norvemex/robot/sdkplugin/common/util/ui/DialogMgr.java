package com.norvemex.robot.sdkplugin.common.util.ui;

import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.norvemex.robot.sdkplugin.common.Const;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * Message dialogs and file choosers.
 *
 */
public class DialogMgr {

    private DialogMgr() {
    }

    /**
     * Shows an error message, from any thread.
     *
     * @param message the message
     */
    public static void e(String message) {
        onEventThread(() -> Messages.showErrorDialog(message, Const.DIALOG_DEFAULT_ERROR_TITLE));
    }

    /**
     * Shows an information message, from any thread.
     *
     * @param message the message
     */
    public static void i(String message) {
        onEventThread(() -> Messages.showInfoMessage(message, Const.DIALOG_DEFAULT_INFO_TITLE));
    }

    /**
     * @param component a window
     * @return the location that centers it on the screen
     */
    public static Point getCenterPosition(Component component) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = component.getSize();
        return new Point(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
    }

    /**
     * Lets the user choose a file or a folder.
     *
     * @param parent      the parent of the chooser
     * @param initialPath the folder shown first
     * @return the chosen file, or null when cancelled
     */
    public static VirtualFile displayFileChooserDialog(Component parent, String initialPath) {
        JFileChooser chooser = new JFileChooser(initialPath);
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return LocalFileSystem.getInstance().refreshAndFindFileByPath(chooser.getSelectedFile().getPath());
    }

    private static void onEventThread(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}
