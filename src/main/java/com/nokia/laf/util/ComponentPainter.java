package com.nokia.laf.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Paints the backgrounds of components: plain fills in a component's colour and gradients through
 * a {@code Color[]}, given directly or by the UIManager key that holds it. A gradient runs top to
 * bottom ({@code paintGradient}) or left to right ({@code paintVerticalGradient}, the look across a
 * vertical bar). The graphics' colour is left as it was.
 */
public class ComponentPainter {

    /**
     * Fills the component's bounds with its background.
     */
    public static void paintBackground(Component c, Graphics g) {
        paintBackground(c, g, 0);
    }

    /**
     * Fills the component's bounds with the background of its ancestor {@code level} steps up
     * (0 the component, 1 its parent), for a component that lies on its parent's colour.
     */
    public static void paintBackground(Component c, Graphics g, int level) {
        fill(g, ancestor(c, level).getBackground(), new Rectangle(0, 0, c.getWidth(), c.getHeight()));
    }

    /**
     * Fills the rectangle with the component's background.
     */
    public static void paintBackground(Component c, Graphics g, Rectangle r) {
        fill(g, c.getBackground(), r);
    }

    /**
     * Fills the bounds of a disabled or read-only text component with the inactive text background.
     */
    public static void paintInactiveBackground(JComponent c, Graphics g) {
        fill(g, UIManager.getColor("TextField.inactiveBackground"),
                new Rectangle(0, 0, c.getWidth(), c.getHeight()));
    }

    /**
     * Fills the shape with the component's background.
     */
    public static void paintClipped(Component c, Graphics g, Shape s) {
        paintClipped(c, g, s, 0);
    }

    /**
     * Fills the shape with the background of the component's ancestor {@code level} steps up.
     */
    public static void paintClipped(Component c, Graphics g, Shape s, int level) {
        fill(g, ancestor(c, level).getBackground(), s);
    }

    /**
     * Fills the rectangle with a top-to-bottom gradient through the colours.
     */
    public static void paintGradient(JComponent c, Graphics g, Color[] colors, int x, int y, int w, int h) {
        fill(g, colors, new Rectangle(x, y, w, h), false, false);
    }

    /**
     * Fills the shape with a top-to-bottom gradient through the colours.
     */
    public static void paintGradient(JComponent c, Graphics g, Color[] colors, Shape s) {
        fill(g, colors, s, false, false);
    }

    /**
     * Fills the shape with a top-to-bottom gradient through the colours held under the key.
     */
    public static void paintGradient(JComponent c, Graphics g, String key, Shape s) {
        fill(g, colors(key), s, false, false);
    }

    /**
     * Fills the rectangle with a top-to-bottom gradient through the colours held under the key.
     */
    public static void paintGradient(JComponent c, Graphics g, String key, int x, int y, int w, int h) {
        fill(g, colors(key), new Rectangle(x, y, w, h), false, false);
    }

    /**
     * Fills the shape with a left-to-right gradient through the colours.
     */
    public static void paintVerticalGradient(JComponent c, Graphics g, Color[] colors, Shape s) {
        fill(g, colors, s, true, false);
    }

    /**
     * Fills the shape with a left-to-right gradient through the colours held under the key.
     */
    public static void paintVerticalGradient(JComponent c, Graphics g, String key, Shape s) {
        fill(g, colors(key), s, true, false);
    }

    /**
     * Fills the rectangle with a left-to-right gradient through the colours held under the key.
     */
    public static void paintVerticalGradient(JComponent c, Graphics g, String key, int x, int y, int w, int h) {
        fill(g, colors(key), new Rectangle(x, y, w, h), true, false);
    }

    /**
     * Fills the rectangle with the colours held under the key: across the width when
     * {@code vertical}, else down the height; {@code flipHorizontal} reverses the colours of a
     * gradient across, {@code flipVertical} those of a gradient down.
     */
    public static void paintRegion(JComponent c, Graphics g, String key, boolean vertical,
            boolean flipHorizontal, boolean flipVertical, int x, int y, int w, int h) {
        fill(g, colors(key), new Rectangle(x, y, w, h), vertical, vertical ? flipHorizontal : flipVertical);
    }

    /**
     * Draws the outline of the shape with a top-to-bottom gradient through the colours held under
     * the key.
     */
    public static void drawShape(JComponent c, Graphics g, String key, Shape s) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(paint(colors(key), s.getBounds2D(), false, false));
        g2.draw(s);
        g2.dispose();
    }

    /**
     * Draws the image resource of that name (next to LafUtils, as {@link LafUtils#loadIcon}
     * finds it) scaled into the bounds; nothing when there is no such resource.
     */
    public static void paintImage(JComponent c, Graphics g, String imageName, Rectangle bounds) {
        Icon icon = LafUtils.loadIcon(imageName);
        if (icon instanceof ImageIcon) {
            g.drawImage(((ImageIcon) icon).getImage(), bounds.x, bounds.y, bounds.width, bounds.height, c);
        }
    }

    private static Component ancestor(Component c, int level) {
        Component owner = c;
        for (int i = 0; i < level && owner.getParent() != null; i++) {
            owner = owner.getParent();
        }
        return owner;
    }

    private static Color[] colors(String key) {
        return (Color[]) UIManager.get(key);
    }

    private static void fill(Graphics g, Color color, Shape s) {
        fill(g, new Color[] {color}, s, false, false);
    }

    private static void fill(Graphics g, Color[] colors, Shape s, boolean across, boolean reversed) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(paint(colors, s.getBounds2D(), across, reversed));
        g2.fill(s);
        g2.dispose();
    }

    /**
     * A plain colour for one colour, else a gradient with the colours evenly spaced from one side
     * of the bounds to the other (left to right when {@code across}, else top to bottom).
     */
    private static Paint paint(Color[] colors, Rectangle2D bounds, boolean across, boolean reversed) {
        if (colors.length == 1) {
            return colors[0];
        }
        Color[] ordered = colors.clone();
        float[] fractions = new float[colors.length];
        for (int i = 0; i < colors.length; i++) {
            fractions[i] = (float) i / (colors.length - 1);
            if (reversed) {
                ordered[i] = colors[colors.length - 1 - i];
            }
        }
        Point2D start = new Point2D.Double(bounds.getX(), bounds.getY());
        Point2D end = across
                ? new Point2D.Double(bounds.getX() + Math.max(bounds.getWidth(), 1), bounds.getY())
                : new Point2D.Double(bounds.getX(), bounds.getY() + Math.max(bounds.getHeight(), 1));
        return new LinearGradientPaint(start, end, fractions, ordered);
    }
}
