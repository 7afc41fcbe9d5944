package com.norvemex.robot.sdkplugin.robot.components;

import com.norvemex.robot.sdkplugin.common.startup.I18n;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;

public class PasswordInputDialog extends ConnectionDialog {
    private static final int WIDTH = 450;
    private static final int HEIGHT = 200;

    private JPanel contentPane;
    private JButton buttonOK;
    private JButton buttonCancel;
    private JTextArea textArea;
    private JPasswordField passwordField;
    private JLabel passwordLabel;
    private JLabel iconLabel;

    private boolean canceled;

    public PasswordInputDialog() {
        setContentPane(contentPane);
        setModal(true);
        getRootPane().setDefaultButton(buttonOK);
        setTitle(I18n.getString("password_dialog_title"));

        textArea.setText(I18n.getString("password_dialog_message"));
        textArea.setEditable(false);
        textArea.setBackground(null);

        iconLabel.setIcon(resizeIcon(getRobotIcon(), 50, 50));

        addListeners();

        setPreferredSize(new Dimension(WIDTH, HEIGHT));

        pack();

        setLocationRelativeTo(null);

        passwordField.requestFocus();
    }

    private void addListeners() {
        buttonOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onOK();
            }
        });

        buttonCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });
    }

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

    public String getPassword() {
        if (canceled) {
            return null;
        }
        return new String(passwordField.getPassword());
    }
}
