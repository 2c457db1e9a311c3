package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics;
import javax.swing.JComponent;

/**
 * A background colour that paints itself. A component whose background is a BackgroundPainter is
 * painted by {@link #prepare} and then {@link #paint}; elsewhere it counts as its plain colour.
 * It is not a UIResource, so the look and feel keeps it when it installs its defaults.
 * Subclasses paint more than the plain fill.
 */
public class BackgroundPainter extends Color {

    public BackgroundPainter(Color color) {
        super(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }

    /**
     * Sets up the graphics for {@link #paint}: the colour is this one.
     */
    public void prepare(Graphics g, JComponent c) {
        g.setColor(this);
    }

    /**
     * Paints the background of the component's area of the given size.
     */
    public void paint(Graphics g, JComponent c, int width, int height) {
        g.fillRect(0, 0, width, height);
    }
}
