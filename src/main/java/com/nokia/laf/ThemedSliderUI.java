/*
 * Swing slider delegate built on Metal's slider UI that paints the track, fill, thumb and tick
 * marks from images and colors looked up in UIManager under the keys held in UI_KEYS. installUI
 * loads the shared static colors, then installListeners strips or keeps Metal's track listener and
 * adds a hover tracker and press/release handler depending on finger mode and
 * NokiaLookAndFeel.branchFlag; uninstallListeners removes them again. During painting, update
 * fills the background and then calls paint, which reaches paintTrack, paintThumb and the tick and
 * label hooks overridden here, many of which take an extra path when branchFlag is set. The color
 * fields are static, so all instances share the values read by the first installUI that loads
 * them.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalSliderUI;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.util.ButtonListenerRegistry;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Themed Slider UI that is the UI delegate for theming the slider appearance.
 */
public class ThemedSliderUI extends MetalSliderUI {

    /** Color for filled slider **/
    protected static Color fillColor;

    /** Disabled color for the tick marks **/
    protected static Color disabledTickColor;
    
    /** Regular tick color **/
    protected static Color tickColor;
    
    /** Track color. **/
    public static Color trackColor;
    
    /** Thumb color. **/
    public static Color thumbColor;
    
    /** Control shadow color. **/
    public static Color controlShadowColor;
    
    /** Offset value for tick marks **/
    public static int tickOffset;
    
    /**
     * Inner-class instance, so its handlers reach the enclosing delegate's slider field; added in
     * installListeners and removed in uninstallListeners.
     */
    protected MouseInputListener sliderMouseListener = new SliderMouseHandler();
    
    /**
     * Installed alongside sliderMouseListener and uninstalled unconditionally in
     * uninstallListeners.
     */
    MouseHoverTracker hoverTracker = new MouseHoverTracker();

    /** Encoded UIManager keys used by this delegate. **/
    private static final String[] UI_KEYS;

    static {
        // Decoded once when the class loads, so each lookup during painting reuses the same
        // interned strings; the indices used below select the UIManager entries for colors, thumb
        // icons and track images.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        UI_KEYS = decoded;
    }

    /** Reverses the XOR encoding of a key string. */
    private static String decode(String value) {
        // Each character is XORed with a mask picked by its position modulo 5: positions 0 and 4
        // use 31, 1 uses 84, 2 uses 10 and 3 uses 57. For example position 7 gives 7 % 5 = 2, so
        // that character is XORed with 10; applying the same masks again restores the input, since
        // XOR is its own inverse.
        char[] chars = value.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 57;
                    break;
                default:
                    mask = 31;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        // Interning returns the canonical String, so equal keys share one instance.
        return new String(chars).intern();
    }

    /**
     * Default constructor for the class.
     */
    protected ThemedSliderUI() {
    }

    /** Creates the UI Delegate */
    public static ComponentUI createUI(JComponent c) {
        return new ThemedSliderUI();
    }
    
    protected void installKeyboardActions(JSlider slider) {
        // Returning before super means Metal installs no keyboard bindings for a finger-mode
        // slider.
        if( ComponentUtil.isFingerMode(slider) ) {
            // No key bindings in finger mode
            return;
        }

        super.installKeyboardActions(slider);
    }
    

    public void installUI(JComponent c) {

        // A null fillColor marks the colors as not yet loaded; once it is set, later installUI
        // calls for any slider skip these reads, so UIManager changes made afterwards are not
        // seen.
        if (fillColor == null) {
            fillColor = UIManager.getColor(UI_KEYS[20]);
            disabledTickColor = UIManager.getColor(UI_KEYS[19]);
            tickColor = UIManager.getColor(UI_KEYS[18]);
            
            trackColor = UIManager.getColor(UI_KEYS[17]);
            thumbColor = UIManager.getColor(UI_KEYS[21]);
            controlShadowColor = UIManager.getColor(UI_KEYS[16]);
            // Fixed 2-pixel gap; the horizontal tick painters and the right-to-left vertical ones
            // start each line this far from the tick area's edge.
            tickOffset = 2;
        }

        super.installUI(c);
    }

    protected void installListeners(JSlider c) {
        // Super runs first so trackListener exists and is registered before it can be removed
        // below.
        super.installListeners(c);
        boolean fingerMode = ComponentUtil.isFingerMode(c);
        
        if( fingerMode ) {
            // Finger mode takes Metal's track listener off both the mouse and motion channels, so
            // it no longer handles presses or drags; only with branchFlag are the hover tracker
            // and press handler added back.
            c.removeMouseListener(trackListener);
            c.removeMouseMotionListener(trackListener);

            if (NokiaLookAndFeel.branchFlag) {
            	hoverTracker.install(c);
            	c.addMouseListener(sliderMouseListener);
            }
        }else {
        	// Outside finger mode the hover tracker and press handler are always added on top of
        	// Metal's listeners.
        	hoverTracker.install(c);
        	c.addMouseListener(sliderMouseListener);
        }

        ButtonListenerRegistry.getInstance().register(c);
        // Focus traversal keys are disabled in finger mode and enabled otherwise.
        c.setFocusTraversalKeysEnabled(!fingerMode);
    }
    
    /**
     * Mouse handler whose press sets one client property to true and repaints, and whose release
     * sets a different client property to false; the other adapter methods keep
     * MouseInputAdapter's empty behavior.
     */
    public class SliderMouseHandler extends MouseInputAdapter {

        /** Encoded client property keys. **/
        private static final String[] CLIENT_PROPERTY_KEYS;

        static {
            // Decoded once when the nested class loads.
            String[] encoded = { "", "" };
            String[] decoded = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                decoded[index] = decodeProperty(encoded[index]);
            }
            CLIENT_PROPERTY_KEYS = decoded;
        }

        /** Reverses the XOR encoding of a client property key. */
        private static String decodeProperty(String value) {
            // Same scheme as the outer decode but with masks 89, 70, 15, 43 and 108; position 3,
            // for example, gives 3 % 5 = 3 and mask 43.
            char[] chars = value.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 89;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 15;
                        break;
                    case 3:
                        mask = 43;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            return new String(chars).intern();
        }

        public SliderMouseHandler() {
            super();
        }

        public void mouseEntered(MouseEvent e) {
            // Entering is forwarded to mouseMoved, which this class does not override.
            mouseMoved(e);
        }
        
        public void mousePressed(MouseEvent e) {
            // Stores a boxed Boolean under the second key, then repaints so the next paint sees
            // the property.
            slider.putClientProperty(CLIENT_PROPERTY_KEYS[1], true);
            slider.repaint();
        }

        public void mouseReleased(MouseEvent e) {
            super.mouseReleased(e);
           
            // Writes false under the first key; no repaint follows.
            slider.putClientProperty(CLIENT_PROPERTY_KEYS[0], false);
        }
    }
    
    public int getTickLength() {
        // Horizontal sliders get tickLength + 2 and vertical ones tickLength + 7; with tickLength
        // 6 that is 8 or 13.
        return slider.getOrientation() == JSlider.HORIZONTAL ? tickLength + 4 - 2 : tickLength + 4 + 3;
    }

    protected void uninstallListeners(JSlider c) {
        super.uninstallListeners(c);
        // Both listeners are removed even for finger-mode sliders where installListeners never
        // added them.
        hoverTracker.uninstall(c);
        c.removeMouseListener(sliderMouseListener);
        ButtonListenerRegistry.getInstance().unregister(c);
    }

    /** 
     *  Returns the thickness of the track.
     */
    protected int getTrackWidth() {
        // One pixel thinner than Metal's track; getThumbOverhang and paintTrack's bounds both use
        // this value.
        return super.getTrackWidth() - 1;
    }

    /** 
     *  Returns the size of a thumb.
     */
    protected Dimension getThumbSize() {
        // Always 16 by 16 in either orientation; a new Dimension is built on each call.
        Dimension size = new Dimension();
        size.width = 16;
        size.height = 16;
        return size;
    }

    /** 
     *  Returns the number of pixels by which the thumb
     *  extends above and below the track.
     *
     * @return the thumb overhang
     */
    protected int getThumbOverhang() {
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            // The cast applies to the difference before dividing, so the division is integer: with
            // a track width of 7, (16 - 7) / 2 gives 4.
            return (int) (getThumbSize().getHeight() - getTrackWidth()) / 2;
        } else {
            return (int) (getThumbSize().getWidth() - getTrackWidth()) / 2;
        }
    }



    public void update(Graphics g, JComponent c) {
        // Only opaque sliders get a background. A BackgroundPainter is prepared and painted over
        // the full size, with ComponentPainter also painting when branchFlag is set; any other
        // background goes to ComponentPainter alone.
        if (c.isOpaque()) {        	
            if( c.getBackground() instanceof BackgroundPainter) {
                BackgroundPainter background = (BackgroundPainter)c.getBackground();
                background.prepare(g, c);
                background.paint(g, c, c.getWidth(), c.getHeight());
                
                if (NokiaLookAndFeel.branchFlag) {
                	ComponentPainter.paintBackground( c, g );
                }
            } else {
            	ComponentPainter.paintBackground( c, g );
            }
        }
        // Reached for transparent sliders too, so track, thumb and ticks are always painted.
        paint(g, c);
    }

    protected void paintHorizontalLabel(Graphics g, int labelTop, Component label) {
        if (label != null) {
            // Only foregrounds that came from the look and feel are replaced with the theme's
            // control-info color, so colors set by the application stay; the change stays on the
            // label after painting.
            if ( label.getForeground() instanceof UIResource) {
                label.setForeground(NokiaLookAndFeel.getCurrentTheme().getControlInfo());
            }

            super.paintHorizontalLabel(g, labelTop, label);
        }
    }
    protected void paintVerticalLabel(Graphics g, int labelLeft, Component label) {
        if (label != null) {
            if ( label.getForeground() instanceof UIResource) {
                label.setForeground(NokiaLookAndFeel.getCurrentTheme().getControlInfo());
            }

            super.paintVerticalLabel(g, labelLeft, label);
        }
    }

    /**
     * Translates the origin to trackRect so everything below is in track coordinates, computes the
     * track band x1..x2 by y1..y2, draws three image pieces, paints the fill for filled sliders,
     * then restores the origin.
     */
    public void paintTrack(Graphics g) {
        boolean branch = NokiaLookAndFeel.branchFlag;
        boolean rtl = ComponentUtil.isRightToLeft(slider);

        Rectangle trackBounds = trackRect;
        g.translate(trackBounds.x, trackBounds.y);

        int x1 = 0;
        int x2 = 0;
        int y1 = 0;
        int y2 = 0;

        // With the branch flag set the horizontal case continues into the vertical bounds
        computeBounds: {
            // Horizontal band: y2 is the track height less one and less the overhang, and y1 sits
            // getTrackWidth() - 1 rows above it. With height 20, overhang 4 and track width 7, y2
            // = 15 and y1 = 9, and x spans the full width.
            if (slider.getOrientation() == JSlider.HORIZONTAL) {
                y1 = y2 = trackBounds.height - 1 - getThumbOverhang();
                y1 = y1 - (getTrackWidth() - 1);
                x1 = 0;            
                x2 = trackBounds.width - 1;
                
                if( !branch ) {
                    break computeBounds;
                }
            }

            // Vertical band: left-to-right puts the track one overhang from the left edge;
            // right-to-left mirrors it against the right edge unless branchFlag, which puts it
            // back on the left. With width 20, overhang 4 and track width 7: right-to-left gives
            // 9..15 and left-to-right gives 4..10.
            if( rtl) {
                x1 = trackBounds.width - getThumbOverhang() - getTrackWidth();
                x2 = trackBounds.width - getThumbOverhang() - 1;
                
                if( branch ) {
                    x1 = getThumbOverhang();
                    x2 = getThumbOverhang() + getTrackWidth() - 1;
                }
            }else {
                x1 = getThumbOverhang();
                x2 = getThumbOverhang() + getTrackWidth() - 1;
            }
            
            // y2 becomes the bottom row; for a vertical slider y1 keeps its initial 0.
            y2 = trackBounds.height - 1;
        }

        drawTrack: {
            // An enabled slider outside finger mode uses one set of three images; a disabled or
            // finger-mode slider, or any slider when branchFlag is set, uses the other. The
            // entries must be non-null ImageIcons, or the cast or getImage fails.
            if (slider.getOrientation() == JSlider.HORIZONTAL ) {
                ImageIcon trackStart = null;
                ImageIcon trackCenter = null;
                ImageIcon trackEnd = null;
                
                if( slider.isEnabled() && !ComponentUtil.isFingerMode(slider) ) {
                    trackStart = (ImageIcon)UIManager.get(UI_KEYS[12]);
                    trackCenter = (ImageIcon)UIManager.get(UI_KEYS[6]);
                    trackEnd = (ImageIcon)UIManager.get(UI_KEYS[9]);               
                    
                    if( branch ) {
                        trackStart = (ImageIcon)UIManager.get(UI_KEYS[4]);
                        trackCenter = (ImageIcon)UIManager.get(UI_KEYS[14]);
                        trackEnd = (ImageIcon)UIManager.get(UI_KEYS[15]);
                    }
                }else {
                    trackStart = (ImageIcon)UIManager.get(UI_KEYS[4]);
                    trackCenter = (ImageIcon)UIManager.get(UI_KEYS[14]);
                    trackEnd = (ImageIcon)UIManager.get(UI_KEYS[15]);
                }            
                
                // The first image is stretched to x2 - x1 - 1 pixels wide; the other two are drawn
                // at natural size at the left and right ends. All three sit 2 rows above y1.
                g.drawImage(trackStart.getImage(), x1, y1-2, x2 - x1 - 1, trackStart.getIconHeight(), null);
                g.drawImage(trackCenter.getImage(), x1, y1-2, trackCenter.getIconWidth(), trackCenter.getIconHeight(), null);
                g.drawImage(trackEnd.getImage(), x2-1, y1-2, trackEnd.getIconWidth(), trackEnd.getIconHeight(), null);
                
                // Without branchFlag painting stops here; with it the vertical images are drawn as
                // well, using the bounds computed above.
                if( !branch) {
                    break drawTrack;
                }
            }

            ImageIcon trackStart = null;
            ImageIcon trackCenter = null;
            ImageIcon trackEnd = null;
            
            // The vertical images are chosen by the same rule as the horizontal ones.
            if( slider.isEnabled() && !ComponentUtil.isFingerMode(slider) ) {
                trackStart = (ImageIcon)UIManager.get(UI_KEYS[7]);
                trackCenter = (ImageIcon)UIManager.get(UI_KEYS[5]);
                trackEnd = (ImageIcon)UIManager.get(UI_KEYS[8]);
                
                if( branch ) {
                    trackStart = (ImageIcon)UIManager.get(UI_KEYS[10]);
                    trackCenter = (ImageIcon)UIManager.get(UI_KEYS[11]);
                    trackEnd = (ImageIcon)UIManager.get(UI_KEYS[2]);
                }
            }else {
                trackStart = (ImageIcon)UIManager.get(UI_KEYS[10]);
                trackCenter = (ImageIcon)UIManager.get(UI_KEYS[11]);
                trackEnd = (ImageIcon)UIManager.get(UI_KEYS[2]);
            }
                
            // The first image is stretched over y2 - y1 - 1 rows at its natural width. The second
            // is drawn at y1 - 1 and the third at y2 - 5, both at natural size.
            g.drawImage(trackStart.getImage(), x1, y1, trackStart.getIconWidth(), y2 - y1-1, null);
            g.drawImage(trackCenter.getImage(), x1, y1-1, trackCenter.getIconWidth(),  trackCenter.getIconHeight(), null);
            g.drawImage(trackEnd.getImage(), x1, y2-5, trackEnd.getIconWidth(),  trackEnd.getIconHeight(), null);
        }
        
        // filledSlider is Metal's flag for the filled style; the fill is computed for both states
        // but painted only when the slider is enabled.
        if (filledSlider) {
            int middleOfThumb = 0;
            int fillTop = 0;
            int fillLeft = 0;
            int fillBottom = 0;
            int fillRight = 0;  
            
            computeFill: {
                if (slider.getOrientation() == JSlider.HORIZONTAL) {
                    // The thumb center in slider coordinates; for example thumbRect.x 50, width 16
                    // and trackRect.x 10 give 58 - 10 = 48.
                    middleOfThumb = thumbRect.x + (thumbRect.width / 2);
                    middleOfThumb -= trackRect.x; // To compensate for the g.translate()
                    
                    fillTop = !slider.isEnabled() ? y1 : y1 - 1;
                    fillBottom = !slider.isEnabled() ? y2 - 1 : y2 - 1;
             
                    // A non-inverted slider fills from the left end to the thumb center. An
                    // inverted slider, and any slider when branchFlag is set, fills from the
                    // center to the right end, and branchFlag then also lets the vertical block
                    // below overwrite these bounds.
                    if (!drawInverted()) {
                        fillLeft = !slider.isEnabled()  ? x1 : x1+1;
                        fillRight = middleOfThumb;

                        if (!branch) {
                            break computeFill;
                        }
                    }

                    fillLeft = middleOfThumb;
                    fillRight = !slider.isEnabled() ? x2-1 : x2 - 2;

                    if (!branch) {
                        break computeFill;
                    }
                }

                // Vertical fill: without branchFlag a non-inverted slider fills from the thumb
                // center down to the bottom, and an inverted one from the top to the center. With
                // branchFlag both directions fill from the top to the center.
                middleOfThumb = thumbRect.y + (thumbRect.height / 2);
                middleOfThumb -= trackRect.y; // To compensate for the g.translate()
                
                fillLeft = !slider.isEnabled() ? x1 : x1;
                fillRight = !slider.isEnabled() ? x2 - 1 : x2+1;

                if (!drawInverted()) {
                    fillTop = middleOfThumb;
                    fillBottom = !slider.isEnabled() ? y2 - 1 : y2;
                    
                    if (branch) {
                        fillTop = !slider.isEnabled() ? y1 : y1+1;
                        fillBottom = middleOfThumb;
                    }
                } else {
                    fillTop = !slider.isEnabled() ? y1 : y1+1;
                    fillBottom = middleOfThumb;
                }
            }
            
            // A horizontal fill is a rectangle plus a circle of diameter y2 - y1 at the start of
            // the band.
            if (slider.isEnabled()) {
                g.setColor(fillColor);
                if (slider.getOrientation() == JSlider.HORIZONTAL) {
                    g.fillRect(fillLeft, fillTop, fillRight - fillLeft, fillBottom - fillTop + 1);
                    g.fillOval(x1, y1, y2 - y1, y2 - y1);
                    g.setColor(UIManager.getColor(UI_KEYS[13]));
                    
                    if (branch) {
                        g.fillRect(fillLeft+1, fillTop+1, fillRight - fillLeft, fillBottom - fillTop - 3);
                        g.fillOval(x1+2, y2 - 7, x2 - x1, x2 - x1);
                        g.setColor(UIManager.getColor(UI_KEYS[3]));
                    }
                } else {
                    // A vertical fill is a rectangle inset one pixel plus a circle of diameter x2
                    // - x1 whose top sits 7 rows above y2.
                    g.fillRect(fillLeft+1, fillTop+1, fillRight - fillLeft, fillBottom - fillTop - 3);
                    g.fillOval(x1+2, y2 - 7, x2 - x1, x2 - x1);
                    g.setColor(UIManager.getColor(UI_KEYS[3]));
                }
            }
        }
        // Must pair with the translate at the top so the thumb and ticks are painted in slider
        // coordinates.
        g.translate(-trackBounds.x, -trackBounds.y);
    }
    
    public void setThumbLocation(int x, int y) {
        super.setThumbLocation(x, y);
            
        // Vertical sliders repaint the whole slider after the thumb moves so the track and fill
        // are redrawn; horizontal ones rely on the superclass's own repaint.
        if( slider.getOrientation() == JSlider.VERTICAL ) {
            slider.repaint();
        }
    }

    /** 
     *  Draws a minor tick mark for a horizontal slider.
     */
    protected void paintMinorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x) {
        // Minor ticks are half length: with tickLength 6 and tickOffset 2 the line runs from 2 to
        // 4.
        g.setColor(slider.isEnabled() ? tickColor : disabledTickColor);
        g.drawLine(x, tickOffset, x, tickOffset + (tickLength / 2) - 1);
    }

    /** 
     *  Draws a major tick mark for a horizontal slider.
     */
    protected void paintMajorTickForHorizSlider(Graphics g, Rectangle tickBounds,int x) {
        g.setColor(slider.isEnabled() ? tickColor : disabledTickColor);
        // Major ticks run the full length: with tickLength 6 and tickOffset 2, from 2 to 7.
        g.drawLine(x, tickOffset, x, tickOffset + (tickLength - 1));
   }

    /** 
     *  Draws a minor tick mark for a vertical slider.
     */
    protected void paintMinorTickForVertSlider(Graphics g, Rectangle tickBounds,int y) {
        g.setColor(slider.isEnabled() ? tickColor : disabledTickColor);

        // Right-to-left draws from tickOffset, so with tickLength 6 that covers 2..4.
        // Left-to-right, or right-to-left with branchFlag, also draws from 0 to tickLength / 2,
        // which is 0..3, so a branchFlag right-to-left slider gets both lines.
        if( ComponentUtil.isRightToLeft(slider) ) {
            g.drawLine(tickOffset, y, tickOffset + (tickLength / 2) - 1, y);

            if (!NokiaLookAndFeel.branchFlag) {
                return;
            }
        }

        g.drawLine( 0, y, (tickLength / 2), y);
    }

    /** 
     *  Draws a major tick mark for a vertical slider.
     */
    protected void paintMajorTickForVertSlider(Graphics g, Rectangle tickBounds,int y) {
        g.setColor(slider.isEnabled() ? tickColor : disabledTickColor);

        // Right-to-left covers tickOffset to tickOffset + tickLength - 1, so 2..7 for tickLength
        // 6; the line from 0, covering 0..6, follows under the same rule as for minor ticks.
        if( ComponentUtil.isRightToLeft(slider) ) {
            g.drawLine ( tickOffset, y, tickOffset + tickLength -1, y);

            if (!NokiaLookAndFeel.branchFlag) {
                return;
            }
        }
        
        g.drawLine(0, y, tickLength, y);
    }

    public void paintThumb(Graphics g) { 
        // Horizontal sliders paint one thumb icon at thumbRect's corner; with branchFlag the
        // vertical icon is painted over it too. The icons must be present, or paintIcon fails.
        if (slider.getOrientation() == JSlider.HORIZONTAL) {
            Icon icon = UIManager.getIcon(UI_KEYS[1]);
            icon.paintIcon(slider, g, thumbRect.x, thumbRect.y);

            if (!NokiaLookAndFeel.branchFlag) {
                return;
            }
        }

        Icon icon = UIManager.getIcon(UI_KEYS[0]);
        icon.paintIcon(slider, g, thumbRect.x, thumbRect.y);
    }
}
