package com.nokia.widgets.chart.impl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The zoom bar's undo button: goes back one zoom step.
 */
class UndoListener implements ActionListener {
    private final ChartPanel chart;

    UndoListener(ChartPanel chart) {
        this.chart = chart;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        chart.undo(false);
    }
}
