/*
 * Tests AxisModel objects that AxisFactory builds. Decimal, long and date axes sort their values
 * and drop duplicates, while category axes keep the order each value was first seen. A value maps
 * to a fraction of the axis range. Adding a span or marker notifies the registered listeners, and
 * getSpans and getMarkers hand out snapshots that later additions do not change.
 */
package com.nokia.widgets.chart.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.AxisFactory;
import com.nokia.widgets.chart.AxisListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Test;

public class AxisModelTest {

    @Test
    public void factoryAxesKeepValuesInAxisOrder() {
        // Duplicates are dropped and the values sorted ascending, so the fraction is (v - min) /
        // (max - min). For 1.0 that is (1.0 - 0.5) / (2.5 - 0.5) = 0.25.
        AxisModel decimal = AxisFactory.createDecimalAxis(0, "Price", Arrays.asList(2.5, 0.5, 2.5, 1.0));
        assertEquals(0, decimal.getAxisType());
        assertEquals("Price", decimal.getLabel());
        assertEquals(Arrays.asList(0.5, 1.0, 2.5), decimal.getValues());
        assertEquals(0.0, decimal.getFraction(0.5), 1e-9);
        assertEquals(0.25, decimal.getFraction(1.0), 1e-9);
        assertEquals(1.0, decimal.getFraction(2.5), 1e-9);

        // Dates sort by their millisecond value, and 200 lies halfway between 100 and 300, which
        // gives 0.5.
        AxisModel dates = AxisFactory.createDateAxis(2, "Day", Arrays.asList(new Date(300), new Date(100)));
        assertEquals(new Date(100), dates.getValues().get(0));
        assertEquals(0.5, dates.getFraction(new Date(200)), 1e-9);

        // With one distinct value the range is zero, and the expected fraction is 0.5, the middle
        // of the axis, rather than the result of dividing by zero.
        AxisModel longs = AxisFactory.createLongAxis(1, "Count", Arrays.asList(7L, 7L));
        assertEquals(Arrays.asList(7L), longs.getValues());
        assertEquals(0.5, longs.getFraction(7L), 1e-9);

        // Categories are not sorted, and their fraction is index / (count - 1). Mar is index 1 of
        // 3, which gives 0.5, while an unknown category gives NaN.
        AxisModel months = AxisFactory.createCategoryAxis(2, "Month", Arrays.asList("Jan", "Mar", "Feb", "Mar"));
        assertEquals(Arrays.asList("Jan", "Mar", "Feb"), months.getValues());
        assertEquals(0.5, months.getFraction("Mar"), 1e-9);
        assertEquals(1.0, months.getFraction("Feb"), 1e-9);
        assertTrue(Double.isNaN(months.getFraction("Dec")));
    }

    @Test
    public void spansAndMarkersNotifyListenersAndAreHandedOutAsCopies() {
        AxisModel axis = AxisFactory.createLongAxis(2, "x", Arrays.asList(1L, 2L, 3L, 4L));
        final List<Axis> changed = new ArrayList<Axis>();
        AxisListener listener = new AxisListener() {
            public void axisChanged(Axis a) {
                changed.add(a);
            }
        };
        // The listener records each axisChanged call, so the one addSpan and the one addMarker
        // below should each report the axis once.
        axis.addAxisListener(listener);
        axis.addSpan(1L, 2L);
        axis.addMarker(3L, 3L, "release");
        assertEquals(Arrays.asList(axis, axis), changed);

        List<AxisModel.Span> spans = axis.getSpans();
        List<AxisModel.Marker> markers = axis.getMarkers();
        assertEquals(2L, spans.get(0).getSpanEnd());
        assertEquals("release", markers.get(0).getLabel());
        assertEquals(3L, markers.get(0).getStart());

        // a zoom snapshot keeps the spans and markers it took, whatever is added later
        axis.removeAxisListener(listener);
        // After the listener is removed, further additions must not reach it, so changed stays at
        // 2. The lists taken earlier also keep one entry each.
        axis.addSpan(3L, 4L);
        axis.addMarker(4L, 4L, "end");
        assertEquals(1, spans.size());
        assertEquals(1, markers.size());
        assertEquals(2, axis.getSpans().size());
        assertEquals(2, changed.size());
    }
}
