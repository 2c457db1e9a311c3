package com.nokia.laf.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import com.nokia.laf.ColorPalette;

/**
 * The border of the selected cell of a list that has the focus: a one-pixel line around the cell
 * in the accent (rollover) colour.
 */
public class ListSelectionBorder extends PaddedBorder {

    public ListSelectionBorder() {
        super(new Insets(1, 1, 1, 1));
    }

    /** The colour of the line. */
    protected Color getLineColor() {
        return ColorPalette.getRolloverColor();
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color saved = g.getColor();
        g.setColor(getLineColor());
        g.drawRect(x, y, width - 1, height - 1);
        g.setColor(saved);
    }
}
