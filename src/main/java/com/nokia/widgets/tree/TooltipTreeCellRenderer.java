package com.nokia.widgets.tree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A tree cell renderer that gives each node its text as tooltip, so a node cut off by a narrow tree
 * can still be read. A tree shows the tooltips once it is registered with the ToolTipManager.
 */
public class TooltipTreeCellRenderer extends DefaultTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        String text = getText();
        setToolTipText(text == null || text.isEmpty() ? null : text);
        return this;
    }
}
