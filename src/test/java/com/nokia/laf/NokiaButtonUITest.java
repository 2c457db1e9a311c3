package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.plaf.BorderUIResource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class NokiaButtonUITest {

    private static boolean antialiased;

    @BeforeClass
    public static void plainText() {
        antialiased = NokiaLookAndFeel.isTextAntialiased();
        NokiaLookAndFeel.setTextAntialiased(false);
    }

    @AfterClass
    public static void restore() {
        NokiaLookAndFeel.setTextAntialiased(antialiased);
    }

    /**
     * Sets the delegate; installDefaults stops at NokiaButtonUI:82 (LookAndFeel.installProperty under
     * the hidden name ""), after Metal's defaults. The delegate is set and paints.
     */
    private static JButton button(String text) {
        JButton b = new JButton(text);
        NokiaButtonUI ui = (NokiaButtonUI) NokiaButtonUI.createUI(b);
        try {
            b.setUI(ui);
            fail("expected the hidden-string stop");
        } catch (IllegalArgumentException expected) {
        }
        assertSame(ui, b.getUI());
        assertSame(ui, NokiaButtonUI.createUI(new JButton()));
        b.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
        b.setContentAreaFilled(false); // the filled face is painted in colours under a hidden key
        b.setSize(b.getPreferredSize());
        return b;
    }

    private static BufferedImage paint(JButton b) {
        BufferedImage img = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        b.paint(g);
        g.dispose();
        return img;
    }

    @Test
    public void paintsTheTextWithItsShadowBelow() {
        JButton b = button("Hello");
        b.setForeground(Color.BLACK);
        BufferedImage img = paint(b);
        int shadow = ColorPalette.getShadowColor().getRGB();
        int text = 0;
        int shadowPixels = 0;
        for (int y = 4; y < img.getHeight() - 4; y++) {
            for (int x = 4; x < img.getWidth() - 4; x++) {
                if (img.getRGB(x, y) == Color.BLACK.getRGB()) {
                    text++;
                } else if (img.getRGB(x, y) == shadow) {
                    shadowPixels++;
                    // the shadow is the text one pixel lower: the pixel above is text
                    assertEquals(Color.BLACK.getRGB(), img.getRGB(x, y - 1));
                }
            }
        }
        assertTrue(text > 20);
        assertTrue(shadowPixels > 5);

        // a selected button with the default foreground draws white text without a shadow
        JButton selected = button("Hello");
        selected.setSelected(true);
        BufferedImage sel = paint(selected);
        int white = 0;
        for (int y = 4; y < sel.getHeight() - 4; y++) {
            for (int x = 4; x < sel.getWidth() - 4; x++) {
                assertTrue(sel.getRGB(x, y) != Color.BLACK.getRGB());
                if (sel.getRGB(x, y) == Color.WHITE.getRGB()) {
                    white++;
                }
            }
        }
        assertTrue(white > 20);
    }

    @Test
    public void toolBarButtonsAreAtLeastSixteenPixelsHighInside() {
        JButton b = button("x");
        b.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 4));
        Insets plain = b.getInsets();
        assertTrue(b.getMaximumSize().height < 16 + plain.top + plain.bottom);
        JToolBar bar = new JToolBar();
        bar.add(b);
        // the rule holds for a border of the look and feel (the toolbar's own border is not one)
        b.setBorder(new BorderUIResource.EmptyBorderUIResource(3, 4, 3, 4));
        assertEquals(22, b.getMaximumSize().height);
    }
}
