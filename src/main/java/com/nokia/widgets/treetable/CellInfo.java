package com.nokia.widgets.treetable;

import javax.swing.tree.TreePath;

import com.nokia.widgets.tree.SearchMatch;

/**
 * A search match in one cell of a tree table: the node's path, the matched text, the model column
 * and the offset of the match in the cell's text.
 */
public class CellInfo extends SearchMatch {

    private final int column;

    public CellInfo(TreePath path, String text, int column, int offset) {
        super(path, text, offset);
        this.column = column;
    }

    /**
     * @return the model column of the cell
     */
    public int getColumn() {
        return column;
    }

    /**
     * @return where the match starts in the cell's text, the same as {@link #getOffset()}
     */
    public int getStart() {
        return getOffset();
    }
}
