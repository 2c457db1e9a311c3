/*
 * Builds a plot with a five-point line series and an area series, and derives a long x axis and a
 * decimal y axis from the data set's values. The plot is painted into a 400 x 250 image, and pixel
 * colours are checked at the positions getXPosition and getYPosition give. The tests cover spans
 * and markers on the x axis, lines and areas drawn by the renderers, and the hover label that a
 * LineRenderer shows near its nearest point. paintPlot switches graph painting off, so each test
 * draws its graphs itself with the renderer under test.
 */
package com.nokia.widgets.chart.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.widgets.chart.AxisFactory;
import com.nokia.widgets.chart.data.AreaSeries;
import com.nokia.widgets.chart.data.DataSet;
import com.nokia.widgets.chart.data.Series;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * The plot as ChartPanel builds it (the chart itself cannot be built while its property keys
 * are hidden, so the plot is built without one and its graph models are painted by their renderers).
 */
public class PlotPanelTest {
    /**
     * These are the shared x values. The y axis covers 0 to 5, the combined range of both series.
     */
    private static final List<Long> XS = Arrays.asList(1L, 2L, 3L, 4L, 5L);

    private final Series line = Series.create("Line", Color.BLUE, XS, Arrays.asList(1.0, 3.0, 3.0, 5.0, 4.0));
    private final AreaRenderer areaRenderer = new AreaRenderer();
    /**
     * The area series carries its own renderer, and a GraphModel given a null renderer picks it
     * up, as checked in renderersDrawLinesPointsAndAreas.
     */
    private final AreaSeries area = new AreaSeries(
        Series.create("Area", Color.RED, XS, Arrays.asList(0.0, 1.0, 1.0, 1.0, 0.0)), areaRenderer);
    private final DataSet dataSet = new DataSet(line, area);
    private final AxisModel x = AxisFactory.createLongAxis(2, "Week", dataSet.getXValues());
    private final AxisModel y = AxisFactory.createDecimalAxis(0, "Value", dataSet.getYValues());
    private final PlotPanel plot = new PlotPanel(null, x, y, null);
    /**
     * The plot and the image have the same 400 x 250 size, so plot coordinates index image pixels
     * directly.
     */
    private final BufferedImage image = new BufferedImage(400, 250, BufferedImage.TYPE_INT_RGB);

    public PlotPanelTest() {
        plot.setSize(400, 250);
    }

    /**
     * Paints the axes, spans and markers but not the graphs. It returns the graphics still open so
     * a test can draw more, and the caller must dispose it.
     */
    private Graphics2D paintPlot() {
        plot.setGraphPaintingEnabled(false);
        Graphics2D g = image.createGraphics();
        plot.paint(g);
        return g;
    }

    /**
     * Rounds a fractional plot position to the nearest pixel before reading it.
     */
    private Color pixel(double px, double py) {
        return new Color(image.getRGB((int) Math.round(px), (int) Math.round(py)));
    }

    @Test
    public void axesSpansAndMarkersArePaintedAtTheirValues() {
        x.addSpan(2L, 3L);
        x.addMarker(4L, 4L, "release");
        paintPlot().dispose();
        Rectangle plotArea = plot.getPlotArea();
        // The smallest and largest x values map to the left and right edges of the plot area, and
        // the largest y value maps to its top.
        assertEquals(plotArea.x, plot.getXPosition(1L), 1e-9);
        assertEquals(plotArea.x + plotArea.width, plot.getXPosition(5L), 1e-9);
        assertEquals(plotArea.y, plot.getYPosition(5.0), 1e-9);
        double middle = plotArea.y + plotArea.height / 2.0;

        // Expected colours: a bluish tint over the span from 2 to 3, a reddish line for the marker
        // at 4, white where nothing is drawn and the grey axis line on the left edge.
        Color span = pixel((plot.getXPosition(2L) + plot.getXPosition(3L)) / 2, middle);
        assertTrue(span.getBlue() > span.getRed() && span.getRed() < 255);
        Color marker = pixel(plot.getXPosition(4L), middle);
        assertTrue(marker.getRed() > 150 && marker.getGreen() < 100);
        assertEquals(Color.WHITE, pixel(plot.getXPosition(1.5), middle));
        assertEquals(Color.GRAY, pixel(plotArea.x, middle));
        // A plot without axes has no mapping, so every position comes back as NaN.
        assertTrue(Double.isNaN(new PlotPanel(null, null, null, null).getXPosition(1L)));
    }

    @Test
    public void renderersDrawLinesPointsAndAreas() {
        Graphics2D g = paintPlot();
        LineRenderer lineRenderer = new LineRenderer();
        lineRenderer.paint(g, new GraphModel(line, false, lineRenderer), plot);
        GraphModel areaModel = new GraphModel(area, true, null);
        assertSame(areaRenderer, areaModel.getRenderer());
        areaModel.getRenderer().paint(g, areaModel, plot);
        g.dispose();

        double x2 = plot.getXPosition(2L);
        double x3 = plot.getXPosition(3L);
        double y3 = plot.getYPosition(3.0);
        // Between x=2 and x=3 the line is flat at y=3, so the midpoint is blue and 3 px below it
        // is white. The pixel 2 px below the vertex at x=2 is white as well.
        assertEquals(Color.BLUE, pixel((x2 + x3) / 2, y3));
        assertEquals(Color.WHITE, pixel((x2 + x3) / 2, y3 + 3));
        assertEquals(Color.WHITE, pixel(x2, y3 + 2));

        double y1 = plot.getYPosition(1.0);
        // The area's upper edge at y=1 is solid red. Below it, down to y=0, a lighter fill keeps
        // full red with only part of the green, and the region above the edge stays white.
        assertEquals(Color.RED, pixel(x2, y1 + 2));
        Color fill = pixel((x2 + x3) / 2, (y1 + plot.getYPosition(0.0)) / 2);
        assertTrue(fill.getRed() == 255 && fill.getGreen() > 100 && fill.getGreen() < 255);
        assertEquals(Color.WHITE, pixel((x2 + x3) / 2, y1 - 4));
    }

    @Test
    public void hoverShowsTheValueOfTheNearestPoint() {
        LineRenderer renderer = new LineRenderer();
        GraphModel model = new GraphModel(line, true, renderer);
        // The hover target is the point (4, 5). A move 3 px away shows the pale label, a move 20
        // px away shows none, and an exit event clears the label even when the pointer sits right
        // on the point.
        double px = plot.getXPosition(4L);
        double py = plot.getYPosition(5.0);
        Color label = new Color(255, 255, 225);

        renderer.mouseMoved(new MouseEvent(plot, MouseEvent.MOUSE_MOVED, 0, 0,
            (int) px + 3, (int) py + 3, 0, false));
        Graphics2D g = paintPlot();
        renderer.paint(g, model, plot);
        g.dispose();
        assertTrue(countPixels(label) > 100);

        renderer.mouseMoved(new MouseEvent(plot, MouseEvent.MOUSE_MOVED, 0, 0,
            (int) px + 20, (int) py + 20, 0, false));
        g = paintPlot();
        renderer.paint(g, model, plot);
        g.dispose();
        assertEquals(0, countPixels(label));

        renderer.mouseMoved(new MouseEvent(plot, MouseEvent.MOUSE_MOVED, 0, 0, (int) px, (int) py, 0, false));
        renderer.mouseMoved(new MouseEvent(plot, MouseEvent.MOUSE_EXITED, 0, 0, (int) px, (int) py, 0, false));
        g = paintPlot();
        renderer.paint(g, model, plot);
        g.dispose();
        assertEquals(0, countPixels(label));
    }

    /**
     * Counts only exact matches of the colour over the whole image, so blended edge pixels are not
     * included.
     */
    private int countPixels(Color color) {
        int count = 0;
        for (int i = 0; i < image.getWidth(); i++) {
            for (int j = 0; j < image.getHeight(); j++) {
                count += image.getRGB(i, j) == color.getRGB() ? 1 : 0;
            }
        }
        return count;
    }
}
