/*
 * Checks that TreeModelIterator walks a TreeModel depth-first in pre-order, with each parent
 * before its children and siblings in index order, whichever rows the JTree has collapsed. It also
 * expects NoSuchElementException once the iterator is exhausted, and no elements at all for a
 * model whose root is null.
 */
package com.nokia.widgets.tree;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

public class TreeModelIteratorTest {

    @Test
    public void visitsEveryNodeParentsFirstAlsoBelowCollapsedNodes() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode a = new DefaultMutableTreeNode("a");
        DefaultMutableTreeNode a1 = new DefaultMutableTreeNode("a1");
        DefaultMutableTreeNode a2 = new DefaultMutableTreeNode("a2");
        a.add(a1);
        a.add(a2);
        a1.add(new DefaultMutableTreeNode("a1x"));
        root.add(a);
        root.add(new DefaultMutableTreeNode("b"));
        DefaultTreeModel model = new DefaultTreeModel(root);
        JTree tree = new JTree(model);
        // Collapsing the root in the view does not shorten the walk, since the iterator reads only
        // the model.
        tree.collapseRow(0);

        List<String> seen = new ArrayList<>();
        TreeModelIterator it = new TreeModelIterator(model);
        while (it.hasNext()) {
            seen.add(it.next().toString());
        }
        // In pre-order, a1x comes straight after its parent a1 and before a1's sibling a2.
        assertEquals(List.of("root", "a", "a1", "a1x", "a2", "b"), seen);
        try {
            it.next();
            fail();
        } catch (NoSuchElementException expected) {
        }

        assertFalse(new TreeModelIterator(new DefaultTreeModel(null)).hasNext());
    }
}
