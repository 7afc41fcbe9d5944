/*
 * Shows a modal dialog that asks for a password, with a robot icon, a message and OK and Cancel
 * buttons. The constructor builds the widgets through $$$setupUI$$$, fills in the localized texts,
 * wires the buttons, sizes the dialog to 450 by 200 and centres it on screen. After the dialog
 * closes, the caller reads isCanceled and getPassword. The canceled flag is set only in onCancel,
 * so closing with OK leaves it false and the typed password readable.
 */
package com.norvemex.robot.sdkplugin.robot.components;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.norvemex.robot.sdkplugin.common.startup.I18n;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;

public class PasswordInputDialog extends ConnectionDialog {
    /**
     * WIDTH and HEIGHT are the preferred dialog size in pixels, applied before pack.
     */
    private static final int WIDTH = 450;
    private static final int HEIGHT = 200;

    private JPanel contentPane;
    private JButton buttonOK;
    private JButton buttonCancel;
    private JTextArea textArea;
    private JPasswordField passwordField;
    private JLabel passwordLabel;
    private JLabel iconLabel;

    /**
     * This starts false and is set only by onCancel; OK does not touch it.
     */
    private boolean canceled;

    public PasswordInputDialog() {
        $$$setupUI$$$();
        setContentPane(contentPane);
        setModal(true);
        getRootPane().setDefaultButton(buttonOK);
        setTitle(I18n.getString("password_dialog_title"));

        textArea.setText(I18n.getString("password_dialog_message"));
        textArea.setEditable(false);
        textArea.setBackground(null);

        iconLabel.setIcon(resizeIcon(getRobotIcon(), 50, 50));

        addListeners();

        // The preferred size is set before pack, so pack lays the dialog out at 450 by 200.
        // setLocationRelativeTo(null) then centres it on the screen.
        setPreferredSize(new Dimension(WIDTH, HEIGHT));
        pack();
        setLocationRelativeTo(null);

        passwordField.requestFocus();
    }

    private void addListeners() {
        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onOK();
            }
        });

        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });
    }

    /**
     * OK only closes the dialog, so the password field keeps its contents for getPassword to read
     * afterwards.
     */
    private void onOK() {
        dispose();
    }

    @Override
    protected void onCancel() {
        canceled = true;
        dispose();
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Method to get the password from the password field.
     *
     * @return The password string or null, if it was canceled
     */
    public String getPassword() {
        // After a cancel this returns null even if text was typed; otherwise it returns a new
        // String of the field's characters, which is empty when nothing was entered.
        if (canceled) {
            return null;
        }

        return new String(passwordField.getPassword());
    }

    /**
     * Build the form layout
     */
    private void $$$setupUI$$$() {
        JPanel panel = new JPanel();
        contentPane = panel;
        panel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        Container buttonsContainer = new JPanel();
        buttonsContainer.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(buttonsContainer, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, null, null, null));
        buttonsContainer.add(new Spacer(), new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));
        Container buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        buttonsContainer.add(buttonsPanel, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        JButton okButton = new JButton();
        buttonOK = okButton;
        okButton.setText("OK");
        buttonsPanel.add(okButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        JButton cancelButton = new JButton();
        buttonCancel = cancelButton;
        cancelButton.setText("Cancel");
        buttonsPanel.add(cancelButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        Container inputPanel = new JPanel();
        inputPanel.setLayout(new GridLayoutManager(3, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(inputPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JTextArea area = new JTextArea();
        textArea = area;
        Font areaFont = $$$getFont$$$(null, -1, 14, area.getFont());
        // The check is needed because $$$getFont$$$ returns null when the component has no current
        // font; in that case the component's own font is kept.
        if (areaFont != null) {
            area.setFont(areaFont);
        }
        inputPanel.add(area, new GridConstraints(0, 2, 1, 2, 0, 0, 6, 6, null, new Dimension(150, 50), null));
        inputPanel.add(new Spacer(), new GridConstraints(2, 0, 1, 4, 0, 2, 1, 6, null, null, null));
        JLabel label = new JLabel();
        passwordLabel = label;
        label.setText("Password");
        inputPanel.add(label, new GridConstraints(1, 0, 1, 3, 8, 0, 0, 0, null, null, null));
        JPasswordField field = new JPasswordField();
        passwordField = field;
        Font fieldFont = $$$getFont$$$(null, -1, 14, field.getFont());
        if (fieldFont != null) {
            field.setFont(fieldFont);
        }
        inputPanel.add(field, new GridConstraints(1, 3, 1, 1, 8, 1, 6, 0, null, new Dimension(150, 25), null));
        JLabel icon = new JLabel();
        iconLabel = icon;
        icon.setText("");
        inputPanel.add(icon, new GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null));
    }

    public JComponent $$$getRootComponent$$$() {
        return contentPane;
    }

    /**
     * A null fontName keeps the current font's name. A named font is used only if it can display
     * both 'a' and '1'. A negative style or size keeps the current value. For example, (null, -1,
     * 14, a 12-point plain font) gives the same family, plain, at 14 points.
     */
    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
        if (currentFont == null) {
            return null;
        }
        String name;
        if (fontName == null) {
            name = currentFont.getName();
        } else {
            Font testFont = new Font(fontName, Font.PLAIN, 10);
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                name = fontName;
            } else {
                name = currentFont.getName();
            }
        }
        return new Font(name, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
    }
}
