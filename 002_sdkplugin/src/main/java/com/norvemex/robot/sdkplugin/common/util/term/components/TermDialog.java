/*
 * Shows the SDK terms of service in a modal dialog and remembers acceptance in the IDE's
 * application properties, so the dialog appears only until the user accepts. checkTermOfService
 * reads the stored flag and, when it is unset, builds and shows the dialog on the event dispatch
 * thread, blocking the caller until the dialog closes. It then reads the flag again to get its
 * result. Accept stores the flag through accept() before disposing the dialog. Decline, Escape and
 * closing the window go through the inherited onCancel, which leaves the flag unset, so the next
 * check shows the dialog again.
 */
package com.norvemex.robot.sdkplugin.common.util.term.components;

import com.intellij.ide.util.PropertiesComponent;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.dev.components.ClosableDialog;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's terms of service, which the user accepts once before the SDK is used.
 *
 */
public class TermDialog extends ClosableDialog {

    private static final String TERMS_RESOURCE = "/terms/terms_of_service.txt";
    /**
     * The boolean property that holds acceptance, defaulting to false; renaming it makes users who
     * already accepted see the dialog again.
     */
    private static final String ACCEPTED_KEY = "com.norvemex.robot.sdkplugin.terms.of.service.accepted";

    private TermDialog() {
        setTitle("Robot SDK Terms of Service");
        // Modal, so setVisible(true) in checkTermOfService returns only after the dialog is
        // disposed, and the second isAccepted() call sees the user's choice.
        setModal(true);

        JTextArea terms = new JTextArea(readTerms());
        terms.setEditable(false);
        terms.setLineWrap(true);
        terms.setWrapStyleWord(true);
        // Moves the caret to the start so the scroll pane opens at the top of the text.
        terms.setCaretPosition(0);
        JScrollPane scrollPane = new JScrollPane(terms);
        scrollPane.setPreferredSize(new Dimension(560, 360));

        JButton acceptButton = new JButton("Accept");
        acceptButton.addActionListener(e -> {
            accept();
            dispose();
        });
        JButton declineButton = new JButton("Decline");
        declineButton.addActionListener(e -> onCancel());

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(declineButton);
        buttons.add(acceptButton);

        JPanel contentPane = new JPanel(new BorderLayout(0, 10));
        contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPane.add(scrollPane, BorderLayout.CENTER);
        contentPane.add(buttons, BorderLayout.SOUTH);
        setContentPane(contentPane);
        // Pressing Enter triggers Accept.
        getRootPane().setDefaultButton(acceptButton);
    }

    /**
     * Shows the terms of service unless the user accepted them already.
     *
     * @return whether the user accepted them
     */
    public static boolean checkTermOfService() {
        if (!isAccepted()) {
            Runnable show = () -> {
                TermDialog dialog = new TermDialog();
                dialog.pack();
                dialog.setLocation(DialogMgr.getCenterPosition(dialog));
                dialog.setVisible(true);
            };
            try {
                if (SwingUtilities.isEventDispatchThread()) {
                    show.run();
                } else {
                    // invokeAndWait blocks until the dialog closes; if it is interrupted or the
                    // dialog throws, the error is logged and the stored flag is still returned.
                    SwingUtilities.invokeAndWait(show);
                }
            } catch (Exception e) {
                Console.error(e);
            }
        }
        return isAccepted();
    }

    /**
     * Records that the user accepted the terms of service: what the Accept button does.
     */
    public static void accept() {
        PropertiesComponent.getInstance().setValue(ACCEPTED_KEY, true);
    }

    private static boolean isAccepted() {
        return PropertiesComponent.getInstance().getBoolean(ACCEPTED_KEY, false);
    }

    private static String readTerms() {
        try (InputStream in = TermDialog.class.getResourceAsStream(TERMS_RESOURCE)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            Console.error(e);
            return "";
        }
    }
}
