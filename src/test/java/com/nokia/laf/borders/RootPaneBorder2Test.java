/*
 * Checks the insets of RootPaneBorder2 and the outer left edge it paints on a root pane that is
 * not in a window. Painting may end with a NullPointerException when the title colours are read.
 * The test catches it and checks the columns already drawn by then.
 */
package com.nokia.laf.borders;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JRootPane;

import org.junit.Test;

public class RootPaneBorder2Test {

    @Test
    public void outerEdgeOfAnInactiveWindowIsPaintedBeforeTheTitleColours() {
        RootPaneBorder2 border = new RootPaneBorder2();
        JRootPane root = new JRootPane();
        assertEquals(new Insets(4, 4, 5, 4), border.getBorderInsets(root));
        BufferedImage image = new BufferedImage(100, 60, BufferedImage.TYPE_INT_ARGB);
        root.setSize(100, 60);
        Graphics2D g = image.createGraphics();
        try {
            border.paintBorder(root, g, 0, 0, 100, 60);
        } catch (NullPointerException hiddenStringStop) {
            // RootPaneBorder2:31: the title colours are held under a hidden key ("" at run time)
        }
        g.dispose();
        // Row 40 lies well below the top inset. Reading columns 0 to 3 from the outside in gives
        // grey 180, then 235 twice, then white. Column 4, just past the 4-pixel left inset, stays
        // untouched.
        assertEquals(new Color(180, 180, 180).getRGB(), image.getRGB(0, 40));
        assertEquals(new Color(235, 235, 235).getRGB(), image.getRGB(1, 40));
        assertEquals(new Color(235, 235, 235).getRGB(), image.getRGB(2, 40));
        assertEquals(Color.WHITE.getRGB(), image.getRGB(3, 40));
        assertEquals(0, image.getRGB(4, 40));
    }
}
