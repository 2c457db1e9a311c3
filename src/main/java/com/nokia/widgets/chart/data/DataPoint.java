package com.nokia.widgets.chart.data;

/**
 * One point of a series: an x value and a y value.
 */
public class DataPoint {
    private final Object x;
    private final Object y;

    /**
     * Creates a point.
     *
     * @param x the x value.
     * @param y the y value.
     */
    public DataPoint(Object x, Object y) {
        this.x = x;
        this.y = y;
    }

    public Object getX() {
        return x;
    }

    public Object getY() {
        return y;
    }

    @Override
    public String toString() {
        return x + ", " + y;
    }
}
