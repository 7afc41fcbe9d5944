/*
 * Runs a modal dialog that asks for a dialog topic file name, checks it as it is typed, previews
 * the relative path the file will get, and creates the file when confirmed. showDialog builds and
 * shows the dialog. Because the dialog is modal, showDialog returns only after onOK or onCancel
 * disposes it, and then hands back fullPath. Each name change goes through onInputChanged, which
 * picks a StateMode and lets updateView switch the lists, filter field, preview and create button
 * together. When a default-language file with that name already exists, the user must pick a
 * language and then a region, and the region listener checks the region-suffixed target again
 * before enabling creation. Typing into the language list opens a filter that swaps in a temporary
 * filtered model, while languageListModel keeps the full list.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.components;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.JBColor;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.Icons;
import com.norvemex.robot.sdkplugin.common.Sys;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.ContentUtil;
import com.norvemex.robot.sdkplugin.common.util.Modules;
import com.norvemex.robot.sdkplugin.common.util.io.FileMgr;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.dev.components.ClosableDialog;
import com.norvemex.robot.sdkplugin.dialog.editor.startup.DialogLanguage;
import com.norvemex.robot.sdkplugin.dialog.editor.startup.DialogLanguageMgr;
import com.norvemex.robot.sdkplugin.dialog.editor.startup.DialogRegion;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;

public class DialogEditorDialog extends ClosableDialog {
    /**
     * Static, so it is shared by every instance. It is true from the start of showDialog until
     * showDialog returns or throws, and isShowingWindow reports it.
     */
    private static final AtomicBoolean showing = new AtomicBoolean();
    /**
     * Folder where an existing default-language topic file is looked up. setBasePath sets it to
     * the module base path followed by previewPath.
     */
    private String dialogFolder;
    /**
     * Path of the created file. Only onOK assigns a non-null value, so the field stays null when
     * the dialog ends any other way.
     */
    private String fullPath;
    /**
     * Relative resource path shown in the preview label and passed to file creation, with its
     * "raw" text replaced by the chosen directory.
     */
    private String previewPath;
    private CloseFilterButtonMouseAdapter closeFilterButtonMouseAdapter;
    private JPanel contentPane;
    private JButton buttonCancel;
    private JTextField dialogFileNameInput;
    private JLabel statusIconLbl;
    private JLabel filePreviewLbl;
    private JLabel filenameLbl;
    /**
     * Points at whichever of lbuttonOK or rbuttonOK the constructor keeps visible for the current
     * OS. Every listener and state change goes through this alias.
     */
    private JButton buttonOK;
    private JButton lbuttonOK;
    private JButton rbuttonOK;
    private JList<DialogLanguage> languageList;
    private JList<DialogRegion> regionList;
    private JTextField languageFilterTextField;
    private JLabel closeFilterButton;
    private JPanel filterPanel;
    private JTextField directoryTextField;
    private JScrollPane languageScrollPane;
    private JScrollPane regionScrollPane;
    private JLabel languageLabel;
    private JLabel regionLabel;
    private JLabel warningLabel;
    private Project project;
    private Module module;
    /**
     * Filtering installs temporary models on languageList, and updateView reinstalls this one
     * whenever it resets the lists.
     */
    private DefaultListModel<DialogLanguage> languageListModel; // the complete model.
    private RegionListCellRenderer regionListCellRenderer;
    private RegionListSelectionListener regionListSelectionListener;
    private FilterLanguageDocumentListener filterLanguageDocumentListener;
    private DialogEditorDialog.OpenFilterPanelKeyListener openFilterPanelKeyListener;
    private LanguageListCellRenderer languageListCellRenderer;
    private LanguageListSelectionListener languageListSelectionListener;
    /**
     * Current view state. updateView stores it before touching any component, so document events
     * fired by its own setText calls already see the new mode.
     */
    private StateMode stateMode;

    public DialogEditorDialog() {
        setupUI();
        setContentPane(contentPane);
        // Modal, so the setVisible call in showDialog blocks until dispose is called.
        setModal(true);

        // On a Mac the create button to the right of Cancel is kept; elsewhere the one to the left
        // is kept, and the other is hidden. This choice must come before setArrowKeyListener
        // attaches the OK action to buttonOK.
        if (Sys.getOS() == Sys.OS_MAC) {
            buttonOK = rbuttonOK;
            lbuttonOK.setVisible(false);
        } else {
            buttonOK = lbuttonOK;
            rbuttonOK.setVisible(false);
        }
        // Enter activates the create button by default. The button stays disabled until a state
        // enables it.
        getRootPane().setDefaultButton(buttonOK);
        Dimension minimumSize = new Dimension(650, 400);
        setMinimumSize(minimumSize);
        buttonOK.setToolTipText(I18n.resBundle.getString("dialog.editor.tooltip.missing.input.filename"));

        // init language and region lists
        List<DialogLanguage> langList = DialogLanguageMgr.getLangList("/language/unique_lang.xml", "//languages/language");
        // If no languages are returned, the filter close handler and the region renderer and
        // listener are not installed, and languageListModel stays null.
        if (langList != null) {
            initLanguageJList(langList);
            closeFilterButtonMouseAdapter = new CloseFilterButtonMouseAdapter();
            closeFilterButton.addMouseListener(closeFilterButtonMouseAdapter);
            initRegionJList();
        }
        // Must run after buttonOK has been chosen above, since it adds the OK action to that
        // button.
        setArrowKeyListener();

        // Single selection, so getSelectedValue on either list reflects the one chosen entry.
        languageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        regionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Disabled text in the filter field is drawn black instead of the default disabled colour.
        languageFilterTextField.setDisabledTextColor(JBColor.black);
        // Focusing the filter while it still shows the grey hint switches to FILTERING_LANGUAGE,
        // which clears the hint and restores the plain font. Any other text is kept and only
        // turned black.
        languageFilterTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                String text = languageFilterTextField.getText();
                if (I18n.getString("editor.new_chat_topic.hint").equals(text)) {
                    updateView(StateMode.FILTERING_LANGUAGE);
                }
                languageFilterTextField.setForeground(JBColor.black);
            }
        });
    }

    /**
     * Gives the region list its own selection model, a renderer that shows flags and names, and
     * the listener that checks the target file again on each selection.
     */
    private void initRegionJList() {
        // region list
        regionList.setSelectionModel(new DefaultListSelectionModel());
        regionListCellRenderer = new RegionListCellRenderer();
        regionList.setCellRenderer(regionListCellRenderer);
        regionListSelectionListener = new RegionListSelectionListener();
        regionList.addListSelectionListener(regionListSelectionListener);
    }

    /**
     * Copies the loaded languages into the complete model. It then wires filter typing,
     * type-to-filter on the list, cell rendering and region reloading on selection.
     */
    private void initLanguageJList(List<DialogLanguage> langList) {
        languageListModel = new DefaultListModel<>();
        for (DialogLanguage d : langList) {
            languageListModel.addElement(d);
        }

        filterLanguageDocumentListener = new FilterLanguageDocumentListener();
        languageFilterTextField.getDocument().addDocumentListener(filterLanguageDocumentListener);

        languageList.setSelectionModel(new DefaultListSelectionModel());
        openFilterPanelKeyListener = new DialogEditorDialog.OpenFilterPanelKeyListener();
        languageList.addKeyListener(openFilterPanelKeyListener);
        languageList.setModel(languageListModel);

        languageListCellRenderer = new LanguageListCellRenderer();
        languageList.setCellRenderer(languageListCellRenderer);
        languageListSelectionListener = new LanguageListSelectionListener();
        languageList.addListSelectionListener(languageListSelectionListener);
    }

    /**
     * Rebuilds the visible language model from the complete one, keeping entries whose name or key
     * contains the filter text, ignoring case. It acts only in FILTERING_LANGUAGE, because
     * updateView writes the hint into the same field in SELECTING_LANGUAGE and that text must not
     * filter the list. For example, filter "EN" becomes "en" and keeps every language whose
     * lowercased name or key contains "en".
     */
    private void filterLanguageByName() {
        if (stateMode == StateMode.FILTERING_LANGUAGE) {
            String filter = languageFilterTextField.getText().toLowerCase();
            if (filter.length() > 0) {
                DefaultListModel<DialogLanguage> tempListModel = new DefaultListModel<>();
                for (int i = 0; i < languageListModel.getSize(); ++i) {
                    DialogLanguage lang = languageListModel.getElementAt(i);
                    if (lang.getName().toLowerCase().contains(filter) || lang.getKey().toLowerCase().contains(filter)) {
                        tempListModel.addElement(lang);
                    }
                }
                languageList.setModel(tempListModel);
            } else {
                // An empty filter puts the complete model back instead of an empty copy.
                languageList.setModel(languageListModel); // restore the list model
            }

            revalidate();
        }
    }

    /**
     * Creates, configures and shows the dialog for the module, then blocks until it is disposed.
     * It returns the created file's path, or null unless onOK succeeded. The finally block clears
     * the showing flag even if construction or display throws.
     */
    public static String showDialog(@NotNull Module module) {
        try {
            showing.set(true);
            Project project = module.getProject();
            DialogEditorDialog dialog = new DialogEditorDialog();
            dialog.setTitle("[" + module.getName() + "] " + I18n.resBundle.getString("dialog.editor.dialog.title"));
            // The base path must be set before the dialog becomes visible, because input handling
            // reads dialogFolder and previewPath.
            dialog.setBasePath(Modules.getModuleDirPath(module));
            dialog.setProject(project);
            dialog.setModule(module);
            dialog.pack();
            // Puts the lists, preview and create button into their empty-input state before the
            // dialog is shown.
            dialog.updateView(StateMode.INITIAL);
            dialog.setResizable(false);
            dialog.setLocation(DialogMgr.getCenterPosition(dialog));
            dialog.setVisible(true);
            return dialog.fullPath;
        } finally {
            showing.set(false);
        }
    }

    /**
     * Lets other code ask whether a dialog opened through showDialog is on screen right now.
     */
    public static boolean isShowingWindow() {
        return showing.get();
    }

    /**
     * Wires the cancel and create buttons and the file name listener. buttonOK must already point
     * at the visible create button.
     */
    private void setArrowKeyListener() {
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });

        // Enter pressed while the cancel button has focus cancels, instead of reaching the default
        // create button.
        buttonCancel.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onOK();
            }
        });

        // Every insertion, removal or attribute change in the name field runs validation and the
        // state choice again.
        dialogFileNameInput.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                onInputChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                onInputChanged();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                onInputChanged();
            }
        });
    }


    /**
     * Evaluates the typed name again on each edit, and empty input resets to INITIAL. Otherwise it
     * first updates the directory and preview, then validates. A valid name whose default-language
     * file already exists requires choosing a language and region, while a new name can be created
     * at once in the "raw" directory. Validation errors appear in the preview label with the error
     * icon and disable creation; any other exception is logged and resets the view.
     */
    private void onInputChanged() {
        String input = dialogFileNameInput.getText();
        try {
            if (StringUtil.isEmpty(input)) {
                updateView(StateMode.INITIAL);
            } else {
                // The name is looked up directly in dialogFolder with the ".top" extension; for
                // example, input "greet" gives dialogFolder + "greet.top".
                File defaultLanguageTopic = getTopicDefaultLanguageFile(input);
                String topicDirectory = getTopicDirectory(defaultLanguageTopic);
                updateTopicDirectoryViews(input, topicDirectory);

                // Runs after the preview update, so a validation message replaces the path text in
                // the same label.
                checkInput(input);

                if (defaultLanguageTopic.exists()) {
                    updateView(StateMode.SELECTING_LANGUAGE);
                } else {
                    updateView(StateMode.DEFAULT_LANGUAGE);
                }
            }
        } catch (InputException e) {
            // hints
            filePreviewLbl.setText(e.getMessage());
            filePreviewLbl.setIcon(Icons.MESSAGE_FILE_NAME_ERROR);
            buttonOK.setEnabled(false);
        } catch (Exception e) {
            Console.error(e);
            updateView(StateMode.INITIAL);
        }
    }

    /**
     * Checks three rules in order: the name plus ".top" has an accepted length, the name starts
     * with a letter, and it is a valid file name. The first rule that fails throws with its
     * localized message.
     */
    private void checkInput(String input) throws DialogEditorDialog.InputException {
        if (!FileMgr.isValidFileNameLength(input + '.' + "top")) {
            throw new DialogEditorDialog.InputException(I18n.getString("common.message.err.file.name.length.too.long"));
        }

        if (!FileMgr.startWithLetter(input)) {
            throw new DialogEditorDialog.InputException(I18n.getString("common.message.err.file.name.start.with.letter"));
        }

        if (!FileMgr.isValidName(input)) {
            throw new DialogEditorDialog.InputException(I18n.getString("common.message.err.invalid.file.name"));
        }
    }

    /**
     * Shows the target directory and a preview path. The path replaces each "raw" in previewPath
     * with topicDirectory and appends the name and ".top". For example, a previewPath of
     * "res/raw/" with directory "raw-fr" and input "greet" previews "res/raw-fr/greet.top".
     */
    private void updateTopicDirectoryViews(String input, String topicDirectory) {
        directoryTextField.setText(topicDirectory);
        filePreviewLbl.setText(previewPath.replaceAll("raw", topicDirectory) + input + '.' + "top");
        filePreviewLbl.setIcon(Icons.MESSAGE_FILE_NAME_OK);
    }

    /**
     * Returns "raw" when no default-language file exists yet. Otherwise it returns "raw-" followed
     * by the selected region key, for example "raw-fr" for key "fr", or just "raw-" when no region
     * is selected.
     */
    private String getTopicDirectory(File topicFile) {
        return topicFile.exists() ? "raw" + "-" + getSelectedLanguage() : "raw";
    }

    /**
     * The default-language file sits directly in dialogFolder and is named input + ".top".
     */
    private File getTopicDefaultLanguageFile(String input) {
        return new File(dialogFolder + input + '.' + "top");
    }

    /**
     * Builds the topic content from the name and the selected region key, then creates the file
     * under previewPath with "raw" replaced by the directory field's text. It records the file's
     * path and closes the dialog. On failure the error is logged and shown, and the dialog stays
     * open with fullPath unchanged.
     */
    private void onOK() {
        String input = dialogFileNameInput.getText();

        try {
            String selectedLang = getSelectedLanguage();
            String content = ContentUtil.createDialogContent(dialogFileNameInput.getText(), selectedLang);
            String resourceDirectory = directoryTextField.getText();
            // The directory field holds the last value written by updateTopicDirectoryViews, or
            // "raw" after an INITIAL reset.
            VirtualFile resultFile = FileMgr.createFile(project, module, previewPath.replaceAll("raw", resourceDirectory), input + '.' + "top", Const.FILE_TYPE_DIALOG, content);
            fullPath = resultFile.getPath();
            dispose();
        } catch (Exception e) {
            Console.error(e);
            DialogMgr.e(I18n.resBundle.getString("common.message.err.file.creation.failed"));
        }
    }

    /**
     * Applies one view state to all dependent components and lays the dialog out again. INITIAL
     * and DEFAULT_LANGUAGE both lock the lists on the complete model. DEFAULT_LANGUAGE differs by
     * keeping the preview the caller set and by enabling creation. SELECTING_LANGUAGE unlocks the
     * lists and shows the filter with a grey italic hint and the warning. It leaves creation
     * disabled until a region passes the region listener's checks.
     */
    private void updateView(StateMode stateMode) {
        // Set first, so filterLanguageByName, triggered by the setText calls below, already sees
        // the new mode.
        this.stateMode = stateMode;
        // The current font is read once, so each case can derive its italic or plain variant from
        // it.
        Font font = languageFilterTextField.getFont();
        switch (stateMode) {
            case INITIAL:
                languageList.clearSelection();
                languageList.setEnabled(false);
                // Reinstalls the complete model in case a filtered model is in place.
                languageList.setModel(languageListModel);
                regionList.clearSelection();
                regionList.setEnabled(false);
                languageFilterTextField.setVisible(false);
                closeFilterButton.setVisible(false);
                filePreviewLbl.setText(I18n.getString("editor.new_chat_topic.default"));
                filePreviewLbl.setIcon(Icons.MESSAGE_FILE_NAME_INFO);
                // Keeps the directory field, which onOK reads, in step with an empty name.
                directoryTextField.setText("raw");
                warningLabel.setVisible(false);
                buttonOK.setEnabled(false);
                break;

            case DEFAULT_LANGUAGE:
                languageList.clearSelection();
                languageList.setEnabled(false);
                languageList.setModel(languageListModel);
                regionList.clearSelection();
                regionList.setEnabled(false);
                languageFilterTextField.setVisible(false);
                closeFilterButton.setVisible(false);
                warningLabel.setVisible(false);
                buttonOK.setEnabled(true);
                break;

            case SELECTING_LANGUAGE:
                // If a language was selected, clearing it makes its listener empty the region
                // list, so a region has to be chosen again.
                languageList.clearSelection();
                languageList.setEnabled(true);
                languageList.setModel(languageListModel);
                regionList.clearSelection();
                regionList.setEnabled(true);
                closeFilterButton.setVisible(true);
                languageFilterTextField.setVisible(true);
                languageFilterTextField.setEnabled(true);
                // Writing the hint fires document events, which filterLanguageByName ignores
                // because the mode is SELECTING_LANGUAGE at this point.
                languageFilterTextField.setText(I18n.getString("editor.new_chat_topic.hint"));
                languageFilterTextField.setFont(font.deriveFont(Font.ITALIC));
                languageFilterTextField.setForeground(JBColor.lightGray);
                filePreviewLbl.setText(I18n.format("editor.new_chat_topic.warning.select", dialogFileNameInput.getText()));
                filePreviewLbl.setIcon(Icons.MESSAGE_FILE_NAME_INFO);
                warningLabel.setVisible(true);
                buttonOK.setEnabled(false);
                break;

            // Only restyles and empties the filter field; the lists and the create button keep
            // their previous state. If the field held text, emptying it fires a removal that
            // restores the complete model.
            case FILTERING_LANGUAGE:
                languageFilterTextField.setFont(font.deriveFont(Font.PLAIN));
                languageFilterTextField.setForeground(JBColor.black);
                languageFilterTextField.setText("");
                break;
        }

        revalidate();
    }

    /**
     * Clears the result, detaches the listeners and renderers installed at construction, and
     * disposes the dialog, so showDialog returns null.
     */
    protected void onCancel() {
        fullPath = null;
        closeFilterButton.removeMouseListener(closeFilterButtonMouseAdapter);
        regionList.removeListSelectionListener(regionListSelectionListener);
        regionList.setCellRenderer(null);
        languageList.removeListSelectionListener(languageListSelectionListener);
        languageList.setCellRenderer(null);
        languageList.removeKeyListener(openFilterPanelKeyListener);
        languageFilterTextField.getDocument().removeDocumentListener(filterLanguageDocumentListener);
        dispose();
    }

    /**
     * Returns the selected region's key, or an empty string when no region is selected.
     */
    private String getSelectedLanguage() {
        if (regionList.getSelectedValue() == null) {
            return "";
        }
        return regionList.getSelectedValue().getKey();
    }

    /**
     * Joins the base path and previewPath as plain strings, without adding a separator.
     */
    public void setBasePath(String basePath) {
        previewPath = Const.getPreviewResourcePath() + "";
        dialogFolder = basePath + previewPath;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public void setModule(@NotNull Module module) {
        this.module = module;
    }

    /**
     * Builds the component tree: an outer panel with a 10-pixel margin holding a grid of nine rows
     * and six columns. Row 0 holds the read-only directory field and the name input, and row 1 the
     * preview label. Rows 2 and 3 hold the language and region labels and lists, row 5 the filter
     * field with its close label, row 6 the warning, and row 8 the button panel. Each label and
     * button text comes from the locale resource bundle and goes through the mnemonic parsers
     * below.
     */
    private void setupUI() {
        JPanel panel1 = new JPanel();
        contentPane = panel1;
        panel1.setLayout(new GridLayoutManager(1, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(9, 6, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JTextField textField1 = new JTextField();
        dialogFileNameInput = textField1;
        panel2.add(textField1, new GridConstraints(0, 3, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(400, -1), new Dimension(400, -1), null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // Bottom-right button panel ordered create, cancel, create. The constructor hides one of
        // the two create buttons.
        panel2.add(panel3, new GridConstraints(8, 4, 1, 2, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JButton button1 = new JButton();
        lbuttonOK = button1;
        // Both create buttons start disabled, and updateView later enables the one that is kept.
        button1.setEnabled(false);
        loadButtonText(button1, ResourceBundle.getBundle("locales/PepperResourceBundle").getString("common.button.create"));
        panel3.add(button1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JButton button2 = new JButton();
        buttonCancel = button2;
        loadButtonText(button2, ResourceBundle.getBundle("locales/PepperResourceBundle").getString("common.button.cancel"));
        panel3.add(button2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JButton button3 = new JButton();
        rbuttonOK = button3;
        button3.setEnabled(false);
        loadButtonText(button3, ResourceBundle.getBundle("locales/PepperResourceBundle").getString("common.button.create"));
        panel3.add(button3, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label1 = new JLabel();
        filePreviewLbl = label1;
        label1.setIcon(new ImageIcon(getClass().getResource("/icons/common/file_name_info.png")));
        loadLabelText(label1, ResourceBundle.getBundle("locales/PepperResourceBundle").getString("editor.new_chat_topic.default"));
        panel2.add(label1, new GridConstraints(1, 0, 1, 6, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(400, -1), new Dimension(400, -1), null));
        final JScrollPane scrollPane1 = new JScrollPane();
        languageScrollPane = scrollPane1;
        // The language list gets a minimum height of 250 pixels, matching the region list beside
        // it.
        panel2.add(scrollPane1, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, new Dimension(-1, 250), null, null));
        final JList list1 = new JList();
        languageList = list1;
        list1.setEnabled(false);
        // 0 is ListSelectionModel.SINGLE_SELECTION.
        list1.setSelectionMode(0);
        scrollPane1.setViewportView(list1);
        final JScrollPane scrollPane2 = new JScrollPane();
        regionScrollPane = scrollPane2;
        panel2.add(scrollPane2, new GridConstraints(3, 3, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, new Dimension(-1, 250), null, null));
        final JList list2 = new JList();
        regionList = list2;
        list2.setEnabled(false);
        // The region list starts with an empty model until a language is selected.
        final DefaultListModel defaultListModel1 = new DefaultListModel();
        list2.setModel(defaultListModel1);
        list2.setSelectionMode(0);
        scrollPane2.setViewportView(list2);
        final JLabel label2 = new JLabel();
        regionLabel = label2;
        label2.setEnabled(false);
        loadLabelText(label2, ResourceBundle.getBundle("locales/PepperResourceBundle").getString("editor.new_chat_topic.regions"));
        panel2.add(label2, new GridConstraints(2, 3, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label3 = new JLabel();
        filenameLbl = label3;
        // 10 is SwingConstants.LEADING.
        label3.setHorizontalAlignment(10);
        loadLabelText(label3, ResourceBundle.getBundle("locales/PepperResourceBundle").getString("dialog.editor.dialog.file.name"));
        panel2.add(label3, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField textField2 = new JTextField();
        directoryTextField = textField2;
        // Disabled, so only code sets the directory, and onOK reads the value back from here.
        textField2.setEnabled(false);
        textField2.setText("");
        panel2.add(textField2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel label4 = new JLabel();
        loadLabelText(label4, ResourceBundle.getBundle("locales/PepperResourceBundle").getString("editor.new_chat_topic.directory"));
        panel2.add(label4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label5 = new JLabel();
        languageLabel = label5;
        label5.setEnabled(false);
        loadLabelText(label5, ResourceBundle.getBundle("locales/PepperResourceBundle").getString("editor.new_chat_topic.languages"));
        panel2.add(label5, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel4 = new JPanel();
        filterPanel = panel4;
        panel4.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel4.setVisible(true);
        panel2.add(panel4, new GridConstraints(5, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(-1, 40), null));
        final JTextField textField3 = new JTextField();
        languageFilterTextField = textField3;
        textField3.setVisible(true);
        panel4.add(textField3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel label6 = new JLabel();
        closeFilterButton = label6;
        label6.setText("");
        panel4.add(label6, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        // 1 is GridConstraints.SIZEPOLICY_CAN_SHRINK.
        panel2.add(spacer1, new GridConstraints(4, 5, 4, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JPanel panel5 = new JPanel();
        panel5.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel2.add(panel5, new GridConstraints(6, 0, 1, 5, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(-1, 40), null));
        final JLabel label7 = new JLabel();
        warningLabel = label7;
        label7.setAlignmentY(0.0f);
        label7.setIcon(new ImageIcon(getClass().getResource("/icons/common/file_name_info.png")));
        loadLabelText(label7, ResourceBundle.getBundle("locales/PepperResourceBundle").getString("editor.new_chat_topic.warning"));
        label7.setVisible(true);
        panel5.add(label7, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer2 = new Spacer();
        panel5.add(spacer2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final Spacer spacer3 = new Spacer();
        panel5.add(spacer3, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$() {
        // Returns the outermost panel that setupUI built and installed as the content pane.
        return contentPane;
    }

    /**
     * Sets a label's text from a string where "&" marks the next character as the mnemonic.
     * "&Name" shows "Name" with mnemonic 'N' at index 0, and "&&" yields a literal "&". Only the
     * first marker is used; later markers are stripped but ignored, and a trailing "&" is dropped.
     */
    private void loadLabelText(final JLabel component, final String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    // The index counts characters of the output text, which excludes the removed
                    // markers.
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setDisplayedMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * Same parsing as loadLabelText. For buttons it sets the keyboard mnemonic as well as the
     * underlined index.
     */
    private void loadButtonText(final AbstractButton component, final String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * Carries the localized message for a rule the name breaks. Each catcher shows it in the
     * preview label and disables creation.
     */
    private final class InputException extends Exception {
        private InputException(String message) {
            super(message);
        }
    }

    /**
     * States applied by updateView. FILTERING_LANGUAGE is entered from SELECTING_LANGUAGE, and the
     * close label leads back to SELECTING_LANGUAGE.
     */
    private enum StateMode {
        INITIAL, DEFAULT_LANGUAGE, SELECTING_LANGUAGE, FILTERING_LANGUAGE
    }

    /**
     * Shows a region as its upper-cased country code and name with a flag icon, or as the name
     * alone when it has no country code. The super call resets icon and text for each cell, so a
     * region without a code shows no stale flag.
     */
    private static class RegionListCellRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            final JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (value instanceof DialogRegion) {
                DialogRegion region = (DialogRegion) value;
                String countryCode = region.getCountryCode();

                label.setText(region.getKey() + " " + region.getName());
                if (countryCode != null && countryCode.length() > 0) {
                    Icon flagIcon = Icons.getFlagIcon(countryCode);
                    label.setIcon(flagIcon);
                    label.setText(region.getCountryCode().toUpperCase() + ": " + region.getName());
                } else {
                    label.setText(region.getName());
                }
            }

            return label;
        }
    }

    /**
     * Clicking the filter close label returns to SELECTING_LANGUAGE, which reinstalls the full
     * list, clears selections and restores the hint. Focus then moves back to the list.
     */
    private class CloseFilterButtonMouseAdapter extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            updateView(StateMode.SELECTING_LANGUAGE);
            languageList.requestFocus();
        }
    }

    /**
     * A character typed on the language list switches to filtering, moves focus to the filter
     * field and seeds the field with that character. The seeding comes after the mode change
     * empties the field, so that character becomes the filter. The later focus event then no
     * longer finds the hint and keeps the text.
     */
    private class OpenFilterPanelKeyListener extends KeyAdapter {
        @Override
        public void keyTyped(KeyEvent e) {
            updateView(StateMode.FILTERING_LANGUAGE);
            languageFilterTextField.requestFocus();
            languageFilterTextField.setText("" + e.getKeyChar());
        }
    }

    /**
     * Shows a language as "key: name" with its flag icon when it has a flag, or as the name alone
     * when the key is empty.
     */
    private static class LanguageListCellRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            final JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (value instanceof DialogLanguage) {
                DialogLanguage language = (DialogLanguage) value;
                String flag = language.getFlag();
                if (flag != null) {
                    Icon flagIcon = Icons.getFlagIcon(flag);
                    label.setIcon(flagIcon);
                }

                if (StringUtil.isEmpty(language.getKey())) {
                    label.setText(language.getName());
                } else {
                    label.setText(language.getKey() + ": " + language.getName());
                }
            }

            return label;
        }
    }

    /**
     * When a language is selected, fills the region list with its regions and selects the first,
     * which runs the region checks. With no selection the region list is emptied. For a language
     * without regions, setSelectedIndex(0) selects nothing.
     */
    private class LanguageListSelectionListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (languageList.getSelectedValue() != null) {
                List<DialogRegion> regions = languageList.getSelectedValue().getRegions();
                DefaultListModel<DialogRegion> model = new DefaultListModel<>();
                for (DialogRegion r : regions) {
                    model.addElement(r);
                }
                regionList.setModel(model);
                regionList.setSelectedIndex(0);
            } else {
                regionList.setModel(new DefaultListModel<DialogRegion>());
            }
        }
    }

    /**
     * Filters again on insertions and removals. changedUpdate reports attribute changes only,
     * which leave the text unchanged.
     */
    private class FilterLanguageDocumentListener implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent e) {
            filterLanguageByName();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            filterLanguageByName();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
        }
    }

    /**
     * Validates the name again for the newly selected region; an empty name does nothing. The
     * target replaces a trailing "raw/" in dialogFolder with the region directory: ".../raw/" with
     * "raw-fr" and input "greet" gives ".../raw-fr/greet.top". If that file already exists,
     * creation stays disabled with an error; otherwise the create button is enabled.
     */
    private class RegionListSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent event) {
            String input = dialogFileNameInput.getText();
            try {
                // validate the input
                if (!StringUtil.isEmpty(input)) {
                    File defaultLanguageTopic = getTopicDefaultLanguageFile(input);
                    String topicDirectory = getTopicDirectory(defaultLanguageTopic);
                    updateTopicDirectoryViews(input, topicDirectory);

                    checkInput(input);

                    // The "$" anchor limits the replacement to a "raw/" at the very end of
                    // dialogFolder.
                    String path = dialogFolder.replaceAll("raw/$", topicDirectory + "/") + input + '.' + "top";
                    File file = new File(path);
                    if (file.exists()) {
                        throw new DialogEditorDialog.InputException(I18n.getString("common.message.err.file.already.exist"));
                    }
                    buttonOK.setEnabled(true);
                }
            } catch (DialogEditorDialog.InputException e) {
                filePreviewLbl.setText(e.getMessage());
                filePreviewLbl.setIcon(Icons.MESSAGE_FILE_NAME_ERROR);
                buttonOK.setEnabled(false);
            }
        }
    }
}
