package com.nokia.widgets.slidingpanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * A panel that slides in when it is enabled and slides out when it is disabled: its
 * preferred height grows or shrinks step by step on a timer, so that its container
 * gives it room or takes the room back.
 */
public class SlidingPanel extends JPanel implements ActionListener {

    /** Client property that holds the panel type (an Integer of ClientProperties). */
    public static final String PANEL_TYPE = "SlidingPanel.panelType";

    /** States: hidden, sliding in, sliding out, shown. */
    protected static final int HIDDEN = 0;
    protected static final int SLIDING_IN = 1;
    protected static final int SLIDING_OUT = 2;
    protected static final int SHOWN = 3;
    private static final int STEPS = 10;

    /** One of HIDDEN, SLIDING_IN, SLIDING_OUT, SHOWN. */
    protected int state = SHOWN;
    private int visibleSteps = STEPS;
    private boolean visibleUpperEdge;
    private final Timer timer = new Timer(15, this);

    /**
     * Sets the panel type that chooses the panel's background.
     */
    public void setPanelType(Integer type) {
        putClientProperty(PANEL_TYPE, type);
    }

    /**
     * Sets whether a line is painted along the upper edge.
     */
    public void setVisibleUpperEdge(boolean visible) {
        visibleUpperEdge = visible;
        repaint();
    }

    /**
     * Slides the panel in unless it is shown or sliding in.
     */
    public void enablePanel() {
        if (state == SHOWN || state == SLIDING_IN) {
            return;
        }
        state = SLIDING_IN;
        timer.start();
    }

    /**
     * Slides the panel out unless it is hidden or sliding out.
     */
    public void disablePanel() {
        if (state == HIDDEN || state == SLIDING_OUT) {
            return;
        }
        state = SLIDING_OUT;
        timer.start();
    }

    /**
     * Returns whether the panel is shown or sliding in.
     */
    public boolean isPanelActive() {
        return state == SHOWN || state == SLIDING_IN;
    }

    /**
     * Takes one step of the slide.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (state == SLIDING_IN && ++visibleSteps >= STEPS) {
            state = SHOWN;
        } else if (state == SLIDING_OUT && --visibleSteps <= 0) {
            state = HIDDEN;
        }
        if (state == SHOWN || state == HIDDEN) {
            timer.stop();
        }
        revalidate();
        repaint();
    }

    /**
     * Returns the preferred size of the content, its height cut to the part slid in.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        size.height = size.height * visibleSteps / STEPS;
        return size;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (visibleUpperEdge) {
            Color line = UIManager.getColor("Separator.foreground");
            g.setColor(line != null ? line : Color.GRAY);
            g.drawLine(0, 0, getWidth() - 1, 0);
        }
    }
}
