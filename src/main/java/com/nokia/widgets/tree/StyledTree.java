package com.nokia.widgets.tree;

import com.nokia.widgets.util.PropertyUtil;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Styled tree extension with helpers for tree layout and display properties.
 */

public class StyledTree extends JTree {

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XOR-decodes a string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ keyAt(index));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 72;
            case 1:
                return 97;
            case 2:
                return 23;
            case 3:
                return 46;
            default:
                return 33;
        }
    }

    public StyledTree() {
    }

    public StyledTree(Object[] value) {
        super(value);
    }

    public StyledTree(Vector<?> value) {
        super(value);
    }

    public StyledTree(Hashtable<?, ?> value) {
        super(value);
    }

    public StyledTree(TreeNode root) {
        super(root);
    }

    public StyledTree(TreeNode root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
    }


    public StyledTree(TreeModel newModel) {
        super(newModel);
    }

    /**
     * Refresh the tree. DefaultMutableTreeNode's are not refreshed in the tree
     * if the are altered by the model (unless fireXXX methods in DefaultTreeModel
     * are manually used). This method will update all nodes in the tree.
     */
    public void refreshTree() {
        TreeModel model = getModel();
        if (model != null) {
            // Get the model and the root node
            Object root = model.getRoot();

            // If the root is not null, refresh the nodes
            if (root != null) {
                refreshPath(new TreePath(root), true);
            }
        }
    }

    public void rebuildLayout() {
        TreeLayoutHelper.rebuildLayout(this);
    }

    private void refreshPath(TreePath path, boolean isRoot) {
        TreeLayoutHelper.refreshPath(this, path, isRoot);
    }

    /**
     * Expands every node of the tree.
     */
    public void expandAll() {
        for (int row = 0; row < getRowCount(); row++) {
            expandRow(row);
        }
    }

    /**
     * Collapses every visible node, the deepest first.
     */
    public void collapseAll() {
        for (int row = getRowCount() - 1; row >= 0; row--) {
            collapseRow(row);
        }
    }

    public void setRefreshTreeLayoutOnPaint(boolean refresh) {
        putClientProperty(STRINGS[3], refresh ? Boolean.TRUE :
                          Boolean.FALSE);
    }

    public void setLabelText(String text) {
        putClientProperty(STRINGS[2], text);
        repaint(); //make rendering update
    }

    public void setAlternate(boolean alternate) {
        putClientProperty(STRINGS[5], alternate);
    }

    public boolean isCompact() {
        return PropertyUtil.getBooleanProperty(this, STRINGS[4]);
    }

    /**
     * The text that is shown in empty tree.
     * @param text
     */
    public void setEmptyText(Object text) {
        putClientProperty(STRINGS[0], text);
        repaint();
    }

    public void setSizeVariant(String variant){
        putClientProperty(STRINGS[1], variant);
        repaint();
    }

}
