package com.nokia.widgets.table;

/**
 * A table model that asks for a sort arrow in single cells. Indexes are model indexes; when both
 * methods answer true, the descending arrow is shown.
 */
public interface SortIconTableModel {

    boolean showsAscendingIcon(int row, int column);

    boolean showsDescendingIcon(int row, int column);
}
