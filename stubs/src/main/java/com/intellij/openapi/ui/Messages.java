// Stand-in for the IntelliJ Platform's Messages: message and OK/Cancel dialogs, shown as real Swing dialogs.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import java.awt.Component;

public class Messages {

    public static final int OK = 0;
    public static final int CANCEL = 2;

    public static Icon getInformationIcon() {
        return UIManager.getIcon("OptionPane.informationIcon");
    }

    public static Icon getWarningIcon() {
        return UIManager.getIcon("OptionPane.warningIcon");
    }

    public static Icon getQuestionIcon() {
        return UIManager.getIcon("OptionPane.questionIcon");
    }

    public static void showInfoMessage(String message, String title) {
        showMessageDialog(message, title, getInformationIcon());
    }

    public static void showErrorDialog(String message, String title) {
        // Each dialog here also prints its title and message to standard output, which IntelliJ's
        // Messages does not.
        System.out.println(title + ": " + message);
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showMessageDialog(String message, String title, Icon icon) {
        System.out.println(title + ": " + message);
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE, icon);
    }

    public static String showInputDialog(String message, String title, Icon icon) {
        System.out.println(title + ": " + message);
        return (String) JOptionPane.showInputDialog(null, message, title, JOptionPane.QUESTION_MESSAGE, icon, null, null);
    }

    /**
     * Both project overloads ignore the project, so the dialog has no parent, whereas IntelliJ
     * places it over the project's window.
     */
    public static int showOkCancelDialog(Project project, String message, String title, Icon icon) {
        return showOkCancelDialog((Component) null, message, title, "OK", "Cancel", icon);
    }

    public static int showOkCancelDialog(Project project, String message, String title, String okText, String cancelText, Icon icon) {
        return showOkCancelDialog((Component) null, message, title, okText, cancelText, icon);
    }

    public static int showOkCancelDialog(Component parent, String message, String title, String okText, String cancelText, Icon icon) {
        System.out.println(title + ": " + message + " [" + okText + " / " + cancelText + "]");
        int answer = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE, icon, new Object[]{okText, cancelText}, okText);
        return answer == 0 ? OK : CANCEL;
    }
}
