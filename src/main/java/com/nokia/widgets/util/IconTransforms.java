package com.nokia.widgets.util;

import com.nokia.widgets.icons.IconShape;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Conversions of icons into images and icon variants. Every variant has the size of its icon.
 */
public class IconTransforms {
    /** Share of the way to white that a highlighted icon's colours go. */
    private static final float HIGHLIGHT = 0.3f;

    /**
     * Paints the icon into a new transparent image of its size.
     */
    public static Image toImage(Component c, Icon icon) {
        return paint(c, icon);
    }

    private static BufferedImage paint(Component c, Icon icon) {
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        icon.paintIcon(c, g, 0, 0);
        g.dispose();
        return image;
    }

    /**
     * The icon recoloured: each pixel takes the colour and keeps its own opacity.
     */
    public static ImageIcon tint(JComponent c, ImageIcon icon, Color color) {
        return new ImageIcon(recolour(paint(c, icon), color));
    }

    private static BufferedImage recolour(BufferedImage image, Color color) {
        int rgb = color.getRGB() & 0xFFFFFF;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int alpha = (image.getRGB(x, y) >>> 24) * color.getAlpha() / 255;
                image.setRGB(x, y, alpha << 24 | rgb);
            }
        }
        return image;
    }

    /**
     * The icon brightened: each colour moved part of the way to white.
     */
    public static Icon createHighlightIcon(JComponent c, Icon icon) {
        BufferedImage image = paint(c, icon);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                int r = brighten(argb >> 16 & 0xFF);
                int g = brighten(argb >> 8 & 0xFF);
                int b = brighten(argb & 0xFF);
                image.setRGB(x, y, argb & 0xFF000000 | r << 16 | g << 8 | b);
            }
        }
        return new ImageIcon(image);
    }

    private static int brighten(int value) {
        return value + Math.round((255 - value) * HIGHLIGHT);
    }

    /**
     * The label's icon drawn in the label's text colour.
     */
    public static Icon decorateIcon(JLabel label, Icon icon) {
        return new ImageIcon(recolour(paint(label, icon), label.getForeground()));
    }

    /**
     * The label's icon adapted to the label's orientation: mirrored in a right-to-left label.
     */
    public static Icon adaptIcon(JLabel label, Icon icon) {
        if (label.getComponentOrientation().isLeftToRight()) {
            return icon;
        }
        BufferedImage source = paint(label, icon);
        BufferedImage image = new BufferedImage(source.getWidth(), source.getHeight(),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.drawImage(source, source.getWidth(), 0, -source.getWidth(), source.getHeight(), null);
        g.dispose();
        return new ImageIcon(image);
    }

    /**
     * The image of the shape, filled in the component's foreground (the theme's control text
     * colour when there is no component), with the same margin right and below as left and above.
     */
    public static Image forwardImage(Component c, IconShape shape) {
        return fill(c, shape);
    }

    /**
     * The image of the shape mirrored left to right, as forwardImage paints it.
     */
    public static Image backwardImage(Component c, IconShape shape) {
        Rectangle bounds = shape.getBounds();
        AffineTransform mirror = new AffineTransform(-1, 0, 0, 1, bounds.x + bounds.getMaxX(), 0);
        return fill(c, mirror.createTransformedShape(shape));
    }

    private static Image fill(Component c, Shape shape) {
        Rectangle bounds = shape.getBounds();
        BufferedImage image = new BufferedImage(2 * bounds.x + bounds.width, 2 * bounds.y + bounds.height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(c != null ? c.getForeground() : MetalLookAndFeel.getControlTextColor());
        g.fill(shape);
        g.dispose();
        return image;
    }
}
