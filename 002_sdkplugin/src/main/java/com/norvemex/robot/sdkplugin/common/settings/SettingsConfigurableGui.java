/*
 * Builds a Swing settings form with the IntelliJ grid layout: a location combo, CPU ABI and
 * graphics combos, a read-only QEMU binary path with an Edit button, a debug checkbox and a tools
 * version combo, each inside a titled panel stacked in a single column. The constructor lays
 * everything out, and package-private getters hand the widgets to SettingsConfigurable, which
 * fills them and reads them back. This class holds only widget references, not setting values.
 * Most titles and labels come from a resource bundle, where '&' marks a keyboard mnemonic, and
 * onQemuLocationEdit writes a chosen file path into the path field.
 */
package com.norvemex.robot.sdkplugin.common.settings;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SettingsConfigurableGui {
    
    private JPanel mainPanel;
    private JPanel avdPanel;
    private JComboBox<String> cpuAbiCombo;
    private JPanel debugPanel;
    private JCheckBox debugCheckBox;
    private JPanel locationPanel;
    private JComboBox<String> locationCombo;
    private JComboBox<String> graphicsCombo;

    private JPanel toolsPanel;
    private JComboBox<String> toolsCombo;
    private JTextField qemuLocationField;
    private JButton qemuLocationEditButton;
    private JPanel qemuPanel;

    SettingsConfigurableGui() {
        // Every widget is created here, so the getters return non-null components once
        // construction finishes.
        $$$setupUI$$$();
    }

    JPanel getMainPanel() {
        return mainPanel;
    }

    JComboBox<String> getLocationCombo() {
        return locationCombo;
    }

    JComboBox<String> getCpuAbiCombo() {
        return cpuAbiCombo;
    }

    JComboBox<String> getGraphicsCombo() {
        return graphicsCombo;
    }

    JCheckBox getDebugCheckBox() {
        return debugCheckBox;
    }

    JComboBox<String> getToolsCombo() {
        return toolsCombo;
    }

    JTextField getQemuLocationField() { return qemuLocationField; }

    JButton getQemuLocationEditButton() {
        return qemuLocationEditButton;
    }

    /**
     * Opens the file chooser at the current path text. A null file, or a file whose canonical path
     * is null, leaves the field as it was.
     */
    void onQemuLocationEdit() {
        String locationFieldText = getQemuLocationField().getText();

        VirtualFile file = DialogMgr.displayFileChooserDialog( getMainPanel(), locationFieldText );
        if( file != null ) {
            String filePath = file.getCanonicalPath();
            if( filePath != null ) {
                getQemuLocationField().setText( filePath );
            }
        }
    }

    // Builds the form layout (UI designer generated code)
    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        // Uses seven rows and one column with a 10-pixel vertical gap between the stacked panels.
        mainPanel.setLayout(new GridLayoutManager(7, 1, new Insets(0, 0, 0, 0), -1, 10, false, false));

        locationPanel = new JPanel();
        locationPanel.setLayout(new GridLayoutManager(1, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        // GridConstraints arguments are row, column, row span, column span, anchor, fill,
        // horizontal and vertical size policy, then minimum, preferred and maximum size. Here the
        // panel sits in row 0, centred (anchor 0), filling both ways (fill 3), and may shrink or
        // grow in both directions (policy 3).
        mainPanel.add(locationPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        // ResourceBundle.getString throws MissingResourceException for an absent key, so a missing
        // title key stops the form from being built.
        locationPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                ResourceBundle.getBundle("locales/PepperResourceBundle").getString("settings_location_title"), 0, 0,
                null, null));
        Container locationContent = new JPanel();
        locationContent.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        locationPanel.add(locationContent, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JLabel locationLabel = new JLabel();
        $$$loadLabelText$$$(locationLabel,
                ResourceBundle.getBundle("locales/PepperResourceBundle").getString("settings_location"));
        locationContent.add(locationLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        locationCombo = new JComboBox<>();
        // The combo is anchored west (8), does not fill, may grow horizontally (policy 2) and has
        // a 150-pixel minimum width, with -1 leaving the height unset.
        locationContent.add(locationCombo,
                new GridConstraints(0, 1, 1, 1, 8, 0, 2, 0, new Dimension(150, -1), null, null));

        avdPanel = new JPanel();
        avdPanel.setLayout(new GridLayoutManager(1, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        // The panel is anchored north (1) and fills horizontally (1), so it stays at the top of
        // row 1 rather than stretching vertically.
        mainPanel.add(avdPanel, new GridConstraints(1, 0, 1, 1, 1, 1, 3, 3, null, null, null));
        avdPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                ResourceBundle.getBundle("locales/PepperResourceBundle").getString("settings_avd_title"), 0, 0, null,
                null));
        Container avdContent = new JPanel();
        // Uses a 2x4 grid: the CPU label spans columns 0 and 1 and its combo spans columns 2 and
        // 3, while the graphics label and combo each take a single column.
        avdContent.setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        avdPanel.add(avdContent, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JLabel cpuAbiLabel = new JLabel();
        cpuAbiLabel.setAlignmentX(0.0F);
        cpuAbiLabel.setDoubleBuffered(false);
        $$$loadLabelText$$$(cpuAbiLabel,
                ResourceBundle.getBundle("locales/PepperResourceBundle").getString("settings_cpu_abi"));
        avdContent.add(cpuAbiLabel, new GridConstraints(0, 0, 1, 2, 8, 0, 0, 0, null, null, null));
        cpuAbiCombo = new JComboBox<>();
        avdContent.add(cpuAbiCombo, new GridConstraints(0, 2, 1, 2, 8, 0, 2, 0, new Dimension(150, -1), null, null));
        JLabel graphicsLabel = new JLabel();
        $$$loadLabelText$$$(graphicsLabel,
                ResourceBundle.getBundle("locales/PepperResourceBundle").getString("settings_graphics"));
        avdContent.add(graphicsLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        graphicsCombo = new JComboBox<>();
        avdContent.add(graphicsCombo,
                new GridConstraints(1, 2, 1, 1, 8, 0, 2, 0, new Dimension(150, -1), null, null));

        debugPanel = new JPanel();
        debugPanel.setLayout(new GridLayoutManager(1, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        mainPanel.add(debugPanel, new GridConstraints(3, 0, 1, 1, 1, 1, 3, 3, null, null, null));
        debugPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                ResourceBundle.getBundle("locales/PepperResourceBundle").getString("settings_debug_title"), 0, 0, null,
                null));
        Container debugContent = new JPanel();
        debugContent.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        debugPanel.add(debugContent, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        debugCheckBox = new JCheckBox();
        $$$loadButtonText$$$(debugCheckBox,
                ResourceBundle.getBundle("locales/PepperResourceBundle").getString("settings_debug"));
        debugContent.add(debugCheckBox, new GridConstraints(0, 0, 1, 2, 8, 0, 3, 0, null, null, null));
        // The spacer in row 5 takes leftover vertical space (vertical policy 6 means it can grow
        // and wants to), which pushes the panels above it to the top.
        mainPanel.add(new Spacer(), new GridConstraints(5, 0, 1, 1, 0, 2, 1, 6, null, null, null));

        toolsPanel = new JPanel();
        toolsPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        // Placed in row 4, below the debug panel in row 3 and above the spacer, even though it is
        // built after both.
        mainPanel.add(toolsPanel, new GridConstraints(4, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        toolsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                ResourceBundle.getBundle("locales/PepperResourceBundle").getString("settings_tools_title"), 0, 0, null,
                null));
        Container toolsContent = new JPanel();
        toolsContent.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        toolsPanel.add(toolsContent, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JLabel toolsLabel = new JLabel();
        $$$loadLabelText$$$(toolsLabel,
                ResourceBundle.getBundle("locales/PepperResourceBundle").getString("settings_tools"));
        toolsContent.add(toolsLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        toolsCombo = new JComboBox<>();
        toolsContent.add(toolsCombo, new GridConstraints(0, 1, 1, 1, 8, 0, 2, 0, new Dimension(150, -1), null, null));
        // The inner spacer in the tools panel's second row absorbs extra height inside that panel.
        toolsPanel.add(new Spacer(), new GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null));

        qemuPanel = new JPanel();
        qemuPanel.setLayout(new GridLayoutManager(1, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        // Placed in row 2, between the AVD and debug panels, although it is built last.
        mainPanel.add(qemuPanel, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        // Unlike the other panels, the title and the label and button texts here are literals, not
        // bundle lookups, so they carry no mnemonic handling.
        qemuPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Qemu Options", 0, 0,
                null, null));
        Container qemuContent = new JPanel();
        qemuContent.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        qemuPanel.add(qemuContent, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JLabel qemuLabel = new JLabel();
        qemuLabel.setText("Binary path");
        qemuContent.add(qemuLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        qemuLocationField = new JTextField();
        // Users cannot type in the field; its text changes only through onQemuLocationEdit or a
        // setText call such as the one in reset.
        qemuLocationField.setEditable(false);
        // The field fills horizontally with horizontal policy 6 (can and wants to grow) and a
        // preferred width of 150, so it takes the width left over by the label and button.
        qemuContent.add(qemuLocationField,
                new GridConstraints(0, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        qemuLocationEditButton = new JButton();
        qemuLocationEditButton.setText("Edit");
        qemuContent.add(qemuLocationEditButton, new GridConstraints(0, 2, 1, 1, 0, 1, 3, 0, null, null, null));
    }

    public JComponent $$$getRootComponent$$$() {
        // Returns the same panel as getMainPanel.
        return mainPanel;
    }

    // Sets the label text, using the first single '&' as mnemonic marker
    private void $$$loadLabelText$$$(JLabel label, String text) {
        // Copies the text while dropping mnemonic markers. For example, "A&&B &Cd" becomes "A&B
        // Cd": "&&" yields one literal '&', and the marker before 'C' is removed, so the mnemonic
        // is 'C' at index 4.
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                // Steps past the '&' so the following character is the one examined and appended.
                i++;
                if (i == text.length()) {
                    // A '&' at the very end has nothing after it and is dropped.
                    break;
                }
                // Only the first marked non-'&' character becomes the mnemonic; later markers are
                // removed but do not replace it.
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    // The index is taken from the output length, not the input position, because
                    // earlier markers are not copied.
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        label.setText(result.toString());
        if (haveMnemonic) {
            label.setDisplayedMnemonic(mnemonic);
            label.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    // Sets the button text, using the first single '&' as mnemonic marker
    private void $$$loadButtonText$$$(AbstractButton button, String text) {
        // Builds the text and the mnemonic index exactly like $$$loadLabelText$$$; only the
        // setters applied to the result differ.
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) {
                    break;
                }
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        button.setText(result.toString());
        if (haveMnemonic) {
            // AbstractButton.setMnemonic(char) maps a lowercase letter to its uppercase key code,
            // so 'o' and 'O' register the same key.
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
