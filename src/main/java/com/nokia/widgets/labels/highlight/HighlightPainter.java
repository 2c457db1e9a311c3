package com.nokia.widgets.labels.highlight;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

/**
 * Marks ranges of a label's text in colours. The label's delegate calls {@link #paintBefore} before
 * it draws the text, which fills each range's background, and {@link #paintAfter} after it, which
 * outlines each range.
 */
public class HighlightPainter {

    /** The label client property under which a label keeps its painter. */
    public static final String KEY = "HighlightPainter";

    private final List<int[]> ranges = new ArrayList<int[]>();
    private final List<Color> colors = new ArrayList<Color>();

    /**
     * Adds the text range [start, end) in a colour.
     */
    public void addRange(int start, int end, Color color) {
        ranges.add(new int[] { start, end });
        colors.add(color);
    }

    /**
     * Removes every range.
     */
    public void clear() {
        ranges.clear();
        colors.clear();
    }

    public void paintBefore(Graphics g, JLabel label, Rectangle textBounds) {
        paint(g, label, textBounds, true);
    }

    public void paintAfter(Graphics g, JLabel label, Rectangle textBounds) {
        paint(g, label, textBounds, false);
    }

    private void paint(Graphics g, JLabel label, Rectangle textBounds, boolean fill) {
        String text = label.getText();
        if (text == null || textBounds == null) {
            return;
        }
        FontMetrics fm = label.getFontMetrics(label.getFont());
        Color old = g.getColor();
        for (int i = 0; i < ranges.size(); i++) {
            int start = Math.max(0, Math.min(ranges.get(i)[0], text.length()));
            int end = Math.max(start, Math.min(ranges.get(i)[1], text.length()));
            if (start == end) {
                continue;
            }
            int x = textBounds.x + fm.stringWidth(text.substring(0, start));
            int w = fm.stringWidth(text.substring(start, end));
            if (fill) {
                g.setColor(colors.get(i));
                g.fillRect(x, textBounds.y, w, textBounds.height);
            } else {
                g.setColor(colors.get(i).darker());
                g.drawRect(x, textBounds.y, w - 1, textBounds.height - 1);
            }
        }
        g.setColor(old);
    }
}
