/*
 * Paints a Swing progress bar as a rounded track in three modes: a determinate fill, an
 * indeterminate moving segment, and a compact mode that draws a single icon. installUI binds the
 * bar, reads sizes, colors and lengths from UIManager, and attaches a model listener and a
 * property listener, then fires the model listener once so the stored percent starts current. In
 * indeterminate mode a one-shot Swing Timer drives advanceCycle and setCycle, which repaint only
 * the region the segment left and entered. getAnimationBounds turns cycleIndex into a segment
 * position using trackRect, animationProgress and arrowOffset. A hierarchy listener, registered
 * only while indeterminate, starts and stops the timer as the bar becomes displayable or not.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ProgressBarUI;
import javax.swing.plaf.UIResource;

import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.MathUtils;
import com.nokia.widgets.util.PropertyUtil;

/**
 * Implementation of the progress bar UI.
 */
public class StyledProgressBarUI extends ProgressBarUI {
    /**
     * Shared table of UIManager keys and client property names, filled once at class
     * initialization and indexed by position throughout the class.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Every entry goes through decode with the same five masks, so the index into STRINGS
            // is the only thing that tells one key from another.
            STRINGS[index] = decode(encoded[index], 39, 17, 4, 59, 27);
        }
    }

    /**
     * Reverses the XOR encoding of the string tables, cycling through the five masks.
     */
    private static String decode(String encoded, int mask0, int mask1, int mask2, int mask3, int mask4) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask depends only on the character position: for example, position 7 uses mask2
            // because 7 % 5 == 2. Applying the same XOR twice gives back the input.
            switch (index % 5) {
                case 0:
                    mask = mask0;
                    break;
                case 1:
                    mask = mask1;
                    break;
                case 2:
                    mask = mask2;
                    break;
                case 3:
                    mask = mask3;
                    break;
                default:
                    mask = mask4;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning returns the canonical instance, so equal keys decoded in different places
        // share one String object.
        return new String(chars).intern();
    }

    /**
     * Each component gets its own delegate, so the per-bar animation and size state is never
     * shared between bars. Only the static icons and animationEnabled are shared.
     */
    public static ComponentUI createUI(JComponent c) {
        return new StyledProgressBarUI();
    }

    private class PropertyHandler implements PropertyChangeListener {
        /**
         * Property names for this listener, decoded with their own mask set, separate from
         * STRINGS.
         */
        private static final String[] NAMES;

        static {
            String[] encoded = { "", "", "", "", "", "", "" };
            NAMES = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                NAMES[index] = decode(encoded[index], 103, 31, 47, 57, 102);
            }
        }

        /**
         * Listens for changes to the progress bar properties and update the displayed UI.
         *
         * @see java.beans.PropertyChangeListener#propertyChange
         */
        public void propertyChange(PropertyChangeEvent e) {
            // branchFlag is read once per event. When it is false, the first matching property is
            // handled and the method returns. When it is set, every later check also runs.
            final boolean	SKIP	= NokiaLookAndFeel.branchFlag;
            String propertyName = e.getPropertyName();
            // When this property changes, the indeterminate flag is taken again from the bar
            // itself. This lets the animation state be built up or torn down to match.
            if (NAMES[3].equals(propertyName)) {
                indeterminate = progressBar.isIndeterminate();
                if (indeterminate) {
                    // setupIndeterminate computes the cycle lengths, registers the hierarchy
                    // listener and starts the timer if the bar is displayable.
                    // teardownIndeterminate undoes all of that.
                    setupIndeterminate();
                    if (SKIP) {
                        teardownIndeterminate();
                    }
                } else {
                    teardownIndeterminate();
                }
                progressBar.repaint();
                if (SKIP) {
                    // Skip to end
                } else {
                    return;
                }
            }
            if (NAMES[6].equals(propertyName)) {
                revalidateAndRepaint();
                if (SKIP) {
                    // Skip to end
                } else {
                    return;
                }
            }
            if (NAMES[5].equals(propertyName)) {
                revalidateAndRepaint();
                if (SKIP) {
                    // Skip to end
                } else {
                    return;
                }
            }
            // Compact mode is applied only when the client property NAMES[0] holds Boolean.TRUE;
            // null or FALSE leaves the bar as it is. Nothing in this class sets compact back to
            // false.
            if (NAMES[2].equals(propertyName) && Boolean.TRUE.equals(progressBar.getClientProperty(NAMES[0]))) {
                enableCompactMode();
                if (SKIP) {
                    // Skip to end
                } else {
                    return;
                }
            }
            if (NAMES[4].equals(propertyName)) {
                // The client property must hold a String. The cast rejects other types, and
                // getHorizontalSize and getVerticalSize call equals on this field. The bar is
                // revalidated because the preferred size depends on it.
                orientationName = (String) progressBar.getClientProperty(NAMES[1]);
                revalidateAndRepaint();
            }
        }
    }

    /**
     * Listens to the model and keeps the displayed percentage up to date.
     */
    public class ModelChangeListener implements ChangeListener {
        /**
         * Recomputes the percentage and repaints when it has changed.
         */
        public void stateChanged(ChangeEvent e) {
            // Converts the model value into a whole percent that is kept in the delegate for
            // paintPercentText.
            BoundedRangeModel model = progressBar.getModel();
            int percentDone = 0;
            long range = model.getMaximum() - model.getMinimum();
            int oldPercent = getPercent();
            if (range > 0) {
                // The product is computed in long so that 100 times a large offset cannot overflow
                // int. For example, with min 0, max 200 and value 50, the result is 100*50/200 =
                // 25. When the range is 0 or less, the percent stays 0.
                percentDone = (int) ((100 * ((long) model.getValue() - model.getMinimum())) / range);
                if (NokiaLookAndFeel.branchFlag) {
                    percentDone = 0;
                }
            }
            // Repaints only when the whole percent actually changes, so model events within the
            // same percent cost nothing.
            if (percentDone != oldPercent) {
                setPercent(percentDone);
                progressBar.repaint();
            }
        }
    }

    /**
     * Drives the indeterminate animation with a Swing Timer that fires once per step and is
     * rescheduled on every tick, with its delay adjusted for how late the previous tick ran.
     */
    private class AnimationTimer implements ActionListener {
        private Timer timer;
        /**
         * delay is the most recent scheduled wait in milliseconds. lastTimestamp is the wall-clock
         * time of the previous tick, or 0 before the first tick.
         */
        private long delay;
        private long lastTimestamp;
        /**
         * Floor in milliseconds for a corrected delay, so a late tick can never schedule a zero or
         * negative wait.
         */
        private int minimumDelay = 5;
        
        private void restartTimer(int initialDelay) {
            // Resetting lastTimestamp means the first tick after a restart applies no correction,
            // because there is no earlier tick to measure against.
            delay = initialDelay;
            lastTimestamp = 0;
            if (timer == null) {
                // The timer is created lazily with this delegate as its listener. The Timer
                // constructor sets both the initial delay and the repeat delay.
                timer = new Timer(initialDelay, this);
                if (NokiaLookAndFeel.branchFlag) {
                    timer.setDelay(initialDelay);
                }
            } else {
                timer.setDelay(initialDelay);
            }
            if (animationEnabled) {
                // animationEnabled is only ever true in this class, so the timer always fires once
                // and actionPerformed has to start it again each time.
                timer.setRepeats(false);
                timer.setCoalesce(false);
            }
            timer.start();
        }

        private void stopTimer() {
            timer.stop();
        }

        public void actionPerformed(ActionEvent e) {
            if (animationEnabled) {
                long now = System.currentTimeMillis();
                if (lastTimestamp > 0) {
                    // The next wait equals the planned delay, minus the time that actually passed,
                    // plus one segmentLength period. For example, with delay 100, a tick arriving
                    // 110 ms after the last one and segmentLength 100, the next wait is 100 - 110
                    // + 100 = 90 ms.
                    int newDelay = (int)(delay - now + lastTimestamp + getSegmentLength());
                    if (newDelay < minimumDelay) {
                        newDelay = minimumDelay;
                    }
                    timer.setInitialDelay(newDelay);
                    delay = newDelay;
                }
                // The timer is restarted before advanceCycle, so repaint work done in advanceCycle
                // does not push back the next tick.
                timer.start();
                lastTimestamp = now;
            }
            advanceCycle();
        }
    }

    private class HierarchyHandler implements HierarchyListener {
        public void hierarchyChanged(HierarchyEvent e) {
            // Only displayability changes matter here. Other hierarchy events, such as reparenting
            // between two displayed containers, leave the timer as it is.
            if ((HierarchyEvent.DISPLAYABILITY_CHANGED & e.getChangeFlags()) != 0) {
                if (progressBar.isIndeterminate()) {
                    if (progressBar.isDisplayable()) {
                        // The timer runs only while the bar can actually be shown. It is stopped
                        // when the bar becomes non-displayable. With branchFlag set, stopAnimation
                        // also runs right after the start.
                        startAnimation();
                        if (NokiaLookAndFeel.branchFlag) {
                            // Skip to end
                        } else {
                            return;
                        }
                    }
                    stopAnimation();
                }
            }
        }
    }
    
    /**
     * Shared base sizes for getPreferredSize. The compact variants below differ only in thickness
     * (15 versus 10 pixels), not in length.
     */
    private static final Dimension horizontalSize         = new Dimension(146, 15);
    private static final Dimension verticalSize           = new Dimension(15, 146);

    private static final Dimension horizontalCompactSize  = new Dimension(146, 10);
    private static final Dimension verticalCompactSize    = new Dimension(10, 146);

    /**
     * Last whole percent computed by ModelChangeListener, and the value shown by paintPercentText.
     */
    private int percent;
    /**
     * UIManager integers read in installDefaults and returned by getBorderWidth and
     * getBorderHeight when no string is painted.
     */
    private int defaultWidth;
    private int defaultHeight;
    private Color highlightColor;
    private Color shadowColor;

        // for indeterminate case
    private boolean indeterminate = false;
    /**
     * Created on the first startAnimation and dropped in uninstallUI.
     */
    private AnimationTimer animator;
    private PropertyChangeListener propertyListener;
    protected JProgressBar progressBar;
    protected ChangeListener changeListener;
    protected HierarchyHandler hierarchyListener;
    /**
     * Current animation step. advanceCycle keeps it in 0 to cycleCount / 2 - 1, apart from the
     * vertical start value that resetCycle sets.
     */
    private int cycleIndex = 0;
    /**
     * cycleCount is totalLength / segmentLength. segmentLength also serves as the timer period in
     * milliseconds.
     */
    private int cycleCount;
    private int segmentLength;
    private int totalLength;
    private static boolean animationEnabled = true;
    /**
     * animationRect and damageRect are reused for the segment's new and old bounds so that
     * setCycle does not allocate on each tick.
     */
    private Rectangle animationRect;
    private Rectangle damageRect;
    /**
     * trackRect is the bar's inner area as last measured. previousTrackRect holds the measurement
     * before that, and isTrackChanged compares the two.
     */
    private Rectangle trackRect;
    private Rectangle previousTrackRect;
    /**
     * Pixels the segment moves per cycle step, and the total distance it covers in half the
     * cycles. A value of 0 in either one forces getAnimationBounds to recompute both.
     */
    private double animationProgress = 0;
    private int animationLimit = 0;
    private boolean compact = false;
    /**
     * Compared against STRINGS[14] and STRINGS[39] to pick full-size or compact base dimensions.
     * It is replaced by the client property NAMES[1] when that property changes.
     */
    private String orientationName = STRINGS[4];
    private static Icon primaryIcon;
    private static Icon secondaryIcon;
    /**
     * Segment length along the track, subtracted from the segment position so that the segment
     * starts fully before the track and slides in.
     */
    private int arrowOffset = 0;

    public void installUI(JComponent c) {
        // progressBar must be set first, because every install step below reads it.
        progressBar = (JProgressBar) c;
        installDefaults();
        // installListeners has to run before setupIndeterminate, because setupIndeterminate
        // registers the hierarchyListener that is created there.
        installListeners();
        // The listener is fired by hand so that percent matches the model before the first paint.
        changeListener.stateChanged(new ChangeEvent(progressBar));
        indeterminate = progressBar.isIndeterminate();
        if (indeterminate) {
            setupIndeterminate();
            // At install time, compact mode is checked only for indeterminate bars. A missing
            // client property counts as false.
            Boolean useCompactMode = (Boolean) progressBar.getClientProperty(STRINGS[0]);
            if (useCompactMode != null && useCompactMode) {
                enableCompactMode();
            }
        }
    }

    public void uninstallUI(JComponent c) {
        if (indeterminate) {
            // Teardown has to happen while progressBar and hierarchyListener are still set,
            // because it stops the timer and removes that listener.
            teardownIndeterminate();
        }
        uninstallDefaults();
        uninstallListeners();
        animator = null;
        progressBar = null;
    }

    protected  void installDefaults() {
        // The bar is made opaque so that update paints the look-and-feel background behind it.
        progressBar.setOpaque(true);
        LookAndFeel.installBorder(progressBar, STRINGS[22]);
        LookAndFeel.installColorsAndFont(progressBar, STRINGS[19], STRINGS[18], STRINGS[15]);

        // UIManager.getInt returns 0 when the key is missing or does not hold an Integer.
        defaultWidth = UIManager.getInt(STRINGS[24]);
        defaultHeight = UIManager.getInt(STRINGS[17]);
        highlightColor = UIManager.getColor(STRINGS[21]);
        shadowColor = UIManager.getColor(STRINGS[20]);

        PropertyUtil.installProperty(progressBar, STRINGS[23]);
        PropertyUtil.installProperty(progressBar, STRINGS[16]);
        // Revalidates because the preferred size depends on the properties just installed.
        revalidateAndRepaint();
    }

    protected void uninstallDefaults() {
        // LookAndFeel.uninstallBorder removes the border only if it is a UIResource, so a border
        // set by the application stays.
        LookAndFeel.uninstallBorder(progressBar);
        highlightColor = null;
        shadowColor = null;
    }

    protected  void installListeners() {
        changeListener = new ModelChangeListener();
        progressBar.addChangeListener(changeListener);
        propertyListener = new PropertyHandler();
        progressBar.addPropertyChangeListener(propertyListener);
        // The hierarchy listener is created here but added to the bar only by setupIndeterminate,
        // so determinate bars do not receive hierarchy events.
        hierarchyListener = new HierarchyHandler();
    }

    protected  void uninstallListeners() {
        progressBar.removePropertyChangeListener(propertyListener);
        propertyListener = null;
        progressBar.removeChangeListener(changeListener);
        changeListener = null;
        progressBar.removeHierarchyListener(hierarchyListener);
        hierarchyListener = null;
    }

    public void paint(Graphics g, JComponent c) {
        // Chooses one painter by mode: the icon for compact indeterminate bars, the moving segment
        // for indeterminate bars, and the fill otherwise. When branchFlag is set, the later
        // painters also run.
        final boolean	SKIP	= NokiaLookAndFeel.branchFlag;
        if (indeterminate) {
            if (compact) {
                paintIndicatorIcon(g, c);
                if (SKIP) {
                    // Skip to end
                } else {
                    return;
                }
            }
            paintIndeterminate(g, c);
            if (SKIP) {
				// Skip to end
			} else {
				return;
			}
        }
        paintDeterminate(g, c);
    }

    private void paintIndicatorIcon(Graphics graphics, JComponent component) {
        // Compact bars get the smaller icon. Both icons are painted at the component origin, not
        // centered.
        if (ComponentUtil.isCompact(progressBar)) {
            secondaryIcon.paintIcon(component, graphics, 0, 0);
            if (NokiaLookAndFeel.branchFlag) {
                // Skip to end
            } else {
                return;
            }
        }
        primaryIcon.paintIcon(component, graphics, 0, 0);
    }

    //For Indeterminate type progress bar
    public void paintIndeterminate(Graphics g, JComponent c) {
        boolean	SKIP	= NokiaLookAndFeel.branchFlag;
        
        if (!(g instanceof Graphics2D)) {
            return;
        }

        Insets b = progressBar.getInsets(); // area for border
        // Inner bar size, excluding the border insets, passed on to getAmountFull and the text
        // painting.
        int barRectWidth = progressBar.getWidth() - (b.left + b.right);
        int barRectHeight = progressBar.getHeight() - (b.top + b.bottom);
        int amountFull = getAmountFull(b, barRectWidth, barRectHeight);
        // Passing null makes computeTrackBounds allocate a fresh rectangle, so the shared
        // animationRect is left untouched.
        Rectangle trackBox = getAnimationBounds(null);
        boolean leftToRight = ComponentUtil.isLeftToRight(c);
        // Compact bars use the palette's smaller corner arc.
        int barArc = ComponentUtil.isCompact(c) ? ColorPalette.getSmallArc() : ColorPalette.getArc();

        if (isHorizontal()) {
            g.setColor(UIManager.getColor(STRINGS[8]));
            ((Graphics2D)g).fillRoundRect(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top, barArc, barArc);
            g.setColor(UIManager.getColor(STRINGS[11]));
            // Two lighter lines just under the top edge, inset by 2 pixels at each end so they
            // stay inside the rounded corners.
            g.drawLine(2, b.top + 1, c.getWidth() - 3, b.top + 1);
            g.setColor(UIManager.getColor(STRINGS[12]));
            g.drawLine(2, b.top + 2, c.getWidth() - 3, b.top + 2);
            if (progressBar.isEnabled()) {
                ComponentPainter.drawShape(c, g, STRINGS[13],
                    new RoundRectangle2D.Double(0 , b.top , c.getWidth() - 1, c.getHeight() - 1 - b.top, barArc, barArc));
                if (SKIP) {
					((Graphics2D)g).drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, barArc, barArc);
                }
            } else {
				((Graphics2D)g).drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, barArc, barArc);
            }

            // The segment rectangle is intersected with the rounded bar outline, so when the
            // segment reaches either end its corners follow the bar's rounded edge.
            Area drawArea = new Area(new Rectangle(trackBox.x, b.top, trackBox.width, barRectHeight + 1));
            Area roundShape = new Area(new RoundRectangle2D.Double(0, b.top, c.getWidth(), c.getHeight() - b.top , barArc, barArc));
            roundShape.intersect(drawArea);

            ComponentPainter.paintGradient(progressBar, g, STRINGS[9], roundShape);
            // Top highlight lines are drawn only across the segment, clipped to the same rounded
            // shape.
            paintBorderLines(g, trackBox.x, 0, trackBox.width, roundShape);
            if (SKIP) {
				ComponentPainter.paintRegion(progressBar, g, STRINGS[10], true, leftToRight, false, b.left, trackBox.y, barRectWidth, trackBox.height);
            }
        } else {
            // Vertical bars draw the segment through ComponentPainter.paintRegion, using the full
            // inner width and the segment's y and height.
            ComponentPainter.paintRegion(progressBar, g, STRINGS[10], true, leftToRight, false, b.left, trackBox.y, barRectWidth, trackBox.height);
        }
        paintText(g, b, barRectWidth, barRectHeight, amountFull);
    }

    public Dimension getPreferredSize(JComponent c) {
        final boolean	SKIP	= NokiaLookAndFeel.branchFlag;
        Dimension size;
        // Every return below adds the border insets to the content size, so callers always receive
        // the outer size.
        Insets border = progressBar.getInsets();
        int fontSize = progressBar.getFont().getSize();
        FontMetrics metrics = progressBar.getFontMetrics(progressBar.getFont());

        if (compact) {
            // Compact bars report a fixed 37 by 37 content area, sized for the indicator icon,
            // whatever the orientation or string.
            size = new Dimension(37, 37);
            if (SKIP) {
				// Skip to end
			} else {
				size.width += border.left + border.right;
				size.height += border.top + border.bottom;
				return size;
			}
        }
        if (isHorizontal()) {
            // The shared static Dimension is copied before it is changed, so the class constants
            // keep their values.
            size = new Dimension(getHorizontalSize());
            boolean growForFont = PropertyUtil.getBooleanProperty(progressBar, STRINGS[3]);
            if (!progressBar.isStringPainted()) {
                size.width += border.left + border.right;
                size.height += border.top + border.bottom;
                return size;
            }
            int stringWidth = metrics.stringWidth(progressBar.getString());
            // The bar widens to fit the painted string when the string is longer than the base
            // length.
            if (stringWidth > size.width) {
                size.width = stringWidth;
            }
            // The thickness grows only when the STRINGS[3] property asks for it and the font does
            // not fit. For example, with base height 15 and font size 14, 14 > 12, so the height
            // becomes 18 before the insets are added.
            if (!growForFont || fontSize <= (size.height - 3)) {
                size.width += border.left + border.right;
                size.height += border.top + border.bottom;
                return size;
            }
            // Font size plus some leeway to fit the string
            size.height = fontSize + 4;
            if (SKIP) {
                // Skip to end
            } else {
                size.width += border.left + border.right;
                size.height += border.top + border.bottom;
                return size;
            }
        }
        size = new Dimension(getVerticalSize());
        if (progressBar.isStringPainted()) {
            String progressString = progressBar.getString();
            int stringWidth;
            // Vertical bars show rotated text, so the font size limits the width and the string
            // width limits the height.
            if (fontSize > size.width) {
                size.width = fontSize;
            }
            stringWidth = metrics.stringWidth(progressString);
            if (stringWidth > size.height) {
                size.height = stringWidth;
            }
        }
        size.width += border.left + border.right;
        size.height += border.top + border.bottom;
        return size;
    }

    public Dimension getMinimumSize(JComponent c) {
        Dimension dim;
        // Starts from the preferred size and then shrinks only the extent along the orientation to
        // 10 pixels, keeping the preferred thickness.
        dim = getPreferredSize(progressBar);
        if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) {
            dim.width = 10;
            if (NokiaLookAndFeel.branchFlag) {
                // Skip to end
            } else {
                return dim;
            }
        }
        dim.height = 10;
        return dim;
    }

    public Dimension getMaximumSize(JComponent c) {
        Dimension dim;
        dim = getPreferredSize(progressBar);
        if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) {
            // 32767 is Short.MAX_VALUE, letting layouts stretch the bar along its orientation
            // while its thickness stays at the preferred value.
            dim.width = 32767;
            if (NokiaLookAndFeel.branchFlag) {
                // Skip to end
            } else {
                return dim;
            }
        }
        dim.height = 32767;
        return dim;
    }

    protected void startAnimation() {
        if (animator == null) {
            animator = new AnimationTimer();
        }
        // The timer period is segmentLength in milliseconds, the same value actionPerformed uses
        // to correct drift.
        animator.restartTimer(getSegmentLength());
    }

    protected void stopAnimation() {
        // animator exists only after a start, so a stop before any start does nothing.
        if (animator != null) {
            animator.stopTimer();
        }
    }

    protected Dimension getHorizontalSize() {
        // This returns a shared static Dimension, so callers must copy it before changing it, as
        // getPreferredSize does.
        if (orientationName.equals(STRINGS[14])) {
            return horizontalSize;
        }else{
            return horizontalCompactSize;
        }
    }

  protected Dimension getVerticalSize() {
        if (orientationName.equals(STRINGS[39])) {
            return verticalSize;
        }else{
            return verticalCompactSize;
        }
    }
  
    protected Color getHighlightColor() {
        return highlightColor;
    }

    protected Color getShadowColor() {
        return shadowColor;
    }

    protected int getBorderWidth() {
        if (progressBar.isStringPainted()) {
            return 1;
        }
        return defaultWidth;
    }

    protected void setDefaultWidth(int width) {
        defaultWidth = width;
    }

    protected int getBorderHeight() {
        if (progressBar.isStringPainted()) {
            return 0;
        }
        return defaultHeight;
    }

    protected void setDefaultHeight(int height) {
        defaultHeight = height;
    }

    /**
     * Fill length in pixels along the orientation: the inner length times getPercentComplete,
     * rounded. For example, width 140 at 0.25 gives 35. A model with a zero range gives 0.
     */
    protected int getAmountFull(Insets b, int width, int height) {
        final boolean	SKIP	= NokiaLookAndFeel.branchFlag;
        int amountFull = 0;
        BoundedRangeModel model = progressBar.getModel();
        
        if (model.getMaximum() - model.getMinimum() != 0) {
            if( isHorizontal()) {
                amountFull = (int) Math.round(width * progressBar.getPercentComplete());
                if (SKIP) {
					amountFull = (int) Math.round(height * progressBar.getPercentComplete());
                }
            } else {
                amountFull = (int) Math.round(height * progressBar.getPercentComplete());
            }
        }
        return amountFull;
    }

    //For Indeterminate type progress bar
    private int getSegmentLength() {
        return segmentLength;
    }

    //For Indeterminate type progress bar
    protected Rectangle getAnimationBounds(Rectangle boundingBox) {
        Rectangle ret = boundingBox;
        int cyclePos = getCycle();
        int halfNumCycles = cycleCount / 2;

        // isTrackChanged is called first and always runs, because it also refreshes trackRect. The
        // limits are recomputed after a resize or when they were reset to 0.
        if (isTrackChanged() || MathUtils.isEqual(animationProgress, 0.0) 
            || MathUtils.isEqual(animationLimit, 0.0)) {
            computeAnimationLimits();
        }
        // The caller's rectangle is reused when it is given. computeTrackBounds fills in the
        // segment's length and its cross-axis position.
        ret = computeTrackBounds(ret);
        if (ret != null && halfNumCycles > 0) {
            // Offset along the track, in pixels, for the current step. For example, with track x
            // 2, width 150 and cycleCount 40, arrowOffset is 100, the limit is 252 and the step is
            // 12.6. At cycle 5 the trail is 63, so x = 2 + 63 - 100 = -35.
            int trail = (int) Math.round(animationProgress * ((double) cyclePos));
            if (isHorizontal()) {
                ret.x = trackRect.x + trail - arrowOffset;
                if (NokiaLookAndFeel.branchFlag) {
                    ret.y = trackRect.y + (trackRect.height - trail);
                }
            }else {
                // Vertical segments start at the bottom of the track and move up as the cycle
                // grows.
                ret.y = trackRect.y + (trackRect.height - trail);
            }
        }else{
            // A null result, when there are no cycles or no room, tells setCycle to fall back to a
            // full repaint.
            ret = null;
        }
        return ret;
    }

    //For Determinate type progress bar
    protected void paintDeterminate(Graphics g, JComponent c) {
        final boolean	SKIP	= NokiaLookAndFeel.branchFlag;
        if (!(g instanceof Graphics2D)) {
			return;
		}
        
        Insets b = progressBar.getInsets(); // area for border
        int barRectWidth = progressBar.getWidth() - (b.left + b.right);
        int barRectHeight = progressBar.getHeight() - (b.top + b.bottom);
        int amountFull = getAmountFull(b, barRectWidth, barRectHeight);
        Shape clip = g.getClip();
        // The determinate corner arc is fixed at 8 pixels for compact bars and 10 otherwise,
        // rather than coming from the palette.
        int arc = ComponentUtil.isCompact(c) ? 8 : 10;

        // The background and highlight lines are painted only when the bar is enabled. A disabled
        // bar shows just its border and any fill.
        if (progressBar.isEnabled()) {
            g.setColor(UIManager.getColor(STRINGS[29]));
            ((Graphics2D)g).fillRoundRect(0, b.top, c.getWidth() - 1, c.getHeight() - 1 - b.top , arc, arc);
            g.setColor(UIManager.getColor(STRINGS[30]));
            g.drawLine(2, b.top + 1, c.getWidth() - 3, b.top + 1);
            g.setColor(UIManager.getColor(STRINGS[27]));
            g.drawLine(2, b.top + 2, c.getWidth() - 3, b.top + 2);
        }
        paintRoundBorder(g, c, arc);

        if (isHorizontal()) {
            // The fill rectangle starts at the left inset. Intersecting it with the rounded
            // outline rounds the fill's left end, and also its right end once it reaches the bar's
            // edge.
            Area drawArea = new Area(new Rectangle(b.left, b.top, amountFull + b.left, barRectHeight));
            Area roundShape = new Area(new RoundRectangle2D.Double(0, b.top, c.getWidth() , c.getHeight() - b.top , arc, arc));
            roundShape.intersect(drawArea);
            ComponentPainter.paintGradient(progressBar, g, STRINGS[26], roundShape);
            paintBorderLines(g, b.left, b.top, amountFull, roundShape);
            if (SKIP) {
                g.setClip(new RoundRectangle2D.Double(0, 0, c.getWidth(), c.getHeight(), arc, arc));
                ComponentPainter.paintRegion(progressBar, g, STRINGS[28], true, false, true, b.left, b.top + (barRectHeight - amountFull) - 0, barRectWidth, barRectHeight + 0);
            }
        } else {
            // Vertical fills are clipped to the rounded outline and start at barRectHeight -
            // amountFull below the top inset, so they grow upward from the bottom.
            g.setClip(new RoundRectangle2D.Double(0, 0, c.getWidth(), c.getHeight(), arc, arc));
            ComponentPainter.paintRegion(progressBar, g, STRINGS[28], true, false, true, b.left, b.top + (barRectHeight - amountFull) - 0, barRectWidth, barRectHeight + 0);
        }
        // The caller's clip is restored before the text is painted, so the text is not cut by the
        // rounded clip.
        g.setClip(clip);
        paintText(g, b, barRectWidth, barRectHeight, amountFull);
    }

    private void paintBorderLines(Graphics g, int barLeft, int barTop, int trackBoxWidth, Shape clip){
        Shape oldClip = g.getClip();
        g.setClip(clip);
        g.setColor(UIManager.getColor(STRINGS[6]));
        // The lines run 1 pixel before and 2 pixels past the fill and rely on the clip to trim
        // them to the fill's rounded shape.
        g.drawLine(barLeft - 1, barTop, barLeft + trackBoxWidth + 2, barTop);
        g.setColor(UIManager.getColor(STRINGS[7]));
        g.drawLine(barLeft - 1, barTop + 1, barLeft + trackBoxWidth + 2, barTop + 1);
        g.setClip(oldClip);
    }

    private void paintRoundBorder(Graphics g, JComponent c, int arc) {
        Insets b = c.getInsets();

        // Enabled bars use the themed outline. Disabled bars get an antialiased outline in the
        // palette's disabled color, and the color and hint are put back afterward.
        if (progressBar.isEnabled()) {
            ComponentPainter.drawShape(c, g, STRINGS[2],
                new RoundRectangle2D.Double(0 , b.top , c.getWidth() - 1, c.getHeight() - 1 - b.top , arc, arc));
            if (NokiaLookAndFeel.branchFlag) {
                // Skip to end
            } else {
                return;
            }
        }
        Object antialiasing = LafUtils.enableAntialiasing(g);
        Color oldColor = g.getColor();
        g.setColor(ColorPalette.getDisabledColor());
        ((Graphics2D)g).drawRoundRect(0, b.top, c.getWidth() -1, c.getHeight() - 1 - b.top, arc, arc);
        g.setColor(oldColor);
        LafUtils.restoreAntialiasing(g, antialiasing);
    }

    private void paintText(Graphics g, Insets b, int barRectWidth, int barRectHeight, int amountFull) {
        Color oldColor = g.getColor();

        // This color is the fallback for paintPercentText. paintString sets its own colors.
        g.setColor(progressBar.isEnabled()? getShadowColor(): UIManager.getColor(STRINGS[32]));
        if (progressBar.isStringPainted()) {
            paintBar(g, b.left, b.top, barRectWidth, barRectHeight, amountFull, b);
        }
        // The percent number is drawn only on horizontal bars that have the STRINGS[31] property
        // turned on.
        if (progressBar.getOrientation() == JProgressBar.HORIZONTAL &&
            PropertyUtil.getBooleanProperty(progressBar, STRINGS[31])) {
            paintPercentText(g, b.left, b.top, barRectHeight);
        }
        g.setColor(oldColor);
    }

    protected void paintBar(Graphics g, int x, int y, int w, int h, int amountFull, Insets b) {
        final boolean	SKIP	= NokiaLookAndFeel.branchFlag;
        if (isHorizontal()) {
            if (ComponentUtil.isLeftToRight(progressBar)) {
                // For an indeterminate bar, the highlight area for the text follows the moving
                // segment rather than the fill.
                if(progressBar.isIndeterminate()) {
                    animationRect = getAnimationBounds(animationRect);
                    paintString(g, x, y, w, h, animationRect.x, animationRect.width);
                    if (SKIP) {
                        // skip to end
                    } else {
                        return;
                    }
                }
                paintString(g, x, y, w, h, x, amountFull);
                if (SKIP) {
                    // skip to end
                } else {
                    return;
                }
            }
            // Right-to-left bars fill from the right edge. For example, with x 2, w 140 and
            // amountFull 35, the fill starts at 107.
            paintString(g, x, y, w, h, x + w - amountFull, amountFull);
            if (SKIP) {
                // skip to end
            } else {
                return;
            }
        } 
        if(progressBar.isIndeterminate()) {
            animationRect = getAnimationBounds(animationRect);
            paintString(g, x, y, w, h, animationRect.y, animationRect.height);
            if (SKIP) {
				// skip to end
			} else {
				return;
			}
        }
        // Vertical fills grow from the bottom, so the highlight area starts amountFull pixels
        // above the inner bottom edge.
        paintString(g, x, y, w, h, y + h - amountFull, amountFull);
    }
    
    protected Point getStringLocation(Graphics g, String progressString, int x, int y, int width, int height) {
        // Measurements use the bar's own font metrics rather than the font currently set on the
        // Graphics.
        FontMetrics metrics = progressBar.getFontMetrics(progressBar.getFont());
        Point p = new Point();
        int stringWidth = metrics.stringWidth(progressString);
        boolean centerText = PropertyUtil.getBooleanProperty(progressBar, STRINGS[1]);
        if( isHorizontal()) {
            if (centerText) {
                // Subtracting descent and leading from the ascent centers the text vertically on
                // the baseline. For example, with height 15, ascent 11, leading 0 and descent 3,
                // the baseline is y + 11. Horizontal centering applies only when the STRINGS[1]
                // property is set; otherwise the text starts at x.
                p = new Point(x + Math.round(width / 2.0f - stringWidth / 2.0f),
                        y + (height + metrics.getAscent() - metrics.getLeading() - metrics.getDescent()) / 2);
            } else {
                p = new Point(x, y + (height + metrics.getAscent() - metrics.getLeading() - metrics.getDescent()) / 2);
            }
        } else {
            // For rotated text, the cross-axis formula is applied to x, with one extra pixel, and
            // the string width is centered along y.
            p = new Point(x + (width - metrics.getAscent() + metrics.getLeading() + metrics.getDescent()) / 2 + 1,
                    y + Math.round(height / 2.0f - stringWidth / 2.0f));
        }
        return p;
    }

    protected int getCycle() {
        return cycleIndex;
    }

    protected void setCycle(int index) {
        final boolean	SKIP	= NokiaLookAndFeel.branchFlag;
        
        if (cycleIndex != index) {
            // A resize invalidates the cached limits. Zeroing them makes the next
            // getAnimationBounds recompute them, and the whole bar is repainted because the old
            // segment position is no longer valid.
            if (isTrackChanged()) {
                //reset the whole thing
                cycleIndex = index;
                animationLimit = 0;
                animationProgress = 0;
                progressBar.repaint();
                return;
            }
            // The old bounds have to be taken before cycleIndex changes and the new bounds after,
            // so that their union covers both the area the segment leaves and the area it enters.
            damageRect = getAnimationBounds(damageRect);
            cycleIndex = index;
            if (damageRect != null) {
                animationRect = getAnimationBounds(animationRect);
                if (animationRect != null) {
                    damageRect.add(animationRect);
                    if (SKIP) {
                        return;
                    }
                }
            }
            if (damageRect != null) {
                // Repainting only the union keeps each animation tick cheap compared with
                // repainting the whole bar.
                progressBar.repaint(damageRect);
                if (SKIP) {
                    // Skip to end
                } else {
                    return;
                }
            }
            progressBar.repaint();
        }
    }

    protected void advanceCycle() {
        int nextCycle = getCycle() + 1;
        // The index wraps to 0 once it reaches half of cycleCount. For example, with cycleCount 40
        // it runs from 0 to 19, and a vertical start at 40 goes to 0 on the first tick.
        setCycle(nextCycle < cycleCount / 2 ? nextCycle : 0);

    }

    private int getPercent() {
        return percent;
    }

    private void setPercent(int percent) {
        this.percent = percent;
    }

    private void computeAnimationLimits() {
        if( isHorizontal()) {
            // arrowOffset equals the segment length, and the limit is the track end plus that
            // length. The travel therefore runs from one segment-length before the track to its
            // far end.
            arrowOffset = scaleDown(trackRect.width);
            animationLimit = trackRect.x + trackRect.width + arrowOffset;
            if (NokiaLookAndFeel.branchFlag) {
                arrowOffset = scaleDown(trackRect.height);
                animationLimit = trackRect.y + trackRect.height + arrowOffset;
            }
        }else{
            arrowOffset = scaleDown(trackRect.height);
            animationLimit = trackRect.y + trackRect.height + arrowOffset;
        }
        // Half of the cycles are spent travelling across animationLimit
        animationProgress = ((2.0 * animationLimit) / ((double) cycleCount));
    }

    /**
     * Gives the segment two thirds of the track length along the orientation and the track's full
     * thickness. Only the along-axis position is left for getAnimationBounds to set.
     */
    private Rectangle computeTrackBounds(Rectangle rect) {
        Rectangle ret = rect;
        if (ret == null) {
            ret = new Rectangle();
        }
        if( isHorizontal()) {
            ret.width = scaleDown(trackRect.width);
            // A negative length, which can come from a track with negative size, produces null so
            // the callers skip the segment.
            if (ret.width < 0) {
                return null;
            }else{
                ret.height = trackRect.height;
                ret.y = trackRect.y;
                if (NokiaLookAndFeel.branchFlag) {
                    //Skip rest of branch
                }else{
                    return ret;
                }
            }
        }
        ret.height = scaleDown(trackRect.height);
        if (ret.height < 0) {
            ret = null;
        }else{
            ret.width = trackRect.width;
            ret.x = trackRect.x;
        }
        return ret;
    }

    private int scaleDown(int length) {
        // Rounds the division by 1.5. For example, 150 gives 100 and 10 gives 7.
        return (int) Math.round((double) length / 1.5);
    }

    private void paintString(Graphics g, int x, int y, int w, int h, int fillStart, int amountFull) {
        final boolean	SKIP	= NokiaLookAndFeel.branchFlag;
        
        if (!(g instanceof Graphics2D)) {
			return;
		}

        NokiaLookAndFeel.applyTextHints(g);
        Graphics2D g2 = (Graphics2D) g;
        String progressString = progressBar.getString();
        Font font = progressBar.getFont();

        // A font set by the application is kept. A UIResource font is replaced by the UIManager
        // font STRINGS[37] for vertical bars, or when the STRINGS[38] property is set.
        if(font instanceof UIResource && (!isHorizontal() || 
            PropertyUtil.getBooleanProperty(progressBar, STRINGS[38]))) {
            font = UIManager.getFont(STRINGS[37]);
        }
        g2.setFont(font);

        Point stringLocation = getStringLocation(g2, progressString, x, y, w, h);

        g2.setColor(progressBar.isEnabled() ? UIManager.getColor(STRINGS[35]): UIManager.getColor(STRINGS[34]));

        if (isHorizontal()) {
            boolean highlightFill = PropertyUtil.getBooleanProperty(progressBar, STRINGS[36]);
            if (highlightFill) {
                // The full string is drawn first, then drawn again in white clipped to the fill
                // area. Only the part over the fill changes color, and the text can cross the fill
                // edge mid-character.
                g2.drawString(progressString, stringLocation.x, stringLocation.y);
                Shape shape = g.getClip();
                // redraw the part over the filled region in white
                g.clipRect(fillStart, y, amountFull, h);
                g.setColor(NokiaLookAndFeel.getWhite());
                g2.drawString(progressString, stringLocation.x, stringLocation.y);
                g.setClip(shape);
                if (SKIP) {
                    // Skip to end
                } else {
                    return;
                }
            }
            int fontHeight = g2.getFontMetrics().getHeight();
            Color oldColor = g2.getColor();
            // draw a shadow copy one line above the text position
            g2.setColor(UIManager.getColor(STRINGS[33]));
            // The translate is undone by the opposite translate, so the origin seen by later
            // painting does not change.
            g2.translate(0, -fontHeight - 2);
            g2.drawString(progressString, stringLocation.x, stringLocation.y);
            g2.translate(0, fontHeight + 2);
            g2.setColor(oldColor);
            if (SKIP) {
                // Skip to end
            } else {
                return;
            }
        }
        AffineTransform rotation = AffineTransform.getRotateInstance(Math.PI / 2);
        // Rotating the derived font by a quarter turn draws the string top to bottom. The location
        // is then computed again with that font set.
        g2.setFont(font.deriveFont(rotation));
        stringLocation = getStringLocation(g2, progressString, x, y, w, h);
        g2.drawString(progressString, stringLocation.x, stringLocation.y);

    }

    private void paintPercentText(Graphics g, int x, int y, int height) {
        FontMetrics metrics = progressBar.getFontMetrics(progressBar.getFont());

        g.setFont(progressBar.getFont());
        int stringHeight = metrics.getHeight();
        // The stored percent is used rather than the model, so the number matches the last value
        // ModelChangeListener accepted.
        String percentageString = "" + getPercent();
        if (PropertyUtil.getBooleanProperty(progressBar, STRINGS[40])) {
            // Right-aligned mode starts the number at the bar width minus the pixel width of the
            // reference string STRINGS[41], and centers the baseline: y + (height - fontHeight) /
            // 2 + ascent.
            g.drawString(percentageString, progressBar.getWidth() - metrics.stringWidth(STRINGS[41]),
                         y + (height - stringHeight) / 2 + metrics.getAscent());
            if (NokiaLookAndFeel.branchFlag) {
                // Skip to end
            } else {
                return;
            }
        }
        // Otherwise the number is drawn below the inner bar, one font height past its bottom.
        g.drawString(percentageString, x, y + height + metrics.getHeight());
    }

    private void setupIndeterminate() {
        // The lengths must be normalized before cycleCount is derived. For example, segment 100
        // and total 2000 give cycleCount 20.
        normalizeRange();
        cycleCount = totalLength / segmentLength;
        // This runs before the track rectangles are allocated, so isTrackChanged sees null. A
        // vertical start therefore only records the index and repaints.
        resetCycle();
        animationRect = new Rectangle();
        damageRect = new Rectangle();
        trackRect = new Rectangle();
        previousTrackRect = new Rectangle();
        progressBar.addHierarchyListener(hierarchyListener);
        if( progressBar.isDisplayable()) {
            // The timer is started now only if the bar is already displayable. Otherwise the
            // hierarchy listener starts it later.
            startAnimation();
        }
    }

    private void teardownIndeterminate() {
        // The timer is stopped only for a displayable bar. The other case relies on the hierarchy
        // listener having already stopped it.
        if (progressBar.isDisplayable()) {
            stopAnimation();
        }
        // Every field is reset, so a later setupIndeterminate starts from scratch, and the nulled
        // rectangles make the next isTrackChanged report a change.
        segmentLength = 0;
        totalLength = 0;
        cycleIndex = 0;
        cycleCount = 0;
        animationLimit = 0;
        animationProgress = 0;
        damageRect = null;
        animationRect = null;
        previousTrackRect = null;
        trackRect = null;
        progressBar.removeHierarchyListener(hierarchyListener);
    }

    private boolean isTrackChanged() {
        // Reports a change, without measuring, whenever the rectangles are missing.
        if (previousTrackRect == null || trackRect == null) {
            return true;
        }
        previousTrackRect.setRect(trackRect);
        // The inner area is measured into the existing trackRect. Because of this, every call
        // updates trackRect as a side effect.
        trackRect = SwingUtilities.calculateInnerArea(progressBar, trackRect);
        return !previousTrackRect.equals(trackRect);
    }

    private int loadSegmentLength() {
        segmentLength = UIManager.getInt(STRINGS[25]);
        return segmentLength;
    }

    private int loadTotalLength() {
        totalLength = UIManager.getInt(STRINGS[5]);
        return totalLength;
    }

    private void normalizeRange() {
        loadSegmentLength();
        loadTotalLength();
        // A missing or non-positive segment length, for which UIManager.getInt returns 0, defaults
        // to 100.
        if (segmentLength <= 0) {
            segmentLength = 100;
        }
        if (segmentLength > totalLength) {
            // When one segment is longer than the total, the total becomes 20 segments, giving 20
            // cycles.
            totalLength = segmentLength * 20;
            if (!NokiaLookAndFeel.branchFlag) {
                return ;
            }
        }
        // Otherwise the total is rounded up to an even number of segments. For example, segment
        // 100 and total 950 give ceil(4.75) = 5 pairs, so the total becomes 1000.
        int totalCycles = ((int) Math.ceil((double) totalLength /
                        ((double) segmentLength * 2.0)));

        totalLength = segmentLength * totalCycles * 2;
    }

    private boolean isHorizontal() {
        if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) { 
            return true;
        }else{
            return false;
        }
    }

    private void resetCycle() {
        if (isHorizontal()) {
            // Horizontal animation starts at step 0, at the left. Vertical animation starts at
            // cycleCount, which advanceCycle wraps to 0 on the first tick.
            setCycle(0);
            if (NokiaLookAndFeel.branchFlag) {
                // Skip to end
            } else {
                return;
            }
        }
        setCycle(cycleCount);
    }

    private void revalidateAndRepaint() {
        // Revalidation is needed because the preferred size depends on orientationName, the
        // compact flag and the bar's properties.
        progressBar.revalidate();
        progressBar.repaint();
    }

    private void enableCompactMode(){
        // Compact bars paint only the indicator icon, so they become non-opaque and lose any
        // UIResource border, letting the parent show through.
        progressBar.setOpaque(false);
        LookAndFeel.uninstallBorder(progressBar);
        compact = true;
    }

    public void update(Graphics g, JComponent c) {
        // An opaque bar with a look-and-feel background is painted by
        // ComponentPainter.paintBackground instead of the plain fill that ComponentUI.update does.
        // A background set by the application goes through super.update.
        if (c.isOpaque() && c.getBackground() instanceof UIResource) {
            ComponentPainter.paintBackground(c, g);
            paint(g, c);
        } else {
            super.update(g, c);
        }
    }
    
    static {
        // Both icons are loaded once, when the class initializes, and every bar in compact mode
        // shares them.
        primaryIcon = UIManager.getIcon(decode("", 39, 17, 4, 59, 27));
        secondaryIcon = IconFactory.getSmallIndicatorIcon();

    }
}
