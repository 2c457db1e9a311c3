package com.nokia.widgets.chart.data;

import com.nokia.widgets.chart.GraphRenderer;

/**
 * A series that carries its own renderer, such as an area renderer.
 */
public class AreaSeries extends Series {
    private final GraphRenderer renderer;

    /**
     * Creates a series with the name, colour, attributes and points of another one.
     *
     * @param source the series to copy.
     * @param renderer the renderer that draws this series.
     */
    public AreaSeries(Series source, GraphRenderer renderer) {
        super(source.getName());
        this.renderer = renderer;
        setStyle(source.getStyle());
        setAttributes(source.getAttributes());
        setValues(source.getXValues(), source.getYValues());
    }

    public GraphRenderer getRenderer() {
        return renderer;
    }
}
