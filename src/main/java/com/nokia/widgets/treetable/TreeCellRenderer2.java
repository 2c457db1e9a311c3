package com.nokia.widgets.treetable;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the node labels of a tree table's tree column in the table's font and colours. The row
 * background (stripe or selection) is painted by the tree; a label fills only the tree's own colour.
 */
public class TreeCellRenderer2 extends DefaultTreeCellRenderer {

    private final TreeTable table;

    public TreeCellRenderer2(TreeTable table) {
        this.table = table;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, false);
        setText(table.getTextForValue(value, sel, expanded, leaf, row, 0, hasFocus));
        setFont(table.getFont());
        setForeground(sel ? table.getSelectionForeground() : table.getForeground());
        setBackgroundSelectionColor(null);
        setBackgroundNonSelectionColor(null);
        setBackground(tree.getBackground());
        setBorderSelectionColor(null);
        return this;
    }
}
