package com.nokia.laf.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableModel;

import com.nokia.widgets.table.ColumnFilter;
import com.nokia.widgets.table.FilterTableModel;

/**
 * The filter cell of one table column, placed under the column's header. Its list holds a "no
 * filter" item and the column's distinct values; picking a value keeps the rows with that value,
 * typed text keeps the rows whose value contains it. The choice is held by a {@link ColumnFilter}.
 */
public class TableComboBox extends JComboBox {

    private final JTable table;
    private final int column;
    private final ColumnFilter filter;
    private boolean updating;

    /**
     * @param table  the table
     * @param column the model column to filter
     */
    public TableComboBox(JTable table, int column) {
        this.table = table;
        this.column = column;
        this.filter = new ColumnFilter(column);
        setEditable(true);
        addItem("");
        addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                updateItems();
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int index = getSelectedIndex();
                if (!updating && index >= 0) {
                    filter.setValue(index == 0 ? null : getItemAt(index), true);
                }
            }
        });
        Component editor = getEditorComponent();
        if (editor instanceof JTextField) {
            ((JTextField) editor).getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    textChanged();
                }

                public void removeUpdate(DocumentEvent e) {
                    textChanged();
                }

                public void changedUpdate(DocumentEvent e) {
                }
            });
        }
    }

    /**
     * Returns the model column this cell filters.
     */
    public int getColumn() {
        return column;
    }

    /**
     * Returns the filter of the column; always the same one.
     */
    public ColumnFilter createCellEditor() {
        return filter;
    }

    /**
     * Removes the filter: the "no filter" item is selected again.
     */
    public void clearSelection() {
        setSelectedIndex(0);
        Component editor = getEditorComponent();
        if (editor instanceof JTextField) {
            ((JTextField) editor).setText("");
        }
        filter.setValue(null, false);
    }

    /**
     * Aligns the text like the column's cells: numbers to the right, other values to the leading
     * edge.
     */
    public void setHorizontalAlignment() {
        Component editor = getEditorComponent();
        if (editor instanceof JTextField) {
            boolean number = Number.class.isAssignableFrom(table.getModel().getColumnClass(column));
            ((JTextField) editor).setHorizontalAlignment(number ? SwingConstants.RIGHT : SwingConstants.LEADING);
        }
    }

    /**
     * Shows or hides the button that opens the list; without it the cell is a plain text filter.
     */
    public void setComboBoxButtonVisible(boolean visible) {
        for (Component c : getComponents()) {
            if (c instanceof AbstractButton) {
                c.setVisible(visible);
            }
        }
    }

    public Component getEditorComponent() {
        return getEditor() == null ? null : getEditor().getEditorComponent();
    }

    private void textChanged() {
        if (!updating) {
            filter.setValue(((JTextField) getEditorComponent()).getText(), false);
        }
    }

    /**
     * Fills the list with the "no filter" item and the column's distinct values, in the order the
     * model sorts them, keeping the typed text.
     */
    @SuppressWarnings("unchecked")
    private void updateItems() {
        final FilterTableModel filterModel = table.getModel() instanceof FilterTableModel
                ? (FilterTableModel) table.getModel() : null;
        TableModel source = filterModel != null ? filterModel.getSourceModel() : table.getModel();
        List<Object> values = new ArrayList<Object>();
        for (int row = 0; row < source.getRowCount(); row++) {
            Object value = source.getValueAt(row, column);
            if (value != null && !values.contains(value)) {
                values.add(value);
            }
        }
        if (filterModel != null) {
            Collections.sort(values, new Comparator<Object>() {
                public int compare(Object a, Object b) {
                    return filterModel.compareValues(a, b, column);
                }
            });
        }
        values.add(0, "");
        updating = true;
        try {
            Object item = getEditor().getItem();
            setModel(new DefaultComboBoxModel(values.toArray()));
            getEditor().setItem(item);
        } finally {
            updating = false;
        }
    }
}
