package com.nokia.widgets.table;

import java.util.EventObject;

/**
 * Tells the {@link SelectionStateListener}s of a model that its rows are about to be reordered or
 * refiltered, or that they have been.
 */
public class SelectionEvent extends EventObject {

    /** The rows are sorted again; no row disappears. */
    public static final int TYPE_SORT = 0;

    /** The rows are about to be filtered again. */
    public static final int TYPE_FILTER = 1;

    /** The end of a filtering run: rows may have been filtered out. */
    public static final int TYPE_END = 2;

    private final int type;

    public SelectionEvent(Object source, int type) {
        super(source);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
