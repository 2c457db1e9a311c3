package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * A table model whose cells can carry an edit indicator and may be marked as not regular, which the
 * table delegate paints in a fallback style. Indexes are model indexes.
 */
public interface ListenableTableModel extends TableModel {

    boolean canShowIndicator(int row, int column);

    boolean isIndicatorVisible(int row, int column);

    boolean isRegularCell(int row, int column);
}
