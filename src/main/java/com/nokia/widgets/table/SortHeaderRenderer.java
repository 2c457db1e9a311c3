package com.nokia.widgets.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import com.nokia.laf.HeaderRenderers;
import com.nokia.widgets.icons.IconFactory;

/**
 * A header renderer for a table whose model is a {@link FilterTableModel}: it shows an arrow for
 * the direction of each sort key's column.
 */
public class SortHeaderRenderer extends HeaderRenderers.DefaultHeaderRenderer {

    private final boolean showSortIcons;

    /**
     * @param showSortIcons true to show the sort arrows
     */
    public SortHeaderRenderer(boolean showSortIcons) {
        this.showSortIcons = showSortIcons;
        setHorizontalTextPosition(SwingConstants.LEADING);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (showSortIcons && table != null && column >= 0 && table.getModel() instanceof FilterTableModel) {
            int direction = ((FilterTableModel) table.getModel())
                    .getSortDirection(table.convertColumnIndexToModel(column));
            if (direction != 0) {
                setIcon(direction > 0 ? IconFactory.getAscendingIcon() : IconFactory.getDescendingIcon());
            }
        }
        return this;
    }
}
