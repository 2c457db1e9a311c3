package com.nokia.laf;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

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

import com.nokia.laf.util.ComponentPainter;
import com.nokia.widgets.text.status.ComponentBinder;
import com.nokia.widgets.util.ComponentUtil;

/**
 * RadioButtonUI implementation for the skin look and feel.
 */
public class SkinRadioButtonUI extends MetalRadioButtonUI
{
    private static final SkinRadioButtonUI sharedInstance;
    private static final String[] decodedStrings;

    public static ComponentUI createUI(JComponent jC)
    {
        return sharedInstance;
    }

    public void installDefaults(AbstractButton absbutton)
    {
        super.installDefaults(absbutton);
        absbutton.setRolloverEnabled(true);
        com.nokia.laf.util.LafUtils.installButtonDefaults(absbutton);
        absbutton.setIconTextGap(UIManager.getInt(getPropertyPrefix() + decodedStrings[1]));
        com.nokia.laf.util.LafUtils.installPropertyDefaults(absbutton, getPropertyPrefix());
        absbutton.putClientProperty(decodedStrings[0], ComponentBinder.create(absbutton));
    }

    protected void uninstallDefaults(AbstractButton absbutton)
    {
        super.uninstallDefaults(absbutton);
        ComponentBinder cb = (ComponentBinder)absbutton.getClientProperty(decodedStrings[3]);
        if(cb != null)
        {
            cb.detach((JComponent) absbutton);
        }
        absbutton.putClientProperty(decodedStrings[2], null);
    }

    public Dimension getPreferredSize(JComponent jcomponent)
    {
        AbstractButton absbutton = (AbstractButton ) jcomponent;
        String s = absbutton.getText();
        if(jcomponent.getComponentCount() > 0 || ((s != null && s.length() > 0)))
        {
            return super.getPreferredSize(jcomponent);
        }
        Icon icon = absbutton.getIcon();
        if(icon == null)
        {
            boolean flag = ComponentUtil.usesAlternateStyle((Component) absbutton);
            icon = UIManager.getIcon(getPropertyPrefix() + (flag ? decodedStrings[8] : decodedStrings[9]));
        }
        if(icon == null)
        {
            return super.getPreferredSize(jcomponent);
        }
        int i = icon.getIconWidth();
        int j = icon.getIconHeight();
        Insets insets = absbutton.getInsets();
        i += insets.left + insets.right;
        j += insets.top + insets.bottom;
        return new Dimension(i, j);
    }
    public void update(Graphics g, JComponent c) {
        boolean flag = NokiaLookAndFeel.branchFlag;
        if (c.isOpaque()) {
            if (c.getParent() instanceof CellRendererPane) {
                super.update(g, c);
                return;
            }
            if (c.getBackground() instanceof UIResource) {
                ComponentPainter.paintBackground(c, g);
                if (!flag) {
                    paint(g, c);
                    return;
                }
            }
            if (c.getBackground() instanceof com.nokia.laf.painters.BackgroundPainter) {
                com.nokia.laf.painters.BackgroundPainter bP = (com.nokia.laf.painters.BackgroundPainter) c.getBackground();
                bP.prepare(g, c);
                bP.paint(g, c, c.getWidth(), c.getHeight());
                if (flag) {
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


    protected void installListeners(AbstractButton absbutton)
    {
        BasicButtonListener basicbuttonlistener = createButtonListener(absbutton);
        if(basicbuttonlistener != null)
        {
            if(!ComponentUtil.isReadOnly(absbutton))
            {
                absbutton.addMouseListener(basicbuttonlistener);
                absbutton.addMouseMotionListener(basicbuttonlistener);
                absbutton.addFocusListener(basicbuttonlistener);
            }
            absbutton.addPropertyChangeListener(basicbuttonlistener);
            absbutton.addChangeListener(basicbuttonlistener);
        }
        com.nokia.laf.util.ButtonListenerRegistry.getInstance().register(absbutton);
    }

    protected void uninstallListeners(AbstractButton absbutton)
    {
        super.uninstallListeners(absbutton);
        // a read-only button has no mouse-motion listener by which super finds the button listener
        for(java.beans.PropertyChangeListener l : absbutton.getPropertyChangeListeners())
        {
            if(l instanceof BasicButtonListener)
            {
                absbutton.removePropertyChangeListener(l);
                absbutton.removeChangeListener((BasicButtonListener)l);
            }
        }
        com.nokia.laf.util.ButtonListenerRegistry.getInstance().unregister(absbutton);
    }

    public synchronized void paint(Graphics g, JComponent c) {
        NokiaLookAndFeel.applyTextHints(g);
        AbstractButton b = (AbstractButton) c;
        Dimension size = c.getSize();
        g.setFont(c.getFont());
        FontMetrics fm = g.getFontMetrics();
        Rectangle viewRect = new Rectangle(size);
        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();
        Insets i = c.getInsets();
        viewRect.x += i.left;
        viewRect.y += i.top;
        viewRect.width -= (i.right + viewRect.x);
        viewRect.height -= (i.bottom + viewRect.y);
        Icon radioIcon = b.getIcon();
        Icon defaultIcon = null;
        boolean alternate = ComponentUtil.usesAlternateStyle((Component) b);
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
        boolean flag = NokiaLookAndFeel.branchFlag;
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
                        if(!flag)
                        {
                            break choose;
                        }
                    }
                    icon = b.getDisabledIcon();
                    if(!flag)
                    {
                        break choose;
                    }
                }
                if(buttonModel.isPressed() && buttonModel.isArmed())
                {
                    icon = b.getPressedIcon();
                    if(icon != null)
                    {
                        break choose;
                    }
                    icon = b.getSelectedIcon();
                    if(!flag)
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
                        if(!flag)
                        {
                            break choose;
                        }
                    }
                    icon = b.getSelectedIcon();
                    if(!flag)
                    {
                        break choose;
                    }
                }
                if(b.isRolloverEnabled() && buttonModel.isRollover())
                {
                    icon = b.getRolloverIcon();
                }
            }
            if(icon == null)
            {
                icon = b.getIcon();
            }
            icon.paintIcon(b, g, iconRect.x, iconRect.y);
            if(!flag)
            {
                return;
            }
        }
        if(ComponentUtil.usesAlternateStyle((Component) b))
        {
            Icon icon1 = UIManager.getIcon(getPropertyPrefix() + decodedStrings[7]);
            icon1.paintIcon(b, g, iconRect.x, iconRect.y);
            if(!flag)
            {
                return;
            }
        }
        Icon icon2 = getDefaultIcon();
        icon2.paintIcon(b, g, iconRect.x, iconRect.y);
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
        boolean flag = NokiaLookAndFeel.branchFlag;
        if(text != null)
        {
            View v = (View)b.getClientProperty(decodedStrings[4]);
            if(v != null)
            {
                v.paint(g, textRect);
                if(!flag)
                {
                    return;
                }
            }
            //paint label
            int mnemonicIdx = b.isEnabled() ? b.getDisplayedMnemonicIndex() : -1;
            if(b.getModel().isEnabled())
            {
                g.setColor(b.getForeground());
                BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIdx, textRect.x, textRect.y + fm.getAscent());
                if(flag)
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
                paintFocusRing(g, b, textRect, iconRect);
            }
        }
    }

    private void paintFocusRing(Graphics g, AbstractButton b, Rectangle tr, Rectangle ir)
    {
        if(tr.width > 0 && tr.height > 0)
        {
            // focus rectangle around the text, clipped to the button's bounds
            Rectangle fr = new Rectangle(tr.x - 3, tr.y, tr.width + 5, tr.height + 1);
            Rectangle bounds = b.getBounds();
            bounds.x = 0;
            bounds.y = 0;
            bounds = fr.intersection(bounds);
            com.nokia.laf.util.LafUtils.drawFocusRect(g, bounds.x, bounds.y, bounds.width, bounds.height);
            if(!NokiaLookAndFeel.branchFlag)
            {
                return;
            }
        }
        com.nokia.laf.util.LafUtils.drawFocusRect(g, ir.x - 1, ir.y - 1, ir.width + 2, ir.height + 2);
    }

    // XORs each character with a repeating five-value key
    private static String decode(String s)
    {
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
        sharedInstance = new SkinRadioButtonUI();
    }
}
