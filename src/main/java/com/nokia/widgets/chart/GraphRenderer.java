package com.nokia.widgets.chart;

import com.nokia.widgets.chart.impl.GraphModel;
import com.nokia.widgets.chart.impl.PlotPanel;
import java.awt.Graphics2D;

/**
 * Draws the series of a graph model in a plot. A renderer that is also a
 * {@link java.awt.event.MouseMotionListener} receives the mouse moves over the plot.
 */
public interface GraphRenderer {

    /**
     * Tells the renderer which chart it draws for.
     *
     * @param chart the chart.
     */
    void setChart(GraphPanel chart);

    /**
     * Draws one series.
     *
     * @param g the plot's graphics.
     * @param model the series with its settings.
     * @param plot the plot, which maps values to pixels.
     */
    void paint(Graphics2D g, GraphModel model, PlotPanel plot);
}
