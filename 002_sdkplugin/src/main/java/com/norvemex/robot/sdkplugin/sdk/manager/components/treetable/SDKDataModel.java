/*
 * Adapts a tree of AbstractSdkNode objects to a four-column tree table made of an icon column, the
 * tree column and two text columns. Every cell returns the node itself, so each column's renderer
 * decides what to draw from it. Tree structure is read only from each node's visible children, so
 * hidden children never become rows.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components.treetable;

import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.AbstractSdkNode;

import javax.swing.tree.TreePath;

public class SDKDataModel extends SDKAbstractTreeTableModel<AbstractSdkNode> {

    // Names of the columns.
    private final static String[] COLUMN_NAMES = {"", "Name", "Version", "Status"};

    // Types of the columns.
    private static final Class<?>[] COLUMN_TYPES = {Integer.class, SDKTreeTableModel.class, String.class, String.class};

    public SDKDataModel(final AbstractSdkNode rootNode) {
        super(rootNode);
    }

    @Override
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return COLUMN_TYPES[column];
    }


    @Override
    public AbstractSdkNode getValueAt(AbstractSdkNode node, int column) {
        // The column is ignored: the Name, Version and Status cells all receive the whole node.
        return node;
    }

    @Override
    public boolean isCellEditable(AbstractSdkNode node, int column) {
        // Only the tree column, index 1, is editable, and it is the one column that SDKTreeTable
        // gives a cell editor.
        return (column == 1);
    }

    @Override
    public void setValueAt(Object aValue, AbstractSdkNode node, int column) {

    }

    @Override
    public Object getChild(Object parent, int index) {
        if ( parent instanceof AbstractSdkNode ) {
            AbstractSdkNode node = (AbstractSdkNode) parent;
            if (!node.isLeaf()) {
                // This indexes into the same visible-children list that getChildCount sizes, so
                // the index ranges agree. A leaf or a parent that is not an AbstractSdkNode gives
                // null.
                return node.getVisibleChildren().get(index);
            }
        }
        return null;
    }

    @Override
    public int getChildCount(Object parent) {
        if ( parent instanceof  AbstractSdkNode ) {
            AbstractSdkNode node = (AbstractSdkNode) parent;
            return node.getVisibleChildren().size();
        }
        return 0;
    }

    @Override
    public void valueForPathChanged(TreePath treePath, Object newValue) {

    }
}
