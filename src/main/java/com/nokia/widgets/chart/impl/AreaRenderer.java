package com.nokia.widgets.chart.impl;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/**
 * Draws a series as a line with the area between it and the bottom of the plot filled in a
 * lighter shade of its colour.
 */
public class AreaRenderer extends LineRenderer {

    @Override
    public void paint(Graphics2D g, GraphModel model, PlotPanel plot) {
        Path2D line = linePath(model, plot);
        Point2D last = line.getCurrentPoint();
        if (last != null) {
            Rectangle area = plot.getPlotArea();
            Path2D fill = new Path2D.Double(line);
            double bottom = area.y + area.height;
            fill.lineTo(last.getX(), bottom);
            double[] first = new double[6];
            line.getPathIterator(null).currentSegment(first);
            fill.lineTo(first[0], bottom);
            fill.closePath();
            Color color = model.getColor();
            g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 96));
            g.fill(fill);
        }
        super.paint(g, model, plot);
    }
}
