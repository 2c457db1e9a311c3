package com.nokia.laf.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.util.LafUtils;

/**
 * A thin rounded line around a content area: one pixel in the border colour (the disabled colour
 * for a disabled component), two pixels in from the sides and one from the top, with the corner
 * arc of scroll panes. The insets keep the content inside the line.
 */
public class ThinLineBorder extends AbstractBorder {

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(2, 3, 3, 3);
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color saved = g.getColor();
        Object aa = LafUtils.enableAntialiasing(g);
        g.setColor(c.isEnabled() ? ColorPalette.getBorderColor() : ColorPalette.getDisabledColor());
        int arc = ColorPalette.getCornerRadius();
        g.drawRoundRect(x + 2, y + 1, width - 5, height - 4, arc, arc);
        LafUtils.restoreAntialiasing(g, aa);
        g.setColor(saved);
    }
}
