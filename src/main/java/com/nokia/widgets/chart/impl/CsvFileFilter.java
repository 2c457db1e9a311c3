package com.nokia.widgets.chart.impl;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and comma separated value files (.csv) in the chart's export chooser.
 */
public class CsvFileFilter extends FileFilter {

    /**
     * Creates the filter.
     *
     * @param chart the chart whose data is exported.
     */
    public CsvFileFilter(ChartPanel chart) {
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || file.getName().toLowerCase().endsWith(".csv");
    }

    @Override
    public String getDescription() {
        return "CSV (*.csv)";
    }
}
