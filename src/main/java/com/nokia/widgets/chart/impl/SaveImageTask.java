package com.nokia.widgets.chart.impl;

/**
 * Saves a chart's image on the event dispatch thread.
 */
class SaveImageTask implements Runnable {
    private final ChartPanel chart;
    private final String path;

    SaveImageTask(ChartPanel chart, String path) {
        this.chart = chart;
        this.path = path;
    }

    @Override
    public void run() {
        chart.saveImage(path);
    }
}
