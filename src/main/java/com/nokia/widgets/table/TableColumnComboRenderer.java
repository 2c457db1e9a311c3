/*
 * Renders the entries of a combo box that filters one table column. Index zero or below, which
 * includes the -1 that JComboBox passes when painting its closed display, shows a localized label
 * and, when not selected, a separator line drawn in paintComponent. An empty entry shows a second
 * localized label. Other entries are drawn with the column's own cell renderer when the column
 * holds Booleans, or with the filter model's text for the row holding that value. Those entries
 * require the table's model to be a FilterTableModel.
 */
package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import com.nokia.laf.combobox.renderer.ComboCellRenderer;
import com.nokia.widgets.util.LocalizedText;

/**
 * A combo box renderer for the values of a table column.
 */
@SuppressWarnings("serial")
public class TableColumnComboRenderer extends
        ComboCellRenderer {

    /**
     * Localized-text keys and a UIManager color key, each built by decode when the class loads.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode("")
    };

    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private JTable table;

    /**
     * Model column index, converted to a view index whenever the table is queried by view column.
     */
    private int column;

    private boolean showBottomLine = false;

    public TableColumnComboRenderer(JComboBox comboBox,
            JTable table, int column) {
        super(comboBox);
        this.table = table;
        this.column = column;
    }

    @Override
    public Component getListCellRendererComponent(
            JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // Reset on each call because one renderer instance paints every entry.
        showBottomLine = false;
        super.getListCellRendererComponent(list, value,
                index, isSelected, cellHasFocus);

        if (index <= 0) {
            setText(LocalizedText
                    .getString(STRINGS[1]));
            // Show bottom line
            showBottomLine = !isSelected;
        } else if ("".equals(getText())) {
            // Nothing to search on
            setText(LocalizedText
                    .getString(STRINGS[2]));
        } else {
            int viewIndex =
                table
                        .convertColumnIndexToView(column);
            Class<?> columnModelClass =
                table.getColumnClass(viewIndex);

            FilterTableModel filterModel =
                (FilterTableModel)table
                        .getModel();
            // A negative result means no row holds the value, and the text set by the superclass
            // is kept.
            int viewRowIndex =
                filterModel.indexOfValue(value, this.column);

            // Boolean values return the table cell renderer's component instead of this one, with
            // the list's background copied onto it so it matches the entry's highlight.
            if (columnModelClass == Boolean.class) {
                TableCellRenderer cellRenderer =
                    table
                            .getCellRenderer(index,
                                    viewIndex);
                Component renderer =
                    cellRenderer.getTableCellRendererComponent(
                            table, value, isSelected,
                            cellHasFocus, viewRowIndex,
                            viewIndex);
                renderer
                        .setBackground(getBackground());
                return renderer;
            } else {
                // text based
                if (viewRowIndex >= 0) {
                    int modelRow =
                        filterModel.convertRowIndexToModel(viewRowIndex);
                    if (modelRow >= 0) {
                        setText(filterModel
                                .getStringValueAt(modelRow, column));
                    }
                }
            }
        }
        return this;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // The separator is drawn on the bottom pixel row, inset 3 pixels from the left edge and 4
        // from the right.
        if (showBottomLine) {
            g.setColor(UIManager
                    .getColor(STRINGS[0]));
            g.drawLine(3, getHeight() - 1,
                    getWidth() - 4,
                    getHeight() - 1);
        }
    }
}
