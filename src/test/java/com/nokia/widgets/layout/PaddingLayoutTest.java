/*
 * Checks that PaddingLayout stacks visible children top to bottom with a gap. Each child is
 * stretched to the width inside the left and right margins. When there is spare height, alignment
 * places the stack at the top, centre or bottom.
 */
package com.nokia.widgets.layout;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.junit.Test;

public class PaddingLayoutTest {

    private static JComponent box(int w, int h) {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(w, h));
        p.setMinimumSize(new Dimension(w / 2, h / 2));
        return p;
    }

    @Test
    public void stacksFullWidthChildrenInsideTheMargins() {
        PaddingLayout layout = new PaddingLayout(4, 3, 6, 5);
        layout.setGap(2);
        JPanel panel = new JPanel(layout);
        JComponent a = box(40, 10);
        JComponent hidden = box(90, 90);
        hidden.setVisible(false);
        JComponent b = box(60, 20);
        panel.add(a);
        panel.add(hidden);
        panel.add(b);
        // The margins are top 4, left 3, bottom 6 and right 5. The width takes the widest child,
        // 60, and the height sums 10 + 20 with one gap of 2, while the hidden child counts for
        // nothing. The minimum size works the same way with the halved minimum sizes.
        assertEquals(new Dimension(3 + 60 + 5, 4 + 10 + 2 + 20 + 6), panel.getPreferredSize());
        assertEquals(new Dimension(3 + 30 + 5, 4 + 5 + 2 + 10 + 6), panel.getMinimumSize());
        panel.setSize(100, 42);
        panel.doLayout();
        // Each child spans 100 - 3 - 5 = 92 px, and b starts at 4 + 10 + 2 = 16.
        assertEquals(new Rectangle(3, 4, 92, 10), a.getBounds());
        assertEquals(new Rectangle(3, 16, 92, 20), b.getBounds());
    }

    @Test
    public void marginAndAlignment() {
        PaddingLayout layout = new PaddingLayout(0);
        layout.setMargin(5);
        JPanel panel = new JPanel(layout);
        JComponent a = box(10, 10);
        panel.add(a);
        // setMargin(5) sets all four margins, so each side is 10 + 5 + 5 = 20.
        assertEquals(new Dimension(20, 20), panel.getPreferredSize());
        panel.setSize(20, 60);
        panel.doLayout();
        assertEquals(5, a.getY());
        layout.setAlignment(SwingConstants.CENTER);
        panel.doLayout();
        // Centre alignment places the 10 px child at (60 - 10) / 2 = 25, and bottom alignment at
        // 60 - 5 - 10 = 45.
        assertEquals(25, a.getY());
        layout.setAlignment(SwingConstants.BOTTOM);
        panel.doLayout();
        assertEquals(45, a.getY());
    }
}
