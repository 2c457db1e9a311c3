package com.nokia.widgets.chart.data;

/**
 * Receives the changes of a data set's series.
 */
public interface DataSetListener {

    void seriesAdded(DataSet dataSet, Series series);

    void seriesRemoved(DataSet dataSet, Series series);

    /**
     * Called when a series has been replaced by a series of the same name.
     */
    void seriesChanged(DataSet dataSet, Series series);
}
