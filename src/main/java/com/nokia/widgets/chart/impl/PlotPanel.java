package com.nokia.widgets.chart.impl;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.chart.GraphRenderer;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import javax.swing.JPanel;

/**
 * The plot of a chart: the axes with their tick labels, the x axis' spans and markers, and
 * each graph model of the chart drawn by its renderer (or by the chart's custom renderer).
 * It hands the chart its mouse presses, releases and clicks. Series are placed against the
 * x axis and the left y axis.
 */
public class PlotPanel extends JPanel {
    private static final Font BASE_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
    private static final Color AXIS_COLOR = Color.GRAY;
    private static final Color SPAN_COLOR = new Color(225, 225, 240);
    private static final Color MARKER_COLOR = new Color(200, 0, 0);
    private static final int GAP = 6;
    private static final int TICK = 4;

    private final ChartPanel chart;
    private AxisModel xAxisModel;
    private AxisModel yLeftAxisModel;
    private AxisModel yRightAxisModel;
    private boolean graphPaintingEnabled = true;
    private Insets margins;

    /**
     * Creates the plot of a chart.
     *
     * @param chart the chart whose graph models are drawn.
     * @param xAxisModel the x axis, or null.
     * @param yLeftAxisModel the left y axis, or null.
     * @param yRightAxisModel the right y axis, or null.
     */
    public PlotPanel(ChartPanel chart, AxisModel xAxisModel, AxisModel yLeftAxisModel,
                     AxisModel yRightAxisModel) {
        super(null);
        this.chart = chart;
        this.xAxisModel = xAxisModel;
        this.yLeftAxisModel = yLeftAxisModel;
        this.yRightAxisModel = yRightAxisModel;
        setBackground(Color.WHITE);
        setPreferredSize(new Dimension(400, 250));
        addMouseListener(chart);
        updateFonts();
    }

    public void setXAxisModel(AxisModel xAxisModel) {
        this.xAxisModel = xAxisModel;
        margins = null;
        repaint();
    }

    public void setYLeftAxisModel(AxisModel yLeftAxisModel) {
        this.yLeftAxisModel = yLeftAxisModel;
        margins = null;
        repaint();
    }

    public void setYRightAxisModel(AxisModel yRightAxisModel) {
        this.yRightAxisModel = yRightAxisModel;
        margins = null;
        repaint();
    }

    /**
     * Turns the drawing of the graph models on or off; the axes are always drawn.
     *
     * @param enabled true to draw the graph models.
     */
    public void setGraphPaintingEnabled(boolean enabled) {
        graphPaintingEnabled = enabled;
    }

    /**
     * Turns the drawing of the graph models back on and repaints.
     */
    public void reset() {
        graphPaintingEnabled = true;
        repaint();
    }

    /**
     * Repaints the plot after the chart dropped its graph models.
     */
    public void clear() {
        repaint();
    }

    /**
     * Applies the look and feel's font size offset to the tick labels.
     */
    public void updateFonts() {
        setFont(BASE_FONT.deriveFont(BASE_FONT.getSize2D() + NokiaLookAndFeel.getFontSizeOffset()));
        margins = null;
    }

    /**
     * Returns the rectangle the series are drawn in, inside the tick labels.
     *
     * @return the plot area in this panel's coordinates.
     */
    public Rectangle getPlotArea() {
        if (margins == null) {
            FontMetrics fm = getFontMetrics(getFont());
            int right = yRightAxisModel == null ? 2 * GAP : labelWidth(yRightAxisModel, fm) + GAP + TICK;
            margins = new Insets(fm.getHeight() + GAP, labelWidth(yLeftAxisModel, fm) + GAP + TICK,
                fm.getHeight() + GAP + TICK, right);
        }
        return new Rectangle(margins.left, margins.top,
            Math.max(0, getWidth() - margins.left - margins.right),
            Math.max(0, getHeight() - margins.top - margins.bottom));
    }

    /**
     * Returns the pixel column of an x value.
     *
     * @param xValue the value.
     * @return the x coordinate in this panel, or NaN without an x axis or for a value it lacks.
     */
    public double getXPosition(Object xValue) {
        if (xAxisModel == null) {
            return Double.NaN;
        }
        Rectangle area = getPlotArea();
        return area.x + xAxisModel.getFraction(xValue) * area.width;
    }

    /**
     * Returns the pixel row of a y value on the left y axis.
     *
     * @param yValue the value.
     * @return the y coordinate in this panel, or NaN without a left y axis or for a value it lacks.
     */
    public double getYPosition(Object yValue) {
        return yPosition(yLeftAxisModel, yValue);
    }

    private double yPosition(AxisModel axis, Object yValue) {
        if (axis == null) {
            return Double.NaN;
        }
        Rectangle area = getPlotArea();
        return area.y + area.height - axis.getFraction(yValue) * area.height;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Rectangle area = getPlotArea();
        if (xAxisModel != null) {
            g2.setColor(SPAN_COLOR);
            for (AxisModel.Span span : xAxisModel.getSpans()) {
                double x1 = getXPosition(span.getSpanStart());
                double x2 = getXPosition(span.getSpanEnd());
                if (!Double.isNaN(x1) && !Double.isNaN(x2)) {
                    g2.fillRect((int) Math.round(Math.min(x1, x2)), area.y,
                        (int) Math.round(Math.abs(x2 - x1)), area.height);
                }
            }
        }
        paintAxes(g2, area);
        if (graphPaintingEnabled) {
            for (GraphModel model : chart.getGraphModels()) {
                GraphRenderer renderer = chart.getCustomRenderer() != null
                    ? chart.getCustomRenderer() : model.getRenderer();
                renderer.paint(g2, model, this);
            }
        }
        if (xAxisModel != null) {
            g2.setColor(MARKER_COLOR);
            g2.setStroke(new BasicStroke(1f));
            for (AxisModel.Marker marker : xAxisModel.getMarkers()) {
                double x1 = getXPosition(marker.getStart());
                double x2 = getXPosition(marker.getEnd());
                if (!Double.isNaN(x1)) {
                    int x = (int) Math.round(x1);
                    g2.drawLine(x, area.y, x, area.y + area.height);
                    if (!Double.isNaN(x2) && x2 != x1) {
                        g2.drawLine((int) Math.round(x2), area.y, (int) Math.round(x2), area.y + area.height);
                    }
                    if (marker.getLabel() != null) {
                        g2.drawString(marker.getLabel(), x + 2, area.y - 2);
                    }
                }
            }
        }
        g2.dispose();
    }

    private void paintAxes(Graphics2D g, Rectangle area) {
        FontMetrics fm = g.getFontMetrics(getFont());
        g.setFont(getFont());
        g.setColor(AXIS_COLOR);
        g.drawRect(area.x, area.y, area.width, area.height);
        int bottom = area.y + area.height;
        if (xAxisModel != null) {
            List values = xAxisModel.getValues();
            int step = step(values.size(), area.width, labelWidth(xAxisModel, fm) + GAP);
            for (int i = 0; i < values.size(); i += step) {
                int x = (int) Math.round(getXPosition(values.get(i)));
                String text = format(values.get(i));
                g.drawLine(x, bottom, x, bottom + TICK);
                g.drawString(text, x - fm.stringWidth(text) / 2, bottom + TICK + fm.getAscent());
            }
        }
        AxisModel[] axes = {yLeftAxisModel, yRightAxisModel};
        for (AxisModel axis : axes) {
            if (axis == null) {
                continue;
            }
            boolean left = axis == yLeftAxisModel;
            int edge = left ? area.x : area.x + area.width;
            List values = axis.getValues();
            int step = step(values.size(), area.height, fm.getHeight());
            for (int i = 0; i < values.size(); i += step) {
                int y = (int) Math.round(yPosition(axis, values.get(i)));
                String text = format(values.get(i));
                g.drawLine(edge, y, left ? edge - TICK : edge + TICK, y);
                int x = left ? edge - TICK - 2 - fm.stringWidth(text) : edge + TICK + 2;
                g.drawString(text, x, y + fm.getAscent() / 2);
            }
        }
    }

    /**
     * Returns how many values to pass over between two tick labels so that they fit.
     */
    private static int step(int count, int length, int labelLength) {
        int fit = Math.max(1, length / Math.max(1, labelLength));
        return Math.max(1, (count + fit - 1) / fit);
    }

    private static int labelWidth(AxisModel axis, FontMetrics fm) {
        int width = 0;
        if (axis != null) {
            for (Object value : axis.getValues()) {
                width = Math.max(width, fm.stringWidth(format(value)));
            }
        }
        return width;
    }

    /**
     * Formats an axis value for display: dates as short dates, decimals with the locale's
     * number format, anything else by its text.
     *
     * @param value the value.
     * @return the text.
     */
    static String format(Object value) {
        if (value instanceof Date) {
            return DateFormat.getDateInstance(DateFormat.SHORT).format((Date) value);
        }
        if (value instanceof Double || value instanceof Float) {
            return NumberFormat.getInstance().format(value);
        }
        return String.valueOf(value);
    }
}
