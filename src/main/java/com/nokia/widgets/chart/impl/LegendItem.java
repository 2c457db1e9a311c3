package com.nokia.widgets.chart.impl;

import com.nokia.laf.NokiaLookAndFeel;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JColorChooser;
import javax.swing.JComponent;

/**
 * One entry of a chart's legend: a swatch in the series colour and the series name. While
 * editing is enabled, a click on the entry lets the user choose another colour for the series.
 */
public class LegendItem extends JComponent {
    private static final Font BASE_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
    private static final int SWATCH = 10;
    private static final int GAP = 4;

    private final ChartPanel chart;
    private final GraphModel model;
    private final MouseAdapter editor = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.getButton() == MouseEvent.BUTTON1) {
                Color color = JColorChooser.showDialog(LegendItem.this, model.getName(), model.getColor());
                if (color != null) {
                    model.getSeries().setStyle(color);
                    repaint();
                    chart.repaintPlot();
                }
            }
        }
    };

    /**
     * Creates a legend entry.
     *
     * @param chart the chart.
     * @param model the series it stands for.
     */
    public LegendItem(ChartPanel chart, GraphModel model) {
        this.chart = chart;
        this.model = model;
        updateFont();
    }

    /**
     * Turns colour editing by click on or off.
     *
     * @param enabled true to let the user change the series colour.
     */
    public void setEditingEnabled(boolean enabled) {
        removeMouseListener(editor);
        if (enabled) {
            addMouseListener(editor);
        }
        setCursor(enabled ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null);
    }

    /**
     * Releases the entry when the legend is rebuilt: it stops listening for clicks.
     */
    public void dispose() {
        removeMouseListener(editor);
    }

    /**
     * Applies the look and feel's font size offset.
     */
    public void updateFont() {
        setFont(BASE_FONT.deriveFont(BASE_FONT.getSize2D() + NokiaLookAndFeel.getFontSizeOffset()));
        revalidate();
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        FontMetrics fm = getFontMetrics(getFont());
        return new Dimension(SWATCH + GAP + fm.stringWidth(model.getName()) + 2,
            Math.max(SWATCH, fm.getHeight()));
    }

    @Override
    protected void paintComponent(Graphics g) {
        FontMetrics fm = g.getFontMetrics(getFont());
        int top = (getHeight() - SWATCH) / 2;
        g.setColor(model.getColor());
        g.fillRect(0, top, SWATCH, SWATCH);
        g.setColor(Color.GRAY);
        g.drawRect(0, top, SWATCH - 1, SWATCH - 1);
        g.setFont(getFont());
        g.setColor(getForeground());
        g.drawString(model.getName(), SWATCH + GAP, (getHeight() - fm.getHeight()) / 2 + fm.getAscent());
    }
}
