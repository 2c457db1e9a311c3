package com.nokia.widgets.layout;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * The section names LEFT, RIGHT and CENTER are hidden strings (all "" at run time,
 * SectionLayout:444-458), so every component lands in one section that the layout reads
 * as left, right and centre section at once. These tests check the rules beneath:
 * margins, uniform and clamped sizes, vertical alignment and the trimmed padding.
 */
public class SectionLayoutTest {

    private static JComponent box(int w, int h) {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(w, h));
        return p;
    }

    @Test
    public void uniformSizesAreClampedAndHeightHasMargins() {
        SectionLayout layout = new SectionLayout(5, 10, 4, new Dimension(80, 24),
                new Dimension(100, 40), true);
        JPanel bar = new JPanel(layout);
        bar.setBorder(BorderFactory.createEmptyBorder(1, 2, 3, 4));
        JComponent small = box(40, 20);
        JComponent big = box(120, 36);
        bar.add(small, SectionLayout.RIGHT);
        bar.add(big, SectionLayout.RIGHT);
        // the tallest clamped button, the vertical margins and insets, less the trimmed 3 px
        assertEquals(36 + 2 * 4 + 1 + 3 - 3, bar.getPreferredSize().height);
        layout.setTrimPadding(false);
        assertEquals(36 + 2 * 4 + 1 + 3, bar.getPreferredSize().height);

        bar.setSize(400, 60);
        bar.doLayout();
        // both buttons get the largest size after clamping to [80x24, 100x40]
        assertEquals(new Dimension(100, 36), small.getSize());
        assertEquals(new Dimension(100, 36), big.getSize());
        assertEquals(1 + 4, small.getY());
        assertEquals(small.getX() + 100 + 5, big.getX());
    }

    @Test
    public void alignmentCentresOrTopAlignsTheRow() {
        SectionLayout layout = new SectionLayout(5, 10, 4, null, null, false);
        JPanel bar = new JPanel(layout);
        JComponent low = box(40, 20);
        JComponent high = box(60, 30);
        bar.add(low, SectionLayout.LEFT);
        bar.add(high, SectionLayout.LEFT);
        bar.setSize(300, 40);
        bar.doLayout();
        assertEquals(new Rectangle(low.getX(), 4 + 5, 40, 20), low.getBounds());
        assertEquals(new Rectangle(low.getX() + 45, 4, 60, 30), high.getBounds());

        layout.setAlignment(1);
        bar.doLayout();
        assertEquals(4, low.getY());
        assertEquals(4, high.getY());

        bar.remove(high);
        bar.doLayout();
        assertEquals(4, low.getY());
        assertEquals(20 + 2 * 4 - 3, bar.getPreferredSize().height);
    }
}
