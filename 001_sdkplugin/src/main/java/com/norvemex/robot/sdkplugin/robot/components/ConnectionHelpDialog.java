package com.norvemex.robot.sdkplugin.robot.components;

import com.intellij.ui.JBColor;
import com.intellij.util.ui.UIUtil;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.task.Callback;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class ConnectionHelpDialog extends ConnectionDialog {
    private JPanel contentPane;
    private JButton tryButton;
    private JLabel robotLabel;
    private JLabel tabletLabel;
    private JButton cancelButton;
    private JPanel messagesPanel;
    private JLabel robotMessageLabel;
    private JLabel tabletMessageLabel;

    private Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
    private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    private Callback<Action> callback;
    private Font defaultFont;

    public static void display(String robotMessage, String tabletMessage, Callback<Action> callback) {
        ConnectionHelpDialog dialog = new ConnectionHelpDialog(robotMessage, tabletMessage, callback);
        dialog.displayDialog();
    }

    private ConnectionHelpDialog(String robotMessage, String tabletMessage, Callback<Action> callback) {
        this.callback = callback;
        setTitle(I18n.getString("connection_help_dialog_title"));

        setContentPane(contentPane);
        setModal(true);
        setResizable(false);

        getRootPane().setDefaultButton(tryButton);

        defaultFont = robotMessageLabel.getFont().deriveFont(Font.PLAIN);

        ImageIcon robotIcon = getRobotIcon();
        robotLabel.setIcon(resizeIcon(robotIcon, 50, 50));
        robotLabel.setText("");
        robotMessageLabel.setIcon(UIUtil.getBalloonInformationIcon());
        robotMessageLabel.setText(robotMessage);

        ImageIcon tabletIcon = getTabletIcon();
        tabletLabel.setIcon(resizeIcon(tabletIcon, 50, 50));
        tabletLabel.setText("");
        tabletMessageLabel.setIcon(UIUtil.getBalloonErrorIcon());
        tabletMessageLabel.setText(tabletMessage);

        messagesPanel.setBackground(null);
        messagesPanel.setLayout(new BoxLayout(messagesPanel, BoxLayout.PAGE_AXIS));

        tryButton.addActionListener(event -> onTry());
        cancelButton.addActionListener(event -> onCancel());

        createMainMessage();
    }

    private void createMainMessage() {
        addLineMessage(new Message("Make sure that:"));
        messagesPanel.add(Box.createRigidArea(new Dimension(0, 15)));
        addLineMessage(new Message("• The IP address is correct or "),
                new Message("modify IP address",JBColor.BLUE,callback));
        addLineMessage(new Message("• ADB is enabled"));
        addLineMessage(new Message("   On the tablet: Settings > Developer options > ADB"));
        addLineMessage(new Message("• The ADB connection has been allowed."));
        addLineMessage(new Message("   On the tablet: click “OK” on the “Allow ADB” pop-up."));
        addLineMessage(new Message("• There is no other active ADB connection."));

        messagesPanel.add(Box.createRigidArea(new Dimension(0, 15)));
    }

    private void onTry() {
        if (callback != null) {
            callback.call(Action.TRY_AGAIN);
        }
        dispose();
    }

    private void addLineMessage(Message... messages) {
        JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT));
        line.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        for (Message message: messages) {
            JComponent label;
            if (message.clickable) {
                label = new JLabel(message.text);
                label.setFont(defaultFont);
                Font font = label.getFont();
                Map<TextAttribute, Object> attributes = new HashMap<>(font.getAttributes());
                attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
                label.setFont(font.deriveFont(attributes));
                label.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseEntered(MouseEvent me) {
                        setCursor(handCursor);
                    }
                    @Override
                    public void mouseExited(MouseEvent me) {
                        setCursor(defaultCursor);
                    }

                    @Override
                    public void mouseClicked(MouseEvent mouseEvent) {
                        super.mouseClicked(mouseEvent);
                        dispose();
                        if (message.callback != null) {
                            message.callback.call(Action.MODIFY_IP);
                        }
                    }
                });
            } else {
                label = new JTextArea(message.text);
                label.setFont(defaultFont);
                ((JTextArea) label).setEditable(false);
            }
            label.setBackground(null);
            if (message.color != null) {
                label.setForeground(message.color);
            }
            line.add(label);
        }

        messagesPanel.add(line);
    }

    private class Message {
        private String text;
        private boolean clickable;
        private Color color;
        private Callback<Action> callback;

        Message(String text) {
            this.text = text;
        }

        Message(String text, Color color, Callback<Action> callback) {
            this(text);
            this.color = color;
            this.callback = callback;
            this.clickable = callback != null;
        }
    }

    public enum Action {
        TRY_AGAIN,
        MODIFY_IP
    }
}
