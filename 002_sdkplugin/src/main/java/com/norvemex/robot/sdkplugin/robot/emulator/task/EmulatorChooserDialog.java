/*
 * Lets the user pick one installed emulator from all local SDKs in a modal dialog. The constructor
 * fills a combo box and a map from each display string to its emulator. It then blocks in
 * setVisible until OK or Cancel closes the dialog, so the caller reads getSelectedEmulator once
 * construction returns. The current choice is saved in selectedEmulator on every combo box change,
 * and Cancel clears it. When no SDK has any emulator, the dialog is never shown and the SDK
 * manager action runs instead.
 */
package com.norvemex.robot.sdkplugin.robot.emulator.task;

import com.intellij.openapi.ui.Messages;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.util.ActionID;
import com.norvemex.robot.sdkplugin.common.util.ActionUtil;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.dev.components.ClosableDialog;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.LocalSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkEmulator;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EmulatorChooserDialog extends ClosableDialog {
    private JPanel contentPane;
    private JButton buttonOK;
    private JButton buttonCancel;
    private JComboBox<String> comboBox;
    private JLabel label;

    /**
     * Null until a choice is read, after Cancel, or when no emulators were found.
     */
    private SdkEmulator selectedEmulator;
    /**
     * Keyed by the same strings placed in the combo box, so the selected item looks up its
     * emulator directly.
     */
    private Map<Object, SdkEmulator> emulatorsMap;

    public EmulatorChooserDialog(List<LocalSdk> localSdkList) {
        $$$setupUI$$$();
        emulatorsMap = new HashMap<>();

        setContentPane(contentPane);
        setTitle(I18n.getString("emulator_chooser_title"));

        initData(localSdkList);
        // The early return leaves the dialog unshown and selectedEmulator null, which the caller
        // sees as no choice.
        if (emulatorsMap.isEmpty()) {
            Messages.showMessageDialog(I18n.getString("emulator_chooser_empty_message"),
                    I18n.getString("emulator_chooser_empty_title"),
                    Messages.getInformationIcon());
            ActionUtil.executeAction(ActionID.ROBOT_SDK_MANAGER);
            return;
        }

        setModal(true);
        getRootPane().setDefaultButton(buttonOK);

        label.setText(I18n.getString("emulator_chooser_label"));

        buttonOK.addActionListener(e -> onOK());
        buttonCancel.addActionListener(e -> onCancel());

        comboBox.addItemListener(e -> saveSelectedEmulator());
        // Reads the first item, which the combo box selects by itself when items are added, so
        // pressing OK without touching the box still yields an emulator.
        saveSelectedEmulator();

        setPreferredSize(new Dimension(400, 150));
        pack();
        setLocation(DialogMgr.getCenterPosition(this));

        comboBox.requestFocus();
        // The dialog is modal, so this call returns only after onOK or onCancel has closed it.
        setVisible(true);
    }

    /**
     * Sorts the caller's list in place, highest version code first, so emulators of newer SDKs
     * head the combo box. Each emulator is tagged with its SDK's version string before its
     * toString is taken as the key. SDKs with a null emulator list are skipped. Two emulators
     * whose strings match share one map entry, the later one, while the box shows the string
     * twice.
     */
    private void initData(List<LocalSdk> localSdkList) {
        localSdkList.sort(Comparator.comparing(LocalSdk::getVersionCode).reversed());
        for (LocalSdk localSdk : localSdkList) {
            String api = localSdk.getSdkVersion();

            List<SdkEmulator> emulators = localSdk.getAvailableEmulators();
            if (emulators == null) {
                continue;
            }

            for (SdkEmulator emu : emulators) {
                emu.setApi(api);
                String key = emu.toString();
                emulatorsMap.put(key, emu);
                comboBox.addItem(key);
            }
        }
    }

    /**
     * Closes without touching selectedEmulator, so the last saved choice is the result.
     */
    private void onOK() {
        dispose();
    }

    /**
     * Clears the choice after the base class handles the close, so a cancelled dialog reports
     * null.
     */
    @Override
    protected void onCancel() {
        super.onCancel();
        selectedEmulator = null;
    }

    /**
     * Runs for both the deselect and the select event of one change; each simply rereads the
     * current item. A null item maps to null.
     */
    private void saveSelectedEmulator() {
        selectedEmulator = emulatorsMap.get(comboBox.getSelectedItem());
    }

    public SdkEmulator getSelectedEmulator() {
        return selectedEmulator;
    }

    // Builds the form layout.
    private void $$$setupUI$$$() {
        // Four rows by two columns: spacers in rows 0 and 2 of column 1, the label and combo box
        // in row 1, and OK and Cancel, pushed right by a spacer, in row 3.
        JPanel panel = new JPanel();
        contentPane = panel;
        panel.setLayout(new GridLayoutManager(4, 2, new Insets(10, 10, 10, 10), -1, -1, false, false));
        Container buttonsContainer = new JPanel();
        buttonsContainer.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(buttonsContainer, new GridConstraints(3, 1, 1, 1, 0, 3, 3, 1, null, null, null));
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
        JComboBox<String> box = new JComboBox<>();
        comboBox = box;
        panel.add(box, new GridConstraints(1, 1, 1, 1, 0, 3, 2, 0, null, new Dimension(120, 25), null));
        panel.add(new Spacer(), new GridConstraints(2, 1, 1, 1, 0, 2, 1, 6, null, null, null));
        panel.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 2, 1, 6, null, null, null));
        JLabel label = new JLabel();
        this.label = label;
        label.setText("");
        panel.add(label, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    }

    /**
     * Returns the panel built by $$$setupUI$$$, the same one used as content pane.
     */
    public JComponent $$$getRootComponent$$$() {
        return contentPane;
    }
}
