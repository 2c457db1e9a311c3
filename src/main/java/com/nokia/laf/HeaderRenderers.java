package com.nokia.laf;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Header renderers of the look and feel.
 */
public class HeaderRenderers {

    /**
     * The header renderer the filtering header installs in place of the header's own default
     * renderer: the column name, centred, in the header's font and colours, with the header cell
     * border.
     */
    public static class DefaultHeaderRenderer extends DefaultTableCellRenderer implements UIResource {

        public DefaultHeaderRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            JTableHeader header = table == null ? null : table.getTableHeader();
            if (header != null) {
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
                setEnabled(header.isEnabled());
            }
            setText(value == null ? "" : value.toString());
            setIcon(null);
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            return this;
        }
    }
}
