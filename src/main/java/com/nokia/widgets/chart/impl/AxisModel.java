package com.nokia.widgets.chart.impl;

import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.AxisListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * An axis of a chart: its values, and the spans (shaded ranges) and markers (labelled
 * ranges) drawn across it. A numeric axis (numbers or dates) places a value by its size
 * between the smallest and the largest value; a category axis places it by its index.
 */
public class AxisModel implements Axis {
    private final int axisType;
    private final String label;
    private final boolean categories;
    private final List<Object> values;
    private final List<Span> spans = new ArrayList<Span>();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<AxisListener> listeners = new ArrayList<AxisListener>();

    /**
     * Creates an axis.
     *
     * @param axisType 0 for the left Y axis, 1 for the right Y axis, 2 for the X axis.
     * @param label the axis label.
     * @param values the values; a numeric axis keeps them distinct and ascending, a
     *     category axis keeps them distinct in the given order.
     * @param categories true for a category axis.
     */
    public AxisModel(int axisType, String label, List values, boolean categories) {
        this.axisType = axisType;
        this.label = label;
        this.categories = categories;
        this.values = new ArrayList<Object>(new LinkedHashSet<Object>(values));
        if (!categories) {
            this.values.sort(Comparator.comparingDouble(AxisModel::toDouble));
        }
    }

    @Override
    public int getAxisType() {
        return axisType;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the values in axis order: the first is the minimum, the last the maximum.
     *
     * @return the values, unmodifiable.
     */
    public List getValues() {
        return Collections.unmodifiableList(values);
    }

    /**
     * Returns where a value lies on the axis, from 0 at the first value to 1 at the last.
     *
     * @param value the value.
     * @return the fraction, or NaN for a category the axis does not hold.
     */
    public double getFraction(Object value) {
        if (categories) {
            int index = values.indexOf(value);
            if (index < 0) {
                return Double.NaN;
            }
            return values.size() == 1 ? 0.5 : index / (double) (values.size() - 1);
        }
        if (values.isEmpty()) {
            return Double.NaN;
        }
        double min = toDouble(values.get(0));
        double max = toDouble(values.get(values.size() - 1));
        return min == max ? 0.5 : (toDouble(value) - min) / (max - min);
    }

    /**
     * Returns a copy of the spans.
     *
     * @return the spans.
     */
    public List<Span> getSpans() {
        return new ArrayList<Span>(spans);
    }

    /**
     * Returns a copy of the markers.
     *
     * @return the markers.
     */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /**
     * Adds a shaded range and notifies the listeners.
     *
     * @param start the first value of the range.
     * @param end the last value of the range.
     */
    public void addSpan(Object start, Object end) {
        spans.add(new Span(start, end));
        fireAxisChanged();
    }

    /**
     * Adds a labelled range and notifies the listeners.
     *
     * @param start the first value of the range.
     * @param end the last value of the range, equal to start for a single line.
     * @param label the label.
     */
    public void addMarker(Object start, Object end, String label) {
        markers.add(new Marker(start, end, label));
        fireAxisChanged();
    }

    public void addAxisListener(AxisListener listener) {
        listeners.add(listener);
    }

    public void removeAxisListener(AxisListener listener) {
        listeners.remove(listener);
    }

    private void fireAxisChanged() {
        for (AxisListener listener : new ArrayList<AxisListener>(listeners)) {
            listener.axisChanged(this);
        }
    }

    /**
     * Turns a number or a date into a double.
     */
    static double toDouble(Object value) {
        return value instanceof Date ? ((Date) value).getTime() : ((Number) value).doubleValue();
    }

    /**
     * A range of axis values.
     */
    public static class Range {
        private final Object start;
        private final Object end;

        Range(Object start, Object end) {
            this.start = start;
            this.end = end;
        }

        public Object getStart() {
            return start;
        }

        public Object getEnd() {
            return end;
        }
    }

    /**
     * A shaded range.
     */
    public static class Span extends Range {

        public Span(Object start, Object end) {
            super(start, end);
        }

        public Object getSpanStart() {
            return getStart();
        }

        public Object getSpanEnd() {
            return getEnd();
        }
    }

    /**
     * A labelled range.
     */
    public static class Marker extends Range {
        private final String label;

        public Marker(Object start, Object end, String label) {
            super(start, end);
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
