package com.nokia.widgets.treetable;

import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import com.nokia.widgets.table.FilterTableModel;

/**
 * The sorted view of a tree table: the rows are sorted by the sort keys among their siblings, so every
 * node stays below its parent.
 */
public class SortedTreeTableModel extends FilterTableModel {

    private final JTree tree;

    public SortedTreeTableModel(TreeTableModel model, JTree tree) {
        super(model);
        this.tree = tree;
    }

    /**
     * A parent comes before its descendants; two rows of different branches are ordered as the two
     * sibling nodes that hold them.
     */
    @Override
    protected int compareRows(int modelRow1, int modelRow2) {
        TreePath path1 = tree.getPathForRow(modelRow1);
        TreePath path2 = tree.getPathForRow(modelRow2);
        if (path1 == null || path2 == null) {
            return super.compareRows(modelRow1, modelRow2);
        }
        Object[] nodes1 = path1.getPath();
        Object[] nodes2 = path2.getPath();
        int depth = 0;
        while (depth < nodes1.length && depth < nodes2.length && nodes1[depth].equals(nodes2[depth])) {
            depth++;
        }
        if (depth == nodes1.length || depth == nodes2.length) {
            return nodes1.length - nodes2.length;
        }
        int sibling1 = tree.getRowForPath(new TreePath(Arrays.copyOf(nodes1, depth + 1)));
        int sibling2 = tree.getRowForPath(new TreePath(Arrays.copyOf(nodes2, depth + 1)));
        return super.compareRows(sibling1, sibling2);
    }
}
