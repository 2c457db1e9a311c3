package com.nokia.widgets.table;

/**
 * A table model that can disable single cells; a disabled cell is painted read-only.
 */
public interface CellStateTableModel {

    boolean isCellDisabled(int row, int column);
}
