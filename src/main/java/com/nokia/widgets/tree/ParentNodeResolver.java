package com.nokia.widgets.tree;

/**
 * Finds the parent of a node of a tree model, for models whose nodes do not know their parent.
 */
public interface ParentNodeResolver {

    /**
     * @param node a node of the model
     * @return the parent of the node, or null for the root or when the parent is not known
     */
    Object getParentNode(Object node);
}
