/*
 * Configures and paints panels. Installing the UI registers it as a property listener and picks a
 * background from UI defaults according to a client property. Later property changes either re-run
 * that choice or adjust opacity and border. update paints the background by one of three paths,
 * then the shadow border, decorations and children. One shared instance serves every panel, so the
 * three colors read in installDefaults are held by that one object. Client property and default
 * names come from a table decoded once when the class loads.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.tree.TreeCellRenderer;

import com.nokia.laf.borders.ShadowBorder;
import com.nokia.laf.borders.ThinLineBorder;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.util.PropertyUtil;

/**
 * Custom UI for rendering a panel
 */
public class PanelUI extends BasicPanelUI implements PropertyChangeListener {

    /**
     * Assigned in the static block at the end, after KEYS has been built, since static
     * initializers run in textual order; createUI returns this same object for every component.
     */
    private static PanelUI instance;

    /**
     * Candidate backgrounds for updateBackground, read from UI defaults in installDefaults and set
     * to null again in uninstallDefaults.
     */
    private Color shadedColor;
    private Color normalColor;
    private Color selectedColor;

    // client property and UI default keys, stored XOR-encoded
    private static final String[] KEYS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    protected PanelUI() {
        super();
    }

    public static ComponentUI createUI(JComponent c) {
        return instance;
    }

    /**
     * Install the bindings
     */
    public void installUI(JComponent c) {
        // super.installUI calls installDefaults, so the three colors are loaded before
        // updateBackground reads them on the next lines.
        super.installUI(c);
        c.addPropertyChangeListener(this);            
        updateBackground(c);
    }

    /**
     * Deinstall the bindings
     */
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        // Removing the listener stops later property changes from re-running updateBackground or
        // touching the border of a panel this UI no longer serves.
        c.removePropertyChangeListener(this);
    }

    public void installDefaults(JPanel p) {
        super.installDefaults(p);

        shadedColor = UIManager.getColor(KEYS[5]);
        normalColor = UIManager.getColor(KEYS[4]);
        selectedColor = UIManager.getColor(KEYS[6]);

        // A panel that is both a tree cell renderer and has a shadow border ends up non-opaque,
        // because the border check runs second.
        if (p instanceof TreeCellRenderer) {
            p.setOpaque(true);
        }
        if (p.getBorder() instanceof ShadowBorder) {
            p.setOpaque(false);
        }
    }

    public void uninstallDefaults(JPanel p) {
        super.uninstallDefaults(p);
        shadedColor = null;
        normalColor = null;
        selectedColor = null;
    }

    public void propertyChange(PropertyChangeEvent e) {
        String propName = e.getPropertyName();

        // This branch does not return, so the same event is still tested against the checks below.
        if (propName.equals(KEYS[10]) || propName.equals(KEYS[9])) {
            updateBackground((JComponent) e.getSource());
        }

        // Returning here skips the thin-border check for this event; a null new value falls
        // through to that check instead.
        if (KEYS[7].equals(e.getPropertyName()) && e.getNewValue() != null) {
            JComponent comp = (JComponent) e.getSource();
            if (!(comp.getBorder() instanceof ShadowBorder)) return;
            comp.setOpaque(false);
            return;
        }

        // Any new value, including null, installs a fresh ThinLineBorder.
        if (KEYS[8].equals(e.getPropertyName())) {
            ((JComponent) e.getSource()).setBorder(new ThinLineBorder());
        }
    }

    public void update(Graphics g, JComponent c) {
        // Only an opaque panel gets a background here; a non-opaque one leaves its parent showing
        // through, though border, decorations and children are still painted.
        if (c.isOpaque()) {
            int type = PropertyUtil.getInteger(c, KEYS[3]); 
            // For a 100 by 50 panel, the clip rectangle gets the arguments 2, 1, 96 and 46.
            if (PropertyUtil.getBooleanProperty(c, KEYS[2])) {
                // background painted clipped to an inset area
                ComponentPainter.paintBackground(c, g, 1);
                ComponentPainter.paintClipped(c, g, 
                    LafUtils.createRectangle(c, 2, 1, c.getWidth() - 4, c.getHeight() - 4));
            } else if (c.getBackground() instanceof UIResource &&
                        !(c.getParent() instanceof CellRendererPane) &&
                        type != ClientProperties.SHADED.intValue()) {
                // Reached only for a UIResource background outside a CellRendererPane, when the
                // type is not SHADED; every other opaque case fills the whole bounds with the
                // plain background color.
                ComponentPainter.paintBackground(c, g);
            } else {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }
        // The shadow border is painted before decorations and children so that they draw over it.
        if (c.getBorder() instanceof ShadowBorder) {
            ((ShadowBorder) c.getBorder()).paint(g, c);
        }
        LafUtils.paintDecorations(g, c);
        paint(g, c);
    }

    public void paint(Graphics g, JComponent c) {
        NokiaLookAndFeel.applyTextHints(g);
        super.paint(g, c);
    }

    private void updateBackground(JComponent c) {
        Color color = c.getBackground();
        Integer type = PropertyUtil.getInteger(c, KEYS[0]); 

        // Only a null or UIResource background is replaced, so a color set by the application
        // stays. A type that matches none of the four cases keeps the current background and sets
        // it back unchanged.
        if (color == null
            || color instanceof UIResource) {
            if (type.equals(ClientProperties.SELECTED)) {
                color = selectedColor;
            } else if (type.equals(ClientProperties.NORMAL)) {
                color = normalColor;
            } else if (type.equals(ClientProperties.SHADED)) {
                color = shadedColor;
            } else if (type.equals(ClientProperties.AUTO)) {
                // AUTO: a Boolean true picks normalColor, false picks selectedColor, and a missing
                // or non-Boolean value picks normalColor.
                Object value = c.getClientProperty(KEYS[1]);
                if (value != null && value instanceof Boolean) {
                    color = ((Boolean) value).booleanValue()  
                        ? normalColor : selectedColor;
                } else {
                    color = normalColor;
                }
            } 
            c.setBackground(color);
        }
    }

    /**
     * XORs each character with one of five fixed keys, chosen by its index modulo 5, and returns
     * the interned result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        instance = new PanelUI();
    }
}
