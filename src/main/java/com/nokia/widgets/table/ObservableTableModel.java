package com.nokia.widgets.table;

/**
 * A table model that tells its {@link SelectionStateListener}s before and after it changes the order
 * or the set of its rows.
 */
public interface ObservableTableModel {

    void addSelectionStateListener(SelectionStateListener listener);

    void removeSelectionStateListener(SelectionStateListener listener);
}
