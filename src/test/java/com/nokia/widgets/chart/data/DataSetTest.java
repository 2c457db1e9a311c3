/*
 * Tests a chart data set that holds named series and notifies listeners, and that series keep
 * their own copies of their values. Recorder logs each event as kind:name, so one list comparison
 * checks both order and content. The tests cover duplicate adds and replacement by name, clearing,
 * distinct ordered x values, and series not sharing lists with their sources.
 */
package com.nokia.widgets.chart.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.junit.Test;

public class DataSetTest {

    /**
     * Every series is blue, so AreaSeries can be checked to take its style from its source.
     */
    private static Series series(String name, List xs, List ys) {
        return Series.create(name, Color.BLUE, xs, ys);
    }

    /** Records the events of a data set as "kind:name". */
    private static class Recorder implements DataSetListener {
        final List<String> events = new ArrayList<String>();

        public void seriesAdded(DataSet d, Series s) {
            events.add("added:" + s.getName());
        }

        public void seriesRemoved(DataSet d, Series s) {
            events.add("removed:" + s.getName());
        }

        public void seriesChanged(DataSet d, Series s) {
            events.add("changed:" + s.getName());
        }
    }

    @Test
    public void seriesAreAddedOnceReplacedByNameAndCleared() {
        List<Long> xs = Arrays.asList(1L, 2L);
        Series sales = series("sales", xs, Arrays.asList(1.0, 2.0));
        Series costs = series("costs", xs, Arrays.asList(3.0, 4.0));
        DataSet dataSet = new DataSet(sales);
        Recorder recorder = new Recorder();
        dataSet.addDataSetListener(recorder);

        // Adding costs fires added; adding the same sales and costs objects again fires nothing; a
        // new series named sales replaces the old one and fires changed, not added.
        dataSet.addSeries(costs);
        dataSet.addSeries(sales);
        dataSet.addSeries(costs);
        Series newSales = series("sales", xs, Arrays.asList(5.0, 6.0));
        dataSet.addSeries(newSales);
        assertEquals(Arrays.asList("added:costs", "changed:sales"), recorder.events);
        assertEquals(2, dataSet.getSeriesCount());
        // The replacement takes the first slot, where the old sales was.
        assertSame(newSales, dataSet.getSeries().get(0));

        dataSet.clear();
        // clear removes the series in their order, each firing removed.
        assertEquals(Arrays.asList("added:costs", "changed:sales", "removed:sales", "removed:costs"),
            recorder.events);
        assertEquals(0, dataSet.getSeriesCount());

        // Once removed, the listener hears nothing more, so the count stays four.
        dataSet.removeDataSetListener(recorder);
        dataSet.addSeries(sales);
        assertEquals(4, recorder.events.size());
    }

    @Test
    public void xValuesAreDistinctAndInAxisOrder() {
        DataSet numbers = new DataSet(series("a", Arrays.asList(2L, 3L, 10L), Arrays.asList(1, 2, 3)),
            series("b", Arrays.asList(1L, 2L, 3L), Arrays.asList(4, 5, 6)));
        // Numeric x values are merged, stripped of duplicates and sorted ascending; y values are
        // listed series by series as given.
        assertEquals(Arrays.asList(1L, 2L, 3L, 10L), numbers.getXValues());
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), numbers.getYValues());

        Date early = new Date(1000);
        Date late = new Date(5000);
        DataSet dates = new DataSet(series("d", Arrays.asList(late, early), Arrays.asList(1, 2)));
        // Dates are sorted by time, not kept in the order given.
        assertEquals(Arrays.asList(early, late), dates.getXValues());

        DataSet months = new DataSet(series("m", Arrays.asList("Jan", "Feb", "Mar"), Arrays.asList(1, 2, 3)),
            series("n", Arrays.asList("Jan", "Feb", "Apr"), Arrays.asList(1, 2, 3)));
        // Strings keep first-seen order, so "Apr" follows "Mar" even though it sorts before "Feb";
        // a set with no series gives an empty list.
        assertEquals(Arrays.asList("Jan", "Feb", "Mar", "Apr"), months.getXValues());
        assertEquals(Collections.emptyList(), new DataSet().getXValues());
    }

    @Test
    public void seriesKeepTheirOwnCopyOfTheValues() {
        List<Object> xs = new ArrayList<Object>(Arrays.asList(1L, 2L, 3L));
        List<Object> ys = new ArrayList<Object>(Arrays.asList(7.0, 8.0, 9.0));
        Series source = series("s", xs, ys);
        // Changing the caller's list after create leaves the series' first point at 1.
        xs.set(0, 99L);
        assertEquals(1L, ((DataPoint) source.getPoints().get(0)).getX());

        // a zoom step builds a series from sub-lists of another one
        Series zoomed = series("s", source.getXValues().subList(1, 3), source.getYValues().subList(1, 3));
        // zoomed still reads 2, 3 and 8.0, 9.0 after source gets new values, so it didn't keep
        // views of source's lists.
        source.setValues(Arrays.asList(5L), Arrays.asList(0.0));
        assertEquals(Arrays.asList(2L, 3L), zoomed.getXValues());
        assertEquals(Arrays.asList(8.0, 9.0), zoomed.getYValues());
        assertEquals(2, zoomed.getPointCount());
        assertEquals(9.0, ((DataPoint) zoomed.getPoints().get(1)).getY());

        source.setAttributes(Collections.singletonMap("unit", "kg"));
        // The AreaSeries takes the name, style, attributes and current values of source; here its
        // second argument is null.
        AreaSeries area = new AreaSeries(source, null);
        assertEquals("s", area.getName());
        assertEquals(Color.BLUE, area.getStyle());
        assertEquals(source.getAttributes(), area.getAttributes());
        assertEquals(Arrays.asList(5L), area.getXValues());
    }
}
