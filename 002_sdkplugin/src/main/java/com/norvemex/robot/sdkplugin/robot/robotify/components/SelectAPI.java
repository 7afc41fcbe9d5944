/*
 * Modal dialog that collects a project module and a locally installed robot SDK version and
 * returns them as a SelectApiResponse. showDialog builds it, centres it and blocks in setVisible
 * until it closes. The response field is written only by onOK, so any other way of closing returns
 * null. OK is enabled only when both lists have at least one entry, so a returned response has a
 * selected module and version.
 */
package com.norvemex.robot.sdkplugin.robot.robotify.components;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.util.ProjectUtil;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.dev.components.ClosableDialog;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks for the module to robotify and the installed robot SDK version it will use.
 */
public class SelectAPI extends ClosableDialog {
    private final JComboBox<Module> moduleComboBox = new JComboBox<>();
    private final JComboBox<String> apiComboBox = new JComboBox<>();

    private SelectApiResponse response;

    private SelectAPI(Project project, Module defaultModule) {
        setTitle(I18n.getString("robot.api.select.title"));
        setModal(true);

        // With no project the module list stays empty, which keeps OK disabled.
        if (project != null) {
            for (Module module : ModuleManager.getInstance(project).getModules()) {
                moduleComboBox.addItem(module);
            }
        }
        // A default module absent from the list is not added; a non-editable JComboBox ignores
        // setSelectedItem for such an item, leaving the first module selected.
        if (defaultModule != null) {
            moduleComboBox.setSelectedItem(defaultModule);
        }
        for (String version : SdkVersionManager.getInstance().getLocalSdkVersions()) {
            apiComboBox.addItem(version);
        }

        JButton buttonOK = new JButton(I18n.getString("common.button.ok"));
        // Evaluated once at build time; the lists are not changed afterwards, so the button state
        // never needs updating.
        buttonOK.setEnabled(moduleComboBox.getItemCount() > 0 && apiComboBox.getItemCount() > 0);
        buttonOK.addActionListener(e -> onOK());
        JButton buttonCancel = new JButton(I18n.getString("common.button.cancel"));
        buttonCancel.addActionListener(e -> onCancel());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        buttons.add(buttonOK);
        buttons.add(buttonCancel);

        // Three rows by two columns: module row, SDK row, then the buttons row spanning both
        // columns.
        JPanel contentPane = new JPanel(new GridLayoutManager(3, 2, new Insets(10, 10, 10, 10), 10, 10));
        contentPane.add(new JLabel(I18n.getString("robot.api.select.module")), new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        contentPane.add(moduleComboBox, new GridConstraints(0, 1, 1, 1, 0, 1, 6, 0, null, null, null));
        contentPane.add(new JLabel(I18n.getString("robot.api.select.api")), new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        contentPane.add(apiComboBox, new GridConstraints(1, 1, 1, 1, 0, 1, 6, 0, null, null, null));
        contentPane.add(buttons, new GridConstraints(2, 0, 1, 2, 4, 0, 3, 0, null, null, null));
        setContentPane(contentPane);
        // Enter triggers OK, but only while the button is enabled.
        getRootPane().setDefaultButton(buttonOK);
        setPreferredSize(new Dimension(400, 160));
    }

    /**
     * Shows the dialog until the user chooses or cancels.
     *
     * @param defaultModule module selected first, may be null
     * @return the choice, or null when cancelled
     */
    public static SelectApiResponse showDialog(Module defaultModule) {
        // Without a default module the modules come from the last focused project.
        Project project = defaultModule != null ? defaultModule.getProject() : ProjectUtil.getLastFocusedProject();
        SelectAPI dialog = new SelectAPI(project, defaultModule);
        dialog.pack();
        dialog.setLocation(DialogMgr.getCenterPosition(dialog));
        // Modal, so this call returns only once the dialog is closed and response holds the
        // outcome.
        dialog.setVisible(true);
        return dialog.response;
    }

    private void onOK() {
        // JComboBox selects the first item added, and OK is enabled only with both lists
        // non-empty, so neither selection is null here.
        response = new SelectApiResponse((Module) moduleComboBox.getSelectedItem(), (String) apiComboBox.getSelectedItem());
        // dispose ends the modal loop and lets showDialog read response.
        dispose();
    }
}
