package com.nokia.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import javax.swing.BorderFactory;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Borders of dialog parts.
 */
public class DialogBorders {
    private static final Border INSTANCE = new SeparatorBorder(false, new Insets(0, 0, 1, 0));

    /**
     * The shared border that closes an area with a separator line along its bottom edge.
     */
    public static Border getInstance() {
        return INSTANCE;
    }

    /**
     * The border of a dialog's button bar: a separator line along its top and the dialog's
     * margin around the buttons.
     */
    public static Border createBorder() {
        return new SeparatorBorder(true, new Insets(12, 12, 12, 12));
    }

    /**
     * A one-pixel line of the colour around the component.
     */
    public static Border createBorder(Color color) {
        return BorderFactory.createLineBorder(color, 1);
    }

    /**
     * A line in the theme's control shadow colour along the top or the bottom edge.
     */
    private static class SeparatorBorder extends AbstractBorder {
        private final boolean top;
        private final Insets insets;

        SeparatorBorder(boolean top, Insets insets) {
            this.top = top;
            this.insets = insets;
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            g.setColor(MetalLookAndFeel.getControlShadow());
            int lineY = top ? y : y + height - 1;
            g.drawLine(x, lineY, x + width - 1, lineY);
        }

        @Override
        public Insets getBorderInsets(Component c, Insets i) {
            i.set(insets.top, insets.left, insets.bottom, insets.right);
            return i;
        }
    }
}
