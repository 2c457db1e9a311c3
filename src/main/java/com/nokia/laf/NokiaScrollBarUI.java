/*
 * Paints and lays out Swing scroll bars as a BasicScrollBarUI subclass, with rounded gradient
 * tracks and thumbs whose colors come from UIManager keys held in lookupStrings. installDefaults
 * sets the arrow-button size and unit increment before the base class builds the arrow buttons.
 * ScrollTrackListener keeps hover and press flags that paintThumb reads to pick a color array.
 * update paints gradients between the buttons and then calls paint, which wraps the base painting
 * (and so paintTrack and paintThumb) in antialiasing. layoutVScrollbar and layoutHScrollbar
 * compute the button, track and thumb rectangles, and NokiaLookAndFeel.branchFlag switches several
 * painting and layout paths.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

import com.nokia.laf.combobox.SearchableComboPopup;
import com.nokia.laf.scrollbar.ScrollArrowButton;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.util.PropertyUtil;

/**
 * The instance registers itself as a PropertyChangeListener on its scroll bar, so installDefaults
 * can detach and reattach this same object around its own setUnitIncrement call.
 */
public class NokiaScrollBarUI extends BasicScrollBarUI
    implements PropertyChangeListener
{
    /**
     * Keeps thumbHovered, thumbHoverPrevious and thumbPressed in step with the mouse;
     * thumbHoverPrevious records the last painted hover state so handlers repaint the thumb only
     * on a transition.
     */
    protected class ScrollTrackListener extends BasicScrollBarUI.TrackListener
    {

        public void mousePressed(MouseEvent e)
        {
            super.mousePressed(e);
            if(!scrollbar.isEnabled())
                return;
            // Uses currentMouseX/currentMouseY as left by the base handler, so a press counts as a
            // thumb press only when it lands inside thumbRect.
            thumbPressed = thumbRect.contains(currentMouseX, currentMouseY);
            scrollbar.repaint(thumbRect);
        }

        public void mouseReleased(MouseEvent e)
        {
            super.mouseReleased(e);
            // Any release clears the pressed state, wherever the pointer is.
            thumbPressed = false;
            scrollbar.repaint(thumbRect);
        }

        public void mouseEntered(MouseEvent e)
        {
            // Both flags are reset on entry so a stale previous value cannot suppress the next
            // transition repaint; hover is set here without repainting.
            thumbHovered = false;
            thumbHoverPrevious = false;
            if(getThumbBounds().contains(e.getX(), e.getY()))
                thumbHovered = true;
        }

        public void mouseExited(MouseEvent e)
        {
            thumbHovered = false;
            // thumbHovered was just forced false, so this repaints only if the thumb was last
            // painted as hovered.
            if(thumbHovered != thumbHoverPrevious)
            {
                scrollbar.repaint(thumbRect);
                thumbHoverPrevious = thumbHovered;
            }
        }

        public void mouseDragged(MouseEvent e)
        {
            // Dragging can turn hover on but never clears it here; mouseMoved or mouseExited clear
            // it later.
            if(getThumbBounds().contains(e.getX(), e.getY()))
                thumbHovered = true;
            super.mouseDragged(e);
            // Only horizontal bars get a full repaint after the base drag handling.
            if(scrollbar.getOrientation() == JScrollBar.HORIZONTAL)
                scrollbar.repaint();
        }

        public void mouseMoved(MouseEvent e)
        {
            // Inside the thumb, a move that changes nothing returns at once. An inside move ends
            // in this block only when branchFlag is false; otherwise control continues into the
            // clearing step below.
            if(getThumbBounds().contains(e.getX(), e.getY()))
            {
                thumbHovered = true;
                if(thumbHovered == thumbHoverPrevious)
                    return;
                scrollbar.repaint(thumbRect);
                thumbHoverPrevious = thumbHovered;
                if(!NokiaLookAndFeel.branchFlag)
                    return;
            }
            // Outside the thumb, hover is cleared and the thumb is repainted only if it was last
            // painted hovered.
            thumbHovered = false;
            if(thumbHovered != thumbHoverPrevious)
            {
                scrollbar.repaint(thumbRect);
                thumbHoverPrevious = thumbHovered;
            }
        }

        protected ScrollTrackListener()
        {
            super();
        }
    }


    /**
     * All three mouse flags start false.
     */
    public NokiaScrollBarUI()
    {
        thumbHovered = false;
        thumbHoverPrevious = false;
        thumbPressed = false;
    }

    /**
     * Returns a fresh instance on every call, so hover and press state belongs to one scroll bar.
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new NokiaScrollBarUI();
    }

    protected void installDefaults()
    {
        // buttonSize must be set before the arrow buttons are created by createDecreaseButton and
        // createIncreaseButton. UIManager.getInt gives 0 for a missing key, so a missing or
        // non-positive value falls back to 17.
        buttonSize = UIManager.getInt(lookupStrings[8]);
        if(buttonSize <= 0)
            buttonSize = 17;
        super.installDefaults();
        // The UIManager increment is applied only when this client property is not TRUE and the
        // value is positive. The listener is removed around setUnitIncrement so this call does not
        // reach propertyChange.
        if(!Boolean.TRUE.equals(scrollbar.getClientProperty(lookupStrings[9])))
        {
            int increment = UIManager.getInt(lookupStrings[7]);
            if(increment > 0)
            {
                scrollbar.removePropertyChangeListener(this);
                scrollbar.setUnitIncrement(increment);
                scrollbar.addPropertyChangeListener(this);
            }
        }
        scrollbar.putClientProperty(lookupStrings[10], Boolean.TRUE);
        // Once this runs the bar is non-opaque, so update paints the background only if something
        // sets the bar opaque again.
        scrollbar.setOpaque(false);
    }

    protected void uninstallDefaults()
    {
        super.uninstallDefaults();
        if(scrollbar != null)
            scrollbar.removePropertyChangeListener(this);
    }

    public void update(Graphics g, JComponent c)
    {
        // The background is painted only for opaque bars whose boolean client property under
        // lookupStrings[2] is not set.
        if(scrollbar.isOpaque() && !PropertyUtil.getBooleanProperty(c, lookupStrings[2]))
            ComponentPainter.paintBackground(c, g);
        // The caller's color is saved and restored before paint, so base painting starts with it.
        Color color = g.getColor();
        g.setColor(c.getBackground());
        if(isVertical())
        {
            // Fills the span between the arrow buttons: for height 100 and buttonSize 17 the
            // gradient starts at y 16 with height 67. Without branchFlag, vertical bars skip the
            // horizontal gradient below.
            ComponentPainter.paintVerticalGradient(c, g, lookupStrings[1], 1, buttonSize - 1, 
                                c.getWidth() - 1, (c.getHeight() - 2 * buttonSize) + 1);
            if(!NokiaLookAndFeel.branchFlag)
            {
                g.setColor(color);
                paint(g, c);
                return;
            }
        }
        // For width 200 and buttonSize 17 this gradient starts at x 16 with width 167; with
        // branchFlag it is also painted on vertical bars.
        ComponentPainter.paintGradient(c, g, lookupStrings[3], buttonSize - 1, 1, 
                            (c.getWidth() - 2 * buttonSize) + 1, c.getHeight() - 2);
        g.setColor(color);
        paint(g, c);
    }

    protected void configureScrollBarColors()
    {
        // The private trackColor hides the base class field of the same name, so the base setup
        // does not fill it; it is read from UIManager only while it is still null.
        super.configureScrollBarColors();
        if(trackColor == null)
            trackColor = UIManager.getColor(lookupStrings[0]);
    }

    protected JButton createDecreaseButton(int orientation)
    {
        // Both arrow buttons take buttonSize as set in installDefaults; the references are also
        // kept in private fields.
        decreaseButton = new ScrollArrowButton(orientation, buttonSize);
        return decreaseButton;
    }

    protected JButton createIncreaseButton(int orientation)
    {
        increaseButton = new ScrollArrowButton(orientation, buttonSize);
        return increaseButton;
    }

    public void paint(Graphics g, JComponent c)
    {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        super.paint(g, c);
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds)
    {
        // The helpers draw in coordinates relative to the track's corner; the translate is undone
        // at the end because the Graphics is shared with later painting.
        g.translate(trackBounds.x, trackBounds.y);
        Color trackLineLeftColor = getTrackColor(c);
        Color trackLineRightColor = getTrackHighlightColor(c);
        if(isVertical())
        {
            paintVerticalTrack(g, c, trackBounds, trackLineLeftColor, trackLineRightColor);
            // With branchFlag, a vertical bar also gets the horizontal track drawn over the
            // vertical one.
            if(NokiaLookAndFeel.branchFlag)
                paintHorizontalTrack(g, c, trackBounds, trackLineLeftColor, trackLineRightColor);
        } else
        {
            paintHorizontalTrack(g, c, trackBounds, trackLineLeftColor, trackLineRightColor);
        }
        g.translate(-trackBounds.x, -trackBounds.y);
    }

    private Color getTrackColor(JComponent c)
    {
        Color currTrackColor = null;
        // Enabled and disabled bars get the same trackColor.
        currTrackColor = c.isEnabled() ? trackColor : trackColor;
        return currTrackColor;
    }

    private Color getTrackHighlightColor(JComponent c)
    {
        Color currTrackHighlightColor = null;
        // Order of choice: a table inside a scroll pane gets the table border color; a bar in a
        // SearchableComboPopup with the lookupStrings[4] property gets the theme focus color while
        // the combo box is focused; all other cases use the track color.
        if(c.getParent() instanceof JScrollPane)
        {
            JScrollPane parent = (JScrollPane)c.getParent();
            if(parent.getViewport().getView() instanceof JTable)
            {
                return LafUtils.getTableBorderColor(parent);
            }
        }
        if(PropertyUtil.getBooleanProperty(c, lookupStrings[4]) && 
           c.getParent() != null && 
           c.getParent().getParent() instanceof SearchableComboPopup)
        {
            SearchableComboPopup popup = (SearchableComboPopup)c.getParent().getParent();
            if(LafUtils.isFocused(popup.getComboBox()))
            {
                currTrackHighlightColor = NokiaLookAndFeel.getCurrentTheme().getFocusColor();
            } else
            {
                currTrackHighlightColor = getTrackColor(c);
            }
        } else
        {
            currTrackHighlightColor = getTrackColor(c);
        }
        return currTrackHighlightColor;
    }

    private void paintHorizontalTrack(Graphics g, JComponent c, Rectangle trackBounds, Color trackLineLeftColor, Color trackLineRightColor)
    {
        g.setColor(trackLineLeftColor);
        // The rounded body starts at y 5 and is height minus 10 tall, leaving 5 pixels at each
        // edge: for height 17 it is 7 tall. The top line uses the track color and the bottom line
        // the highlight color.
        int trackLength = getTrackLength(trackBounds);
        g.drawLine(0, 0, trackBounds.width, 0);
        g.setColor(trackLineRightColor);
        g.drawLine(0, trackBounds.height - 1, trackBounds.width, trackBounds.height - 1);
        g.setColor(UIManager.getColor(lookupStrings[5]));
        RoundRectangle2D.Double rectPath = new RoundRectangle2D.Double(0.0D, 5D, trackBounds.width, trackLength, arcSize, arcSize);
        ComponentPainter.paintGradient(c, g, lookupStrings[6], rectPath);
    }

    private void paintVerticalTrack(Graphics g, JComponent c, Rectangle trackBounds, Color trackLineLeftColor, Color trackLineRightColor)
    {
        g.setColor(trackLineLeftColor);
        // Mirrors the horizontal track: for width 17 the body starts at x 5 and is 7 wide. The
        // left edge line uses the track color and the right edge line the highlight color.
        int trackLength = getTrackLength(trackBounds);
        g.drawLine(0, 0, 0, trackBounds.height);
        g.setColor(trackLineRightColor);
        g.drawLine(trackBounds.width - 1, 0, trackBounds.width - 1, trackBounds.height);
        g.setColor(UIManager.getColor(lookupStrings[11]));
        RoundRectangle2D.Double rectPath = new RoundRectangle2D.Double(5D, 0.0D, trackLength, trackBounds.height, arcSize, arcSize);
        ComponentPainter.paintVerticalGradient(c, g, lookupStrings[12], rectPath);
    }

    /**
     * Subtracts two 5-pixel margins across the bar; it is applied to thumb bounds too, and it goes
     * negative when the cross size is under 10.
     */
    private int getTrackLength(Rectangle trackBounds)
    {
        if(isVertical())
            return trackBounds.width - 10;
        else
            return trackBounds.height - 10;
    }

    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds)
    {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.translate(thumbBounds.x, thumbBounds.y);
        Color colors[] = null;
        // A pressed thumb uses the pressed colors even while hovered; otherwise hover picks its
        // own array.
        if(thumbHovered)
            colors = (Color[])UIManager.get(lookupStrings[17]);
        else
            colors = (Color[])UIManager.get(lookupStrings[15]);
        if(thumbPressed)
            colors = (Color[])UIManager.get(lookupStrings[14]);
        int thumbLength = getTrackLength(thumbBounds);
        if(isVertical())
        {
            // A hovered vertical thumb gets only the gradient body. A non-hovered one also gets a
            // line at x 5, from y 3 to height minus 4. Every early return first undoes the
            // translate.
            ComponentPainter.paintVerticalGradient(c, g, colors, new RoundRectangle2D.Double(5D, 0.0D, thumbLength, thumbBounds.height, arcSize, arcSize));
            if(thumbHovered)
            {
                g.translate(-thumbBounds.x, -thumbBounds.y);
                return;
            }
            g.setColor(UIManager.getColor(lookupStrings[13]));
            g.drawLine(5, 3, 5, thumbBounds.height - 4);
            // Only with branchFlag does a non-hovered vertical thumb go on to the horizontal
            // painting below.
            if(!NokiaLookAndFeel.branchFlag)
            {
                g.translate(-thumbBounds.x, -thumbBounds.y);
                return;
            }
        }
        // The horizontal body starts at y 5; the line along y 5 is drawn only when the thumb is
        // not hovered.
        ComponentPainter.paintGradient(c, g, colors, new RoundRectangle2D.Double(0.0D, 5D, thumbBounds.width, thumbLength, arcSize, arcSize));
        if(!thumbHovered)
        {
            g.setColor(UIManager.getColor(lookupStrings[16]));
            g.drawLine(3, 5, thumbBounds.width - 4, 5);
        }
        g.translate(-thumbBounds.x, -thumbBounds.y);
    }

    private boolean isVertical()
    {
        return scrollbar.getOrientation() == JScrollBar.VERTICAL;
    }

    protected BasicScrollBarUI.TrackListener createTrackListener()
    {
        return new ScrollTrackListener();
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // Marks the bar with the client property under lookupStrings[19] when the property named
        // by lookupStrings[18] changes while a scroll bar is installed.
        if(lookupStrings[18].equals(evt.getPropertyName()) && 
           scrollbar != null)
            scrollbar.putClientProperty(lookupStrings[19], Boolean.TRUE);
    }

    protected void scrollByUnit(int direction)
    {
        super.scrollByUnit(direction);
        // The whole bar is repainted after each unit scroll, not just the thumb.
        scrollbar.repaint();
    }

    /**
     * Replaces the base vertical layout. Thumb height is trackH times extent/range, clamped to the
     * min and max thumb sizes: for height 200, no insets and 17-pixel buttons, trackH is 166; with
     * range 100 and extent 25 the thumb is 41.
     */
    protected void layoutVScrollbar(JScrollBar sb)
    {
        Dimension sbSize = sb.getSize();
        Insets sbInsets = sb.getInsets();
        int itemW = sbSize.width - (sbInsets.left + sbInsets.right);
        int itemX = sbInsets.left;
        int itemY = sbInsets.top;
        int decrButtonH = decrButton.getPreferredSize().height;
        int decrButtonY = itemY;
        int incrButtonH = incrButton.getPreferredSize().height;
        int incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);
        int sbInsetsH = sbInsets.top + sbInsets.bottom;
        int sbButtonsH = decrButtonH + incrButtonH;
        float trackH = sbSize.height - (sbInsetsH + sbButtonsH);
        float min = sb.getMinimum();
        float extent = sb.getVisibleAmount();
        float range = sb.getMaximum() - min;
        float value = sb.getValue();
        int thumbH = range <= 0.0F ? getMaximumThumbSize().height : (int)(trackH * (extent / range));
        thumbH = Math.max(thumbH, getMinimumThumbSize().height);
        thumbH = Math.min(thumbH, getMaximumThumbSize().height);
        int thumbY = incrButtonY - thumbH;
        // This branch runs only when the value is below maximum minus extent, which makes range
        // minus extent positive for a value at or above the minimum. In the example, value 0 gives
        // thumbY 17 (later clamped to 18). At value 75 the default is 183 minus 41, or 142, later
        // clamped to 141.
        if(sb.getValue() < (sb.getMaximum() - sb.getVisibleAmount()))
        {
            float thumbRange = trackH - thumbH;
            thumbY = (int)(0.5F + thumbRange * ((value - min) / (range - extent)));
            thumbY += decrButtonY + decrButtonH;
        }
        int sbAvailButtonH = sbSize.height - sbInsetsH;
        // When the bar is shorter than both buttons, each gets half the space: 30 available
        // against 34 needed gives 15 each.
        if(sbAvailButtonH < sbButtonsH)
        {
            incrButtonH = decrButtonH = sbAvailButtonH / 2;
            incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);
        }
        decrButton.setBounds(itemX, decrButtonY, itemW, decrButtonH);
        incrButton.setBounds(itemX, incrButtonY, itemW, incrButtonH);
        itemY = decrButtonY + decrButtonH;
        int itemH = incrButtonY - itemY;
        trackRect.setBounds(itemX, itemY, itemW, itemH);
        // A thumb at least as long as the track gets empty bounds. Without branchFlag the layout
        // stops here; with it, the code below sets thumb bounds anyway.
        if(thumbH >= (int)trackH)
        {
            setThumbBounds(0, 0, 0, 0);
            if(!NokiaLookAndFeel.branchFlag)
                return;
        }
        // The clamps keep a 1-pixel gap between the thumb and each button.
        if(thumbY + thumbH > incrButtonY - 1)
            thumbY = (incrButtonY - 1) - thumbH;
        if(thumbY < (decrButtonY + decrButtonH) + 1)
            thumbY = decrButtonY + decrButtonH + 1;
        setThumbBounds(itemX, thumbY, itemW, thumbH);
    }

    /**
     * Runs the base layout first, then recomputes and overwrites every bound. In right-to-left
     * orientation the left button is incrButton, so the widths and setBounds calls swap roles.
     */
    protected void layoutHScrollbar(JScrollBar sb)
    {
        boolean branch = NokiaLookAndFeel.branchFlag;
        super.layoutHScrollbar(sb);
        Dimension sbSize = sb.getSize();
        Insets sbInsets = sb.getInsets();
        int itemH = sbSize.height - (sbInsets.top + sbInsets.bottom);
        int itemX = sbInsets.left;
        int itemY = sbInsets.top;
        boolean ltr = sb.getComponentOrientation().isLeftToRight();
        int decrButtonW = (ltr ? decrButton : incrButton).getPreferredSize().width;
        int decrButtonX = itemX;
        int incrButtonW = (ltr ? incrButton : decrButton).getPreferredSize().width;
        int incrButtonX = sbSize.width - (sbInsets.right + incrButtonW);
        int sbInsetsW = sbInsets.left + sbInsets.right;
        int sbButtonsW = decrButtonW + incrButtonW;
        float trackW = sbSize.width - (sbInsetsW + sbButtonsW);
        float min = sb.getMinimum();
        float max = sb.getMaximum();
        float extent = sb.getVisibleAmount();
        float range = max - min;
        float value = sb.getValue();
        int thumbW = range <= 0.0F ? getMaximumThumbSize().width : (int)(trackW * (extent / range));
        thumbW = Math.max(thumbW, getMinimumThumbSize().width);
        thumbW = Math.min(thumbW, getMaximumThumbSize().width);
        // At or past the last position, the default puts the thumb against the right button for
        // left-to-right and against the left button otherwise.
        int thumbX = ltr ? incrButtonX - thumbW : decrButtonX + decrButtonW;
        if(sb.getValue() < (max - sb.getVisibleAmount()))
        {
            float thumbRange = trackW - thumbW;
            int thumbOffset;
            if(ltr)
            {
                // With range 100, extent 25 and thumbRange 125, value 0 gives offset 0. The
                // reversed formula gives 125 × 75/75 = 125, so with branchFlag a left-to-right
                // thumb is measured from the right end, as it is for right-to-left.
                thumbOffset = (int)(0.5F + thumbRange * ((value - min) / (range - extent)));
                if(branch)
                    thumbOffset = (int)(0.5F + thumbRange * ((max - extent - value) / (range - extent)));
            } else
            {
                thumbOffset = (int)(0.5F + thumbRange * ((max - extent - value) / (range - extent)));
            }
            thumbX = thumbOffset + (decrButtonX + decrButtonW);
        }
        int sbAvailButtonW = sbSize.width - sbInsetsW;
        // As in the vertical case, too little width splits the space evenly between the two
        // buttons.
        if(sbAvailButtonW < sbButtonsW)
        {
            incrButtonW = decrButtonW = sbAvailButtonW / 2;
            incrButtonX = sbSize.width - (sbInsets.right + incrButtonW);
        }
        (ltr ? decrButton : incrButton).setBounds(decrButtonX, itemY, decrButtonW, itemH);
        (ltr ? incrButton : decrButton).setBounds(incrButtonX, itemY, incrButtonW, itemH);
        itemX = decrButtonX + decrButtonW;
        int itemW = incrButtonX - itemX;
        trackRect.setBounds(itemX, itemY, itemW, itemH);
        // With branchFlag, layout continues past the empty thumb bounds and the clamps below set
        // real bounds.
        if(thumbW >= (int)trackW)
        {
            setThumbBounds(0, 0, 0, 0);
            if(!branch)
                return;
        }
        if(thumbX + thumbW > incrButtonX - 1)
            thumbX = (incrButtonX - 1) - thumbW;
        if(thumbX < (decrButtonX + decrButtonW) + 1)
            thumbX = (decrButtonX + decrButtonW) + 1;
        setThumbBounds(thumbX, itemY, thumbW, itemH);
    }

    /**
     * Hides the base class trackColor; only configureScrollBarColors and getTrackColor use this
     * one.
     */
    private Color trackColor;
    private int buttonSize;
    private JButton decreaseButton;
    private JButton increaseButton;
    /**
     * Protected, so subclasses can read the hover and press state that paintThumb uses.
     */
    protected boolean thumbHovered;
    protected boolean thumbHoverPrevious;
    protected boolean thumbPressed;
    protected static final int thumbInset = 5;
    /**
     * Used as both the arc width and the arc height of every rounded track and thumb shape.
     */
    protected static final int arcSize;
    private static final String lookupStrings[];

    /**
     * Runs once at class load, so lookupStrings and arcSize are ready before any instance reads
     * them.
     */
    static 
    {
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        // Decodes each lookup key with a repeating five-value XOR key.
        for(int index = 0; index < encoded.length; index++)
        {
            char chars[] = encoded[index].toCharArray();
            for(int pos = 0; pos < chars.length; pos++)
            {
                int key;
                switch(pos % 5)
                {
                case 0:
                    key = 106;
                    break;

                case 1:
                    key = 5;
                    break;

                case 2:
                    key = 68;
                    break;

                case 3:
                    key = 55;
                    break;

                default:
                    key = 13;
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
            }
            // Interning makes each key the canonical String instance for that text.
            encoded[index] = (new String(chars)).intern();
        }
        lookupStrings = encoded;
        // The arc size is taken from ColorPalette once and shared by all instances.
        arcSize = ColorPalette.getArc();
    }
}
