/*
 * Checks ButtonRowLayout's preferred size and placement. Visible children go left to right with a
 * gap, with padding inside the container insets, and each takes the height of the tallest child.
 * Alignment shifts the row into any spare width.
 */
package com.nokia.widgets.layout;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.junit.Test;

public class ButtonRowLayoutTest {

    private static JComponent box(int w, int h) {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(w, h));
        return p;
    }

    @Test
    public void rowWithGapsPaddingAndInsets() {
        JPanel row = new JPanel(new ButtonRowLayout(SwingConstants.LEFT, 6, 2, 3));
        row.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        JComponent a = box(20, 10);
        JComponent b = box(30, 16);
        JComponent hidden = box(50, 50);
        hidden.setVisible(false);
        row.add(a);
        row.add(hidden);
        row.add(b);
        // 1+3 + 20 + 6 + 30 + 3+1 ; 1+2 + 16 + 2+1
        assertEquals(new Dimension(64, 22), row.getPreferredSize());
        row.setSize(200, 22);
        row.doLayout();
        // a starts at inset 1 plus padding 3 = 4, with y at 1 + 2 = 3. b follows at 4 + 20 + 6 =
        // 30, and both take height 16.
        assertEquals(new Rectangle(4, 3, 20, 16), a.getBounds());
        assertEquals(new Rectangle(30, 3, 30, 16), b.getBounds());
    }

    @Test
    public void alignmentPlacesTheRowInSurplusWidth() {
        JPanel right = new JPanel(new ButtonRowLayout(SwingConstants.RIGHT, 0, 0, 0));
        JComponent r = box(20, 10);
        right.add(r);
        right.setSize(100, 10);
        right.doLayout();
        // Right alignment places the 20 px child at 100 - 20 = 80, and centre alignment below
        // places it at (100 - 20) / 2 = 40.
        assertEquals(80, r.getX());

        JPanel center = new JPanel(new ButtonRowLayout(SwingConstants.CENTER, 0, 0, 0));
        JComponent c = box(20, 10);
        center.add(c);
        center.setSize(100, 10);
        center.doLayout();
        assertEquals(40, c.getX());

        // narrower than needed: the row starts at the leading edge
        right.setSize(10, 10);
        right.doLayout();
        // At width 10 the spare width is negative, and the row starts at 0 rather than at a
        // negative x.
        assertEquals(0, r.getX());
    }
}
