package com.nokia.widgets.tree;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.swing.tree.TreeModel;

/**
 * Visits every node of a tree model depth first, parents before their children: the root first, and
 * the children of collapsed nodes too.
 */
public class TreeModelIterator implements Iterator<Object> {

    private final TreeModel model;
    private final Deque<Object> pending = new ArrayDeque<Object>();

    public TreeModelIterator(TreeModel model) {
        this.model = model;
        Object root = model.getRoot();
        if (root != null) {
            pending.push(root);
        }
    }

    @Override
    public boolean hasNext() {
        return !pending.isEmpty();
    }

    @Override
    public Object next() {
        if (pending.isEmpty()) {
            throw new NoSuchElementException();
        }
        Object node = pending.pop();
        // push the children last to first, so the first child is visited next
        for (int i = model.getChildCount(node) - 1; i >= 0; i--) {
            pending.push(model.getChild(node, i));
        }
        return node;
    }
}
