/*
 * Installs, sizes and paints radio buttons as a subclass of the Metal radio button UI, with one
 * shared instance serving every button. installDefaults and installListeners attach per-button
 * state (a ComponentBinder client property, listeners, a registry entry), and the matching
 * uninstall methods take it off again. Painting goes from update, which fills the background, to
 * paint, which lays out the icon and text and then calls paintIcon and paintLabel; paintLabel in
 * turn calls paintFocusRing. Each UIManager key joins getPropertyPrefix() with an entry of
 * decodedStrings, so a subclass moves every lookup by overriding the prefix.
 * NokiaLookAndFeel.branchFlag, read at paint time, decides whether a step returns early or goes on
 * to the next one.
 */
package com.nokia.laf;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalRadioButtonUI;
import javax.swing.text.View;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.util.ButtonListenerRegistry;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.text.status.ComponentBinder;
import com.nokia.widgets.util.ComponentUtil;

/**
 * RadioButtonUI implementation for the skin look and feel.
 */
public class SkinRadioButtonUI extends MetalRadioButtonUI
{
    private static final SkinRadioButtonUI sharedInstance;
    /**
     * Callers pick entries by position, either joined to the prefix as UIManager keys or used
     * alone as client property keys, so reordering the array changes the key that every method
     * reads.
     */
    private static final String[] decodedStrings;

    public static ComponentUI createUI(JComponent c)
    {
        return sharedInstance;
    }

    /**
     * Metal defaults run first so the lines below can override them. Rollover is switched on so
     * the rollover branches in paintIcon can take effect. The icon-text gap is read as an int
     * under the prefixed key, and UIManager.getInt gives 0 when the key is missing. A
     * ComponentBinder made for this button is stored as a client property.
     */
    public void installDefaults(AbstractButton b)
    {
        super.installDefaults(b);
        b.setRolloverEnabled(true);
        LafUtils.installButtonDefaults(b);
        b.setIconTextGap(UIManager.getInt(getPropertyPrefix() + decodedStrings[1]));
        LafUtils.installPropertyDefaults(b, getPropertyPrefix());
        b.putClientProperty(decodedStrings[0], ComponentBinder.create(b));
    }

    protected void uninstallDefaults(AbstractButton b)
    {
        super.uninstallDefaults(b);
        // A binder is detached only when one is found, so uninstalling a button that never got one
        // is harmless; the client property is then cleared so the button keeps no reference to it.
        ComponentBinder binder = (ComponentBinder)b.getClientProperty(decodedStrings[3]);
        if(binder != null)
        {
            binder.detach(b);
        }
        b.putClientProperty(decodedStrings[2], null);
    }

    public Dimension getPreferredSize(JComponent c)
    {
        AbstractButton b = (AbstractButton) c;
        String text = b.getText();
        // Buttons with child components or non-empty text keep Metal's size calculation; only
        // icon-only buttons are sized below.
        if(c.getComponentCount() > 0 || ((text != null && text.length() > 0)))
        {
            return super.getPreferredSize(c);
        }
        Icon icon = b.getIcon();
        // With no icon of its own, the button is sized from a prefixed default icon: entry 8 for
        // the alternate style, entry 9 otherwise.
        if(icon == null)
        {
            boolean alternate = ComponentUtil.usesAlternateStyle(b);
            icon = UIManager.getIcon(getPropertyPrefix() + (alternate ? decodedStrings[8] : decodedStrings[9]));
        }
        if(icon == null)
        {
            return super.getPreferredSize(c);
        }
        // The size is the icon plus the insets, with no icon-text gap because there is no text; a
        // 16x16 icon with insets of 2 on every side gives 20x20.
        int width = icon.getIconWidth();
        int height = icon.getIconHeight();
        Insets insets = b.getInsets();
        width += insets.left + insets.right;
        height += insets.top + insets.bottom;
        return new Dimension(width, height);
    }
    /**
     * Fills the background in place of ComponentUI's plain fill. UIResource colours use the
     * look-and-feel background painter, a BackgroundPainter background paints itself at full size
     * after prepare, and any other colour is filled as a rectangle. Non-opaque buttons go straight
     * to paint.
     */
    public void update(Graphics g, JComponent c) {
        boolean branch = NokiaLookAndFeel.branchFlag;
        if (c.isOpaque()) {
            // Buttons drawn as cell renderers use the inherited update, which fills the background
            // and calls paint itself; returning here stops the button from being painted twice.
            if (c.getParent() instanceof CellRendererPane) {
                super.update(g, c);
                return;
            }
            if (c.getBackground() instanceof UIResource) {
                ComponentPainter.paintBackground(c, g);
                if (!branch) {
                    paint(g, c);
                    return;
                }
            }
            if (c.getBackground() instanceof BackgroundPainter) {
                BackgroundPainter painter = (BackgroundPainter) c.getBackground();
                painter.prepare(g, c);
                painter.paint(g, c, c.getWidth(), c.getHeight());
                if (branch) {
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            } else {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }
        paint(g, c);
    }


    /**
     * Takes the place of the inherited listener setup. Read-only buttons get no mouse, motion or
     * focus listener, while every button still gets the property and change listeners that keep it
     * repainting in step with its model. Each button is also registered with
     * ButtonListenerRegistry, and uninstallListeners undoes this.
     */
    protected void installListeners(AbstractButton b)
    {
        BasicButtonListener listener = createButtonListener(b);
        if(listener != null)
        {
            if(!ComponentUtil.isReadOnly(b))
            {
                b.addMouseListener(listener);
                b.addMouseMotionListener(listener);
                b.addFocusListener(listener);
            }
            b.addPropertyChangeListener(listener);
            b.addChangeListener(listener);
        }
        ButtonListenerRegistry.getInstance().register(b);
    }

    protected void uninstallListeners(AbstractButton b)
    {
        super.uninstallListeners(b);
        // a read-only button has no mouse-motion listener by which super finds the button listener
        for(PropertyChangeListener listener : b.getPropertyChangeListeners())
        {
            // Only listeners of the delegate's own BasicButtonListener type are removed, and the
            // same object is taken off as a change listener because installListeners added it in
            // both roles.
            if(listener instanceof BasicButtonListener)
            {
                b.removePropertyChangeListener(listener);
                b.removeChangeListener((BasicButtonListener)listener);
            }
        }
        ButtonListenerRegistry.getInstance().unregister(b);
    }

    /**
     * Lays out the icon and text inside the insets with SwingUtilities.layoutCompoundLabel. That
     * call fills iconRect and textRect and returns the text, which may be clipped with an
     * ellipsis, and both are then painted into those rectangles. Because the method is
     * synchronized on the shared delegate, all buttons using it paint one at a time.
     */
    public synchronized void paint(Graphics g, JComponent c) {
        NokiaLookAndFeel.applyTextHints(g);
        AbstractButton b = (AbstractButton) c;
        Dimension size = c.getSize();
        g.setFont(c.getFont());
        FontMetrics fm = g.getFontMetrics();
        Rectangle viewRect = new Rectangle(size);
        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();
        Insets insets = c.getInsets();
        // Shrinks the view to the area inside the insets; a 100x20 button with insets of 2 gives
        // x=2, y=2, width 100-(2+2)=96 and height 20-(2+2)=16.
        viewRect.x += insets.left;
        viewRect.y += insets.top;
        viewRect.width -= (insets.right + viewRect.x);
        viewRect.height -= (insets.bottom + viewRect.y);
        Icon radioIcon = b.getIcon();
        Icon defaultIcon = null;
        boolean alternate = ComponentUtil.usesAlternateStyle(b);
        // When the button has no icon, this default icon sets the icon's space in the layout.
        // Alternate-style buttons read entry 5; other buttons, and alternate buttons when
        // branchFlag is set, read entry 6, which replaces entry 5.
        if (alternate) {
            defaultIcon = UIManager.getIcon(getPropertyPrefix() + decodedStrings[5]);
        }
        if (!alternate || NokiaLookAndFeel.branchFlag) {
            defaultIcon = UIManager.getIcon(getPropertyPrefix() + decodedStrings[6]);
        }
        String text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), radioIcon != null ? radioIcon : defaultIcon, b.getVerticalAlignment(), b.getHorizontalAlignment(), b.getVerticalTextPosition(), b.getHorizontalTextPosition(), viewRect, iconRect, textRect, b.getIconTextGap());
        paintIcon(g, b, iconRect);
        paintLabel(g, b, text, textRect, fm, iconRect);
    }

    /**
    * @inheritDoc
    **/
    protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect)
    {
        // With branchFlag false, the first state that matches picks the icon: disabled (selected
        // or not), then pressed and armed, then selected (rollover-selected first), then rollover.
        boolean branch = NokiaLookAndFeel.branchFlag;
        ButtonModel buttonModel = b.getModel();
        Icon icon = b.getIcon();
        if(icon != null)
        {
            choose:
            {
                if(!buttonModel.isEnabled())
                {
                    if(buttonModel.isSelected())
                    {
                        icon = b.getDisabledSelectedIcon();
                        if(!branch)
                        {
                            break choose;
                        }
                    }
                    icon = b.getDisabledIcon();
                    if(!branch)
                    {
                        break choose;
                    }
                }
                // Pressed and armed means the mouse is held down over the button; with no pressed
                // icon set, the selected icon is used.
                if(buttonModel.isPressed() && buttonModel.isArmed())
                {
                    icon = b.getPressedIcon();
                    if(icon != null)
                    {
                        break choose;
                    }
                    icon = b.getSelectedIcon();
                    if(!branch)
                    {
                        break choose;
                    }
                }
                if(buttonModel.isSelected())
                {
                    if(b.isRolloverEnabled() && buttonModel.isRollover())
                    {
                        icon = b.getRolloverSelectedIcon();
                        if(icon != null)
                        {
                            break choose;
                        }
                        icon = b.getSelectedIcon();
                        if(!branch)
                        {
                            break choose;
                        }
                    }
                    icon = b.getSelectedIcon();
                    if(!branch)
                    {
                        break choose;
                    }
                }
                if(b.isRolloverEnabled() && buttonModel.isRollover())
                {
                    icon = b.getRolloverIcon();
                }
            }
            // The chosen icon may be null, for example on a disabled button with no disabled icon
            // set; the button's plain icon is then painted instead.
            if(icon == null)
            {
                icon = b.getIcon();
            }
            icon.paintIcon(b, g, iconRect.x, iconRect.y);
            if(!branch)
            {
                return;
            }
        }
        // Buttons with no icon of their own paint a UIManager icon: the prefixed entry 7 for the
        // alternate style, and the icon from getDefaultIcon otherwise.
        if(ComponentUtil.usesAlternateStyle(b))
        {
            Icon alternateIcon = UIManager.getIcon(getPropertyPrefix() + decodedStrings[7]);
            alternateIcon.paintIcon(b, g, iconRect.x, iconRect.y);
            if(!branch)
            {
                return;
            }
        }
        Icon defaultIcon = getDefaultIcon();
        defaultIcon.paintIcon(b, g, iconRect.x, iconRect.y);
    }

    /**
     * Paints the RadioButton label and, if the button has focus, its focus ring.
     * @param g Graphics object
     * @param b Radiobutton component
     * @param text Label text string
     * @param textRect Text area bounds
     * @param fm Font metrics of the label font
     * @param iconRect Icon area bounds
     */
    protected void paintLabel(Graphics g, AbstractButton b, String text, Rectangle textRect, FontMetrics fm, Rectangle iconRect)
    {
        boolean branch = NokiaLookAndFeel.branchFlag;
        if(text != null)
        {
            // A View stored under client property entry 4 paints the text itself when present, and
            // the plain string drawing below is then skipped.
            View view = (View)b.getClientProperty(decodedStrings[4]);
            if(view != null)
            {
                view.paint(g, textRect);
                if(!branch)
                {
                    return;
                }
            }
            //paint label
            int mnemonicIdx = b.isEnabled() ? b.getDisplayedMnemonicIndex() : -1;
            // Disabled buttons get mnemonic index -1, so no character is underlined. The text
            // baseline is textRect.y plus the font ascent.
            if(b.getModel().isEnabled())
            {
                g.setColor(b.getForeground());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIdx, textRect.x, textRect.y + fm.getAscent());
                if(branch)
                {
                    g.setColor(getDisabledTextColor());
                    BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIdx, textRect.x, textRect.y + fm.getAscent());
                }
            } else
            {
                g.setColor(getDisabledTextColor());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIdx, textRect.x, textRect.y + fm.getAscent());
            }
            //paint focus
            if(b.hasFocus() && b.isFocusPainted())
            {
                // The ring is drawn only while the button has focus and focus painting is enabled.
                paintFocusRing(g, b, textRect, iconRect);
            }
        }
    }

    private void paintFocusRing(Graphics g, AbstractButton b, Rectangle textRect, Rectangle iconRect)
    {
        // When the text area is zero-width or zero-height, as for an icon-only button, the ring
        // goes around the icon instead, one pixel outside it on each side.
        if(textRect.width > 0 && textRect.height > 0)
        {
            // focus rectangle around the text, clipped to the button's bounds
            Rectangle focusRect = new Rectangle(textRect.x - 3, textRect.y, textRect.width + 5, textRect.height + 1);
            // The bounds are moved to the origin so they share textRect's coordinates. For
            // example, text at x=20 with width 40 gives a focus rectangle from x=17 with width 45,
            // and a 60-wide button trims it to width 43.
            Rectangle bounds = b.getBounds();
            bounds.x = 0;
            bounds.y = 0;
            bounds = focusRect.intersection(bounds);
            LafUtils.drawFocusRect(g, bounds.x, bounds.y, bounds.width, bounds.height);
            if(!NokiaLookAndFeel.branchFlag)
            {
                return;
            }
        }
        LafUtils.drawFocusRect(g, iconRect.x - 1, iconRect.y - 1, iconRect.width + 2, iconRect.height + 2);
    }

    // XORs each character with a repeating five-value key
    private static String decode(String s)
    {
        // XORs each character with a key that cycles by position modulo 5. XOR undoes itself, and
        // interning lets equal results share one String.
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static
    {
        decodedStrings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
        // The instance is created after decodedStrings, so the array is already filled before any
        // method runs on it.
        sharedInstance = new SkinRadioButtonUI();
    }
}
