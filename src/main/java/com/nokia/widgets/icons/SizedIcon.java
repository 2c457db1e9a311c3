package com.nokia.widgets.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;
import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * A filled triangular arrow pointing to a compass direction (SwingConstants NORTH, EAST,
 * SOUTH or WEST). The size is the length of its base, the thickness its depth.
 */
public class SizedIcon implements Icon {
    private int size;
    private final int thickness;
    private final Color color;
    private final int direction;

    /**
     * An arrow pointing down (SOUTH), as a drop-down arrow.
     */
    public SizedIcon(int size, int thickness, Color color) {
        this(size, thickness, color, SwingConstants.SOUTH);
    }

    public SizedIcon(int size, int thickness, Color color, int direction) {
        this.size = size;
        this.thickness = thickness;
        this.color = color;
        this.direction = direction;
    }

    /**
     * Sets the length of the arrow's base.
     */
    public void setSize(int size) {
        this.size = size;
    }

    private boolean isVertical() {
        return direction == SwingConstants.NORTH || direction == SwingConstants.SOUTH;
    }

    public int getIconWidth() {
        return isVertical() ? size : thickness;
    }

    public int getIconHeight() {
        return isVertical() ? thickness : size;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int w = getIconWidth();
        int h = getIconHeight();
        Polygon p = new Polygon();
        switch (direction) {
            case SwingConstants.NORTH:
                p.addPoint(x, y + h);
                p.addPoint(x + w, y + h);
                p.addPoint(x + w / 2, y);
                break;
            case SwingConstants.SOUTH:
                p.addPoint(x, y);
                p.addPoint(x + w, y);
                p.addPoint(x + w / 2, y + h);
                break;
            case SwingConstants.WEST:
                p.addPoint(x + w, y);
                p.addPoint(x + w, y + h);
                p.addPoint(x, y + h / 2);
                break;
            default:
                p.addPoint(x, y);
                p.addPoint(x, y + h);
                p.addPoint(x + w, y + h / 2);
                break;
        }
        g.setColor(color);
        g.fillPolygon(p);
    }
}
