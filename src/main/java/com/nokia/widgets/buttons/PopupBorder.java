package com.nokia.widgets.buttons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The 1-pixel frame of a popup opened from a button or combo. It also tells which edge of its
 * invoker the popup is aligned to: SwingConstants.LEFT (the default) or RIGHT. It is not a
 * UIResource, so it stays on the popup when the look and feel changes.
 */
public class PopupBorder extends AbstractBorder {
    private final int alignment;

    public PopupBorder() {
        this(SwingConstants.LEFT);
    }

    public PopupBorder(int alignment) {
        this.alignment = alignment;
    }

    /**
     * Returns true when the popup is aligned to the right edge of its invoker.
     */
    public boolean isRightAligned() {
        return alignment == SwingConstants.RIGHT;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(MetalLookAndFeel.getControlDarkShadow());
        g.drawRect(x, y, width - 1, height - 1);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(1, 1, 1, 1);
        return insets;
    }
}
