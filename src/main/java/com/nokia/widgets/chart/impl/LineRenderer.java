package com.nokia.widgets.chart.impl;

import com.nokia.widgets.chart.GraphPanel;
import com.nokia.widgets.chart.GraphRenderer;
import com.nokia.widgets.chart.data.DataPoint;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Path2D;
import java.util.List;

/**
 * Draws a series as a line in its colour, with a small square on each point when the
 * points are visible. When the mouse rests over the plot, the value of the nearest point
 * within a few pixels is shown beside it.
 */
public class LineRenderer implements GraphRenderer, MouseMotionListener {
    private static final int POINT_SIZE = 5;
    private static final int HOVER_DISTANCE = 6;

    private Point hover;

    /**
     * Needs nothing of the chart: the plot handed to {@link #paint} places the points.
     */
    @Override
    public void setChart(GraphPanel chart) {
    }

    @Override
    public void paint(Graphics2D g, GraphModel model, PlotPanel plot) {
        Path2D line = linePath(model, plot);
        g.setColor(model.getColor());
        g.setStroke(new BasicStroke(1.5f));
        g.draw(line);
        List points = model.getSeries().getPoints();
        DataPoint nearest = null;
        double nearestDistance = HOVER_DISTANCE;
        for (Object p : points) {
            DataPoint point = (DataPoint) p;
            double x = plot.getXPosition(point.getX());
            double y = plot.getYPosition(point.getY());
            if (Double.isNaN(x) || Double.isNaN(y)) {
                continue;
            }
            if (model.isPointsVisible()) {
                g.fillRect((int) Math.round(x) - POINT_SIZE / 2, (int) Math.round(y) - POINT_SIZE / 2,
                    POINT_SIZE, POINT_SIZE);
            }
            if (hover != null && hover.distance(x, y) <= nearestDistance) {
                nearest = point;
                nearestDistance = hover.distance(x, y);
            }
        }
        if (nearest != null) {
            paintValue(g, model, plot, nearest);
        }
    }

    /**
     * Returns the line through the points that lie on the plot's axes.
     */
    Path2D linePath(GraphModel model, PlotPanel plot) {
        Path2D.Double path = new Path2D.Double();
        boolean first = true;
        for (Object p : model.getSeries().getPoints()) {
            DataPoint point = (DataPoint) p;
            double x = plot.getXPosition(point.getX());
            double y = plot.getYPosition(point.getY());
            if (Double.isNaN(x) || Double.isNaN(y)) {
                continue;
            }
            if (first) {
                path.moveTo(x, y);
                first = false;
            } else {
                path.lineTo(x, y);
            }
        }
        return path;
    }

    private void paintValue(Graphics2D g, GraphModel model, PlotPanel plot, DataPoint point) {
        String text = model.getName() + ": " + PlotPanel.format(point.getX()) + ", "
            + PlotPanel.format(point.getY());
        FontMetrics fm = g.getFontMetrics(plot.getFont());
        int x = (int) Math.round(plot.getXPosition(point.getX())) + POINT_SIZE;
        int y = (int) Math.round(plot.getYPosition(point.getY())) - POINT_SIZE - fm.getHeight();
        int width = fm.stringWidth(text) + 6;
        x = Math.max(0, Math.min(x, plot.getWidth() - width));
        y = Math.max(0, y);
        g.setColor(new Color(255, 255, 225));
        g.fillRect(x, y, width, fm.getHeight());
        g.setColor(model.getColor());
        g.drawRect(x, y, width, fm.getHeight());
        g.setFont(plot.getFont());
        g.setColor(Color.BLACK);
        g.drawString(text, x + 3, y + fm.getAscent());
    }

    /**
     * Remembers where the mouse rests over the plot; any other event (the mouse leaving)
     * drops the hover.
     *
     * @param evt the mouse event.
     */
    @Override
    public void mouseMoved(MouseEvent evt) {
        hover = evt.getID() == MouseEvent.MOUSE_MOVED && evt.getComponent() instanceof PlotPanel
            ? evt.getPoint() : null;
    }

    @Override
    public void mouseDragged(MouseEvent evt) {
    }
}
