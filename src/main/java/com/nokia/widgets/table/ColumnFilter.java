package com.nokia.widgets.table;

import java.util.Locale;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * The filter of one model column, set by its filter cell. A value picked from the column's values
 * keeps the rows whose text equals it; typed text keeps the rows whose text contains it, ignoring
 * case. Without a value the filter is inactive and keeps every row.
 */
public class ColumnFilter {

    private final int column;
    private String text;
    private boolean exact;
    private final EventListenerList listeners = new EventListenerList();

    public ColumnFilter(int column) {
        this.column = column;
    }

    public int getColumn() {
        return column;
    }

    /**
     * Sets the filter value and tells the listeners when it changed.
     *
     * @param value the value, null or empty for no filtering
     * @param exact true to keep only equal texts, false to keep the texts containing the value
     */
    public void setValue(Object value, boolean exact) {
        String newText = value == null || "".equals(value.toString()) ? null : value.toString();
        boolean newExact = newText != null && exact;
        if (newText == null ? text == null : newText.equals(text) && newExact == this.exact) {
            return;
        }
        text = newText;
        this.exact = newExact;
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener l : listeners.getListeners(ChangeListener.class)) {
            l.stateChanged(event);
        }
    }

    public boolean isActive() {
        return text != null;
    }

    /**
     * Tells whether a row of the model passes this filter.
     */
    public boolean accepts(FilterTableModel model, int modelRow) {
        if (text == null) {
            return true;
        }
        String value = model.getStringValueAt(modelRow, column);
        if (exact) {
            return value.equals(text);
        }
        return value.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(ChangeListener.class, l);
    }
}
