/*
 * Modal dialog that asks for a new timeline or trajectory file name, checks it as the user types,
 * and creates the file under the module's src/main/res/raw folder. showDialog sets the type,
 * paths, project and module on a shared static instance, proposes the first free numbered name,
 * and waits in setVisible until the dialog is disposed. Folder, prefix, extension, type and paths
 * are static fields, so setAnimationType and setBasePath must run before any name check uses them.
 * The result goes back through the static fullPath: onOK sets it to the chosen file's path and
 * onCancel clears it.
 */
package com.norvemex.robot.sdkplugin.animation.creator.components;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.Icons;
import com.norvemex.robot.sdkplugin.common.Sys;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.util.ContentUtil;
import com.norvemex.robot.sdkplugin.common.util.Modules;
import com.norvemex.robot.sdkplugin.common.util.io.FileMgr;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.common.util.ui.Valid;
import com.norvemex.robot.sdkplugin.dev.components.ClosableDialog;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;

/**
 * Creator Dialog
*/
public class CreateNewFileDialog extends ClosableDialog {
	private JPanel contentPane;
	private JButton buttonOK;
	/**
	 * Two OK buttons sit on either side of Cancel; the constructor keeps one for the current OS
	 * and hides the other.
	 */
	private JButton lbuttonOK;
	private JButton rbuttonOK;
	private JButton buttonCancel;
	private JTextField timelineFileName;
	private JLabel filePreview;

	private String basePath; 
    /**
     * Absolute folder used both to probe for free names and to build the returned path.
     */
    static String destinationFolder; 
    /**
     * Returned by showDialog; getNextFileName also overwrites it while probing candidate names.
     */
    static String fullPath;          
    static String tempPath;
    /**
     * Folder prefix shown in the preview label in front of the typed name.
     */
    static String previewPath;

	static String folder;
	static String prefix;
	static String extension;
	static int animationType;
	
	private Project project;
	private Module module;
	
	/**
	 * Instance currently shown by showDialog, read by FileDialogAction to avoid opening a second
	 * one; showDialog clears it once the dialog closes, so each call builds a new dialog.
	 */
	public static CreateNewFileDialog dialog;

	public CreateNewFileDialog() {
		setupUI();
		setContentPane(contentPane);
		// Being modal is what makes setVisible in showDialog wait until the dialog is disposed, so
		// fullPath can be read right after.
		setModal(true);

		Dimension minimumSize = new Dimension(400, 100);
		setMinimumSize(minimumSize);
		
		// on this OS the OK button sits on the right of Cancel
		if (Sys.getOS() == Sys.OS_MAC) {
			buttonOK = rbuttonOK;
			lbuttonOK.setVisible(false);
		} else {
			buttonOK = lbuttonOK;
			rbuttonOK.setVisible(false);
		}
		getRootPane().setDefaultButton(buttonOK);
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
		buttonCancel.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// Every insert, removal or attribute change in the name field re-runs the checks, so the
		// preview and the OK button follow the current text.
		timelineFileName.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent documentEvent) {
            	setTextToLabel();
            }

            @Override
            public void removeUpdate(DocumentEvent documentEvent) {
            	setTextToLabel();
            }

            @Override
            public void insertUpdate(DocumentEvent documentEvent) {
            	setTextToLabel();
           	}
        });		
	}

	/**
	 * Checks run in a fixed order: empty, length with extension, leading letter, allowed
	 * characters, existing raw resource. Only the first failure is shown, and only a name that
	 * passes every check enables OK. Example: with extension pmt and input traj_01, the length
	 * test sees traj_01.pmt and success shows previewPath followed by traj_01.pmt.
	 */
	private void setTextToLabel() {
		String input = timelineFileName.getText();
		if (input == null || "".equals(input)) {
			filePreview.setText(I18n.resBundle.getString("common.message.err.please.input.file.name"));
			filePreview.setIcon(Icons.MESSAGE_FILE_NAME_ERROR); 
			buttonOK.setEnabled(false);
		} else {
			// Length is measured with the dot and extension added, since that is the name the file
			// is created with.
			if (!FileMgr.isValidFileNameLength(input + "." + extension)) {
				filePreview.setText(I18n.resBundle.getString("common.message.err.file.name.length.too.long"));
				filePreview.setIcon(Icons.MESSAGE_FILE_NAME_ERROR); 
				buttonOK.setEnabled(false);
			} else if (!FileMgr.startWithLetter(input)) {
				filePreview.setText(I18n.resBundle.getString("common.message.err.file.name.start.with.letter"));
				filePreview.setIcon(Icons.MESSAGE_FILE_NAME_ERROR); 
				buttonOK.setEnabled(false);
			} else if (!FileMgr.isValidName(input)) {
				filePreview.setText(I18n.resBundle.getString("common.message.err.invalid.file.name"));
				filePreview.setIcon(Icons.MESSAGE_FILE_NAME_ERROR); 
				buttonOK.setEnabled(false);
			} else if (FileMgr.existInResRaw(input) || FileMgr.existInResRawLang(input)) {
				filePreview.setText(I18n.resBundle.getString("common.message.err.file.already.exist"));
				filePreview.setIcon(Icons.MESSAGE_FILE_NAME_ERROR); 
				buttonOK.setEnabled(false);
			} else {	
				filePreview.setText(previewPath + input + "." + extension);
				filePreview.setIcon(Icons.MESSAGE_FILE_NAME_OK); 
				buttonOK.setEnabled(true);
			}
		}
	}

	private void onOK() {
		String input = timelineFileName.getText();
		// Repeats the typing checks at the moment of creation, together with validation(), rather
		// than trusting the label state.
		if (validation() && FileMgr.startWithLetter(input) 
						 && FileMgr.isValidName(input)
						 && FileMgr.isValidFileNameLength(input + "." + extension) 
						 && !FileMgr.existInResRaw(input)
						 && !FileMgr.existInResRawLang(input)) {
			// Set before creation; if creation fails the dialog stays open and this path remains
			// set.
			fullPath = destinationFolder + input + "." + extension;
			
			// Any type other than trajectory is created as an animation with null content.
			int fileType = Const.FILE_TYPE_ANIMATION;
			String content = null;
			if (animationType == Const.FILE_TYPE_TRAJECTORY) {
				fileType = Const.FILE_TYPE_TRAJECTORY;
				content = ContentUtil.createTrajectoryText();
			}

	        VirtualFile resultFile = FileMgr.createFile(project, module, "/src/main/res/raw/" + folder, input + "." + extension, fileType, content);
	        // A null result means creation failed; the error is shown and the dialog stays open so
	        // the name can be changed.
	        if (resultFile == null) {
	        	DialogMgr.e(I18n.resBundle.getString("common.message.err.file.creation.failed"));
	        } else {
				dispose();
	        }
		}
	}
	
	private boolean validation() {
		// On failure the user is told to enter a name and focus goes back to the field.
		if (!Valid.isValid(timelineFileName, 6)) {
			DialogMgr.i(I18n.resBundle.getString("common.message.err.please.input.file.name"));
			timelineFileName.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	protected void onCancel() {
		// Clearing fullPath is how a cancel reaches the caller of showDialog.
		fullPath = null;
		dispose();
	}
	
	/**
	 * Main function.
	 */
	public static void main(String[] args) {
		// Opens the bare dialog with no type or paths set; the static fields keep whatever values
		// they already hold.
		CreateNewFileDialog dialog = new CreateNewFileDialog();
		dialog.pack();
		dialog.setVisible(true);
	}
	
	/**
	 * Show Dialog.
	 */
	public static String showDialog(@NotNull Project project, @NotNull Module module, int type) {
		// Order matters: setAnimationType sets folder, prefix and extension before setBasePath and
		// getNextFileName read them.
		FileMgr.listUpRawFolderFileNames(module);
		if (dialog == null)
			dialog = new CreateNewFileDialog();
		dialog.setAnimationType(type);
		// Puts the module name in front of the title that setAnimationType just set.
		dialog.setTitle("[" + module.getName() + "] " + dialog.getTitle());
        dialog.setBasePath(module);
        dialog.setProject(project);
        dialog.setModule(module);
        dialog.getNextFileName();
        dialog.pack();
        dialog.setLocation(DialogMgr.getCenterPosition(dialog));
        // Waits here until the modal dialog is disposed.
        dialog.setVisible(true);
        // Cleared so the next call builds a new dialog and FileDialogAction's open check finds
        // none.
        dialog = null;
        // Holds the chosen file's path after OK and null after onCancel.
        return fullPath;
	}

	public void setBasePath(@NotNull Module module) {
		// destinationFolder is the absolute target used for probing and for the result;
		// previewPath is the shorter form shown in the label.
		basePath = Modules.getModuleDirPath(module);
		previewPath = Const.getPreviewResourcePath() + folder;
        tempPath = basePath + previewPath;
        destinationFolder = Const.getResourceRawPath(module) + folder;

	}

	public void setAnimationType(int animationType) {
		CreateNewFileDialog.animationType = animationType;
		// Any other value leaves folder, prefix, extension and title from the previous call;
		// FileDialogAction only ever passes the two types handled here.
		if (animationType == Const.FILE_TYPE_ANIMATION) {
			folder = "";
			prefix = "animation_";
			extension = "qianim";
			setTitle(I18n.resBundle.getString("animation.creator.dialog.title.create.timeline"));
		} else if (animationType == Const.FILE_TYPE_TRAJECTORY) {
			folder = "";
			prefix = "trajectory_";
			extension = "pmt";
			setTitle(I18n.resBundle.getString("animation.creator.dialog.title.create.trajectory"));
		}
	}
		
	/**
	 * Get file name corresponding to the constant value of the Timeline or Trajectory.
	 * If initial value is animation_00.qianim, animation_00.qianim will be active, 
	 * and animation_01.qianim will be active if there is animation_00.qianim.
	 */
    private void getNextFileName() {
        String fileName = "";
        String seq = ""; 
        // Probes the numbers 00 through 99 in order and takes the first path that is not an
        // existing regular file. Example: if trajectory_00.pmt and trajectory_01.pmt exist, the
        // field gets trajectory_02.
        for (int i = 0; i < 100; i++) {
            seq = i < 10 ? "0" + i : String.valueOf(i);
            fullPath = destinationFolder + prefix + seq + "." + extension;
            File f = new File(fullPath);
            // A directory with the candidate name does not block the name, since only a regular
            // file counts as taken.
            if (!f.exists() || !f.isFile()) {
                fileName = prefix + seq;
                break ;
            }
        }
        // If all 100 names are taken, fileName stays empty and the field is cleared, which the
        // listener turns into the please-input message; fullPath is then left at the last probed
        // path.
        timelineFileName.setText(fileName);
        // Selecting the proposal lets the user type over it straight away.
        timelineFileName.selectAll();
    }
    
	public void setProject(@NotNull Project project) {
		this.project = project;
	}

	public void setModule(@NotNull Module module) {
		this.module = module;
	}


    /**
     * Builds the layout in code: name label and field on row 0, preview label on row 1, and on row
     * 2 a three-cell button row of left OK, Cancel and right OK.
     */
    private void setupUI() {
        contentPane = new JPanel();
        contentPane.setLayout(new GridLayoutManager(3, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPane.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel label1 = new JLabel();
        this.$$$loadLabelText$$$(label1, ResourceBundle.getBundle("locales/PepperResourceBundle").getString("dialog.editor.dialog.file.name"));
        panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        timelineFileName = new JTextField();
        panel1.add(timelineFileName, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(400, -1), new Dimension(400, -1), null));
        filePreview = new JLabel();
        filePreview.setHorizontalTextPosition(11);
        filePreview.setIcon(new ImageIcon(getClass().getResource("/icons/common/file_name_error.png")));
        // Placeholder text; it is replaced once getNextFileName sets the field and the listener
        // runs.
        filePreview.setText("Please input file name");
        panel1.add(filePreview, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(400, -1), new Dimension(400, -1), null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        lbuttonOK = new JButton();
        this.$$$loadButtonText$$$(lbuttonOK, ResourceBundle.getBundle("locales/PepperResourceBundle").getString("common.button.create"));
        panel2.add(lbuttonOK, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        buttonCancel = new JButton();
        this.$$$loadButtonText$$$(buttonCancel, ResourceBundle.getBundle("locales/PepperResourceBundle").getString("common.button.cancel"));
        panel2.add(buttonCancel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        rbuttonOK = new JButton();
        this.$$$loadButtonText$$$(rbuttonOK, ResourceBundle.getBundle("locales/PepperResourceBundle").getString("common.button.create"));
        panel2.add(rbuttonOK, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$() {
		return contentPane;
	}

    /**
	 * @noinspection ALL
	 */
	private void $$$loadLabelText$$$(JLabel component, String text) {
		// Strips ampersands. The first & followed by a character marks that character as the
		// mnemonic at its position in the stripped text, && gives a literal &, and a trailing & is
		// dropped. Example: "File &name" shows "File name" with mnemonic n at index 5.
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
			component.setDisplayedMnemonic(mnemonic);
			component.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}

    /**
	 * @noinspection ALL
	 */
	private void $$$loadButtonText$$$(AbstractButton component, String text) {
		// Same parsing as the label version, but sets the button's mnemonic key.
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

}
