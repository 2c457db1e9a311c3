package com.nokia.widgets.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import org.junit.Test;

public class ComponentUtilTest {

    @Test
    public void rolloverFollowsTheHoverLocationKeptOnTheTable() {
        JTable table = new JTable(3, 2);
        table.setSize(200, 3 * table.getRowHeight());
        table.doLayout();
        assertFalse(ComponentUtil.isRolloverCell(table, 0, 0));
        Point hover = new Point(-1, -1);
        table.putClientProperty(ComponentUtil.HOVER_LOCATION, hover);
        assertFalse(ComponentUtil.isRolloverRow(table, 0));
        assertFalse(ComponentUtil.isRolloverCell(table, 0, 0));

        hover.move(120, table.getRowHeight() + 2);
        assertTrue(ComponentUtil.isRolloverCell(table, 1, 1));
        assertFalse(ComponentUtil.isRolloverCell(table, 1, 0));
        assertFalse(ComponentUtil.isRolloverCell(table, 0, 1));
        assertTrue(ComponentUtil.isRolloverRow(table, 1));
        assertFalse(ComponentUtil.isRolloverRow(table, 2));
        assertTrue(ComponentUtil.isHighlighted(table));
        hover.move(-1, -1);
        assertFalse(ComponentUtil.isHighlighted(table));
    }

    @Test
    public void columnRolloverIsTheHeadersHoverColumn() {
        JTableHeader header = new JTable(1, 3).getTableHeader();
        assertFalse(ComponentUtil.isColumnRollover(header, 0));
        header.putClientProperty(ComponentUtil.HOVER_COLUMN, new Point(-1, -1));
        assertFalse(ComponentUtil.isColumnRollover(header, -1));
        ((Point) header.getClientProperty(ComponentUtil.HOVER_COLUMN)).setLocation(2, 0);
        assertTrue(ComponentUtil.isColumnRollover(header, 2));
        assertFalse(ComponentUtil.isColumnRollover(header, 1));
    }
}
