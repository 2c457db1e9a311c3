package com.nokia.widgets.table;

/**
 * A filter match in one table cell: the model row and column, and the matched text with its start
 * in the cell text.
 */
public class FilterHighlight {

    private final int row;
    private final int column;
    private final int start;
    private final String text;

    public FilterHighlight(int row, int column, int start, String text) {
        this.row = row;
        this.column = column;
        this.start = start;
        this.text = text;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getStart() {
        return start;
    }

    public String getText() {
        return text;
    }
}
