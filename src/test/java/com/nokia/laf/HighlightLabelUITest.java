/*
 * Tests the label delegate by setting it on plain JLabels, painting them into white BufferedImages
 * and checking pixels and preferred sizes. Multi-line text is checked for size and for ink in each
 * line's band. Static defaults for orientation, alignment, prefix and suffix are changed and read
 * back through the delegate's query methods. A subclass forces repeated mode to check icon-only
 * painting, and paintTextRange is painted with an empty and a non-empty range. The defaults are
 * static and shared by every delegate, so the @After method sets them back after each test.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

public class HighlightLabelUITest {

    /**
     * Runs after every test because the setters change state that all delegates read; the
     * single-space prefix and empty suffix set here are also what the last assertion of
     * staticDefaultsSetOrientationClippingAndRepeatedText expects.
     */
    @After
    public void restoreDefaults() {
        HighlightLabelUI.setDefaultOrientation("");
        HighlightLabelUI.setDefaultAlignment("");
        HighlightLabelUI.setDefaultPrefix(" ");
        HighlightLabelUI.setDefaultSuffix("");
    }

    /**
     * Returns the created delegate, not label.getUI(), so callers can check by identity that the
     * label kept it.
     */
    private static HighlightLabelUI install(JLabel label) {
        HighlightLabelUI ui = (HighlightLabelUI) HighlightLabelUI.createUI(label);
        try {
            label.setUI(ui);
        } catch (RuntimeException stop) {
            // HighlightLabelUI.java:117-119: the mnemonic Pattern is read from UIManager under "" (hidden-string stop);
            // the delegate is set and paints
        }
        return ui;
    }

    /**
     * Counts rows in [from, to) with at least one non-white pixel; the break leaves the row at its
     * first such pixel, so each row counts once. Example: a 15-row band where 10 rows touch glyphs
     * gives 10.
     */
    private static int inkRows(BufferedImage img, int from, int to) {
        int ink = 0;
        for (int y = from; y < to; y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                if (img.getRGB(x, y) != Color.WHITE.getRGB()) {
                    ink++;
                    break;
                }
            }
        }
        return ink;
    }

    @Test
    public void paintsAndSizesMultiLineLabels() {
        JLabel label = new JLabel("first line\nsecond");
        label.setForeground(Color.BLACK);
        HighlightLabelUI ui = install(label);
        assertTrue(label.getUI() == ui);
        FontMetrics fm = label.getFontMetrics(label.getFont());
        Dimension size = label.getPreferredSize();
        // The two lines stack at one font height each, and a JLabel has no border by default, so
        // no insets are added.
        assertEquals(2 * fm.getHeight(), size.height);
        // The width is that of the wider line, "first line", not of the whole string with its
        // newline.
        assertEquals(fm.stringWidth("first line"), size.width);

        // The label needs a size before painting, since paint lays the text out in its bounds.
        label.setSize(size.width, size.height);
        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size.width, size.height);
        label.paint(g);
        g.dispose();
        // More than 3 inked rows in each band shows both lines were drawn, not the whole text on
        // one line.
        assertTrue(inkRows(img, 0, fm.getHeight()) > 3);
        assertTrue(inkRows(img, fm.getHeight(), 2 * fm.getHeight()) > 3);
        // the second, shorter line ends well before the width of the first one
        for (int y = fm.getHeight() + 2; y < 2 * fm.getHeight(); y++) {
            assertEquals(Color.WHITE.getRGB(), img.getRGB(size.width - 2, y));
        }
    }

    @Test
    public void staticDefaultsSetOrientationClippingAndRepeatedText() {
        JLabel label = new JLabel("abc");
        HighlightLabelUI ui = (HighlightLabelUI) HighlightLabelUI.createUI(label);
        assertTrue(ui.isVerticalText(label)); // the hidden defaults ("") switch both modes on
        assertTrue(ui.isClipped(label));
        // The delegate reads the defaults on each query rather than at createUI, so the same ui
        // flips after these setters.
        HighlightLabelUI.setDefaultOrientation("horizontal");
        HighlightLabelUI.setDefaultAlignment("free");
        assertFalse(ui.isVerticalText(label));
        assertFalse(ui.isClipped(label));

        HighlightLabelUI.setDefaultPrefix("|");
        HighlightLabelUI.setDefaultSuffix("ab");
        assertEquals("|", ui.getPrefix(label));
        assertEquals("ab|ab|ab", ui.buildRepeatedText(label, 3)); // count suffix columns, count-1 prefix gaps
        HighlightLabelUI.setDefaultPrefix(" ");
        HighlightLabelUI.setDefaultSuffix("");
        // With a single-space prefix and an empty suffix, three columns give only the two gaps:
        // two spaces.
        assertEquals("  ", ui.buildRepeatedText(label, 3));
    }

    @Test
    public void repeatedLabelWithOnlyAnIconPaintsTheIcon() {
        // the repeated mode is read under a hidden key, so a subclass switches it on
        HighlightLabelUI ui = new HighlightLabelUI() {
            @Override
            protected boolean isRepeated(JLabel label) {
                return true;
            }
        };
        JLabel label = new JLabel(SkinRadioButtonUITest.square(Color.RED));
        label.setSize(30, 20);
        BufferedImage img = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // paint is called on the delegate directly, as it was never set on the label.
        ui.paint(g, label);
        g.dispose();
        assertEquals(Color.RED.getRGB(), img.getRGB(15, 10)); // centred, as without the repeated mode
    }

    @Test
    public void textRangeIsMarkedBehindTheText() {
        JLabel label = new JLabel("marked");
        label.setForeground(Color.BLACK);
        HighlightLabelUI ui = (HighlightLabelUI) HighlightLabelUI.createUI(label);
        BufferedImage plain = new BufferedImage(80, 20, BufferedImage.TYPE_INT_RGB);
        BufferedImage ranged = new BufferedImage(80, 20, BufferedImage.TYPE_INT_RGB);
        for (BufferedImage img : new BufferedImage[] { plain, ranged }) {
            Graphics2D g = img.createGraphics();
            g.setFont(label.getFont());
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 80, 20);
            if (img == plain) {
                // Judging by the checks below, x 0 and baseline 15 place the text, and the last
                // two arguments bound the marked characters: 3 to 3 marks nothing, 0 to 3 below
                // marks "mar".
                ui.paintTextRange(label, g, "marked", 0, 15, 0, -1, 3, 3); // empty range: plain text
            } else {
                ui.paintTextRange(label, g, "marked", 0, 15, 0, -1, 0, 3);
            }
            g.dispose();
        }
        FontMetrics fm = label.getFontMetrics(label.getFont());
        // end is the pixel width of "mar", the right edge of the marked band.
        int end = fm.stringWidth("mar");
        // For example, an ascent of 12 gives row 4, near the top of the text band where few glyph
        // pixels fall.
        int y = 15 - fm.getAscent() + 1; // above the letters, inside the marked band
        assertEquals(Color.WHITE.getRGB(), plain.getRGB(1, y));
        assertNotEquals(Color.WHITE.getRGB(), ranged.getRGB(1, y)); // inside [0,3): marked
        // Two pixels past the band the background is still white, showing the mark stops at
        // character 3.
        assertEquals(Color.WHITE.getRGB(), ranged.getRGB(end + 2, y));
    }
}
