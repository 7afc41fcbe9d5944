package com.norvemex.robot.sdkplugin.sdk.manager.components.treetable;

import javax.swing.tree.TreeModel;

public interface SDKTreeTableModel<T> extends TreeModel {
    // Return the number of columns in the tableModel.
    public int getColumnCount();

    // Return the name of the the column.
    public String getColumnName(int column);


    // Return the type of the the column.
    public Class<?> getColumnClass(int column);


    // Return the value to be displayed for node, column.
    public T getValueAt(T node, int column);

    // Return true if cells in column for node should be editable.
    public boolean isCellEditable(T node, int column);


    // Set the value to be displayed for node, column.
    public void setValueAt(Object aValue, T node, int column);

}
