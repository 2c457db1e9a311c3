package com.nokia.widgets.chart;

import java.awt.Image;
import java.util.Map;
import javax.swing.JPanel;

/**
 * A panel that draws a chart: its properties, axes, image and data export.
 */
public interface GraphPanel {

    void setProperty(String key, Object value);

    Object getProperty(String key);

    Map getProperties();

    JPanel getPanel();

    void setAxis(Axis axis);

    /**
     * Returns the axis of a type: 0 for the left Y axis, 1 for the right Y axis, 2 for the X axis.
     */
    Axis getAxis(int axisType);

    void setAutomaticRepaintEnabled(boolean automatic);

    void setTitle(Object title);

    void clear();

    Image getChartImage();

    /**
     * Writes the chart image to a file.
     */
    void saveImage(String path);

    /**
     * Copies the chart data to the system clipboard.
     */
    void copyToClipboard();

    /**
     * Writes the chart data to a comma separated file chosen in a file chooser.
     *
     * @param directory the directory the chooser starts in, or null.
     */
    void exportCsv(String directory);

    void showExportDialog();
}
