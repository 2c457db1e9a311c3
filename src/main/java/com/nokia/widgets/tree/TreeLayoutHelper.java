package com.nokia.widgets.tree;

import javax.swing.JTree;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Makes a tree lay out its nodes again, for nodes that were changed without the model telling the tree.
 */
public class TreeLayoutHelper {

    private TreeLayoutHelper() {
    }

    /**
     * Installs the tree's delegate again, so that the sizes of all rows are measured anew. The expanded
     * paths and the selection are kept.
     */
    public static void rebuildLayout(JTree tree) {
        TreeUI ui = tree.getUI();
        // a tree ignores setting the delegate it already has
        tree.setUI(null);
        tree.setUI(ui);
        tree.revalidate();
        tree.repaint();
    }

    /**
     * Tells the tree that the node at the path and all nodes below it have changed. With a
     * DefaultTreeModel each node is reported through the model; other models cannot report a change,
     * so the layout of the whole tree is rebuilt once, from the root.
     *
     * @param isRoot whether the path is the root's path
     */
    public static void refreshPath(JTree tree, TreePath path, boolean isRoot) {
        TreeModel model = tree.getModel();
        if (!(model instanceof DefaultTreeModel)) {
            if (isRoot) {
                rebuildLayout(tree);
            }
            return;
        }
        DefaultTreeModel treeModel = (DefaultTreeModel) model;
        Object node = path.getLastPathComponent();
        if (node instanceof TreeNode) {
            treeModel.nodeChanged((TreeNode) node);
        }
        for (int i = 0; i < treeModel.getChildCount(node); i++) {
            refreshPath(tree, path.pathByAddingChild(treeModel.getChild(node, i)), false);
        }
    }
}
