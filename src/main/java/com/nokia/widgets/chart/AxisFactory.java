package com.nokia.widgets.chart;

import com.nokia.widgets.chart.impl.AxisModel;
import java.util.List;

/**
 * Creates the axes of a chart for the Java type of the values they show.
 */
public final class AxisFactory {

    private AxisFactory() {
    }

    /**
     * Creates an axis of Double or Float values.
     *
     * @param type 0 for the left Y axis, 1 for the right Y axis, 2 for the X axis.
     * @param label the axis label.
     * @param values the values shown; the axis keeps them distinct and ascending.
     * @return the axis.
     */
    public static AxisModel createDecimalAxis(int type, String label, List values) {
        return new AxisModel(type, label, values, false);
    }

    /**
     * Creates an axis of Date values, kept distinct and ascending.
     */
    public static AxisModel createDateAxis(int type, String label, List values) {
        return new AxisModel(type, label, values, false);
    }

    /**
     * Creates an axis of Long values, kept distinct and ascending.
     */
    public static AxisModel createLongAxis(int type, String label, List values) {
        return new AxisModel(type, label, values, false);
    }

    /**
     * Creates an axis of categories, kept distinct in the given order and evenly spaced.
     */
    public static AxisModel createCategoryAxis(int type, String label, List values) {
        return new AxisModel(type, label, values, true);
    }
}
