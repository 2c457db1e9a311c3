/*
 * Tests RadioButtonBorder against a client property stored under the key "". The property's
 * presence adds a right inset. When its text value disagrees with the button's selected state, a
 * check mark is painted near the right edge. paintedPixels paints the border into a transparent
 * image and counts non-transparent pixels in a column range, so the count over the right strip can
 * be compared with the count over the whole width.
 */
package com.nokia.laf.borders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JRadioButton;

import org.junit.Test;

public class RadioButtonBorderTest {
    private static final int W = 80;
    private static final int H = 20;
    /** The border's two property keys are hidden strings: both are "" at run time. */
    private static final String HIDDEN_KEY = "";

    /**
     * Counts pixels with any non-zero ARGB value, from fromX inclusive to toX exclusive, over the
     * full height.
     */
    private static int paintedPixels(JRadioButton button, int fromX, int toX) {
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        button.setSize(W, H);
        Graphics2D g = image.createGraphics();
        new RadioButtonBorder().paintBorder(button, g, 0, 0, W, H);
        g.dispose();
        int count = 0;
        for (int x = fromX; x < toX; x++) {
            for (int y = 0; y < H; y++) {
                if (image.getRGB(x, y) != 0) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void rightInsetOnlyWhenTheStatePropertyIsSet() {
        JRadioButton button = new JRadioButton("r");
        assertEquals(new Insets(0, 0, 0, 0), new RadioButtonBorder().getBorderInsets(button));
        // Putting a Boolean under the key is enough to add 10 pixels on the right.
        button.putClientProperty(HIDDEN_KEY, Boolean.FALSE);
        assertEquals(new Insets(0, 0, 0, 10), new RadioButtonBorder().getBorderInsets(button));
    }

    @Test
    public void indicatorAtTheRightEdgeWhenTheSelectedStateDiffersFromTheProperty() {
        JRadioButton button = new JRadioButton("r");
        assertEquals(0, paintedPixels(button, 0, W));
        button.setSelected(true);
        // The value is read as text. With the button selected, the uppercase "FALSE" still counts
        // as false, so the states differ and the indicator is drawn.
        button.putClientProperty(HIDDEN_KEY, "FALSE");
        // the 9 pixels wide check mark ends 2 pixels before the right edge
        int atRight = paintedPixels(button, W - 11, W - 2);
        assertTrue(atRight > 0);
        // An equal count over the whole width shows that nothing is painted outside that strip.
        assertEquals(atRight, paintedPixels(button, 0, W));
        // the same state as the property, or a radio button that is not selected: no indicator
        button.putClientProperty(HIDDEN_KEY, "true");
        assertEquals(0, paintedPixels(button, 0, W));
        button.putClientProperty(HIDDEN_KEY, "false");
        button.setSelected(false);
        // The states differ here ("true" against unselected), yet no mark is drawn, because the
        // indicator also needs a selected button.
        button.putClientProperty(HIDDEN_KEY, "true");
        assertEquals(0, paintedPixels(button, 0, W));
    }
}
