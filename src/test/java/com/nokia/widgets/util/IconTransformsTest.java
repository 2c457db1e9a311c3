package com.nokia.widgets.util;

import static org.junit.Assert.assertEquals;

import com.nokia.widgets.icons.IconShape;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.image.BufferedImage;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import org.junit.Test;

public class IconTransformsTest {

    /** A 2x1 image: an opaque red pixel left of a half-transparent grey one. */
    private static ImageIcon sample() {
        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0xFFFF0000);
        image.setRGB(1, 0, 0x80646464);
        return new ImageIcon(image);
    }

    private static int pixel(Icon icon, int x, int y) {
        return ((BufferedImage) IconTransforms.toImage(null, icon)).getRGB(x, y);
    }

    @Test
    public void variantsRecolourBrightenAndMirrorAtTheIconsSize() {
        JLabel label = new JLabel();
        ImageIcon tinted = IconTransforms.tint(label, sample(), Color.BLUE);
        assertEquals(0xFF0000FF, pixel(tinted, 0, 0));
        assertEquals(0x800000FF, pixel(tinted, 1, 0));

        Icon bright = IconTransforms.createHighlightIcon(label, sample());
        assertEquals(0xFFFF4D4D, pixel(bright, 0, 0));
        assertEquals(0x80939393, pixel(bright, 1, 0));

        label.setForeground(Color.GREEN);
        assertEquals(0xFF00FF00, pixel(IconTransforms.decorateIcon(label, sample()), 0, 0));

        Icon same = sample();
        assertEquals(same, IconTransforms.adaptIcon(label, same));
        label.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        Icon mirrored = IconTransforms.adaptIcon(label, same);
        assertEquals(0x80646464, pixel(mirrored, 0, 0));
        assertEquals(0xFFFF0000, pixel(mirrored, 1, 0));
    }

    @Test
    public void backwardImageIsTheForwardImageMirrored() {
        JLabel label = new JLabel();
        label.setForeground(Color.BLACK);
        BufferedImage forward = (BufferedImage) IconTransforms.forwardImage(label, new IconShape());
        BufferedImage backward = (BufferedImage) IconTransforms.backwardImage(label, new IconShape());
        assertEquals(16, forward.getWidth());
        assertEquals(16, forward.getHeight());
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                assertEquals(forward.getRGB(x, y), backward.getRGB(15 - x, y));
            }
        }
        // the forward arrow head lies right of its vertical centre line
        assertEquals(0, forward.getRGB(3, 8) >>> 24);
        assertEquals(0xFF000000, forward.getRGB(9, 8) & 0xFF000000);
    }
}
