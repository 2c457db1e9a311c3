package com.nokia.widgets.table;

import java.util.EventListener;

/**
 * Keeps a selection across the reordering and refiltering of a model's rows: the model calls
 * {@link #saveSelection} before it changes its rows and {@link #restoreSelection} afterwards.
 */
public interface SelectionStateListener extends EventListener {

    void saveSelection(SelectionEvent event);

    void restoreSelection(SelectionEvent event);
}
