package com.nokia.widgets.treetable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

/**
 * Expands the node of the selected row when it is collapsed and collapses it when it is expanded.
 */
public class TreeTableAction extends AbstractAction {

    private final TreeTable table;

    public TreeTableAction(TreeTable table) {
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int row = table.getSelectedRow();
        if (row < 0) {
            return;
        }
        // the tree row of a view row (the tree table names this mapping toModelColumn)
        TreePath path = table.getTree().getPathForRow(table.toModelColumn(row));
        if (table.getTree().isExpanded(path)) {
            table.getTree().collapsePath(path);
        } else {
            table.getTree().expandPath(path);
        }
        table.getSelectionModel().addSelectionInterval(row, row);
    }
}
