package com.nokia.widgets.table;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The look and feel's renderer of table cells: a label showing the value's text. The table delegate
 * sets its colours and state for each cell.
 */
public class DefaultCellRenderer extends DefaultTableCellRenderer {

    /**
     * A label renderer with a horizontal alignment; subclasses turn the value into text or an icon
     * in {@link #setValue(Object)}.
     */
    public static class LabelRenderer extends DefaultCellRenderer {

        public LabelRenderer() {
        }

        public LabelRenderer(int horizontalAlignment) {
            setHorizontalAlignment(horizontalAlignment);
        }
    }
}
