package com.nokia.laf.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.AbstractBorder;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.util.LafUtils;

/**
 * A border that sets a panel on a soft drop shadow. The insets hold the shadow, deeper below
 * than on the other sides. The panel's UI makes such a panel non-opaque and calls
 * {@link #paint(Graphics, JComponent)} before its content: the shadow fades outwards in the insets
 * and the rounded area inside them is filled with the panel's background. The border itself draws
 * the outline of that area.
 */
public class ShadowBorder extends AbstractBorder {
    private static final Insets SHADOW_INSETS = new Insets(3, 3, 5, 3);
    /** Alpha of the shadow's outlines, from the outermost inwards. */
    private static final int[] ALPHAS = {8, 16, 28, 44, 64};

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(SHADOW_INSETS.top, SHADOW_INSETS.left, SHADOW_INSETS.bottom, SHADOW_INSETS.right);
        return insets;
    }

    /**
     * Paints the shadow in the insets of the component and fills the area inside them with the
     * component's background.
     */
    public void paint(Graphics g, JComponent c) {
        Color[] ramp = new Color[ALPHAS.length];
        for (int i = 0; i < ramp.length; i++) {
            ramp[i] = LafUtils.withAlpha(ColorPalette.dropShadow, ALPHAS[i]);
        }
        Graphics2D g2 = (Graphics2D) g;
        Color saved = g.getColor();
        Object aa = LafUtils.enableAntialiasing(g);
        int arc = ColorPalette.getArc();
        LafUtils.paintShadow(g2, ramp, SHADOW_INSETS, 0, 0, c.getWidth(), c.getHeight(), arc);
        g.setColor(c.getBackground());
        g.fillRoundRect(SHADOW_INSETS.left, SHADOW_INSETS.top, innerWidth(c.getWidth()), innerHeight(c.getHeight()),
                arc, arc);
        LafUtils.restoreAntialiasing(g, aa);
        g.setColor(saved);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color saved = g.getColor();
        Object aa = LafUtils.enableAntialiasing(g);
        int arc = ColorPalette.getArc();
        g.setColor(ColorPalette.getBorderColor());
        g.drawRoundRect(x + SHADOW_INSETS.left, y + SHADOW_INSETS.top, innerWidth(width) - 1, innerHeight(height) - 1,
                arc, arc);
        LafUtils.restoreAntialiasing(g, aa);
        g.setColor(saved);
    }

    private static int innerWidth(int width) {
        return width - SHADOW_INSETS.left - SHADOW_INSETS.right;
    }

    private static int innerHeight(int height) {
        return height - SHADOW_INSETS.top - SHADOW_INSETS.bottom;
    }
}
