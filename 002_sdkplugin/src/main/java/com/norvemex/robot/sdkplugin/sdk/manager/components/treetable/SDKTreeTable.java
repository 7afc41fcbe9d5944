/*
 * Builds a table that shows an SDK tree. The tree itself is drawn as the renderer of column 1,
 * while a model adapter exposes the tree's rows to the table. The tree and the table share one
 * selection. Clicks on the tree column go to an editor that changes node state and notifies the
 * controller.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components.treetable;

import com.norvemex.robot.sdkplugin.sdk.manager.components.RobotSdkManagerController;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.AbstractSdkNode;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class SDKTreeTable extends JTable {
    public SDKTreeTable(SDKAbstractTreeTableModel<AbstractSdkNode> treeTableModel, RobotSdkManagerController controller) {
        super();

        // This is created first because the model adapter, the selection wiring and the column-1
        // editor all need this same tree instance.
        final SDKTreeTableCellRenderer tree = new SDKTreeTableCellRenderer(this, treeTableModel);

        // Install a tableModel representing the visible rows in the tree.
        super.setModel(new SDKTreeTableModelAdapter(treeTableModel, tree));

        // Force the JTable and JTree to share their row selection models.
        SDKTreeTableSelectionModel selectionModel = new SDKTreeTableSelectionModel();
        tree.setSelectionModel(selectionModel);
        // The tree uses the tree selection model and the table uses its inner list selection
        // model, so both views read and write one selection.
        setSelectionModel(selectionModel.getListSelectionModel());

        // Install the tree editor renderer and editor.
        final int treeColumn = 1;
        getColumnModel().getColumn(treeColumn).setCellRenderer(tree);
        // The controller is passed through so that clicks handled by the editor can refresh the
        // controller's Apply button.
        getColumnModel().getColumn(treeColumn).setCellEditor(new SDKTreeTableCellEditor(tree, this, controller));

        // Status column render
        getColumnModel().getColumn(0).setCellRenderer(new IconStatusRenderer());

        getColumnModel().getColumn(2).setCellRenderer(new TabbedRenderer());
        getColumnModel().getColumn(3).setCellRenderer(new TabbedRenderer());

        setShowGrid(false);

        // Zero spacing together with no grid lets neighbouring cell renderers meet with no gaps
        // between them.
        setIntercellSpacing(new Dimension(0, 0));

        // Column widths
        getColumnModel().getColumn(0).setMinWidth(22);
        // Equal minimum and maximum fix the icon column at 22 pixels.
        getColumnModel().getColumn(0).setMaxWidth(22);

        getColumnModel().getColumn(1).setMinWidth(250);
        getColumnModel().getColumn(1).setMaxWidth(300);

        getColumnModel().getColumn(2).setMinWidth(150);
        getColumnModel().getColumn(2).setMaxWidth(250);

        // Column 3 gets no maximum, so it absorbs any width left once columns 0 to 2 reach their
        // caps.
        getColumnModel().getColumn(3).setPreferredWidth(220);

        getTableHeader().setReorderingAllowed(false);

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
}
