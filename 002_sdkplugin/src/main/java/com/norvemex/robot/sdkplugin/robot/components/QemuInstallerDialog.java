package com.norvemex.robot.sdkplugin.robot.components;

import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.norvemex.robot.sdkplugin.common.settings.SettingsConfigurable;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.util.ProjectUtil;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.dev.components.ClosableDialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;

public class QemuInstallerDialog extends ClosableDialog {
    private static final String HTTPS = "https://";
    private static final String QEMU_URL = "www.qemu.org/download";
    /**
     * The full address and the bare address are both passed to the text template.
     */
    private static final String QEMU_URL_FULL = HTTPS + QEMU_URL;

    private JPanel contentPane;
    private JButton buttonRetry;
    private JButton buttonCancel;
    private JTextPane textPane;

    /**
     * This starts false; only onRetry sets it, so Cancel and link clicks all leave isRetry false.
     */
    private AtomicBoolean retry;

    public QemuInstallerDialog() {
        $$$setupUI$$$();
        retry = new AtomicBoolean();
        setContentPane(contentPane);
        setModal(true);
        setResizable(false);
        getRootPane().setDefaultButton(buttonRetry);

        textPane.setBackground(null);
        textPane.setEditable(false);

        setTitle(I18n.getString("emulator_qemu_installer_tile"));

        // The content type must be HTML before setText, or the template would be shown as plain
        // text.
        textPane.setContentType("text/html");

        // The pane's own font name is passed twice to the template, alongside the two forms of the
        // address.
        String fontName = textPane.getFont().getFontName();

        textPane.setText(I18n.format("emulator_qemu_installer_text", fontName, fontName, QEMU_URL_FULL, QEMU_URL));

        // This replaces the placeholder "OK" text set in $$$setupUI$$$.
        buttonRetry.setText(I18n.getString("emulator_qemu_installer_retry"));
        buttonRetry.addActionListener(e -> onRetry());

        buttonCancel.addActionListener(e -> onCancel());

        textPane.addHyperlinkListener(hyperlinkEvent -> {
            HyperlinkEvent.EventType eventType = hyperlinkEvent.getEventType();
            // Only clicks are handled; hover enter and exit events pass through with no effect.
            if (eventType ==  HyperlinkEvent.EventType.ACTIVATED){
                String url = hyperlinkEvent.getDescription();
                if (url.startsWith(HTTPS)) {
                    BrowserUtil.browse(hyperlinkEvent.getDescription());
                } else {
                    ShowSettingsUtil.getInstance().showSettingsDialog(ProjectUtil.getLastFocusedProject(), SettingsConfigurable.class);
                }

                dispose();
            }
        });

        setPreferredSize(new Dimension(700, 400));
        pack();
        // The position is computed after pack, so it uses the dialog's final 700 by 400 layout
        // size.
        setLocation(DialogMgr.getCenterPosition(this));

        buttonRetry.requestFocus();
    }

    private void onRetry() {
        retry.set(true);
        dispose();
    }

    public boolean isRetry() {
        return retry.get();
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
        JButton retryButton = new JButton();
        buttonRetry = retryButton;
        retryButton.setText("OK");
        buttonsPanel.add(retryButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        JButton cancelButton = new JButton();
        buttonCancel = cancelButton;
        cancelButton.setText("Cancel");
        buttonsPanel.add(cancelButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        Container textContainer = new JPanel();
        textContainer.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(textContainer, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JTextPane pane = new JTextPane();
        textPane = pane;
        textContainer.add(pane, new GridConstraints(0, 0, 1, 3, 0, 1, 6, 6, null, new Dimension(150, 50), null));
    }

    public JComponent $$$getRootComponent$$$() {
        return contentPane;
    }
}
