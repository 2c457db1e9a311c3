package com.nokia.laf.table;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Paints backgrounds the way the table delegate paints its cells.
 */
public class TablePainter {

    /**
     * Fills the component with its background, as a table cell is filled.
     */
    public static void paintBackground(Graphics g, JComponent c) {
        g.setColor(c.getBackground());
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }
}
