package com.nokia.widgets.chart;

/**
 * Receives a notice when an axis changes (its spans or markers).
 */
public interface AxisListener {

    /**
     * Called after the axis has changed.
     *
     * @param axis the changed axis.
     */
    void axisChanged(Axis axis);
}
