/*
 * Searches every cell of a tree table for a regular expression built from the user's text, and
 * keeps each hit as a CellInfo in display order. A search action or a filter call runs
 * applyFilter. applyFilter clears the old hits, stores the search text as client properties,
 * upper-cases the text into a pattern, and passes it to searchRows with an iterator over the tree
 * model. searchRows matches the rendered text of each column of each node and expands the parents
 * of matching nodes. It then sorts the hits, marks the first as current, scrolls and reselects the
 * previous selection. Hits are re-sorted when the table's selection state is restored or a watched
 * table property changes.
 */
package com.nokia.widgets.treetable;

import com.nokia.widgets.table.FilterTableModel;
import com.nokia.widgets.table.ObservableTableModel;
import com.nokia.widgets.table.SelectionEvent;
import com.nokia.widgets.table.SelectionStateListener;
import com.nokia.widgets.tree.TreeModelIterator;
import com.nokia.widgets.tree.AbstractTreeSearchField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class SearchableTreeTable extends AbstractTreeSearchField implements SelectionStateListener
{
    protected TreeTable table;

    /**
     * Orders matches by visible row, then by visible column, then by character offset within the
     * cell, so the first element is the topmost, leftmost hit.
     */
    private class RowComparator implements Comparator<CellInfo>
    {
        private final FilterTableModel model;

        public RowComparator(FilterTableModel model)
        {
            this.model = model;
        }

        @Override
        public int compare(CellInfo o1, CellInfo o2)
        {
            JTree tree = table.getTree();

            // Rows come from the tree's layout at sort time, so they follow the current expansion
            // state; a path with no visible row gets -1 from getRowForPath.
            int row1 = tree.getRowForPath(o1.getPath()), row2 = tree.getRowForPath(o2.getPath());

            if (model != null)
            {
                // With a filter model, tree rows are mapped into the filter's view order before
                // being compared.
                row1 = model.convertRowIndexToView(row1);
                row2 = model.convertRowIndexToView(row2);
            }

            if (row1 != row2)
            {
                // Example: rows 4 and 7 give -3, so the match on row 4 sorts first.
                return row1 - row2;
            }

            // Columns are compared in view order, so moving columns in the table changes the match
            // order.
            int col1 = table.convertColumnIndexToView(o1.getColumn()), col2 = table
                .convertColumnIndexToView(o2.getColumn());

            if (col1 != col2)
            {
                return col1 - col2;
            }

            // Hits in the same cell keep text order, e.g. offsets 2 and 9 give -7.
            return o1.getOffset() - o2.getOffset();
        }
    }

    /**
     * Hits from the latest search; cleared at the start of each applyFilter, and getMatches
     * returns this same list, not a copy.
     */
    private List<CellInfo> matches = new LinkedList<CellInfo>();

    /**
     * Holds the component name, property keys and regex replacement arguments used below; filled
     * once by the static block.
     */
    private static final String[] strings;
    /**
     * Fills the array one slot per pass: each pass XORs every character of the current input with
     * a position-dependent key, interns the result, stores it at the current index and advances
     * the state to the next index, and the last state publishes the array.
     */
    static
    {
        String[] values = new String[9], target = values;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true)
        {
            int state = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // A string of at most one character gets its first character decoded before the length check
            boolean decodeFirst = length <= 1;
            while (true)
            {
                if (!decodeFirst && length <= pos)
                {
                    String value = new String(chars).intern();
                    switch (state)
                    {
                        case 0:
                            target[index] = value;
                            target = values;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = values;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = values;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = values;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = values;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = values;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = values;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            strings = values;
                            break outer;
                        default:
                            target[index] = value;
                            target = values;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                char c = chars[pos];
                int key;
                // The key cycles through five values by position, so positions 0, 5 and 10 share
                // one key.
                switch (pos % 5)
                {
                    case 0:
                        key = 25;
                        break;
                    case 1:
                        key = 57;
                        break;
                    case 2:
                        key = 56;
                        break;
                    case 3:
                        key = 46;
                        break;
                    default:
                        key = 44;
                        break;
                }
                chars[pos] = (char)(c ^ key);
                ++pos;
                decodeFirst = false;
            }
        }
    }

    public SearchableTreeTable(TreeTable table)
    {
        super();
        setName(strings[3]);

        this.table = table;
        // Listens for one named table property; propertyChange below checks its own name constant
        // before acting.
        this.table.addPropertyChangeListener(strings[4], this);
        // Only an observable model reports selection saves and restores, so other models get no
        // listener here.
        if (this.table.getModel() instanceof ObservableTableModel)
        {
            ((ObservableTableModel)this.table.getModel()).addSelectionStateListener(this);
        }
    }

    /**
     * @return The table
     */
    public TreeTable getTable()
    {
        return table;
    }

    /**
     * @return The cell matches
     */
    public List<CellInfo> getMatches()
    {
        return matches;
    }

    @Override
    protected ActionListener createSearchAction()
    {
        return new SearchActionListener();
    }

    /**
     * @param it
     *            The iterator for all rows, which text will be compared with given pattern
     * @param pattern
     *            The pattern
     * @see SearchableTreeTable#createRowIterator()
     */
    protected void searchRows(
        final Iterator<?> it,
        final Pattern pattern)
    {
        // Uses no preset scroll target and scrolls to the first match, if there is one.
        searchRows(it, pattern, null, true);
    }

    /**
     * @param it
     *            The iterator for all rows, which text will be compared with given pattern
     * @param pattern
     *            The pattern
     * @param scrollTo
     *            The path to scroll to; if null, the path of the first match is used
     * @param doScroll
     *            Whether to scroll to the path
     * @see SearchableTreeTable#createRowIterator()
     */
    protected void searchRows(
        final Iterator<?> it,
        final Pattern pattern,
        TreePath scrollTo,
        boolean doScroll)
    {
        // A plain form of the pattern text, made by a regex replacement, is stored in each
        // CellInfo with its hit.
        String pureRegex = pattern.pattern().replaceAll(strings[1], strings[0]);
        JTree tree = table.getTree();
        // The selection is captured before any path is expanded, because expanding shifts rows; it
        // is reselected by path at the end.
        TreePath selectionPath = tree.getSelectionPath();

        while (it.hasNext())
        {
            // A maxSearchCount of -1 means no limit. The check runs only between nodes, so the
            // list can pass the limit: with a limit of 10, 9 hits and a node with 5 hits, the walk
            // stops at 14.
            if (maxSearchCount != -1 && getMatches().size() > maxSearchCount)
            {
                break;
            }

            Object node = it.next();

            // Nodes without a parent are skipped while the root is hidden
            if (!tree.isRootVisible() && getParentNode(node) == null)
            {
                continue;
            }

            // Row, selection and expansion state are passed to the renderer so that the searched
            // text is what the cell would show; the row is -1 while the path is hidden.
            TreePath path = getTreePath(node);
            int row = tree.getRowForPath(path);
            boolean selected = tree.isRowSelected(row);
            boolean expanded = tree.isExpanded(row);
            String text = table
                .getTextForValue(node, selected, expanded, true, row, 0, false);

            boolean expandedFlag = true;
            // The pattern was upper-cased in applyFilter as well, so letters match regardless of
            // case.
            Matcher matcher = pattern.matcher(text.toUpperCase());

            // Concerning the row name column
            while (matcher.find())
            {
                // Expand the parents once so that the path gets a visible row
                if (expandedFlag)
                {
                    // The row is read again after the expansion, so later columns of this node are
                    // rendered with the row the path now has; expandedFlag covers all columns, so
                    // each node is expanded at most once.
                    tree.expandPath(path.getParentPath());
                    expandedFlag = false;
                    row = tree.getRowForPath(path);
                }

                // Column 0 is the tree column; the offset is the match start within the
                // upper-cased text.
                getMatches().add(new CellInfo(path, pureRegex, 0, matcher.start()));
            }

            // Iterates over all other table cells
            for (int column = 1; column < table.getColumnCount(); column++)
            {
                selected = tree.isRowSelected(row);
                expanded = tree.isExpanded(row);
                text =
                    table.getTextForValue(
                        node,
                        selected,
                        expanded,
                        true,
                        row,
                        column,
                        false);
                Matcher colMatcher = pattern.matcher(text.toUpperCase());
                while (colMatcher.find())
                {
                    // Expand the parents once so that the path gets a visible row
                    if (expandedFlag)
                    {
                        tree.expandPath(path.getParentPath());
                        expandedFlag = false;
                        row = tree.getRowForPath(path);
                    }

                    getMatches().add(
                        new CellInfo(path, pureRegex, column, colMatcher.start()));
                }
            }
        }

        // Sorting happens after the whole walk, so the current match is the topmost hit, not the
        // first one found.
        sortMatches();
        if (getMatches().size() > 0)
        {
            table.setCurrentMatch(getMatches().get(0));
        }
        // An explicit scrollTo wins over the first match; with neither, scroll stays null and is
        // still passed to scrollToPath when doScroll is true.
        TreePath scroll = null;
        if (scrollTo != null)
        {
            scroll = scrollTo;
        }
        else
        {
            if (getMatches().size() > 0)
            {
                scroll = getMatches().get(0).getPath();
            }
        }

        if (doScroll)
        {
            table.scrollToPath(scroll);
        }
        if (selectionPath != null)
        {
            // The row of the path selected before the search is found again after expansion;
            // addSelectionInterval adds to any existing selection instead of replacing it.
            int treeRow = tree.getRowForPath(selectionPath), viewRow = table.toModelRow(treeRow);

            table.getSelectionModel().addSelectionInterval(viewRow, viewRow);
        }
    }

    /**
     * Applies the filter with the current search text.
     */
    public void filter(boolean scroll)
    {
        // Filters with no preset scroll target.
        applyFilter(null, scroll);
    }

    /**
     * Reapplies filtering with the current search text
     */
    public void reapplyFilter()
    {
        applyFilter(null, true);
    }

    public void applyFilter(TreePath scrollTo, boolean scroll)
    {
        // Search-started and search-finished events bracket both the normal path and the early
        // return for empty text.
        fireSearchStarted();

        matches.clear();

        // Any open tree cell edit is ended before rows are expanded and rendered again.
        table.getTree().stopEditing();
        table.setCurrentMatch(null);

        String search = getText();
        // The text is stored before the empty check, so an empty or null text also replaces the
        // previous value.
        table.putClientProperty(strings[6], search);
        table.getTree().putClientProperty(strings[8], search);

        // With no text the cleared match list stays empty and only a repaint is done.
        if (search == null || search.length() == 0)
        {
            table.repaint();
            fireSearchFinished();
            return;
        }

        // The text is rewritten by a regex replacement before compiling; Pattern.compile throws
        // PatternSyntaxException on invalid syntax, which is not caught here.
        search = search.replaceAll(strings[5], strings[7]);

        search = search.toUpperCase();

        Pattern pattern = Pattern.compile(search);
        try
        {
            searchRows(createRowIterator(), pattern, scrollTo, scroll);
        }
        catch (NullPointerException e)
        {
            // A failed search leaves the matches found so far
        }

        // Reached after a normal walk and after a caught NullPointerException.
        fireSearchFinished();
    }

    /** SelectionStateListener */
    @Override
    public void saveSelection(SelectionEvent event)
    {
        // Intentionally empty
    }

    /** SelectionStateListener */
    @Override
    public void restoreSelection(SelectionEvent event)
    {
        // Restoring the selection can change the row order, so the matches are re-sorted to follow
        // the view.
        sortMatches();
    }

    /** PropertyChangeListener */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        super.propertyChange(evt);

        // Acts only on one named property. Its old and new values are treated as table models: the
        // selection listener moves from the old model to the new one, and the matches are
        // re-sorted under the new row mapping.
        if (!strings[2].equals(evt.getPropertyName()))
        {
            return;
        }

        Object newValue = evt.getNewValue();
        if (evt.getOldValue() instanceof ObservableTableModel)
        {
            ((ObservableTableModel)evt.getOldValue()).removeSelectionStateListener(this);
        }

        if (newValue instanceof ObservableTableModel)
        {
            ((ObservableTableModel)newValue).addSelectionStateListener(this);
        }

        sortMatches();
    }

    private void sortMatches()
    {
        // Only a FilterTableModel affects row order; any other model compares raw tree rows.
        FilterTableModel model =
            table.getModel() instanceof FilterTableModel ? (FilterTableModel)table.getModel()
                : null;

        Collections.sort(getMatches(), new RowComparator(model));
    }

    protected Iterator<?> createRowIterator()
    {
        // Walks the tree's model, not only its visible rows; subclasses can override this to
        // change which nodes are searched.
        return new TreeModelIterator(table.getTree().getModel());
    }

    public final class SearchActionListener implements ActionListener
    {
        /** ActionListener */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Every search action reruns the whole filter with scrolling enabled.
            reapplyFilter();
        }
    }
}
