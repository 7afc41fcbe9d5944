package com.norvemex.robot.sdkplugin.sdk.manager.components.treetable;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.IconLoader;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.AbstractSdkNode;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkCheckState;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkSubversion;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class SDKTreeTableCellRenderer extends JTree implements TableCellRenderer {

    private int visibleRow;
    private SDKTreeTable treeTable;

    private JLabel treeIcon;
    private JPanel rowPanel;
    private JPanel spacer;
    private JLabel nodeName;

    private Font normalFont;
    private Font boldFont;

    public SDKTreeTableCellRenderer(final SDKTreeTable treeTable, TreeModel model) {
        super(model);
        this.treeTable = treeTable;
        $$$setupUI$$$();

        this.normalFont = UIManager.getFont("Tree.font");
        this.boldFont = new Font(this.normalFont.getName(), Font.BOLD, this.normalFont.getSize());

        // Force the tree and table row heights to be the same.
        setRowHeight(30);

        addTreeExpansionListener(new TreeExpansionListener() {
            @Override
            public void treeExpanded(TreeExpansionEvent event) {
                TreePath path = event.getPath();
                Object o = path.getLastPathComponent();
                if (o instanceof SdkSubversion) {
                    ((SdkSubversion) o).setCollapsed(false);
                }
            }

            @Override
            public void treeCollapsed(TreeExpansionEvent event) {
                TreePath path = event.getPath();
                Object o = path.getLastPathComponent();
                if (o instanceof SdkSubversion) {
                    ((SdkSubversion) o).setCollapsed(true);
                }
            }
        });
        setRootVisible(false);
    }

    /**
     * Keeps the table row height in sync with the tree row height.
     */
    public void setRowHeight(int rowHeight) {
        if ( rowHeight > 0 ) {
            super.setRowHeight(rowHeight);
            if (treeTable != null && treeTable.getRowHeight() != rowHeight ) {
                treeTable.setRowHeight(getRowHeight());
            }
        }
    }

    /**
     * Places the tree at y = 0 with the full height of the <code>treeTable</code>.
     */
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, 0, w, treeTable.getHeight());
    }

    /**
     * Translates the graphics so that the row being rendered is drawn at 0,0.
     */
    public void paint(Graphics g) {
        g.translate(0, -visibleRow * getRowHeight());
        super.paint(g);
    }

    /**
     * TableCellRenderer method. Updates the visible row and the row content.
     */
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row, int column) {

        if (isSelected) {
            this.rowPanel.setBackground(table.getSelectionBackground());
            this.rowPanel.setForeground(table.getSelectionForeground());
            this.nodeName.setForeground(table.getSelectionForeground());
        } else {
            this.rowPanel.setBackground(table.getBackground());
            this.rowPanel.setForeground(table.getForeground());
            this.nodeName.setForeground(table.getForeground());
        }

        this.visibleRow = row;
        this.spacer.setVisible(false);
        if ( value instanceof AbstractSdkNode ) {
            AbstractSdkNode node = (AbstractSdkNode)value;
            String text = node.getColumnNameValue();

            if (!node.isCollapsed()) {
                expandRow(row);
            }

            if (node.isLeaf()) {
                this.nodeName.setFont(this.normalFont);
                spacer.setVisible(true);

                // leaf node show no icon
                this.treeIcon.setIcon(null);
            } else {
                this.nodeName.setFont(this.boldFont);

                if (node.isObsolete()) {
                    final String obsolete = " (Obsolete)";
                    text = text + obsolete;
                }

                if (node.isCollapsed()) {
                    this.treeIcon.setIcon(AllIcons.General.ArrowRight);
                } else {
                    this.treeIcon.setIcon(AllIcons.General.ArrowDown);
                }
            }

            this.nodeName.setText(text);

            SdkCheckState checkState = node.getCheckState();
            if (checkState != null) {
                switch (checkState) {
                    case UNCHECKED:
                        this.nodeName.setIcon(IconLoader.getIcon("/icons/sdk/check_0.png"));
                        break;
                    case CHECKED:
                        this.nodeName.setIcon(IconLoader.getIcon("/icons/sdk/check_2000.png"));
                        break;
                    case UPDATE:
                        this.nodeName.setIcon(IconLoader.getIcon("/icons/sdk/check_1000.png"));
                        break;
                    default:
                        break;
                }
            }
        }

        return this.rowPanel;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        JPanel panel1 = new JPanel();
        rowPanel = panel1;
        panel1.setLayout(new GridLayoutManager(1, 5, new Insets(0, 0, 0, 0), 4, -1, false, false));
        panel1.setAlignmentX(0.0f);
        panel1.setAlignmentY(0.0f);
        final JLabel label1 = new JLabel();
        treeIcon = label1;
        label1.setOpaque(false);
        label1.setText("");
        panel1.add(label1, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JPanel panel2 = new JPanel();
        spacer = panel2;
        panel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel2.setOpaque(false);
        panel1.add(panel2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(35, -1), new Dimension(35, -1), new Dimension(35, -1)));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel3.setOpaque(false);
        panel1.add(panel3, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(0, -1), new Dimension(0, -1), new Dimension(0, -1)));
        final JLabel label2 = new JLabel();
        nodeName = label2;
        label2.setText("Label");
        panel1.add(label2, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rowPanel;
    }

}
