/*
 * Paints a legend entry and an axis label into white images and checks their pixels. The entry
 * shows a swatch in its series colour at the left and dark name text to its right. The label
 * reports a tall, upright preferred size and collapses to zero size for empty text.
 */
package com.nokia.widgets.chart.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.widgets.chart.data.Series;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import org.junit.Test;

/**
 * The legend entry and the axis label as ChartPanel builds them (without the chart, which
 * cannot be built while its property keys are hidden).
 */
public class LegendItemTest {

    /**
     * Sizes the component to its preferred size and paints it over white, so any pixel the
     * component leaves untouched reads as pure white.
     */
    private static BufferedImage paint(javax.swing.JComponent c) {
        Dimension size = c.getPreferredSize();
        c.setSize(size);
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size.width, size.height);
        c.paint(g);
        g.dispose();
        return image;
    }

    /**
     * Counts pixels whose blue channel is under 100, from column fromX to the right edge. On white
     * this catches dark text, but it would also count a green swatch (blue 0), so callers start
     * past the swatch.
     */
    private static int darkPixels(BufferedImage image, int fromX) {
        int count = 0;
        for (int i = fromX; i < image.getWidth(); i++) {
            for (int j = 0; j < image.getHeight(); j++) {
                count += (image.getRGB(i, j) & 0xff) < 100 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void legendItemShowsSwatchAndName() {
        Series series = Series.create("Revenue", new Color(0, 128, 0), Arrays.asList(1L), Arrays.asList(2.0));
        LegendItem item = new LegendItem(null, new GraphModel(series, true, new LineRenderer()));
        item.setForeground(Color.BLACK);
        BufferedImage image = paint(item);
        // Column 5 at mid-height lies inside the swatch, which must carry the exact series colour.
        assertEquals(new Color(0, 128, 0).getRGB(), image.getRGB(5, image.getHeight() / 2));
        assertTrue(darkPixels(image, 14) > 20);
    }

    @Test
    public void axisLabelStandsUpright() {
        AxisLabel label = new AxisLabel("Temperature", false, null);
        label.setForeground(Color.BLACK);
        label.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
        Dimension size = label.getPreferredSize();
        // The label is drawn standing up, so for this word the preferred height must be more than
        // three times the width.
        assertTrue(size.height > 3 * size.width);
        assertTrue(darkPixels(paint(label), 0) > 20);

        label.setText("");
        assertEquals(new Dimension(0, 0), label.getPreferredSize());
    }
}
