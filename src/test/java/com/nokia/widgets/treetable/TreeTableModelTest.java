/*
 * Builds a tree whose node labels carry a size after a colon. It wraps the tree in TreeTableModel,
 * which exposes the JTree's visible rows as table rows, and in SortedTreeTableModel, which
 * reorders siblings by a column. The first test follows expansion and collapse, counts table
 * events, and checks two things: insertions made on the event thread reach the table as one event
 * once the queue is drained, and dispose stops further events. The second test sorts by size in
 * both directions and by name, converts row indexes both ways, and checks that the order survives
 * a collapse.
 */
package com.nokia.widgets.treetable;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

public class TreeTableModelTest {

    /** Nodes named "name:size"; column 1 is the size. */
    static class Columns extends DefaultTreeModel implements TreeColumnModel {
        Columns(DefaultMutableTreeNode root) {
            super(root);
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            return column == 0 ? "Name" : "Size";
        }

        public Class<?> getColumnClass(int column) {
            return Integer.class;
        }

        public Object getValueAt(Object node, int column) {
            return Integer.valueOf(node.toString().split(":")[1]);
        }
    }

    static DefaultMutableTreeNode node(String text, DefaultMutableTreeNode... children) {
        DefaultMutableTreeNode n = new DefaultMutableTreeNode(text);
        for (DefaultMutableTreeNode c : children) {
            n.add(c);
        }
        return n;
    }

    /**
     * The root has size 0, with children A (5, holding A1 at 9 and A2 at 1), B (7) and C (3).
     */
    static Columns sample() {
        return new Columns(node("root:0", node("A:5", node("A1:9"), node("A2:1")), node("B:7"), node("C:3")));
    }

    /**
     * Keeps the part before the colon from column 0 of each table row.
     */
    static List<String> names(JTable table) {
        List<String> names = new ArrayList<>();
        for (int r = 0; r < table.getRowCount(); r++) {
            names.add(table.getValueAt(r, 0).toString().split(":")[0]);
        }
        return names;
    }

    @Test
    public void showsTheVisibleTreeRowsWithTheirColumnsAndFollowsExpansion() throws Exception {
        Columns columns = sample();
        JTree tree = new JTree(columns);
        // With the root hidden, A is row 0, so expandRow(0) opens A.
        tree.setRootVisible(false);
        TreeTableModel model = new TreeTableModel(columns, tree);
        JTable table = new JTable(model);
        List<TableModelEvent> events = new ArrayList<>();
        model.addTableModelListener(events::add);

        assertEquals(List.of("A", "B", "C"), names(table));
        assertEquals("Size", table.getColumnName(1));
        // The table model reports TreeColumnModel.class for column 0 instead of the Integer the
        // column model gives, and Object.class for an out-of-range column.
        assertEquals(TreeColumnModel.class, model.getColumnClass(0));
        assertEquals(Integer.class, model.getColumnClass(1));
        assertEquals(Object.class, model.getColumnClass(-1));
        assertEquals(7, table.getValueAt(1, 1));
        // Only the tree column is editable.
        assertTrue(model.isCellEditable(0, 0));
        assertFalse(model.isCellEditable(0, 1));

        tree.expandRow(0);
        assertEquals(List.of("A", "A1", "A2", "B", "C"), names(table));
        assertEquals(9, table.getValueAt(1, 1));
        tree.collapseRow(0);
        assertEquals(List.of("A", "B", "C"), names(table));
        // Two events, one for the expansion and one for the collapse.
        assertEquals(2, events.size());

        // model changes reach the table once, after the tree has taken them in
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) columns.getRoot();
        // Two insertions in one event-thread task produce no event yet; the table hears of them
        // only after the next empty task, as a single event.
        SwingUtilities.invokeAndWait(() -> {
            columns.insertNodeInto(node("D:4"), root, 3);
            columns.insertNodeInto(node("E:2"), root, 4);
            assertEquals(2, events.size());
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(3, events.size());
        assertEquals(List.of("A", "B", "C", "D", "E"), names(table));

        // After dispose, neither the expansion nor the insertion adds an event.
        model.dispose();
        tree.expandRow(0);
        SwingUtilities.invokeAndWait(() -> columns.insertNodeInto(node("F:1"), root, 5));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(3, events.size());
        assertSame(columns, model.getTreeColumnModel());
    }

    @Test
    public void sortedModelSortsSiblingsAndKeepsChildrenBelowTheirParent() {
        Columns columns = sample();
        JTree tree = new JTree(columns);
        tree.setRootVisible(false);
        tree.expandRow(0);
        SortedTreeTableModel sorted = new SortedTreeTableModel(new TreeTableModel(columns, tree), tree);
        JTable table = new JTable(sorted);
        assertEquals(List.of("A", "A1", "A2", "B", "C"), names(table));
        // the tree table finds its tree model behind the sorted view (setSortable, getTreeModel)
        assertSame(columns, TreeTable.treeOf(sorted));

        // The first call sorts sizes ascending, giving C 3, A 5, B 7, with A's children also
        // ascending (A2 1, then A1 9); the same call again gives descending order.
        sorted.sortByColumn(true, 1);
        assertEquals(List.of("C", "A", "A2", "A1", "B"), names(table));
        sorted.sortByColumn(true, 1);
        assertEquals(List.of("B", "A", "A1", "A2", "C"), names(table));
        // In the descending view B is row 0, while in the model order A, A1, A2, B, C it is row 3.
        assertEquals(3, sorted.convertRowIndexToModel(0));
        assertEquals(0, sorted.convertRowIndexToView(3));

        // the tree column sorts by the node text
        sorted.sortByColumn(true, 0);
        assertEquals(List.of("A", "A1", "A2", "B", "C"), names(table));

        // collapsing keeps the order
        sorted.sortByColumn(true, 1);
        // With A collapsed, the ascending order C, A, B remains.
        tree.collapseRow(0);
        assertEquals(List.of("C", "A", "B"), names(table));
    }
}
