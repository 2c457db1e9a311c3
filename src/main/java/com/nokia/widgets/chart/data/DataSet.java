package com.nokia.widgets.chart.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The series of a chart. The series share their x values: each series has a point for each
 * x value, in the same ascending order. Series names are unique: a series added under a name
 * already held replaces the held one.
 */
public class DataSet {
    private final List<Series> series = new ArrayList<Series>();
    private final List<DataSetListener> listeners = new ArrayList<DataSetListener>();

    /**
     * Creates an empty data set.
     */
    public DataSet() {
    }

    /**
     * Creates a data set holding the given series.
     *
     * @param series the series.
     */
    public DataSet(Series... series) {
        for (Series s : series) {
            addSeries(s);
        }
    }

    /**
     * Adds a series and fires seriesAdded. A series already held is ignored; a series with
     * the name of a held one replaces it and fires seriesChanged.
     *
     * @param s the series.
     */
    public void addSeries(Series s) {
        if (series.contains(s)) {
            return;
        }
        for (int i = 0; i < series.size(); i++) {
            if (series.get(i).getName().equals(s.getName())) {
                series.set(i, s);
                for (DataSetListener l : new ArrayList<DataSetListener>(listeners)) {
                    l.seriesChanged(this, s);
                }
                return;
            }
        }
        series.add(s);
        for (DataSetListener l : new ArrayList<DataSetListener>(listeners)) {
            l.seriesAdded(this, s);
        }
    }

    /**
     * Removes every series, firing seriesRemoved for each.
     */
    public void clear() {
        List<Series> removed = new ArrayList<Series>(series);
        series.clear();
        for (Series s : removed) {
            for (DataSetListener l : new ArrayList<DataSetListener>(listeners)) {
                l.seriesRemoved(this, s);
            }
        }
    }

    /**
     * Returns the series in the order they were added.
     *
     * @return the series, unmodifiable.
     */
    public List getSeries() {
        return Collections.unmodifiableList(series);
    }

    public int getSeriesCount() {
        return series.size();
    }

    /**
     * Returns the distinct x values of all series: ascending when they are numbers or dates,
     * otherwise (categories) in the order they first appear.
     *
     * @return the x values.
     */
    public List getXValues() {
        Set<Object> values = new LinkedHashSet<Object>();
        for (Series s : series) {
            values.addAll(s.getXValues());
        }
        List<Object> list = new ArrayList<Object>(values);
        if (isOrdered(list)) {
            list.sort(Comparator.comparingDouble(DataSet::position));
        }
        return list;
    }

    /**
     * Returns the y values of all series, series after series.
     *
     * @return the y values.
     */
    public List getYValues() {
        List<Object> values = new ArrayList<Object>();
        for (Series s : series) {
            values.addAll(s.getYValues());
        }
        return values;
    }

    public void addDataSetListener(DataSetListener listener) {
        listeners.add(listener);
    }

    public void removeDataSetListener(DataSetListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells whether the values are all numbers or all dates.
     */
    private static boolean isOrdered(List<Object> values) {
        boolean numbers = true;
        boolean dates = true;
        for (Object value : values) {
            numbers &= value instanceof Number;
            dates &= value instanceof Date;
        }
        return numbers || dates;
    }

    private static double position(Object value) {
        return value instanceof Date ? ((Date) value).getTime() : ((Number) value).doubleValue();
    }
}
