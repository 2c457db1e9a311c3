package com.nokia.widgets.util;

import java.awt.image.BufferedImage;

/**
 * Images to paint components into.
 */
public class ImageUtil {

    /**
     * A new transparent image of the size.
     */
    public static BufferedImage createImage(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }
}
