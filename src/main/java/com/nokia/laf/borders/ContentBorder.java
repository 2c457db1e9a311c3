package com.nokia.laf.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

import com.nokia.laf.ColorPalette;

/**
 * The border of a content component such as a table or a list: a one-pixel line around it in
 * the border colour, in the disabled colour while the component is disabled.
 */
public class ContentBorder extends AbstractBorder {

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(1, 1, 1, 1);
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color saved = g.getColor();
        g.setColor(c.isEnabled() ? ColorPalette.getBorderColor()
                : ColorPalette.getDisabledColor());
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(saved);
    }
}
