/*
 * Tests a JTable subclass that sizes columns to their headers and cells, fits row heights, maps
 * view rows through a filter model, refuses edits under a read-only client property, and records
 * filter settings as property changes. It also tests header group labels, tooltip placement and
 * which key bindings the table handles. A fixed cell renderer makes sizes easy to work out, 10
 * pixels per character wide and 12 per line tall, so each expected width and height can be traced
 * by hand.
 */
package com.nokia.widgets.table;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.junit.Test;

import com.nokia.widgets.util.ComponentUtil;

public class EnhancedTableTest {

    /** Cells as tall as their number of lines: "a|b|c" is three lines. */
    private static final TableCellRenderer LINES = new DefaultTableCellRenderer() {
        @Override
        public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int r, int c) {
            super.getTableCellRendererComponent(t, v, s, f, r, c);
            // For example, "a|b|c" has 5 characters and 3 lines, giving 50 x 36, and "abcdef"
            // gives 60 x 12.
            setPreferredSize(new Dimension(10 * v.toString().length(), 12 * v.toString().split("\\|").length));
            return this;
        }
    };

    /**
     * Column 0 holds "ab" (20 wide) and "abcdef" (60 wide). Column 1 holds "a|b|c" (50 x 36) and
     * "x" (10 x 12), under the header "Header".
     */
    private static EnhancedTable table() {
        EnhancedTable t = new EnhancedTable(new Object[][] { { "ab", "a|b|c" }, { "abcdef", "x" } },
                new Object[] { "H", "Header" });
        t.setDefaultRenderer(Object.class, LINES);
        return t;
    }

    private static int width(JTable t, int viewColumn) {
        return t.getColumnModel().getColumn(viewColumn).getPreferredWidth();
    }

    @Test
    public void fitsColumnsToHeadersAndCellsAndRowsToCells() {
        EnhancedTable t = table();
        int margin = t.getColumnModel().getColumnMargin();
        TableCellRenderer header = t.getTableHeader().getDefaultRenderer();
        int headerW = header.getTableCellRendererComponent(t, "Header", false, false, -1, 1)
                .getPreferredSize().width;
        assertTrue(headerW > 10);

        // packColumns takes the wider of the header and the widest cell, then adds the column
        // margin and the 3 extra pixels passed in. Column 0 gets 60, from "abcdef", and column 1
        // gets max(50, header width).
        t.packColumns(3);
        assertEquals(60 + margin + 3, width(t, 0));
        assertEquals(Math.max(50, headerW) + margin + 3, width(t, 1));
        // After packing, the preferred viewport width follows the table's new preferred width.
        assertEquals(t.getPreferredSize().width, t.getPreferredScrollableViewportSize().width);

        // sizeColumnsToHeaders measures only the header, so column 1 becomes the header width plus
        // the margin, whatever its cells need.
        t.sizeColumnsToHeaders(0);
        assertEquals(headerW + margin, width(t, 1));

        int h = t.getRowHeight();
        // Row 0 holds a three-line cell, 36 pixels plus the row margin, so it grows unless the
        // default height h is already larger. Row 1 has only one-line cells and keeps h.
        t.fitRowHeights();
        assertEquals(Math.max(h, 36 + t.getRowMargin()), t.getRowHeight(0));
        assertEquals(h, t.getRowHeight(1));

        EnhancedTable t2 = table();
        // packColumnsAndRows does both steps in one call, here with 0 extra pixels, so column 0 is
        // 60 plus the margin.
        t2.packColumnsAndRows(0);
        assertEquals(60 + margin, width(t2, 0));
        assertEquals(Math.max(h, 36 + t2.getRowMargin()), t2.getRowHeight(0));
        assertEquals(h, t2.getRowHeight(1));
    }

    @Test
    public void headerWidthIsMeasuredForTheViewColumnAfterAMove() {
        // The cells are blank and the headers differ in length, so only the headers decide the
        // widths.
        EnhancedTable t = new EnhancedTable(new Object[][] { { "", "" } }, new Object[] { "aaaaaa", "bbbbbbbbbbbbbbbb" });
        // a header renderer that, like the library's, reads the column by its view index
        t.getTableHeader().setDefaultRenderer((tb, v, s, f, r, c) -> new JLabel(tb.getColumnName(c)));
        // After model column 1 moves to view position 0, view column 0 must take the long header's
        // width. Mixing up view and model indices would swap the two widths.
        t.moveColumn(1, 0);
        t.sizeColumnsToHeaders(0);
        int margin = t.getColumnModel().getColumnMargin();
        assertEquals(new JLabel("bbbbbbbbbbbbbbbb").getPreferredSize().width + margin, width(t, 0));
        assertEquals(new JLabel("aaaaaa").getPreferredSize().width + margin, width(t, 1));
    }

    @Test
    public void convertsViewRowsOfAFilterModelToModelRows() {
        // Sorting the values 3, 1, 2 ascending gives 1, 2, 3, which sit in model rows 1, 2 and 0.
        // An index of -1 passes through unchanged, and a plain model maps each row to itself.
        DefaultTableModel source = new DefaultTableModel(new Object[][] { { 3 }, { 1 }, { 2 } }, new Object[] { "n" });
        FilterTableModel model = new FilterTableModel(source);
        EnhancedTable t = new EnhancedTable(model);
        model.sortByColumn(true, 0);
        assertEquals(1, t.toModelRow(0));
        assertEquals(2, t.toModelRow(1));
        assertEquals(0, t.toModelRow(2));
        assertEquals(-1, t.toModelRow(-1));
        assertEquals(0, t.toModelColumn(0));
        assertEquals(2, new EnhancedTable(source).toModelRow(2));
    }

    @Test
    public void refusesEditingWhenReadOnly() {
        // While the read-only property is TRUE, isCellEditable and editCellAt both refuse and no
        // editor starts. Setting the property back to FALSE allows editing again.
        EnhancedTable t = new EnhancedTable(new DefaultTableModel(2, 2));
        assertTrue(t.isCellEditable(0, 0));
        t.putClientProperty(ComponentUtil.READ_ONLY, Boolean.TRUE);
        assertFalse(t.isCellEditable(0, 0));
        assertFalse(t.editCellAt(0, 0, null));
        assertFalse(t.isEditing());
        t.putClientProperty(ComponentUtil.READ_ONLY, Boolean.FALSE);
        assertTrue(t.editCellAt(0, 0, null));
        assertTrue(t.isEditing());
    }

    @Test
    public void storesTheFilterStateAndTellsTheHeaderOnlyOfChanges() {
        EnhancedTable t = new EnhancedTable(new DefaultTableModel(2, 2));
        assertTrue(t.isFilteringAllowed());
        List<PropertyChangeEvent> events = new ArrayList<>();
        t.addPropertyChangeListener(events::add);

        // the info is stored (one event) and the header is told (a second event)
        t.setFilteringEnabled(1, false);
        assertEquals(2, events.size());
        ColumnFilterInfo info = (ColumnFilterInfo) events.get(1).getNewValue();
        assertFalse(info.isColumnVisible(1));
        assertTrue(info.isColumnVisible(0));
        // Repeating the same setting fires nothing, so the count stays at 2.
        t.setFilteringEnabled(1, false);
        assertEquals(2, events.size());

        // Two more settings raise the count to 4. The last event carries the same info object, now
        // without a combo button for column 0 and with r as its renderer.
        t.setFilterComboBoxVisible(0, false);
        DefaultListCellRenderer r = new DefaultListCellRenderer();
        t.setSimpleFilterRenderer(0, r);
        assertEquals(4, events.size());
        assertSame(info, events.get(3).getNewValue());
        assertFalse(info.hasComboBoxButton(0));
        assertSame(r, info.getRenderer(0));
    }

    @Test
    public void keepsHeaderGroupLabels() {
        EnhancedTable t = new EnhancedTable(new DefaultTableModel(2, 3));
        // Labels are keyed by column index, so removing column 0 leaves only the entry for column
        // 2. clearHeaderGroups removes the whole map, so the property then reads null.
        t.putHeaderGroupLabel(0, "first");
        t.putHeaderGroupLabel(2, "second");
        t.removeHeaderGroupLabel(0);
        // the group map sits under the table's (hidden) group key
        Map<?, ?> groups = (Map<?, ?>) t.getClientProperty("");
        assertEquals(Map.of(2, "second"), groups);
        t.clearHeaderGroups();
        assertNull(t.getClientProperty(""));
    }

    @Test
    public void tooltipMovesBelowThePointerOncePerCellAndKeysArePassedOn() {
        // The first query inside a cell places the tip tooltipOffset below the pointer, and a
        // second query in the same cell returns null. A pointer in another row gets a new
        // location, 20 below it.
        EnhancedTable t = new EnhancedTable(new DefaultTableModel(3, 2));
        t.setSize(200, 100);
        t.setToolTipText("tip");
        MouseEvent inFirst = new MouseEvent(t, MouseEvent.MOUSE_MOVED, 0, 0, 5, 5, 0, false);
        assertEquals(new java.awt.Point(5, 5 + EnhancedTable.tooltipOffset), t.getToolTipLocation(inFirst));
        assertNull(t.getToolTipLocation(inFirst));
        MouseEvent inSecondRow = new MouseEvent(t, MouseEvent.MOUSE_MOVED, 0, 0, 5, t.getRowHeight() + 2, 0, false);
        assertEquals(t.getRowHeight() + 2 + 20, t.getToolTipLocation(inSecondRow).y);

        // Escape, F1 and Ctrl+A return false because the table does not handle them, while Down is
        // still handled and moves the selection from row 0 to row 1.
        int when = JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
        KeyEvent esc = new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, (char) 27);
        assertFalse(t.processKeyBinding(KeyStroke.getKeyStrokeForEvent(esc), esc, when, true));
        KeyEvent f1 = new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED);
        assertFalse(t.processKeyBinding(KeyStroke.getKeyStrokeForEvent(f1), f1, when, true));
        KeyEvent ctrlA = new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_A, 'a');
        assertFalse(t.processKeyBinding(KeyStroke.getKeyStrokeForEvent(ctrlA), ctrlA, when, true));
        t.changeSelection(0, 0, false, false);
        KeyEvent down = new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
        assertTrue(t.processKeyBinding(KeyStroke.getKeyStrokeForEvent(down), down, when, true));
        assertEquals(1, t.getSelectedRow());
    }
}
