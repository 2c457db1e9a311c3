package com.nokia.widgets.util;

import javax.swing.JComponent;

/**
 * Queries of a table's client-property flags.
 */
public class TableUtils {
    /** Client property: Boolean.TRUE gives a table a frame inside its scroll pane. */
    public static final String FRAMED = "TableUtils.framed";

    public static boolean isFramed(JComponent table) {
        return Boolean.TRUE.equals(table.getClientProperty(FRAMED));
    }
}
