package com.nokia.widgets.table;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of a source model sorted by up to three columns and filtered
 * by a {@link FilterGroup}. Columns are those of the source model, in its order. View rows are the
 * source rows that the filter group accepts, in sort order.
 * <p>
 * Before it reorders or refilters its rows the model calls
 * {@link SelectionStateListener#saveSelection} on its listeners, and afterwards
 * {@link SelectionStateListener#restoreSelection}: with {@link SelectionEvent#TYPE_SORT} for a sort,
 * with {@link SelectionEvent#TYPE_FILTER} before and {@link SelectionEvent#TYPE_END} after a
 * filtering run.
 */
public class FilterTableModel extends AbstractTableModel implements ObservableTableModel {

    /** The most sort keys the model keeps. */
    public static final int MAX_SORT_KEYS = 3;

    private final TableModel source;
    private final List<Integer> sortColumns = new ArrayList<Integer>();
    private final Map<Integer, Boolean> ascending = new HashMap<Integer, Boolean>();
    private final Map<Integer, Integer> mnemonics = new HashMap<Integer, Integer>();
    private final EventListenerList selectionListeners = new EventListenerList();
    private final Collator collator = Collator.getInstance();
    private FilterGroup filterGroup;
    private int[] viewToModel = new int[0];
    private int[] modelToView = new int[0];

    private final TableModelListener sourceListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            sourceChanged(e);
        }
    };

    private final ChangeListener filterListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            refilter();
        }
    };

    public FilterTableModel(TableModel source) {
        this.source = source;
        source.addTableModelListener(sourceListener);
        updateRows();
    }

    public TableModel getSourceModel() {
        return source;
    }

    // ------------------------------------------------------------------ TableModel

    public int getRowCount() {
        return viewToModel.length;
    }

    public int getColumnCount() {
        return source.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return source.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return source.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return source.isCellEditable(convertRowIndexToModel(row), column);
    }

    public Object getValueAt(int row, int column) {
        return source.getValueAt(convertRowIndexToModel(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        source.setValueAt(value, convertRowIndexToModel(row), column);
    }

    // ------------------------------------------------------------------ rows and columns

    /**
     * Returns the source row shown at a view row, or -1 when there is no such view row.
     */
    public int convertRowIndexToModel(int viewRow) {
        return viewRow >= 0 && viewRow < viewToModel.length ? viewToModel[viewRow] : -1;
    }

    /**
     * Returns the view row of a source row, or -1 when the row is filtered out or does not exist.
     */
    public int convertRowIndexToView(int modelRow) {
        return modelRow >= 0 && modelRow < modelToView.length ? modelToView[modelRow] : -1;
    }

    /**
     * Returns the source column of a column of this model: the model keeps the source's columns in
     * their order.
     */
    public int getModelColumn(int column) {
        return column;
    }

    /**
     * Returns the text of a source cell; an empty text for null.
     */
    public String getStringValueAt(int modelRow, int column) {
        Object value = source.getValueAt(modelRow, column);
        return value == null ? "" : value.toString();
    }

    /**
     * Returns the first view row whose value in a column equals the given value, or -1.
     */
    public int indexOfValue(Object value, int column) {
        for (int row = 0; row < viewToModel.length; row++) {
            Object cell = source.getValueAt(viewToModel[row], column);
            if (value == null ? cell == null : value.equals(cell)) {
                return row;
            }
        }
        return -1;
    }

    // ------------------------------------------------------------------ sorting

    /**
     * Returns true when the rows may be sorted by a column: every column of the model.
     */
    public boolean isColumnSortable(int column) {
        return column >= 0 && column < getColumnCount();
    }

    /**
     * Makes a column the only sort key. When the column already is the first key and toggle is
     * true, its direction is reversed; a new key sorts ascending.
     */
    public void sortByColumn(boolean toggle, int column) {
        if (!isColumnSortable(column)) {
            return;
        }
        boolean asc = true;
        if (!sortColumns.isEmpty() && sortColumns.get(0) == column) {
            asc = ascending.get(column) != toggle;
        }
        sortColumns.clear();
        ascending.clear();
        sortColumns.add(column);
        ascending.put(column, asc);
        resort();
    }

    /**
     * Adds a column as a further sort key, ascending. When the column already is a key and toggle
     * is true, its direction is reversed instead. With {@link #MAX_SORT_KEYS} keys the last key
     * gives way.
     */
    public void addSortColumn(boolean toggle, int column) {
        if (!isColumnSortable(column)) {
            return;
        }
        if (sortColumns.contains(column)) {
            if (!toggle) {
                return;
            }
            ascending.put(column, !ascending.get(column));
        } else {
            if (sortColumns.size() >= MAX_SORT_KEYS) {
                ascending.remove(sortColumns.remove(MAX_SORT_KEYS - 1));
            }
            sortColumns.add(column);
            ascending.put(column, true);
        }
        resort();
    }

    /**
     * Returns the column of a sort key (0 for the first key), or -1 when there is no such key.
     */
    public int getSortColumn(int key) {
        return key >= 0 && key < sortColumns.size() ? sortColumns.get(key) : -1;
    }

    /**
     * Returns 1 when the rows are sorted ascending by a column, -1 when descending, 0 when the
     * column is no sort key.
     */
    public int getSortDirection(int column) {
        Boolean asc = ascending.get(column);
        return asc == null ? 0 : asc ? 1 : -1;
    }

    /**
     * Compares two source rows by the sort keys; rows that compare equal keep their source order.
     */
    protected int compareRows(int modelRow1, int modelRow2) {
        for (int column : sortColumns) {
            int result = compareValues(source.getValueAt(modelRow1, column),
                    source.getValueAt(modelRow2, column), column);
            if (result != 0) {
                return ascending.get(column) ? result : -result;
            }
        }
        return modelRow1 - modelRow2;
    }

    /**
     * Compares two cell values: null first, then comparable values of one class by their order,
     * any other values by their text.
     *
     * @param column the model column of the values
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public int compareValues(Object a, Object b, int column) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return collator.compare(a.toString(), b.toString());
    }

    // ------------------------------------------------------------------ filtering

    /**
     * Sets the filters of the rows; null shows every row.
     */
    public void setFilterGroup(FilterGroup group) {
        if (filterGroup == group) {
            return;
        }
        if (filterGroup != null) {
            filterGroup.removeChangeListener(filterListener);
        }
        filterGroup = group;
        if (group != null) {
            group.addChangeListener(filterListener);
        }
        refilter();
    }

    public FilterGroup getFilterGroup() {
        return filterGroup;
    }

    // ------------------------------------------------------------------ mnemonics

    /**
     * Sets the key (a KeyEvent VK code) that sorts by a column together with Alt; 0 removes it.
     */
    public void setMnemonic(int column, int keyCode) {
        if (keyCode > 0) {
            mnemonics.put(column, keyCode);
        } else {
            mnemonics.remove(column);
        }
    }

    /**
     * Returns the key that sorts by a column together with Alt, or 0.
     */
    public int getMnemonicKey(int column) {
        Integer key = mnemonics.get(column);
        return key == null ? 0 : key;
    }

    /**
     * Returns the index of a column's mnemonic character in its name, or -1.
     */
    public int getMnemonicIndex(int column) {
        int key = getMnemonicKey(column);
        String name = getColumnName(column);
        if (key <= 0 || name == null) {
            return -1;
        }
        return name.toUpperCase().indexOf(Character.toUpperCase((char) key));
    }

    // ------------------------------------------------------------------ notices

    public void addSelectionStateListener(SelectionStateListener listener) {
        selectionListeners.add(SelectionStateListener.class, listener);
    }

    public void removeSelectionStateListener(SelectionStateListener listener) {
        selectionListeners.remove(SelectionStateListener.class, listener);
    }

    protected void fireSaveSelection(SelectionEvent event) {
        for (SelectionStateListener l : selectionListeners.getListeners(SelectionStateListener.class)) {
            l.saveSelection(event);
        }
    }

    protected void fireRestoreSelection(SelectionEvent event) {
        for (SelectionStateListener l : selectionListeners.getListeners(SelectionStateListener.class)) {
            l.restoreSelection(event);
        }
    }

    private void resort() {
        SelectionEvent event = new SelectionEvent(this, SelectionEvent.TYPE_SORT);
        fireSaveSelection(event);
        updateRows();
        fireTableDataChanged();
        fireRestoreSelection(event);
    }

    private void refilter() {
        fireSaveSelection(new SelectionEvent(this, SelectionEvent.TYPE_FILTER));
        updateRows();
        fireTableDataChanged();
        fireRestoreSelection(new SelectionEvent(this, SelectionEvent.TYPE_END));
    }

    /**
     * Follows a change of the source model. An update keeps the source rows, so the selection is
     * kept; inserted or deleted rows renumber them, so the selection is not.
     */
    protected void sourceChanged(TableModelEvent e) {
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            sortColumns.clear();
            ascending.clear();
            updateRows();
            fireTableStructureChanged();
        } else if (e.getType() == TableModelEvent.UPDATE && modelToView.length == source.getRowCount()) {
            refilter();
        } else {
            updateRows();
            fireTableDataChanged();
        }
    }

    /**
     * Builds the row mapping again from the source rows, the filters and the sort keys.
     */
    protected void updateRows() {
        int count = source.getRowCount();
        List<Integer> rows = new ArrayList<Integer>(count);
        for (int row = 0; row < count; row++) {
            if (filterGroup == null || filterGroup.accepts(this, row)) {
                rows.add(row);
            }
        }
        if (!sortColumns.isEmpty()) {
            Collections.sort(rows, new Comparator<Integer>() {
                public int compare(Integer a, Integer b) {
                    return compareRows(a, b);
                }
            });
        }
        viewToModel = new int[rows.size()];
        modelToView = new int[count];
        Arrays.fill(modelToView, -1);
        for (int i = 0; i < viewToModel.length; i++) {
            viewToModel[i] = rows.get(i);
            modelToView[rows.get(i)] = i;
        }
    }
}
