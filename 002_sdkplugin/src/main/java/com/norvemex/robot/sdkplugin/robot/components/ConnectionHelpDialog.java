/*
 * Shows a modal troubleshooting dialog after a failed connection. It has a robot row and a tablet
 * row, each with a caller-supplied message, then a checklist of connection conditions and Try
 * Again and Cancel buttons. display creates the instance. The constructor first runs $$$setupUI$$$
 * to create every widget, then configures those widgets and fills the checklist through
 * createMainMessage, which calls addLineMessage once per row. The caller's callback receives
 * TRY_AGAIN from the Try Again button or MODIFY_IP from the underlined link, and both paths
 * dispose the dialog. Cancel is handled by the inherited onCancel.
 */
package com.norvemex.robot.sdkplugin.robot.components;

import com.intellij.ui.JBColor;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.task.Callback;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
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
import javax.swing.text.JTextComponent;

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

    /**
     * Display dialog with the given messages
     *
     * @param robotMessage  Message to display with information about the robot
     * @param tabletMessage Message to display with information about the tablet
     * @param callback      from selected action
     */
    public static void display(String robotMessage, String tabletMessage, Callback<Action> callback) {
        ConnectionHelpDialog dialog = new ConnectionHelpDialog(robotMessage, tabletMessage, callback);
        dialog.displayDialog();
    }

    /**
     * Constructor to display
     *
     * @param robotMessage  Message to display with information about the robot
     * @param tabletMessage Message to display with information about the tablet
     * @param callback      from selected action
     */
    private ConnectionHelpDialog(String robotMessage, String tabletMessage, Callback<Action> callback) {
        // This must run first because it assigns every widget field; any widget access before it
        // would find null.
        $$$setupUI$$$();
        this.callback = callback;

        setTitle(I18n.getString("connection_help_dialog_title"));
        setContentPane(contentPane);
        setModal(true);
        setResizable(false);
        getRootPane().setDefaultButton(tryButton);

        // The plain version of the message label's font is captured before any checklist row is
        // built, because addLineMessage gives every row this font.
        defaultFont = robotMessageLabel.getFont().deriveFont(Font.PLAIN);

        ImageIcon robotIcon = getRobotIcon();
        // The icon is scaled to 50 by 50, and the placeholder text "robot" from $$$setupUI$$$ is
        // cleared so only the image shows.
        robotLabel.setIcon(resizeIcon(robotIcon, 50, 50));
        robotLabel.setText("");

        robotMessageLabel.setIcon(UIUtil.getBalloonInformationIcon());
        robotMessageLabel.setText(robotMessage);

        ImageIcon tabletIcon = getTabletIcon();
        tabletLabel.setIcon(resizeIcon(tabletIcon, 50, 50));
        tabletLabel.setText("");

        tabletMessageLabel.setIcon(UIUtil.getBalloonErrorIcon());
        tabletMessageLabel.setText(tabletMessage);

        // A null background makes the panel show its parent's background instead of a colour of
        // its own.
        messagesPanel.setBackground(null);
        // This replaces the single-cell grid from $$$setupUI$$$ with a vertical BoxLayout, so rows
        // stack top to bottom in the order addLineMessage adds them.
        messagesPanel.setLayout(new BoxLayout(messagesPanel, BoxLayout.PAGE_AXIS));

        tryButton.addActionListener(e -> onTry());
        cancelButton.addActionListener(e -> onCancel());

        // This runs after callback is assigned, because the link row captures the field's value
        // when the Message is built.
        createMainMessage();
    }

    /**
     * Create generic troubleshooting message
     */
    private void createMainMessage() {
        // A single-argument Message is plain, uncoloured and not clickable.
        addLineMessage(new Message("Make sure that:"));
        // A fixed 15-pixel vertical gap separates the heading from the checklist and, at the end,
        // the checklist from the buttons.
        messagesPanel.add(Box.createRigidArea(new Dimension(0, 15)));
        // The second piece is a clickable link only when callback is non-null; with a null
        // callback it becomes non-editable blue text in a text area.
        addLineMessage(new Message("- The IP address is correct or "), new Message("modify IP address", JBColor.BLUE, callback));
        addLineMessage(new Message("- ADB is enabled"));
        addLineMessage(new Message("   On the tablet: Settings > Developer options > ADB"));
        addLineMessage(new Message("- The ADB connection has been allowed."));
        addLineMessage(new Message("   On the tablet: click \"OK\" on the \"Allow ADB\" pop-up."));
        addLineMessage(new Message("- There is no other active ADB connection."));
        messagesPanel.add(Box.createRigidArea(new Dimension(0, 15)));
    }

    /**
     * When selected try action
     */
    private void onTry() {
        // A null callback is allowed: the dialog still closes, but nobody is told. The callback
        // runs before dispose here.
        if (callback != null) {
            callback.call(Action.TRY_AGAIN);
        }
        dispose();
    }

    /**
     * Append new line to the message panel
     *
     * @param messages to display in line
     */

    private void addLineMessage(Message... messages) {
        // Each call builds one row, and all pieces passed in one call sit side by side in a
        // left-aligned flow.
        JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT));
        line.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);

        for (Message lineMessage : messages) {
            JComponent component;

            // Clickable pieces become underlined labels with mouse handling; all other pieces
            // become non-editable text areas.
            if (lineMessage.clickable) {
                component = new JLabel(lineMessage.text);
                component.setFont(defaultFont);

                Font font = component.getFont();
                // The font's attributes are copied into a new map so underline can be added, and a
                // new font is derived; the font the map was read from is left unchanged.
                Map attributes = new HashMap(font.getAttributes());
                attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
                component.setFont(font.deriveFont(attributes));
                component.addMouseListener(new MouseAdapter() {

                    @Override
                    public void mouseEntered(MouseEvent me) {
                        // setCursor belongs to the dialog, so the hand cursor applies to the whole
                        // window while the pointer is over the link, and it reverts on exit.
                        setCursor(handCursor);
                    }

                    @Override
                    public void mouseExited(MouseEvent me) {
                        setCursor(defaultCursor);
                    }

                    @Override
                    public void mouseClicked(MouseEvent mouseEvent) {
                        super.mouseClicked(mouseEvent);

                        // The dialog is disposed before MODIFY_IP is delivered, which is the
                        // reverse of the order used in onTry.
                        dispose();

                        if (lineMessage.callback != null) {
                            lineMessage.callback.call(Action.MODIFY_IP);
                        }
                    }
                });
            } else {
                // Plain, non-editable text
                component = new JTextArea(lineMessage.text);
                component.setFont(defaultFont);
                JTextComponent rowComponent = ((JTextComponent) component);
                rowComponent.setEditable(false);
            }

            // A null background lets the piece take its row's background, so text areas do not
            // show as separate boxes.
            component.setBackground(null);

            // Only the three-argument Message sets a colour; otherwise the component's default
            // foreground stays.
            if (lineMessage.color != null) {
                component.setForeground(lineMessage.color);
            }

            line.add(component);
        }

        messagesPanel.add(line);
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
        buttonsPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        buttonsContainer.add(buttonsPanel, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        JButton tryAgainButton = new JButton();
        tryButton = tryAgainButton;
        tryAgainButton.setText("Try Again");
        buttonsPanel.add(tryAgainButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        JButton cancel = new JButton();
        cancelButton = cancel;
        cancel.setText("Cancel");
        buttonsPanel.add(cancel, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        Container infoPanel = new JPanel();
        infoPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(infoPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JLabel robot = new JLabel();
        robotLabel = robot;
        robot.setText("robot");
        infoPanel.add(robot, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JLabel tablet = new JLabel();
        tabletLabel = tablet;
        tablet.setText("tablet");
        infoPanel.add(tablet, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JLabel robotMessage = new JLabel();
        robotMessageLabel = robotMessage;
        robotMessage.setText("Label");
        infoPanel.add(robotMessage, new GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null));
        JLabel tabletMessage = new JLabel();
        tabletMessageLabel = tabletMessage;
        tabletMessage.setText("Label");
        infoPanel.add(tabletMessage, new GridConstraints(1, 1, 1, 1, 8, 0, 0, 0, null, null, null));
        JPanel messages = new JPanel();
        messagesPanel = messages;
        messages.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        infoPanel.add(messages, new GridConstraints(2, 1, 1, 1, 0, 3, 3, 3, null, null, null));
    }

    public JComponent $$$getRootComponent$$$() {
        return contentPane;
    }

    /**
     * One text piece of a checklist row; an instance is clickable only when it carries a callback.
     */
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
            // clickable is derived from the callback, so a Message given a null callback renders
            // as plain text even when it has a colour.
            this.clickable = callback != null;
        }

    }

    /**
     * The values passed to the dialog's callback: TRY_AGAIN from the Try Again button and
     * MODIFY_IP from the link.
     */
    public enum Action {
        TRY_AGAIN,
        MODIFY_IP
    }
}
