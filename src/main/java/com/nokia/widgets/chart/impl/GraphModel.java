package com.nokia.widgets.chart.impl;

import com.nokia.widgets.chart.GraphRenderer;
import com.nokia.widgets.chart.data.AreaSeries;
import com.nokia.widgets.chart.data.Series;
import java.awt.Color;

/**
 * A series as the chart shows it: with its renderer and whether its points are marked.
 */
public class GraphModel {
    private final Series series;
    private final boolean pointsVisible;
    private final GraphRenderer renderer;

    /**
     * Creates a graph model.
     *
     * @param series the series.
     * @param pointsVisible true to mark each point.
     * @param renderer the renderer; when null, an AreaSeries' own renderer.
     */
    public GraphModel(Series series, boolean pointsVisible, GraphRenderer renderer) {
        this.series = series;
        this.pointsVisible = pointsVisible;
        this.renderer = renderer == null && series instanceof AreaSeries
            ? ((AreaSeries) series).getRenderer() : renderer;
    }

    public Series getSeries() {
        return series;
    }

    public GraphRenderer getRenderer() {
        return renderer;
    }

    public boolean isPointsVisible() {
        return pointsVisible;
    }

    /**
     * Returns the series name, which identifies the model.
     *
     * @return the name.
     */
    public String getName() {
        return series.getName();
    }

    /**
     * Returns the legend tooltip: the series name.
     *
     * @return the tooltip text.
     */
    public String getToolTip() {
        return series.getName();
    }

    /**
     * Returns the series colour, or dark gray when the series has none.
     *
     * @return the colour.
     */
    public Color getColor() {
        return series.getStyle() != null ? series.getStyle() : Color.DARK_GRAY;
    }
}
