package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.util.LafUtils;

/**
 * A one-pixel raised edge: the top and left sides in the highlight colour, the bottom and right
 * sides in the shadow colour.
 */
public class RaisedEdgeBorder extends AbstractBorder {

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(1, 1, 1, 1);
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        LafUtils.draw3DRect(g, ColorPalette.highlight, ColorPalette.shadow, x, y, width - 1, height - 1);
    }
}
