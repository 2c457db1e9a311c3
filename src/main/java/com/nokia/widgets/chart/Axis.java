package com.nokia.widgets.chart;

/**
 * An axis of a chart.
 */
public interface Axis {

    /**
     * Returns where the axis sits: 0 for the left Y axis, 1 for the right Y axis, 2 for the X axis.
     *
     * @return the axis type.
     */
    int getAxisType();
}
