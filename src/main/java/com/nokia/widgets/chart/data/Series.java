package com.nokia.widgets.chart.data;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A named list of points, drawn in one colour. The name identifies the series
 * within its data set. The points keep the order of the given x values, which
 * should be the ascending order of the chart's x axis.
 */
public class Series {
    private final String name;
    private Color style;
    private Map attributes;
    private List<DataPoint> points = new ArrayList<DataPoint>();
    private List<Object> xValues = new ArrayList<Object>();
    private List<Object> yValues = new ArrayList<Object>();

    /**
     * Creates an empty series.
     *
     * @param name the name of the series.
     */
    protected Series(String name) {
        this.name = name;
    }

    /**
     * Creates a series.
     *
     * @param name the name of the series.
     * @param style the colour it is drawn in, or null for the renderer's default.
     * @param xValues the x values.
     * @param yValues the y values, one for each x value.
     * @return the series.
     */
    public static Series create(String name, Color style, List xValues, List yValues) {
        Series series = new Series(name);
        series.setStyle(style);
        series.setValues(xValues, yValues);
        return series;
    }

    public String getName() {
        return name;
    }

    public Color getStyle() {
        return style;
    }

    public void setStyle(Color style) {
        this.style = style;
    }

    public Map getAttributes() {
        return attributes;
    }

    public void setAttributes(Map attributes) {
        this.attributes = attributes;
    }

    /**
     * Replaces the points. The lists are copied.
     *
     * @param xValues the x values.
     * @param yValues the y values, one for each x value.
     */
    public void setValues(List xValues, List yValues) {
        List<DataPoint> newPoints = new ArrayList<DataPoint>();
        List<Object> newX = new ArrayList<Object>();
        List<Object> newY = new ArrayList<Object>();
        for (int i = 0; i < xValues.size(); i++) {
            newPoints.add(new DataPoint(xValues.get(i), yValues.get(i)));
            newX.add(xValues.get(i));
            newY.add(yValues.get(i));
        }
        this.points = newPoints;
        this.xValues = newX;
        this.yValues = newY;
    }

    public int getPointCount() {
        return points.size();
    }

    /**
     * Returns the points in x order.
     *
     * @return the points, unmodifiable.
     */
    public List getPoints() {
        return Collections.unmodifiableList(points);
    }

    /**
     * Returns the x values, parallel to the points.
     *
     * @return the x values, unmodifiable.
     */
    public List getXValues() {
        return Collections.unmodifiableList(xValues);
    }

    /**
     * Returns the y values, parallel to the points.
     *
     * @return the y values, unmodifiable.
     */
    public List getYValues() {
        return Collections.unmodifiableList(yValues);
    }
}
