/*
 * Checks that VariableGridLayout fills a fixed number of columns row by row. Each column takes the
 * width of its widest child and each row the height of its tallest. When the cell has room,
 * alignment places a child by its preferred width.
 */
package com.nokia.widgets.layout;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.junit.Test;

public class VariableGridLayoutTest {

    private static JComponent box(int w, int h) {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(w, h));
        return p;
    }

    @Test
    public void columnsAndRowsTakeTheirLargestComponent() {
        JPanel grid = new JPanel(new VariableGridLayout(2, 12, 6, 3, 4));
        JComponent a = box(20, 10);
        JComponent b = box(50, 14);
        JComponent c = box(40, 8);
        JComponent d = box(10, 8);
        JComponent e = box(5, 5);
        grid.add(a);
        grid.add(b);
        grid.add(c);
        grid.add(d);
        grid.add(e);
        // columns 40 and 50, rows 14, 8, 5
        assertEquals(new Dimension(3 + 40 + 12 + 50 + 3, 4 + 14 + 6 + 8 + 6 + 5 + 4), grid.getPreferredSize());
        grid.setSize(grid.getPreferredSize());
        grid.doLayout();
        // Each child fills its cell. b sits at x = 3 + 40 + 12 = 55, d in row 2 at y = 4 + 14 + 6
        // = 24, and e in row 3 at y = 24 + 8 + 6 = 38.
        assertEquals(new Rectangle(3, 4, 40, 14), a.getBounds());
        assertEquals(new Rectangle(55, 4, 50, 14), b.getBounds());
        assertEquals(new Rectangle(55, 24, 50, 8), d.getBounds());
        assertEquals(new Rectangle(3, 38, 40, 5), e.getBounds());
    }

    @Test
    public void alignmentKeepsPreferredWidthInTheCell() {
        VariableGridLayout layout = new VariableGridLayout(1);
        layout.setMargin(0);
        layout.setRowGap(0);
        JPanel grid = new JPanel(layout);
        JComponent wide = box(40, 10);
        JComponent narrow = box(10, 10);
        grid.add(wide);
        grid.add(narrow);
        grid.setSize(40, 20);
        layout.setAlignment(SwingConstants.RIGHT);
        grid.doLayout();
        // In a single 40 px column the 10 px child keeps its width: right puts it at x 30, centre
        // at 15 and left at 0. Its y is 10 because the margin and row gap are zero.
        assertEquals(new Rectangle(30, 10, 10, 10), narrow.getBounds());
        layout.setAlignment(SwingConstants.CENTER);
        grid.doLayout();
        assertEquals(15, narrow.getX());
        layout.setAlignment(SwingConstants.LEFT);
        grid.doLayout();
        assertEquals(new Rectangle(0, 10, 10, 10), narrow.getBounds());
    }
}
