/*
 * Subclasses the tree selection model only to hand out its inherited list selection model, so that
 * a table can share the tree's row selection.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components.treetable;

import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultTreeSelectionModel;

public class SDKTreeTableSelectionModel extends DefaultTreeSelectionModel {
    // Expose the listSelectionModel
    ListSelectionModel getListSelectionModel ( ) { return listSelectionModel; }
}
