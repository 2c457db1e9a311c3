/*
 * Paints the border, face and background of Swing buttons and reports their insets. Insets come
 * from the stored padding of the parent class, or a fixed 4 pixels on each side for borderless
 * buttons. paintBorder picks a top-edge colour and a background colour from the button model's
 * enabled, rollover, pressed and armed state and from client properties. It then paints the shadow
 * and face, the top edge and the pressed outline or the background in that order, inside a clip
 * that it narrows and afterwards restores. The static forceFullPaint flag in the parent class
 * turns several skip-this-step branches into full painting.
 */
package com.nokia.laf.borders;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.buttons.PopupMenuButton;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * JButton component borders.
 * 
 */
public class ButtonBorder extends PaddedBorder {

    /**
     * Client-property and UIManager keys used by the methods below, looked up by index.
     */
    private static final String[] strings;
    // Decodes the string table.
    static {
        // Builds the key table once per class load: each character is XORed with a key chosen by
        // its position modulo 5, and the result is interned.
        String[] original = new String[] {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
        };

        String[] crypted = new String[original.length];

        for (int index = 0; index < crypted.length; index++) {
            char[] chars = original[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch(i % 5) {
                    case 1:
                        key = 'I';
                        break;
                    case 2:
                        key = 13;
                        break;
                    case 3:
                        key = 'y';
                        break;
                    case 4:
                        key = 'G';
                        break;
                    case 0:
                        key = 'o';
                        break;
                    default:
                        key = 'G';
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            crypted[index] = new String(chars).intern();
            
        }
        strings = crypted;
    }

    /**
     * Constructs the default border.
     */
    public ButtonBorder() {
        // Padding is 2 top, 3 left, 4 bottom and 3 right; both getBorderInsets methods start from
        // these values for buttons that have a border.
        super(new Insets(2,3,4,3));
    }

    public Insets getBorderInsets(Component component, Insets insets) {
        Insets setInsets;
        JComponent c = (JComponent) component;
        
        // Borderless buttons get 4 on every side and ignore the stored padding.
        if (ComponentUtil.isBorderless(c)){
            insets.top = 4;
            insets.bottom = 4;
            insets.left = 4;
            insets.right = 4;
            setInsets = insets;
        } else {        
            setInsets = super.getBorderInsets(component, insets);
            // For a bordered button whose boolean property is set, the bottom shrinks from 4 to 3,
            // giving 2, 3, 3, 3.
            if (PropertyUtil.getBooleanProperty(c, strings[0])) {
                    setInsets.bottom = 3;
            }
        }
        
        return setInsets;   
    }    
    public Insets getBorderInsets(Component c) {
      
        // Returns a new Insets for borderless buttons, but otherwise returns the border's own
        // stored Insets instance from the parent class, not a copy.
        if (ComponentUtil.isBorderless((JComponent) c)){
            return new Insets(4, 4, 4, 4);
        }
        else {        
            Insets setInsets = super.getBorderInsets(c);
            return setInsets;
        }
    }

    /**
     * Paints the outline of the button along with its background.
     *
     * @param component The button for which to paint the border.
     * @param graphics The graphics context occupied by the border.
     * @param x The x position of the top left corner in the component.
     * @param y The y position of the top left corner in the component.
     * @param width The width of the border bounds.
     * @param height The height of the border bounds.
     */
    public void paintBorder( Component component, Graphics graphics, int x, int y, int width, int height ) {
        boolean forceFull = forceFullPaint;
        // Saved here because clipRect only narrows the clip; it is restored at the end of the
        // method.
        Shape clip = graphics.getClip();
        JComponent c = (JComponent)component;
        boolean keepTop = PropertyUtil.getBooleanProperty(c, strings[1]);
        boolean keepBottom = PropertyUtil.getBooleanProperty(c, strings[4]);
        boolean isOutlined = Boolean.TRUE.equals(c.getClientProperty(ClientProperties.OUTLINED));
        if (keepTop) {
            // Cuts 4 pixels off the bottom, so with a height of 24 only rows y to y+19 can be
            // painted.
            graphics.clipRect(x, y, width, height - 4);
            if (!forceFull)
                keepBottom = false;
        } 
        // Starting the clip one pixel lower hides the top row; when forceFullPaint is off, keepTop
        // disables this.
        if (keepBottom) {
            graphics.clipRect(x, y + 1, width, height);
        }
        AbstractButton b = (AbstractButton)component;
        ButtonModel model = b.getModel();
        
        Color bottom = UIManager.getColor(strings[8]);
        Color topControlColor = ColorPalette.getControlColor();
        boolean pressedAndArmed = isPressedAndArmed(b);
        boolean isComboDropdownButton = isButtonPressed(component);
        boolean borderless = ComponentUtil.isBorderless(b);
        
        // Disabled or read-only buttons skip this block, get the disabled background and no top
        // edge.
        if ( model.isEnabled() && !ComponentUtil.isReadOnly(b)) {
            boolean rollOver = model.isRollover();
            if (keepTop) {
                topControlColor = UIManager.getColor(strings[2]);
            }
            if (rollOver && !pressedAndArmed) {
                bottom = ColorPalette.getRolloverColor();
                if (!forceFull)
                    keepTop = false;
            }
            if (pressedAndArmed) {
                topControlColor = UIManager.getColor(strings[6]);
            }
            // Dropdown buttons drop the top edge when pressed (unless a PopupMenuButton) or
            // borderless, and use their own background unless merely rolled over.
            if (isComboDropdownButton) {
                if ((pressedAndArmed && !(component instanceof PopupMenuButton)) || borderless) {
                    topControlColor = null;
                } else {
                    topControlColor = UIManager.getColor(strings[5]);
                }
                if (!rollOver || pressedAndArmed) {
                    bottom = UIManager.getColor(strings[10]);
                }
            }
        } else {
            bottom = ColorPalette.getDisabledColor();
            topControlColor = null;
        }

        // The face is painted only for enabled, editable, bordered buttons that are not pressed.
        // With a shadow, the face is painted only when forceFullPaint is set.
        if (!pressedAndArmed && b.isEnabled() && !ComponentUtil.isReadOnly(b) && !borderless) {
            if (LafUtils.hasShadow(b)) {
                LafUtils.paintShadow((Graphics2D)graphics, 
                        (Color[])UIManager.get(strings[11]), new Insets(1,1,2,1), x, y, width, height + 1, 8);
                if (forceFull) {
                    LafUtils.paintButtonFace(graphics, b, x, y, width, height);
                }
            }
            else {
                LafUtils.paintButtonFace(graphics, b, x, y, width, height);
            }
        }

        if ( topControlColor != null  && !isOutlined) {
            paintTopEdge(graphics, c, width, height, b, topControlColor, borderless);
        }
        // A pressed button gets two inner lines and a gradient outline instead of the background.
        // With width 80 and height 24, the lines run x 5–74 at y 3 and x 7–71 at y 19, and the
        // gradient spans y 0–23.
        if (pressedAndArmed && !isComboDropdownButton && !isOutlined) {           
            graphics.setColor(UIManager.getColor(strings[7]));
            
            graphics.drawLine(5, 3, width - 6, 3);
            graphics.setColor(UIManager.getColor(strings[3]));
            graphics.drawLine(7, height - 5, width - 9, height - 5);
            Graphics2D g2d = (Graphics2D)graphics;
            Color[] from = (Color[])UIManager.get(strings[9]);
            Paint painter = new GradientPaint(0, 0, from[0], 0, height - 1, from[1]);
            g2d.setPaint(painter);
            Object aa = LafUtils.enableAntialiasing(g2d);

            Shape buttonShape = LafUtils.getDefaultShape(b);
            g2d.draw(buttonShape); 
            LafUtils.restoreAntialiasing(g2d, aa);
            
            if (forceFull) {
                paintButtonBackground(graphics, b, bottom, x, y, width, height);
            }
        } else {
            paintButtonBackground(graphics, b, bottom, x, y, width, height);
        }
        
        graphics.setClip(clip);
    }

    /**
     * Paints the top edge of the button.
     *
     * @param g
     * @param c
     * @param width
     * @param height
     * @param b
     * @param topControlColor
     * @param borderless
     */
    private void paintTopEdge(Graphics g, JComponent c, int width, int height,
            AbstractButton b, Color topControlColor, boolean borderless) {
        // The colour is set before the borderless check, so a borderless button returns with the
        // graphics colour already changed.
        boolean forceFull = forceFullPaint;
        g.setColor(topControlColor);
        if (borderless) {
            return;
        }
        
        // A pressed button gets only a flat line at y 2 unless forceFullPaint is set.
        if (b.getModel().isPressed()) {
            g.drawLine(5, 2, width - 6, 2);
            if (!forceFull)
                return;
        }
        // Default or focused buttons get the top edge only when the platform outlines them
        boolean defaultOrFocused = false;
        if (b instanceof JButton) {
            defaultOrFocused = ((JButton)b).isDefaultButton() || ((JButton)b).isFocusOwner();
        }
        // A default or focused JButton gets no rounded edge unless the platform outlines default
        // buttons.
        if (defaultOrFocused && !PlatformUtil.isDefaultButtonOutlined())
            return;
        
        
        // Draw the rounded top edge
        Shape clip = g.getClip();
        // Clipping to the top 5 rows leaves only the upper arc of the rounded rectangle drawn
        // below.
        g.clipRect(0, 0, width, 5);
        Object aa = LafUtils.enableAntialiasing(g);
        int arcValue = ColorPalette.getArc();
        int offset = LafUtils.hasShadow(c) ? 1 : 0;
        if (NokiaLookAndFeel.getWhite().equals(topControlColor)) {
            // For white, a straight line replaces the arc. With arc 8 and width 80 it runs x 7–73
            // at y 2; with a shadow (offset 1) it runs x 6–75 at y 1.
            g.drawLine(arcValue/2 + 3 - offset, 2 - offset, width - arcValue + 1 + 2 * offset, 2 - offset);
            if (forceFull) {
                g.drawRoundRect(3, 2, width - 6, height, arcValue - 2, arcValue - 2);
            }
        } else {
            g.drawRoundRect(3, 2, width - 6, height, arcValue - 2, arcValue - 2);
        }
        LafUtils.restoreAntialiasing(g, aa);
        g.setClip(clip);
    }
    protected boolean isPressedAndArmed(AbstractButton button) {
        ButtonModel model = button.getModel();
        // A button held down while the pointer is dragged off it is pressed but not armed, so it
        // paints as not pressed.
        if ( model.isPressed() && model.isArmed()){
            return true;
        } else {
            return false;
        }
    }
    protected boolean isButtonPressed(Component component){
        if (component instanceof AbstractButton){
            // Despite the name, this reports whether LafUtils treats the button as a dropdown;
            // non-buttons yield false.
            return LafUtils.isDropdownButton((AbstractButton)component);
        } else {
            return false;
        }
    }
    
    protected void paintButtonBackground(Graphics g, AbstractButton button, Color backgroundColor, int x, int y, int width, int height){
        // Overridable hook; the bounds are ignored here and only the colour is passed on.
        LafUtils.paintBackground(g, button, backgroundColor);
    }
}
