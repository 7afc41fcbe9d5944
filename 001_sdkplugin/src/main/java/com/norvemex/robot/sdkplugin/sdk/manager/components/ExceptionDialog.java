package com.norvemex.robot.sdkplugin.sdk.manager.components;

import com.intellij.icons.AllIcons;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.dev.components.ClosableDialog;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

public class ExceptionDialog extends ClosableDialog {
	private JPanel contentPane;
	private JButton buttonOK;
	private JLabel errorMessage;
	private JLabel expandLbl;
	private JPanel detailPanel;
	private JEditorPane exceptionDetail;
	boolean isExpand = false;

	static ExceptionDialog dialog;

	public ExceptionDialog(@NotNull String mainText, @NotNull String detailText) {
		super();
		setupUI();
		setContentPane(contentPane);
		setModal(true);
		setTitle("Pepper SDK");
		getRootPane().setDefaultButton(buttonOK);

		setMainText(mainText);

		setDetailText(detailText);

		expandLbl.setIcon(AllIcons.Nodes.TreeExpandNode);
		expandLbl.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {
				isExpand = !isExpand;
				detailPanel.setVisible(isExpand);
				contentPane.doLayout();
				dialog.pack();
				if (isExpand) {
					expandLbl.setIcon(AllIcons.Nodes.TreeCollapseNode);
				} else {
					expandLbl.setIcon(AllIcons.Nodes.TreeExpandNode);
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {

			}

			@Override
			public void mouseReleased(MouseEvent e) {

			}

			@Override
			public void mouseEntered(MouseEvent e) {

			}

			@Override
			public void mouseExited(MouseEvent e) {

			}
		});

		buttonOK.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onOK();
			}
		});
	}

	private void setMainText(@NotNull String mainText){
		errorMessage.setText(mainText);
	}

	private void setDetailText(@NotNull String detailText){
		HTMLEditorKit kit = new HTMLEditorKit();
		StyleSheet styleSheet = kit.getStyleSheet();
		styleSheet.addRule("body { font-size: 11pt; font-family:\"Droid Serif\",Georgia,\"Times New Roman\",Times,serif; }");
		exceptionDetail.setEditorKit(kit);
		Document doc = kit.createDefaultDocument();
		exceptionDetail.setDocument(doc);
		exceptionDetail.setText(detailText);
		exceptionDetail.setCaretPosition(0);
	}

	private void onOK() {
		dispose();
	}

	public static void main(String[] args) {
		dialog = new ExceptionDialog("error", "");
		dialog.pack();
		dialog.setVisible(true);
	}

	public static void showDialog(@NotNull String mainText, @NotNull String detailText) {
		dialog = new ExceptionDialog(mainText, detailText);
		dialog.pack();
		dialog.setLocation(DialogMgr.getCenterPosition(dialog));
		dialog.setVisible(true);
	}

	public static String convertToErrorMessage(Throwable e) {
		StringBuffer buf = new StringBuffer();
		buf.append(escapeHtml(e.toString())).append("\n");
		for (StackTraceElement element : e.getStackTrace()) {
			buf.append("&nbsp;&nbsp;&nbsp;").append(escapeHtml(element.toString())).append("\n");
		}
		return buf.toString().replaceAll("\n", "<br>");
	}

	// The detail pane renders HTML, so plain text must not be read as markup
	private static String escapeHtml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Builds the dialog's component tree.
	 */
	private void setupUI() {
		final JPanel panel1 = new JPanel();
		contentPane = panel1;
		panel1.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
		final Container container1 = new JPanel();
		container1.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel1.add(container1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, new Dimension(600, -1), new Dimension(600, -1), null));
		final Container container2 = new JPanel();
		container2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		container1.add(container2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label1 = new JLabel();
		errorMessage = label1;
		label1.setText("error message");
		container2.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final Container container3 = new JPanel();
		container3.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
		container1.add(container3, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label2 = new JLabel();
		expandLbl = label2;
		label2.setText("Details");
		container3.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JSeparator separator1 = new JSeparator();
		container3.add(separator1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		final JPanel panel2 = new JPanel();
		detailPanel = panel2;
		panel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel2.setVisible(false);
		container1.add(panel2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null));
		final JPanel panel3 = new JPanel();
		panel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel3.setBackground(new Color(-63488));
		panel2.add(panel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, new Dimension(-1, 200), new Dimension(-1, 200), null));
		final JScrollPane scrollPane1 = new JScrollPane();
		panel3.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		final JEditorPane editorPane1 = new JEditorPane();
		exceptionDetail = editorPane1;
		scrollPane1.setViewportView(editorPane1);
		final Container container4 = new JPanel();
		container4.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		panel1.add(container4, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
		final Container container5 = new JPanel();
		container5.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
		container4.add(container5, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		final JButton button1 = new JButton();
		buttonOK = button1;
		loadButtonText(button1, ResourceBundle.getBundle("locales/PepperResourceBundle").getString("common.button.ok"));
		container5.add(button1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
	}

	/**
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$() {
		return contentPane;
	}

	private void loadButtonText(AbstractButton button, String text) {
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
		button.setText(result.toString());
		if (haveMnemonic) {
			button.setMnemonic(mnemonic);
			button.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}

}
