/*
 * Shows a JTree's visible rows as table rows. Each row index becomes the node at the end of the
 * tree's path for that row. Cell values, editability and edits then go to the tree table model
 * with that node, while the column count, names and classes come straight from it. Expanding or
 * collapsing a node changes which node sits at each row, so the listener added in the constructor
 * refreshes the whole table.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components.treetable;

import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.AbstractSdkNode;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The table side of a tree table: one row per visible row of the tree, the columns of the tree table model.
 */
public class SDKTreeTableModelAdapter extends AbstractTableModel {

    private final JTree tree;
    private final SDKTreeTableModel<AbstractSdkNode> treeTableModel;

    public SDKTreeTableModelAdapter(SDKTreeTableModel<AbstractSdkNode> treeTableModel, JTree tree) {
        this.tree = tree;
        this.treeTableModel = treeTableModel;

        // The visible rows change when a node is expanded or collapsed.
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            @Override
            public void treeExpanded(TreeExpansionEvent event) {
                fireTableDataChanged();
            }

            @Override
            public void treeCollapsed(TreeExpansionEvent event) {
                fireTableDataChanged();
            }
        });
    }

    @Override
    public int getColumnCount() {
        return treeTableModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return treeTableModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return treeTableModel.getColumnClass(column);
    }

    @Override
    public int getRowCount() {
        // Counts only nodes whose ancestors are all expanded, so collapsing a parent removes its
        // children from the table.
        return tree.getRowCount();
    }

    private AbstractSdkNode nodeForRow(int row) {
        // getPathForRow gives null for a row outside 0 to getRowCount()-1, so rows must come from
        // the table's current row count.
        return (AbstractSdkNode) tree.getPathForRow(row).getLastPathComponent();
    }

    @Override
    public Object getValueAt(int row, int column) {
        return treeTableModel.getValueAt(nodeForRow(row), column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return treeTableModel.isCellEditable(nodeForRow(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        treeTableModel.setValueAt(value, nodeForRow(row), column);
    }
}
