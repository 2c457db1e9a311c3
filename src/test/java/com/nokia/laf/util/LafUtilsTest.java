package com.nokia.laf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import org.junit.Test;

public class LafUtilsTest {

    private static final JPanel C = new JPanel();

    /** The side named stays square, the other corners are rounded. */
    @Test
    public void roundRectangleKeepsNamedSidesSquare() {
        // corners probed half a pixel inside the 100x40 rectangle at (0,0), arc 20
        Shape top = LafUtils.createRoundRectangle(C, 0, 0, 100, 40, 20, SwingConstants.NORTH);
        assertTrue(top.contains(0.5, 0.5));
        assertTrue(top.contains(99.5, 0.5));
        assertFalse(top.contains(0.5, 39.5));
        assertFalse(top.contains(99.5, 39.5));

        Shape bottom = LafUtils.createRoundRectangle(C, 0, 0, 100, 40, 20, SwingConstants.SOUTH);
        assertFalse(bottom.contains(0.5, 0.5));
        assertTrue(bottom.contains(0.5, 39.5));
        assertTrue(bottom.contains(99.5, 39.5));

        Shape east = LafUtils.createRoundRectangle(C, 0, 0, 100, 40, 20, SwingConstants.EAST);
        assertTrue(east.contains(99.5, 0.5));
        assertFalse(east.contains(0.5, 0.5));

        // two sides: only the opposite corner is rounded
        Shape two = LafUtils.createRoundRectangle(C, 0, 0, 100, 40, 20, SwingConstants.NORTH, SwingConstants.WEST);
        assertTrue(two.contains(0.5, 0.5));
        assertTrue(two.contains(99.5, 0.5));
        assertTrue(two.contains(0.5, 39.5));
        assertFalse(two.contains(99.5, 39.5));

        // a value that is no side rounds every corner
        Shape none = LafUtils.createRoundRectangle(C, 0, 0, 100, 40, 20, 0);
        assertFalse(none.contains(0.5, 0.5));
        assertFalse(none.contains(99.5, 39.5));
        assertTrue(none.contains(50, 20));
    }

    /** Outline i lies i pixels in, but no deeper than that side's inset; later outlines paint over. */
    @Test
    public void shadowRampFollowsTheInsets() {
        BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        Color[] ramp = {Color.RED, Color.GREEN, Color.BLUE};
        LafUtils.paintShadow(g, ramp, new Insets(1, 1, 2, 1), 0, 0, 30, 20, 4);
        g.dispose();
        int mid = 15;
        assertEquals(Color.RED.getRGB(), image.getRGB(mid, 0));
        assertEquals(Color.BLUE.getRGB(), image.getRGB(mid, 1)); // top inset 1: outlines 1 and 2 share the line
        assertEquals(0, image.getRGB(mid, 2));
        assertEquals(Color.RED.getRGB(), image.getRGB(mid, 19));
        assertEquals(Color.GREEN.getRGB(), image.getRGB(mid, 18));
        assertEquals(Color.BLUE.getRGB(), image.getRGB(mid, 17)); // bottom inset 2
        assertEquals(Color.RED.getRGB(), image.getRGB(0, 10));
        assertEquals(Color.BLUE.getRGB(), image.getRGB(1, 10));
        assertEquals(Color.BLUE.getRGB(), image.getRGB(28, 10));
    }

    @Test
    public void clipStringKeepsTheSideTheModeNames() {
        FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics();
        String text = "abcdefghijklmnopqrstuvwxyz";
        int available = fm.stringWidth("abcdefghij");
        assertEquals(text, LafUtils.clipString(text, fm, fm.stringWidth(text)));

        String head = LafUtils.clipString(text, fm, available);
        assertTrue(head, head.startsWith("abc") && head.endsWith("..."));
        String tail = LafUtils.clipString(text, fm, available, SwingConstants.TRAILING);
        assertTrue(tail, tail.startsWith("...") && tail.endsWith("xyz"));
        String middle = LafUtils.clipString(text, fm, available, SwingConstants.CENTER);
        assertTrue(middle, middle.startsWith("ab") && middle.endsWith("yz") && middle.contains("..."));
        for (String clipped : new String[] {head, tail, middle}) {
            assertTrue(clipped, fm.stringWidth(clipped) <= available);
            assertTrue(clipped, fm.stringWidth(clipped) > available - 2 * fm.charWidth('m'));
        }
        assertEquals("...", LafUtils.clipString(text, fm, 1));
    }
}
