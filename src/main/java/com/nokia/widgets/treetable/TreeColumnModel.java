package com.nokia.widgets.treetable;

import javax.swing.tree.TreeModel;

/**
 * The model of a {@link TreeTable}: a tree model whose nodes also have values in columns. Column 0 is
 * the tree column, which shows the nodes themselves; the other columns show {@link #getValueAt}.
 */
public interface TreeColumnModel extends TreeModel {

    /**
     * @return the number of columns, the tree column included
     */
    int getColumnCount();

    String getColumnName(int column);

    /**
     * @return the class of the values of a column other than the tree column
     */
    Class<?> getColumnClass(int column);

    /**
     * @return the value of the node in a column other than the tree column
     */
    Object getValueAt(Object node, int column);
}
