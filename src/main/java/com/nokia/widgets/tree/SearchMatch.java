package com.nokia.widgets.tree;

import javax.swing.tree.TreePath;

/**
 * A search match in the label of a tree node: the node's path, the matched text and its offset in
 * the label.
 */
public class SearchMatch {

    private final TreePath path;
    private final String text;
    private final int offset;

    public SearchMatch(TreePath path, String text, int offset) {
        this.path = path;
        this.text = text;
        this.offset = offset;
    }

    public TreePath getPath() {
        return path;
    }

    public String getText() {
        return text;
    }

    public int getOffset() {
        return offset;
    }
}
