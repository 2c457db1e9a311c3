/*
 * Tests a table model that sits on a source model and shows a filtered, sorted view of its rows.
 * modelOrder lists the view's rows as source indices, which makes each expected order traceable.
 * Sorting keeps up to three keys with toggled directions, and filtering runs through a group of
 * column filters, each of which must accept a row. Selection listeners get a save notice before a
 * refilter or resort and a restore notice after it.
 */
package com.nokia.widgets.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class FilterTableModelTest {

    /**
     * The source rows are 0 (b, 2, x), 1 (a, 3, y), 2 (b, 1, y), 3 (a, 1, x) and 4 (null, 5, xy).
     * Count reports Integer, so it sorts as numbers.
     */
    private static DefaultTableModel source() {
        return new DefaultTableModel(new Object[][] {
                { "b", 2, "x" }, { "a", 3, "y" }, { "b", 1, "y" }, { "a", 1, "x" }, { null, 5, "xy" } },
                new Object[] { "Name", "Count", "Tag" }) {
            @Override
            public Class<?> getColumnClass(int c) {
                return c == 1 ? Integer.class : String.class;
            }
        };
    }

    private static int[] modelOrder(FilterTableModel m) {
        int[] rows = new int[m.getRowCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = m.convertRowIndexToModel(i);
        }
        return rows;
    }

    @Test
    public void sortKeysOrderRowsAndToggle() {
        FilterTableModel m = new FilterTableModel(source());
        assertArrayEquals(new int[] { 0, 1, 2, 3, 4 }, modelOrder(m));

        m.sortByColumn(true, 1); // Count ascending; equal counts keep source order
        // The counts 1, 1, 2, 3, 5 come from rows 2, 3, 0, 1 and 4. A direction reads 1 for
        // ascending, -1 for descending and 0 for a column that is not a key.
        assertArrayEquals(new int[] { 2, 3, 0, 1, 4 }, modelOrder(m));
        assertEquals(1, m.getSortDirection(1));
        m.sortByColumn(true, 1); // same first key: reversed, ties still in source order
        // Descending gives 5, 3 and 2 from rows 4, 1 and 0, then the two 1s from rows 2 and 3,
        // still in source order.
        assertArrayEquals(new int[] { 4, 1, 0, 2, 3 }, modelOrder(m));
        assertEquals(-1, m.getSortDirection(1));

        m.sortByColumn(true, 0); // a new only key: ascending, null first, Count no key any more
        assertEquals(0, m.getSortDirection(1));
        // The names sort as null (row 4), a (rows 1 and 3) and b (rows 0 and 2), with the ties in
        // source order.
        assertArrayEquals(new int[] { 4, 1, 3, 0, 2 }, modelOrder(m));
        m.addSortColumn(true, 1); // second key breaks the ties by Count
        // Count orders the ties: among a, row 3 (1) comes before row 1 (3), and among b, row 2 (1)
        // comes before row 0 (2).
        assertArrayEquals(new int[] { 4, 3, 1, 2, 0 }, modelOrder(m));
        m.addSortColumn(true, 1); // an existing key is reversed
        assertArrayEquals(new int[] { 4, 1, 3, 0, 2 }, modelOrder(m));

        m.addSortColumn(true, 2);
        // getSortColumn takes a key position and returns that key's column, or -1 when no key sits
        // there.
        m.sortByColumn(false, 0); // no toggle: the key stays ascending, the others go
        assertEquals(-1, m.getSortColumn(1));
        m.addSortColumn(true, 1);
        m.addSortColumn(true, 2);
        assertEquals(2, m.getSortColumn(2));
        m.addSortColumn(true, 2);
        assertEquals(-1, m.getSortDirection(2));

        // at most three keys: a fourth column replaces the third
        DefaultTableModel wide = new DefaultTableModel(1, 5);
        FilterTableModel w = new FilterTableModel(wide);
        for (int c = 0; c < 4; c++) {
            w.addSortColumn(true, c);
        }
        // Adding a fourth key replaces the third, so column 2 is no longer a key and its direction
        // reads 0.
        assertEquals(0, w.getSortColumn(0));
        assertEquals(1, w.getSortColumn(1));
        assertEquals(3, w.getSortColumn(2));
        assertEquals(0, w.getSortDirection(2));
        // With five columns, indices run 0..4, so column 5 is not sortable and sorting by column 7
        // leaves the keys as they were.
        assertFalse(w.isColumnSortable(5));
        w.sortByColumn(true, 7); // ignored
        assertEquals(0, w.getSortColumn(0));
    }

    @Test
    public void filterGroupsKeepAcceptedRowsAndMapBothWays() {
        FilterTableModel m = new FilterTableModel(source());
        FilterGroup group = new FilterGroup();
        ColumnFilter name = new ColumnFilter(0);
        ColumnFilter tag = new ColumnFilter(2);
        group.addFilter(name);
        group.addFilter(tag);
        m.setFilterGroup(group);
        // A group whose filters have no values is inactive and lets all five rows through.
        assertFalse(group.isActive());
        assertEquals(5, m.getRowCount());

        tag.setValue("X", false); // contains, ignoring case: x, x, xy
        assertTrue(group.isActive());
        // Rows 0 (x), 3 (x) and 4 (xy) contain x.
        assertArrayEquals(new int[] { 0, 3, 4 }, modelOrder(m));
        tag.setValue("x", true); // exact: x, x
        assertArrayEquals(new int[] { 0, 3 }, modelOrder(m));
        name.setValue("a", true); // both filters must accept
        assertArrayEquals(new int[] { 3 }, modelOrder(m));
        // getValueAt takes view indices, so view row 0 reads source row 3.
        assertEquals("a", m.getValueAt(0, 0));

        name.setValue("", true); // an empty value filters nothing
        m.sortByColumn(true, 1);
        // Sorting by Count puts row 3 (count 1) before row 0 (count 2).
        assertArrayEquals(new int[] { 3, 0 }, modelOrder(m));
        // convertRowIndexToView maps a source row to its view row, and gives -1 for a row filtered
        // out or out of range. View row 2 does not exist because the view has only two rows.
        assertEquals(1, m.convertRowIndexToView(0));
        assertEquals(0, m.convertRowIndexToView(3));
        assertEquals(-1, m.convertRowIndexToView(1)); // filtered out
        assertEquals(-1, m.convertRowIndexToView(9));
        assertEquals(-1, m.convertRowIndexToModel(2));
        // indexOfValue returns the view row of a match in the column: "b" is source row 0, which
        // is view row 1.
        assertEquals(1, m.indexOfValue("b", 0));
        assertEquals(-1, m.indexOfValue("zzz", 0));
        assertEquals("", m.getStringValueAt(4, 0));

        m.setValueAt("q", 0, 2); // edits go to the source row; it is then filtered out
        assertEquals("q", m.getSourceModel().getValueAt(3, 2));
        assertArrayEquals(new int[] { 0 }, modelOrder(m));

        group.dispose(); // a disposed group accepts every row
        tag.setValue("y", true);
        m.setFilterGroup(null);
        assertEquals(5, m.getRowCount());
    }

    @Test
    public void selectionNoticesSurroundEveryRowChange() {
        DefaultTableModel src = source();
        FilterTableModel m = new FilterTableModel(src);
        final List<String> log = new ArrayList<String>();
        final FilterTableModel model = m;
        SelectionStateListener l = new SelectionStateListener() {
            public void saveSelection(SelectionEvent e) {
                log.add("save" + e.getType() + ":" + model.getRowCount());
            }

            public void restoreSelection(SelectionEvent e) {
                log.add("restore" + e.getType() + ":" + model.getRowCount());
            }
        };
        m.addSelectionStateListener(l);
        FilterGroup group = new FilterGroup();
        ColumnFilter tag = new ColumnFilter(2);
        group.addFilter(tag);
        m.setFilterGroup(group);
        m.sortByColumn(true, 0);
        tag.setValue("y", true);
        src.setValueAt("y", 0, 2); // an update refilters with notices
        // Filtering on y cuts 5 rows to 2 (rows 1 and 2), and the update makes row 0 a y, raising
        // 2 to 3. The insert adds a fourth y row without a notice.
        src.addRow(new Object[] { "c", 9, "y" }); // an insert renumbers the rows: no notices
        assertEquals(4, m.getRowCount());
        assertEquals(List.of("save1:5", "restore2:5", "save0:5", "restore0:5", "save1:5", "restore2:2",
                "save1:2", "restore2:3"), log);
        // Once the listener is removed, later changes add nothing, and the log stays at 8 entries.
        m.removeSelectionStateListener(l);
        tag.setValue(null, false);
        assertEquals(8, log.size());
    }
}
