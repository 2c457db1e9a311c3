package com.nokia.widgets.table;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.ListCellRenderer;

/**
 * The filter settings of a table's columns, by model column: whether the column shows its filter
 * cell, whether that cell has a combo box button, and the renderer of its values. A column never
 * set shows its filter cell with a button and the default renderer.
 */
public class ColumnFilterInfo {

    private final Set<Integer> hiddenColumns = new HashSet<Integer>();
    private final Set<Integer> buttonlessColumns = new HashSet<Integer>();
    private final Map<Integer, ListCellRenderer> renderers = new HashMap<Integer, ListCellRenderer>();

    /**
     * Shows or hides the filter cell of a column.
     *
     * @return true when the setting changed
     */
    public boolean setFilteringEnabled(int column, boolean enabled) {
        return enabled ? hiddenColumns.remove(column) : hiddenColumns.add(column);
    }

    /**
     * Shows or hides the combo box button of a column's filter cell.
     *
     * @return true when the setting changed
     */
    public boolean setComboBoxVisible(int column, boolean visible) {
        return visible ? buttonlessColumns.remove(column) : buttonlessColumns.add(column);
    }

    /**
     * Sets the renderer of a column's filter values; null restores the default.
     *
     * @return true when the setting changed
     */
    public boolean setRenderer(int column, ListCellRenderer renderer) {
        ListCellRenderer old = renderer == null ? renderers.remove(column) : renderers.put(column, renderer);
        return old != renderer;
    }

    public boolean isColumnVisible(int column) {
        return !hiddenColumns.contains(column);
    }

    public boolean hasComboBoxButton(int column) {
        return !buttonlessColumns.contains(column);
    }

    public ListCellRenderer getRenderer(int column) {
        return renderers.get(column);
    }
}
