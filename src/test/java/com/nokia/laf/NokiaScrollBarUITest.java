package com.nokia.laf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;

import org.junit.Test;

import com.nokia.laf.scrollbar.ScrollArrowButton;

public class NokiaScrollBarUITest {

    private static NokiaScrollBarUI install(JScrollBar bar) {
        NokiaScrollBarUI ui = (NokiaScrollBarUI) NokiaScrollBarUI.createUI(bar);
        bar.setUI(ui);
        return ui;
    }

    /** Whether the track listener counts the point as over the thumb. */
    private static boolean onThumb(NokiaScrollBarUI ui, JScrollBar bar, int x, int y) {
        NokiaScrollBarUI.ScrollTrackListener l = (NokiaScrollBarUI.ScrollTrackListener) ui.createTrackListener();
        l.mouseMoved(new MouseEvent(bar, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
        return ui.thumbHovered;
    }

    /** The thumb's extent along y (vertical bar) found by the hover rule: first and last row over it. */
    private static int[] thumbRows(NokiaScrollBarUI ui, JScrollBar bar) {
        int first = -1;
        int last = -1;
        for (int y = 0; y < bar.getHeight(); y++) {
            if (onThumb(ui, bar, 8, y)) {
                if (first < 0) {
                    first = y;
                }
                last = y;
            }
        }
        return new int[] {first, last};
    }

    private static JButton button(JScrollBar bar, int index) {
        return (JButton) bar.getComponent(index);
    }

    @Test
    public void laysOutArrowButtonsAndThumb() {
        JScrollBar bar = new JScrollBar(JScrollBar.VERTICAL, 10, 20, 0, 100);
        NokiaScrollBarUI ui = install(bar);
        assertFalse(bar.isOpaque());
        assertEquals(2, bar.getComponentCount());
        assertTrue(button(bar, 0) instanceof ScrollArrowButton);
        assertEquals(new Dimension(17, 17), button(bar, 0).getPreferredSize());
        Insets in = bar.getInsets();
        assertEquals(new Insets(0, 0, 0, 0), in);

        bar.setSize(17, 200);
        bar.doLayout();
        // buttons at both ends, 17 high; the track of 166 px holds a thumb of 20/100 of it
        Rectangle decr = button(bar, 1).getBounds();
        Rectangle incr = button(bar, 0).getBounds();
        assertEquals(new Rectangle(0, 0, 17, 17), decr.y == 0 ? decr : incr);
        assertEquals(new Rectangle(0, 183, 17, 17), decr.y == 0 ? incr : decr);
        // thumb at 10/80 of the free track after the upper button
        assertArrayEquals(new int[] {34, 66}, thumbRows(ui, bar));

        // at the end the thumb keeps one pixel from the lower button
        bar.setValue(80);
        bar.doLayout();
        assertArrayEquals(new int[] {149, 181}, thumbRows(ui, bar));

        JScrollBar horizontal = new JScrollBar(JScrollBar.HORIZONTAL, 0, 50, 0, 100);
        NokiaScrollBarUI hui = install(horizontal);
        horizontal.setSize(217, 17);
        horizontal.doLayout();
        assertTrue(onThumb(hui, horizontal, 18, 8));
        assertTrue(onThumb(hui, horizontal, 108, 8));
        assertFalse(onThumb(hui, horizontal, 17, 8));
        assertFalse(onThumb(hui, horizontal, 109, 8));
    }

    @Test
    public void tracksHoverAndPressOnTheThumb() {
        JScrollBar bar = new JScrollBar(JScrollBar.VERTICAL, 10, 20, 0, 100);
        NokiaScrollBarUI ui = install(bar);
        bar.setSize(17, 200);
        bar.doLayout();
        NokiaScrollBarUI.ScrollTrackListener l = (NokiaScrollBarUI.ScrollTrackListener) ui.createTrackListener();
        l.mouseMoved(new MouseEvent(bar, MouseEvent.MOUSE_MOVED, 0, 0, 8, 50, 0, false));
        assertTrue(ui.thumbHovered);
        l.mouseMoved(new MouseEvent(bar, MouseEvent.MOUSE_MOVED, 0, 0, 8, 120, 0, false));
        assertFalse(ui.thumbHovered);
        l.mousePressed(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK,
                8, 50, 1, false, MouseEvent.BUTTON1));
        assertTrue(ui.thumbPressed);
        l.mouseReleased(new MouseEvent(bar, MouseEvent.MOUSE_RELEASED, 0, 0, 8, 50, 1, false, MouseEvent.BUTTON1));
        assertFalse(ui.thumbPressed);
    }

    @Test
    public void arrowButtonBorderWidensTheOuterEdge() {
        Insets north = new ScrollArrowButton(SwingConstants.NORTH, 17).getInsets();
        assertEquals(new Insets(2, 1, 1, 1), north);
        assertEquals(new Insets(1, 1, 2, 1), new ScrollArrowButton(SwingConstants.SOUTH, 17).getInsets());
        assertEquals(new Insets(1, 1, 1, 2), new ScrollArrowButton(SwingConstants.EAST, 17).getInsets());
        // the insets handed out stay the north button's own once others are asked
        assertEquals(new Insets(2, 1, 1, 1), north);
    }

    @Test
    public void barOutsideAScrollPanePaintsItsArrowButtons() {
        // (a vertical bar's buttons stop at ScrollArrowButton:328, their gradient read under a hidden key)
        JScrollBar bar = new JScrollBar(JScrollBar.HORIZONTAL, 40, 20, 0, 100);
        install(bar);
        bar.setSize(200, 17);
        bar.doLayout();
        for (int i = 0; i < 2; i++) {
            BufferedImage img = new BufferedImage(17, 17, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            button(bar, i).paint(g);
            g.dispose();
            assertTrue(img.getRGB(8, 0) != 0);
        }
    }

    @Test
    public void paintStopsAtTheHiddenTrackColours() {
        // NokiaScrollBarUI.update:153 paints the track gradient read under a hidden key (no colours)
        JScrollBar bar = new JScrollBar(JScrollBar.VERTICAL, 10, 20, 0, 100);
        install(bar);
        bar.setSize(17, 200);
        bar.doLayout();
        Graphics2D g = new BufferedImage(17, 200, BufferedImage.TYPE_INT_ARGB).createGraphics();
        try {
            bar.paint(g);
            fail("expected the hidden-string stop");
        } catch (RuntimeException expected) {
            // no colours, or an icon where the colours are expected (NokiaLookAndFeel's "" entry)
        } finally {
            g.dispose();
        }
    }
}
