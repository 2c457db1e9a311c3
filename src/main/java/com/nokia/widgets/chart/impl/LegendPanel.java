package com.nokia.widgets.chart.impl;

import java.awt.LayoutManager;
import javax.swing.JPanel;

/**
 * The panel that holds a chart's legend items.
 */
public class LegendPanel extends JPanel {

    /**
     * Creates the legend panel.
     *
     * @param chart the chart the legend belongs to.
     * @param layout the layout of the items.
     */
    public LegendPanel(ChartPanel chart, LayoutManager layout) {
        super(layout);
    }
}
