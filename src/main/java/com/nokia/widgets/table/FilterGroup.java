package com.nokia.widgets.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * The column filters a {@link FilterTableModel} applies together: a row is shown when every filter
 * of the group accepts it. A change of any filter is passed on to the group's listeners.
 */
public class FilterGroup implements ChangeListener {

    private final List<ColumnFilter> filters = new ArrayList<ColumnFilter>();
    private final EventListenerList listeners = new EventListenerList();

    public void addFilter(ColumnFilter filter) {
        filters.add(filter);
        filter.addChangeListener(this);
    }

    /**
     * Lets go of the filters; the group then accepts every row.
     */
    public void dispose() {
        for (ColumnFilter filter : filters) {
            filter.removeChangeListener(this);
        }
        filters.clear();
    }

    /**
     * Returns true when any filter of the group is active.
     */
    public boolean isActive() {
        for (ColumnFilter filter : filters) {
            if (filter.isActive()) {
                return true;
            }
        }
        return false;
    }

    public boolean accepts(FilterTableModel model, int modelRow) {
        for (ColumnFilter filter : filters) {
            if (!filter.accepts(model, modelRow)) {
                return false;
            }
        }
        return true;
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(ChangeListener.class, l);
    }

    /** Passes a filter change on. */
    public void stateChanged(ChangeEvent e) {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener l : listeners.getListeners(ChangeListener.class)) {
            l.stateChanged(event);
        }
    }
}
