/*
 * Paints the frame around a popup menu, or around another component tied to an attached component.
 * It draws an outline, a rounded strip along the top and a rounded strip near the bottom, with
 * antialiasing switched on first and restored last. paintBorder works out two things: the attached
 * component (a popup's invoker, or a client property) and whether that component is a top-level
 * menu. Together these decide whether the outline stays open over the attached component and which
 * corners the top strip gets.
 */
package com.nokia.laf.borders;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.util.LafUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class PopupMenuBorder extends PaddedBorder {
    /**
     * Decoded lookup keys: index 0 is the client property holding the attached component, and
     * index 1 is the UIManager entry with the outline colours.
     */
    private final static String[] strings;
    static {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            // each character is XORed with a repeating five-entry key
            for (int i = 0; i < chars.length; i++) {
                chars[i] ^= ((i%5==0) ? 'q' : ((i%5==1) ? 22 : ((i%5==2) ? 16 : ((i%5==3) ? 23 : 'z'))));
            }
            strings[n] = new String(chars).intern();
        }
    }

    public PopupMenuBorder() {
        super(new Insets(5,4,10,4));
    }

    @Override
    public void paintBorder(Component c,Graphics g,int x,int y,int w,int h) {
        Object aa = LafUtils.enableAntialiasing(g);
        JComponent component = (JComponent)c;
        int offset = ColorPalette.attachedOffset(component);
        Component attachedComponent = this.getAttachedComponent(component);
        boolean menuAttached = this.isMenuAttached(component, attachedComponent);
        Insets insets = new Insets(1, 4, 5, 4);
        Graphics2D g2d = (Graphics2D)g;
        this.paintSeparator(g2d, component, attachedComponent, x, y, w, h, offset, insets, menuAttached);
        this.paintShadow(g2d, component, x, y, w, offset, menuAttached);
        this.paintDivider(g2d, component, x, y, w, h, offset);
        LafUtils.restoreAntialiasing(g, aa);
    }

    /**
     * Returns true only for a popup menu whose attached component is a top-level JMenu; any other
     * component, and a null attached component, give false.
     */
    protected boolean isMenuAttached(JComponent component,Component attached) {
        if(component instanceof JPopupMenu) {
            if(attached instanceof JMenu && ((JMenu)attached).isTopLevelMenu()) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    protected Component getAttachedComponent(JComponent component) {
        if(component instanceof JPopupMenu) {
            return ((JPopupMenu)component).getInvoker();
        }
        // A missing property gives null, and a value that is not a Component makes the cast throw
        // ClassCastException.
        return (Component)component.getClientProperty(strings[0]);
    }

    private void paintShadow(Graphics2D g,JComponent component,int x,int y,int w,int offset,boolean menuAttached) {
        Shape shape = this.createShape(component, x, y, w, offset, menuAttached);
        LafUtils.fillShape(component, g, shape);
    }

    private void paintDivider(Graphics2D g,JComponent component,int x,int y,int w,int h,int offset) {
        // The strip is 12 pixels tall and ends 4 pixels above the bottom; for h = 100 it spans y +
        // 84 to y + 96, across w - 7 pixels from x + 4.
        Shape shape = LafUtils.createRoundRectangle(component, x + 4, y + h - 16, w - 7, 12, offset, SwingConstants.NORTH);
        LafUtils.fillShape(component, g, shape);
    }

    private Shape createShape(JComponent component,int x,int y,int w,int offset,boolean paintTop) {
        // A free-standing popup passes only SOUTH; an attached menu popup or a non-popup component
        // also passes WEST.
        if(!paintTop && component instanceof JPopupMenu) {
            return LafUtils.createRoundRectangle(component, x + 4, y + 1, w - 7, 9, offset - 1, SwingConstants.SOUTH);
        } else {
            return LafUtils.createRoundRectangle(component, x + 4, y + 1, w - 7, 9, offset - 1, SwingConstants.SOUTH, SwingConstants.WEST);
        }
    }

    private void paintSeparator(Graphics2D g2d,JComponent component,Component attachedComponent,int x,int y,int w,int h,int offset,Insets insets,boolean forceTop) {
        boolean drawFullEdge = forceFullPaint;
        Color[] colorValues = (Color[])UIManager.get(strings[1]);
        if(!(component instanceof JPopupMenu) && attachedComponent != null || forceTop) {
            Shape savedClip = g2d.getClip();
            // Over the attached component's width, the outline is painted 1000 pixels taller and
            // shifted up by the same amount, so its top edge falls outside the clip and the frame
            // stays open toward that component.
            g2d.clipRect(0, 1, attachedComponent.getWidth(), h);
            LafUtils.paintShadow(g2d, colorValues, insets, x, y - 1000, w, h + 1000, offset);
            // The clip must be restored before the second clipRect, because clipRect intersects
            // with the current clip and the two regions don't overlap, which would leave nothing
            // visible.
            g2d.setClip(savedClip);
            g2d.clipRect(attachedComponent.getWidth(), 0, w, h);
            LafUtils.paintShadow(g2d, colorValues, insets, x, y, w, h, offset - 1);
            g2d.setClip(savedClip);
            // Unless the inherited forceFullPaint flag is set, the split outline is the whole
            // result; with the flag set, a closed outline is painted as well.
            if(!drawFullEdge) { return; }
        }
        LafUtils.paintShadow(g2d, colorValues, insets, x, y, w, h, offset);
    }
}
