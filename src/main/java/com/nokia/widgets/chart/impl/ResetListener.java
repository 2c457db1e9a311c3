package com.nokia.widgets.chart.impl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The zoom bar's reset button: goes back to the data shown before the first zoom.
 */
class ResetListener implements ActionListener {
    private final ChartPanel chart;

    ResetListener(ChartPanel chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        chart.undo(true);
    }
}
