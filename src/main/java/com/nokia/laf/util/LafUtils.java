package com.nokia.laf.util;

import java.awt.Color;
import java.net.URL;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Static helpers shared by the look and feel delegates, borders and widgets.
 */
public class LafUtils {

    public static boolean switchFlag;

    /**
     * Turns a colour specification such as "#FF8200" or "0xFF8200" into a colour.
     *
     * @throws NumberFormatException if the text is not a colour
     */
    public static Color color(String spec) {
        return Color.decode(spec);
    }

    /**
     * Returns the colour with its red, green and blue and the given alpha.
     */
    public static Color withAlpha(Color color, int alpha) {
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }

    /**
     * Loads an image resource next to this class as an icon, or returns null when there is
     * no such resource.
     */
    public static Icon loadIcon(String name) {
        URL url = LafUtils.class.getResource(name);
        return url == null ? null : new ImageIcon(url);
    }
}
