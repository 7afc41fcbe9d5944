/*
 * Handles mouse clicks on the tree column without ever opening an editor: isCellEditable acts on
 * the click itself and then returns false. A click within 24 pixels of the column's left edge is
 * re-sent to the tree as a double click at column-relative x. Any other click advances the clicked
 * node's state, repaints the table and asks the controller to refresh its Apply button.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components.treetable;

import com.norvemex.robot.sdkplugin.sdk.manager.components.RobotSdkManagerController;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.AbstractSdkNode;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;

public class SDKTreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    private JTree tree;
    private JTable table;
    private RobotSdkManagerController controller;

    public SDKTreeTableCellEditor(JTree tree, JTable table, RobotSdkManagerController controller) {
        this.tree = tree;
        this.table = table;
        this.controller = controller;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int r, int c) {
        return tree;
    }

    public boolean isCellEditable(EventObject e) {
        if (e instanceof MouseEvent) {
            final int targetColumn = 1;
            MouseEvent me = (MouseEvent)e;
            // Clicks near the left edge of the tree column are forwarded to the
            // tree as a double click (expand/collapse); other clicks advance the
            // check state of the clicked node.
            if ( me.getX() - table.getCellRect(0, targetColumn, true).x < 24 ) {
                final int doubleClick = 2;
                MouseEvent newME = new MouseEvent(tree, me.getID(),
                        me.getWhen(), me.getModifiers(),
                        me.getX() - table.getCellRect(
                                0, targetColumn, true).x,
                        me.getY(), doubleClick, me.isPopupTrigger());

                tree.dispatchEvent(newME);

            } else {
                // The cell value is the node itself because SDKDataModel returns the node for
                // every column. rowAtPoint returns -1 when the point is outside all rows.
                AbstractSdkNode node = (AbstractSdkNode)table.getValueAt( table.rowAtPoint(me.getPoint()), table.columnAtPoint(me.getPoint()));
                node.nextState();
                table.repaint();
                // The controller may be null; in that case only the repaint happens.
                if (controller != null) {
                    controller.updateApplyButton();
                }
            }
        }
        // Returning false stops JTable from starting an edit for this event, so the editor
        // component is not shown through these clicks.
        return false;
    }

    public Object getCellEditorValue() {
        return null;
    }
}
