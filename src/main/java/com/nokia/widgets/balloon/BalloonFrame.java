package com.nokia.widgets.balloon;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Insets;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

/**
 * A balloon tip: an internal frame with a header (the title, or the message when there is
 * no title), the message in its body, and a rounded border with an arrow on its bottom
 * (arrow positions 0 and 1) or top (2 and 3) edge. The whole balloon fades with its alpha.
 */
public class BalloonFrame extends JInternalFrame {

    /** The composite painting goes back to after a faded part. */
    public static final Composite DEFAULT_COMPOSITE = AlphaComposite.SrcOver;
    /** Compatibility mode; any value but 0 switches it on. */
    public static int compatMode;

    /** The opacity of the balloon, from 0 (invisible) to 1. */
    float alpha = 1.0f;

    private String balloonTitle;
    private String balloonMessage;
    private int arrowPosition;
    private int arrowOffset;
    private BalloonBorder balloonBorder;

    /**
     * Creates a balloon.
     *
     * @param title the title of the header, or null to show the message there
     * @param message the message
     * @param arrowPosition 0 to 3: 0 and 1 on the bottom edge, 2 and 3 on the top edge
     * @param arrowOffset the distance of the arrow from the edge it is measured from
     * @param closable whether the header has a close button
     */
    public BalloonFrame(String title, String message, int arrowPosition, int arrowOffset,
            boolean closable) {
        super(null, false, closable);
        this.balloonTitle = title;
        this.balloonMessage = message;
        this.arrowPosition = arrowPosition;
        this.arrowOffset = arrowOffset;
        updateUI();
        if (title != null && title.length() > 0) {
            getContentPane().add(new JLabel(message), BorderLayout.CENTER);
        }
    }

    /**
     * Installs the balloon UI; while the superclass is built the balloon has no text yet,
     * so the constructor installs it once more.
     */
    @Override
    public void updateUI() {
        setUI(new BalloonInternalFrameUI(this));
        setOpaque(false);
    }

    /**
     * Sizes the balloon to its content, then gives it the border whose arrow is placed for
     * that height.
     */
    @Override
    public void pack() {
        Insets padding = arrowPosition == 2 || arrowPosition == 3
                ? new Insets(BalloonBorder.ARROW_OFFSET, 7, 7, 7)
                : new Insets(4, 7, BalloonBorder.ARROW_OFFSET, 7);
        setBorder(new BalloonBorder(padding));
        super.pack();
        balloonBorder = new BalloonBorder(this, padding, true, arrowPosition, arrowOffset);
        balloonBorder.setAlpha(alpha);
        setBorder(balloonBorder);
    }

    /**
     * Sets the opacity of the balloon and its border and repaints it.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        if (balloonBorder != null) {
            balloonBorder.setAlpha(alpha);
        }
        repaint();
    }

    public String getBalloonTitle() {
        return balloonTitle;
    }

    public String getBalloonMessage() {
        return balloonMessage;
    }

    /**
     * Closes the balloon: hides it and removes it from its container.
     */
    public void closeBalloon() {
        Container parent = getParent();
        dispose();
        if (parent != null) {
            parent.remove(this);
            parent.repaint(getX(), getY(), getWidth(), getHeight());
        }
    }
}
