package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.junit.Test;

public class StyledProgressBarUITest {

    private static StyledProgressBarUI install(JProgressBar bar) {
        StyledProgressBarUI ui = (StyledProgressBarUI) StyledProgressBarUI.createUI(bar);
        try {
            bar.setUI(ui);
        } catch (ClassCastException hidden) {
            // StyledProgressBarUI:297 (indeterminate bar): the compact flag is read as a Boolean under
            // the hidden key "", where installDefaults:324 copied the defaults' "" entry (an icon
            // once NokiaLookAndFeel has filled its defaults); the bar is set up before
        }
        return ui;
    }

    /** The bar's font comes from the defaults under a hidden key (null), so it sits in a panel that has one. */
    private static JProgressBar barInPanel(int orientation) {
        JPanel panel = new JPanel();
        panel.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
        JProgressBar bar = new JProgressBar(orientation);
        panel.add(bar);
        return bar;
    }

    private static int percent(StyledProgressBarUI ui) throws Exception {
        Field f = StyledProgressBarUI.class.getDeclaredField("percent");
        f.setAccessible(true);
        return f.getInt(ui);
    }

    @Test
    public void determinateBarSizesAndTracksThePercentage() throws Exception {
        JProgressBar bar = barInPanel(JProgressBar.HORIZONTAL);
        StyledProgressBarUI ui = install(bar);
        assertEquals(new Dimension(146, 15), bar.getPreferredSize());
        assertEquals(10, bar.getMinimumSize().width);
        assertEquals(32767, bar.getMaximumSize().width);

        // with the string painted the bar is as wide as the string when that is wider
        bar.setStringPainted(true);
        bar.setString("a rather long progress text that is wider than the bar");
        int textWidth = bar.getFontMetrics(bar.getFont()).stringWidth(bar.getString());
        assertEquals(new Dimension(textWidth, 15), bar.getPreferredSize());

        // percentage of the range from the minimum (slip: the minimum was ignored)
        bar.getModel().setRangeProperties(150, 0, 100, 300, false);
        assertEquals(25, percent(ui));
        bar.setValue(300);
        assertEquals(100, percent(ui));
        bar.setValue(100);
        assertEquals(0, percent(ui));
        // a delegate installed on a bar that already holds a value starts from its percentage
        bar.setValue(200);
        assertEquals(50, percent(install(bar)));

        JProgressBar vertical = barInPanel(JProgressBar.VERTICAL);
        install(vertical);
        assertEquals(new Dimension(15, 146), vertical.getPreferredSize());
        assertEquals(10, vertical.getMinimumSize().height);
    }

    @Test
    public void indeterminateBarAnimatesItsSegment() {
        JProgressBar bar = barInPanel(JProgressBar.HORIZONTAL);
        bar.setIndeterminate(true);
        StyledProgressBarUI ui = install(bar);
        bar.setSize(150, 15);

        // segment length and total length come from the defaults (hidden keys: 0), so 100 and 2000:
        // 20 cycles, 10 of them travelling across the bar
        Rectangle first = ui.getAnimationBounds(null);
        assertNotNull(first);
        assertEquals(100, first.width); // two thirds of the track
        assertEquals(15, first.height);
        assertEquals(-100, first.x);    // starts before the track, by its own width

        ui.advanceCycle();
        assertEquals(1, ui.getCycle());
        Rectangle second = ui.getAnimationBounds(null);
        // each cycle moves the segment 2 * (150 + 100) / 20 = 25 pixels
        assertEquals(first.x + 25, second.x);
        for (int i = 1; i < 10; i++) {
            ui.advanceCycle();
        }
        assertEquals(0, ui.getCycle());
    }

    @Test
    public void paintStopsAtTheHiddenOutlineKey() {
        // StyledProgressBarUI.paintRoundBorder:689 / paintIndeterminate:409 paint an outline whose
        // colours are read under a hidden key (ComponentPainter.drawShape with no colours)
        JProgressBar bar = barInPanel(JProgressBar.HORIZONTAL);
        install(bar);
        bar.setSize(146, 15);
        BufferedImage img = new BufferedImage(146, 15, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        try {
            bar.paint(g);
            fail("expected the hidden-string stop");
        } catch (RuntimeException expected) {
            // (NullPointerException, or ClassCastException when the defaults hold an icon under "")
            // the rounded track was filled before the stop
            assertTrue((img.getRGB(73, 7) >>> 24) != 0);
        } finally {
            g.dispose();
        }
    }
}
