/*
 * Checks that TreeLayoutHelper.refreshPath makes a JTree measure its nodes again after their
 * labels changed without any model event, and keeps expanded rows expanded. The loop runs once
 * with a DefaultTreeModel and once with a wrapper that never registers listeners, so the refresh
 * cannot depend on the model firing events.
 */
package com.nokia.widgets.tree;

import static org.junit.Assert.*;

import javax.swing.JTree;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class TreeLayoutHelperTest {

    /**
     * Each build call resets this, so it always refers to the leaf of the most recently built
     * tree, whose label the test changes directly.
     */
    private static DefaultMutableTreeNode leaf;

    private static DefaultMutableTreeNode build() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode folder = new DefaultMutableTreeNode("f");
        leaf = new DefaultMutableTreeNode("x");
        folder.add(leaf);
        root.add(folder);
        return root;
    }

    /** A model that cannot tell its listeners of a change. */
    private static TreeModel silent(DefaultTreeModel m) {
        // Reads go to the real model, while listener registration and valueForPathChanged do
        // nothing, so the tree never learns of changes.
        return new TreeModel() {
            public Object getRoot() { return m.getRoot(); }
            public Object getChild(Object parent, int index) { return m.getChild(parent, index); }
            public int getChildCount(Object parent) { return m.getChildCount(parent); }
            public boolean isLeaf(Object node) { return m.isLeaf(node); }
            public void valueForPathChanged(TreePath path, Object newValue) { }
            public int getIndexOfChild(Object parent, Object child) { return m.getIndexOfChild(parent, child); }
            public void addTreeModelListener(TreeModelListener l) { }
            public void removeTreeModelListener(TreeModelListener l) { }
        };
    }

    @Test
    public void refreshMeasuresChangedNodesAgainAndKeepsTheExpansion() {
        for (boolean defaultModel : new boolean[] { true, false }) {
            DefaultTreeModel model = new DefaultTreeModel(build());
            JTree tree = new JTree(defaultModel ? model : silent(model));
            // Row 1 is the folder; expanding it shows root, folder and leaf as three rows.
            tree.expandRow(1);
            assertEquals(3, tree.getRowCount());
            int before = tree.getRowBounds(2).width;

            // the node changes without the model telling the tree
            leaf.setUserObject("a much longer label than before");
            // The row keeps its cached width because nothing told the tree about the new label.
            assertEquals(before, tree.getRowBounds(2).width);

            TreeLayoutHelper.refreshPath(tree, new TreePath(model.getRoot()), true);
            // After the refresh, the longer label widens row 2 by more than 50 pixels, and three
            // rows remain, showing the folder stayed expanded.
            assertTrue(tree.getRowBounds(2).width > before + 50);
            assertEquals(3, tree.getRowCount());
        }
    }
}
