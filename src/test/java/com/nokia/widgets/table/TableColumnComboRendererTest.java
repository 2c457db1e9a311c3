/*
 * Tests a list cell renderer for a column's filter combo box. For a text column it shows the
 * value's text on itself, and for a Boolean column it hands the value to the table's Boolean
 * renderer, coloured like a list item. Item indices from 2 on show the value as given, even a
 * value that is not in the column.
 */
package com.nokia.widgets.table;

import static org.junit.Assert.*;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class TableColumnComboRendererTest {

    @Test
    public void rendersTheFilterValuesOfAColumn() {
        // Column 1 reports Boolean, so the table's renderer for it is a check box.
        DefaultTableModel source = new DefaultTableModel(new Object[][] { { "Bob", Boolean.TRUE }, { "Ann", Boolean.FALSE } },
                new Object[] { "name", "ok" }) {
            @Override
            public Class<?> getColumnClass(int c) {
                return c == 1 ? Boolean.class : String.class;
            }
        };
        FilterTableModel model = new FilterTableModel(source);
        model.sortByColumn(true, 0);
        EnhancedTable table = new EnhancedTable(model);
        JList<Object> list = new JList<>();

        TableColumnComboRenderer names = new TableColumnComboRenderer(new JComboBox<>(), table, 0);
        // The renderer returns itself for text columns, so its own getText shows what is drawn.
        Component c = names.getListCellRendererComponent(list, "Bob", 2, false, false);
        assertSame(names, c);
        assertEquals("Bob", names.getText());
        c = names.getListCellRendererComponent(list, "Zed", 3, false, false);
        assertEquals("Zed", ((JLabel) c).getText());

        // item 0 ("all") and a blank value get their (hidden) localized labels
        names.getListCellRendererComponent(list, "x", 0, false, false);
        assertEquals("", names.getText());
        names.getListCellRendererComponent(list, "", 1, false, false);
        assertEquals("", names.getText());

        // a Boolean column is drawn by the table's own Boolean renderer, on the item's background
        TableColumnComboRenderer flags = new TableColumnComboRenderer(new JComboBox<>(), table, 1);
        // The check box is ticked from the value and takes the list's selection background when
        // selected, or the list background when not.
        c = flags.getListCellRendererComponent(list, Boolean.TRUE, 1, true, false);
        assertTrue(c instanceof JCheckBox);
        assertTrue(((JCheckBox) c).isSelected());
        assertEquals(list.getSelectionBackground(), c.getBackground());
        c = flags.getListCellRendererComponent(list, Boolean.FALSE, 2, false, false);
        assertFalse(((JCheckBox) c).isSelected());
        assertEquals(list.getBackground(), c.getBackground());
    }
}
