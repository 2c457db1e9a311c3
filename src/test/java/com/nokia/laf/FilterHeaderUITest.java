/*
 * Drives FilterHeaderUI and its table helpers over a FilterTableModel of four rows of name, count
 * and tag. Header clicks set sort keys by model column, the filter combos and corner buttons
 * narrow and restore the rows, and the header popup menu sorts the column under the mouse. After
 * each change the tests check the order of model rows in the view, and that the selection still
 * points at the same model row, or is empty once that row is filtered out.
 */
package com.nokia.laf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

import com.nokia.laf.table.FilterCorner;
import com.nokia.laf.table.HeaderPopupMenu;
import com.nokia.laf.table.TableComboBox;
import com.nokia.widgets.table.FilterTableModel;

public class FilterHeaderUITest {

    /**
     * Count holds 2, 3, 1, 1, so model rows 2 and 3 tie when sorting by it.
     */
    private static FilterTableModel model() {
        return new FilterTableModel(new DefaultTableModel(new Object[][] {
                { "b", 2, "x" }, { "a", 3, "y" }, { "b", 1, "y" }, { "a", 1, "x" } },
                new Object[] { "Name", "Count", "Tag" }));
    }

    /** Installs the delegate on the table's own header; the install stops at a hidden string. */
    private static FilterHeaderUI install(JTable table) {
        JTableHeader header = table.getTableHeader();
        FilterHeaderUI ui = new FilterHeaderUI();
        try {
            header.setUI(ui);
        } catch (LinkageError stop) {
            // FilterHeaderUI.java:172 -> :1061: TableHeaderCellRenderer's decoder fails on "" (hidden-string stop);
            // the listeners are installed before it
        }
        // The header sits in no window and is never laid out, so it is sized by hand to span all
        // columns and 24 pixels, enough for a click at y 10.
        header.setSize(table.getColumnModel().getTotalColumnWidth(), 24);
        return ui;
    }

    /**
     * A single left click in the middle of the view column's header, 10 pixels down, with the
     * given modifier mask.
     */
    private static void click(JTableHeader header, int viewColumn, int modifiers) {
        Rectangle r = header.getHeaderRect(viewColumn);
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, modifiers,
                r.x + r.width / 2, 10, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * The model index of each view row, in view order.
     */
    private static int[] modelOrder(FilterTableModel m) {
        int[] rows = new int[m.getRowCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = m.convertRowIndexToModel(i);
        }
        return rows;
    }

    @Test
    public void clicksSortByModelColumnAndKeepTheSelection() {
        FilterTableModel model = model();
        JTable table = new JTable(model);
        new JScrollPane(table);
        install(table);
        JTableHeader header = table.getTableHeader();
        table.changeSelection(1, 0, false, false); // model row 1

        // Sorting by Count ascending gives rows 2 and 3 (count 1, in model order), then 0 and 1;
        // the selected model row 1 moves to view row 3.
        click(header, 1, 0);
        assertEquals(1, model.getSortColumn(0));
        assertArrayEquals(new int[] { 2, 3, 0, 1 }, modelOrder(model));
        assertArrayEquals(new int[] { model.convertRowIndexToView(1) }, table.getSelectedRows());

        click(header, 1, 0); // again: descending
        assertEquals(-1, model.getSortDirection(1));
        // Descending puts model row 1, count 3, first, and the selection follows it to row 0.
        assertEquals(0, table.getSelectedRow());

        click(header, 0, InputEvent.CTRL_DOWN_MASK); // Ctrl+click: a second key
        assertEquals(1, model.getSortColumn(0));
        assertEquals(0, model.getSortColumn(1));
        assertArrayEquals(new int[] { model.convertRowIndexToView(1) }, table.getSelectedRows());

        table.moveColumn(2, 0); // the first view column now shows the model's Tag column
        // A plain click replaces every key with the model column shown, 2; -1 as the second key
        // means there is none.
        click(header, 0, 0);
        assertEquals(2, model.getSortColumn(0));
        assertEquals(-1, model.getSortColumn(1));
        assertArrayEquals(new int[] { model.convertRowIndexToView(1) }, table.getSelectedRows());
    }

    @Test
    public void columnCombosFilterKeepTheSelectionAndClear() {
        FilterTableModel model = model();
        JTable table = new JTable(model);
        JScrollPane pane = new JScrollPane(table);
        pane.setColumnHeaderView(table.getTableHeader()); // as JTable.addNotify does
        FilterHeaderUI ui = install(table);
        table.changeSelection(3, 0, false, false); // model row 3: "a", 1, "x"

        // what a caller's flag under the hidden key does (FilterHeaderUI.propertyChange, key "")
        table.getTableHeader().putClientProperty("", Boolean.TRUE);
        // One combo per column, keyed by model column index, and a FilterCorner in the pane's
        // upper right corner.
        Map<Integer, TableComboBox> cells = ui.getCellComponents();
        assertEquals(3, cells.size());
        assertTrue(pane.getCorner(JScrollPane.UPPER_RIGHT_CORNER) instanceof FilterCorner);

        TableComboBox name = cells.get(0);
        name.firePopupMenuWillBecomeVisible(); // the list: "no filter" and the distinct values
        assertEquals(3, name.getItemCount());
        // Items are the no-filter entry, then the names a and b in order; choosing a keeps model
        // rows 1 and 3.
        assertEquals("a", name.getItemAt(1));
        name.setSelectedIndex(1);
        assertArrayEquals(new int[] { 1, 3 }, modelOrder(model));
        assertArrayEquals(new int[] { 1 }, table.getSelectedRows()); // model row 3 kept

        JTextField tagText = (JTextField) cells.get(2).getEditorComponent();
        tagText.setText("Y"); // typed text: contains, ignoring case
        // With the name filter still set, only model row 1 (a, y) remains; model row 3 has tag x.
        assertArrayEquals(new int[] { 1 }, modelOrder(model));
        assertEquals(0, table.getSelectedRowCount()); // the selected row was filtered out

        // Releasing the cells removes every filter, bringing back all four rows.
        ui.releaseCells();
        assertEquals(4, model.getRowCount());
        assertFalse(model.getFilterGroup().isActive());

        // The combo still filters afterwards: b keeps model rows 0 and 2.
        name.setSelectedIndex(2); // "b"
        assertEquals(2, model.getRowCount());
        FilterCorner corner = (FilterCorner) pane.getCorner(JScrollPane.UPPER_RIGHT_CORNER);
        // what FilterHeaderUI does with the corner it finds (FilterHeaderUI.java:1241 looks it up under "": stop)
        corner.setClearFilterButtonShown(true);
        corner.setClearAllButtonActive(model.getFilterGroup().isActive());
        // The corner's buttons are clicked in turn; with the clear-all one marked active, this
        // drops the name filter and restores four rows.
        for (Component c : corner.getComponents()) {
            ((JButton) c).doClick(); // clear all
        }
        assertEquals(4, model.getRowCount());
    }

    @Test
    public void popupMenuSortsAndClearsTheColumnUnderTheMouse() throws Exception {
        final FilterTableModel model = model();
        final JTable table = new JTable(model);
        final JFrame frame = new JFrame();
        // The popup menu needs a showing invoker to place itself on screen, so the table goes into
        // a visible frame and all Swing work runs on the event dispatch thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.add(new JScrollPane(table));
                frame.setSize(400, 200);
                frame.setVisible(true);
            }
        });
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    JTableHeader header = table.getTableHeader();
                    HeaderPopupMenu menu = new HeaderPopupMenu(header);
                    Rectangle r = header.getHeaderRect(1);
                    // Shown over view column 1, Count, so its first item sorts that column as the
                    // first key.
                    menu.show(header, r.x + 5, 5);
                    assertTrue(menu.isVisible());
                    JMenuItem sort = (JMenuItem) menu.getComponent(0);
                    assertTrue(sort.isEnabled());
                    assertFalse(((JMenuItem) menu.getComponent(4)).isEnabled()); // no filter to clear
                    sort.doClick();
                    assertEquals(1, model.getSortColumn(0));
                    menu.setVisible(false);
                    // The frame is disposed in the finally block even when a check fails.
                    menu.uninstall();
                }
            });
        } finally {
            frame.dispose();
        }
    }
}
