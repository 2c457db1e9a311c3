package com.nokia.laf.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

import com.nokia.laf.FilterHeaderUI;
import com.nokia.widgets.table.FilterTableModel;

/**
 * The popup menu of a filtering table header. It acts on the column under the mouse: sort by it,
 * add it as a further sort key, clear its filter; and it clears every filter.
 */
public class HeaderPopupMenu extends JPopupMenu {

    private JTableHeader header;
    private int column = -1;
    private final JMenuItem sortItem;
    private final JMenuItem addSortItem;
    private final JMenuItem clearFilterItem;
    private final JMenuItem clearAllItem;

    public HeaderPopupMenu(JTableHeader header) {
        this.header = header;
        sortItem = add(new AbstractAction("Sort by this column") {
            public void actionPerformed(ActionEvent e) {
                getModel().sortByColumn(true, column);
            }
        });
        addSortItem = add(new AbstractAction("Add as sort key") {
            public void actionPerformed(ActionEvent e) {
                getModel().addSortColumn(true, column);
            }
        });
        addSeparator();
        clearFilterItem = add(new AbstractAction("Clear filter") {
            public void actionPerformed(ActionEvent e) {
                TableComboBox cell = getCell(column);
                if (cell != null) {
                    cell.clearSelection();
                }
            }
        });
        clearAllItem = add(new AbstractAction("Clear all filters") {
            public void actionPerformed(ActionEvent e) {
                FilterHeaderUI ui = getHeaderUI();
                if (ui != null) {
                    ui.releaseCells();
                }
            }
        });
    }

    /**
     * Shows the menu for the column at (x, y) of the header.
     */
    @Override
    public void show(Component invoker, int x, int y) {
        if (header == null || header.getTable() == null) {
            return;
        }
        int viewColumn = header.columnAtPoint(new Point(x, y));
        column = viewColumn < 0 ? -1 : header.getTable().convertColumnIndexToModel(viewColumn);
        FilterTableModel model = getModel();
        boolean sortable = model != null && column >= 0 && model.isColumnSortable(column);
        sortItem.setEnabled(sortable);
        addSortItem.setEnabled(sortable);
        TableComboBox cell = getCell(column);
        clearFilterItem.setEnabled(cell != null && cell.createCellEditor().isActive());
        clearAllItem.setEnabled(model != null && model.getFilterGroup() != null
                && model.getFilterGroup().isActive());
        super.show(invoker, x, y);
    }

    /**
     * Lets go of the header; the menu shows no more.
     */
    public void uninstall() {
        setVisible(false);
        header = null;
    }

    private FilterTableModel getModel() {
        return header != null && header.getTable() != null
                && header.getTable().getModel() instanceof FilterTableModel
                ? (FilterTableModel) header.getTable().getModel() : null;
    }

    /** The header's filtering delegate, which holds the filter cells; null for another delegate. */
    private FilterHeaderUI getHeaderUI() {
        return header.getUI() instanceof FilterHeaderUI ? (FilterHeaderUI) header.getUI() : null;
    }

    private TableComboBox getCell(int modelColumn) {
        FilterHeaderUI ui = getHeaderUI();
        return ui == null ? null : ui.getCellComponents().get(modelColumn);
    }
}
