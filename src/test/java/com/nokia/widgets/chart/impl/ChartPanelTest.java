package com.nokia.widgets.chart.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.nokia.widgets.chart.AxisFactory;
import java.util.Arrays;
import org.junit.Test;

/**
 * Every use of the chart starts with its constructor, which stops at a hidden string: the
 * fallback background colour is looked up under the hidden key "" (LafUtils.color, i.e.
 * Color.decode("")) while JPanel's constructor installs the panel colours. Past that line the
 * property defaults all collide under the key "" (buildLayout's first Color read).
 * The model, plot, renderers and legend parts beneath the chart are tested in their own tests.
 */
public class ChartPanelTest {

    @Test
    public void constructionStopsAtTheHiddenBackgroundKey() {
        AxisModel x = AxisFactory.createLongAxis(2, "Week", Arrays.asList(1L, 2L));
        AxisModel y = AxisFactory.createDecimalAxis(0, "Sales", Arrays.asList(1.0, 2.0));
        try {
            new ChartPanel("Sales", x, y, null);
            fail("the hidden background key no longer stops the constructor");
        } catch (NumberFormatException e) {
            StackTraceElement chartFrame = null;
            for (StackTraceElement frame : e.getStackTrace()) {
                if (chartFrame == null && frame.getClassName().equals(ChartPanel.class.getName())) {
                    chartFrame = frame;
                }
            }
            assertEquals("getBackground", chartFrame.getMethodName());
        }
    }
}
