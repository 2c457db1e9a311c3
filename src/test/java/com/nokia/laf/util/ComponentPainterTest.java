package com.nokia.laf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import javax.swing.JPanel;
import javax.swing.UIManager;
import org.junit.Test;

public class ComponentPainterTest {

    private static final String KEY = "ComponentPainterTest.colors";

    private static BufferedImage paint(java.util.function.Consumer<Graphics2D> painter) {
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        painter.accept(g);
        g.dispose();
        return image;
    }

    private static Color at(BufferedImage image, int x, int y) {
        return new Color(image.getRGB(x, y), true);
    }

    /** paintGradient runs down, paintVerticalGradient across; paintRegion chooses and flips. */
    @Test
    public void gradientsRunInTheirDirection() {
        JPanel c = new JPanel();
        Color[] colors = {Color.RED, Color.BLUE};
        UIManager.put(KEY, colors);
        try {
            Rectangle r = new Rectangle(0, 0, 20, 20);
            BufferedImage down = paint(g -> ComponentPainter.paintGradient(c, g, KEY, r));
            assertTrue(at(down, 10, 0).getRed() > 240 && at(down, 10, 19).getBlue() > 220);
            assertEquals(at(down, 0, 10), at(down, 19, 10));

            BufferedImage across = paint(g -> ComponentPainter.paintVerticalGradient(c, g, colors, r));
            assertTrue(at(across, 0, 10).getRed() > 240 && at(across, 19, 10).getBlue() > 220);
            assertEquals(at(across, 10, 0), at(across, 10, 19));

            BufferedImage flipped = paint(g -> ComponentPainter.paintRegion(c, g, KEY, true, true, false, 0, 0, 20, 20));
            assertTrue(at(flipped, 0, 10).getBlue() > 240 && at(flipped, 19, 10).getRed() > 220);
            BufferedImage downFlipped = paint(g -> ComponentPainter.paintRegion(c, g, KEY, false, false, true, 0, 0, 20, 20));
            assertTrue(at(downFlipped, 10, 0).getBlue() > 240 && at(downFlipped, 10, 19).getRed() > 220);

            // one colour fills plain, and the graphics keep their colour
            BufferedImage plain = paint(g -> {
                g.setColor(Color.GREEN);
                ComponentPainter.paintGradient(c, g, new Color[] {Color.RED}, 0, 0, 20, 20);
                assertEquals(Color.GREEN, g.getColor());
            });
            assertEquals(Color.RED, at(plain, 19, 19));
        } finally {
            UIManager.put(KEY, null);
        }
    }

    /** The level picks whose background fills the component: 0 its own, 1 its parent's. */
    @Test
    public void backgroundLevelPicksTheAncestor() {
        JPanel parent = new JPanel();
        parent.setBackground(Color.YELLOW);
        JPanel child = new JPanel();
        child.setBackground(Color.CYAN);
        parent.add(child);
        child.setSize(20, 20);
        assertEquals(Color.CYAN, at(paint(g -> ComponentPainter.paintBackground(child, g)), 19, 19));
        assertEquals(Color.YELLOW, at(paint(g -> ComponentPainter.paintBackground(child, g, 1)), 19, 19));
        // a level beyond the top stops at the topmost ancestor
        assertEquals(Color.YELLOW, at(paint(g -> ComponentPainter.paintBackground(child, g, 5)), 0, 0));
    }
}
