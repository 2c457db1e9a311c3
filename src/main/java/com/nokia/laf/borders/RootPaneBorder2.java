/*
 * Paints a root pane's window frame: nested outer line borders, a coloured top line, a title
 * gradient with edge marks and, in some cases, a small window icon. The frame's colours depend on
 * whether the window is active and on the root pane's decoration style, which picks both the
 * gradient key and the edge-colour key. Branches that would otherwise return early carry on when
 * the inherited forceFullPaint flag is set.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.LafUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class RootPaneBorder2 extends PaddedBorder {

    public RootPaneBorder2() {
        super(4,4,5,4);
    }

    @Override
    public void paintBorder(Component c,Graphics g,int x,int y,int w,int h) {
        boolean forceFull = forceFullPaint;
        Window window = SwingUtilities.getWindowAncestor(c);
        JRootPane rootPane = (JRootPane)c;
        this.paintOuterBorder(c, g, x, y, w, h, window);
        Color[] titleColors = (Color[])UIManager.get(this.backgroundKey(rootPane));
        boolean whiteTitleTop = false;
        boolean colorChosen = false;
        // A warning dialog takes the top-line colour from a decoded key and skips the branches
        // below; with forceFullPaint set, those branches run anyway and overwrite that colour.
        if(rootPane.getWindowDecorationStyle() == JRootPane.WARNING_DIALOG) {
            g.setColor(LafUtils.color(strings[2]));
            if(!forceFull) { colorChosen = true; }
        }
        if(!colorChosen) {
            // An error dialog uses the second title colour and gets the white line at y + 2 only
            // with forceFullPaint set; every other style reaching here always gets it.
            if(rootPane.getWindowDecorationStyle() == JRootPane.ERROR_DIALOG) {
                g.setColor(titleColors[1]);
                if(forceFull) {
                    whiteTitleTop = true;
                    g.setColor(NokiaLookAndFeel.getWhite());
                    g.fillRect(x + 1, y + 2, w - 2, 1);
                }
            } else {
                whiteTitleTop = true;
                g.setColor(NokiaLookAndFeel.getWhite());
                g.fillRect(x + 1, y + 2, w - 2, 1);
            }
        }
        // This line uses whatever colour the branches above left set.
        g.drawLine(x + 1, y + 1, w - 2, y + 1);
        Insets insets = this.getBorderInsets(c);
        // A maximized window starts the gradient 2 pixels down; otherwise it starts at the top
        // inset, so an inset of 4 gives a 28-pixel gradient, and either way it ends at y + 32.
        int titleTopPadding = LafUtils.isMaximized(rootPane)?2:insets.top;
        ComponentPainter.paintGradient((JComponent)c, g, titleColors, x + 5, y + titleTopPadding,w - 6, 32 - titleTopPadding);
        g.setColor(titleColors[0]);
        g.fillRect(x + 1, y + 2, 4, 9);
        if(whiteTitleTop) {
            g.setColor(NokiaLookAndFeel.getWhite());
            g.drawLine(x + 1, 2, x + w - 2, 2);
            g.drawLine(x + 1, 3, x + w - 2, 3);
        }
        this.paintTitleEdge(g, x, y, w, rootPane);
        // The icon is drawn only for an active, non-maximized window whose style took a white-top
        // branch.
        if(whiteTitleTop && (window != null && window.isActive()) && !LafUtils.isMaximized(rootPane)) {
            this.paintWindowIcon(g, rootPane);
        }
    }

    private void paintTitleEdge(Graphics g,int x,int y,int w,JRootPane rootPane) {
        Color[] edgeColors = (Color[])UIManager.get(this.colorKey(rootPane));
        g.setColor(edgeColors[0]);
        g.drawLine(x + 1, y + 10, x + 4, y + 10);
        g.setColor(edgeColors[1]);
        g.drawLine(x + w - 5, y + 31, x + w - 2, y + 31);
        g.setColor(NokiaLookAndFeel.getWhite());
        g.drawLine(x + w - 4, y + 32, x + w - 4, y + 32);
    }

    private void paintOuterBorder(Component c,Graphics g,int x,int y,int w,int h,Window window) {
        boolean forceFull = forceFullPaint;
        if(window != null && window.isActive()) {
            g.setColor(UIManager.getColor(strings[0]));
            g.drawLine(0, h - 1, w - 1, h - 1);
            // The bottom line is drawn first and h shrinks by one so the line borders below stay
            // above it.
            --h;
            // Line borders are painted widest first, so each thinner one covers the outer part of
            // the previous: a 4-pixel band, then a 3-pixel white band, then a 1-pixel focus-colour
            // edge.
            BorderFactory.createLineBorder(new Color(250, 250, 250), 4).paintBorder(c, g, x, y, w, h);
            BorderFactory.createLineBorder(new Color(255, 255, 255), 3).paintBorder(c, g, x, y, w, h);
            BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor(), 1).paintBorder(c, g, x, y, w, h);
            // With forceFullPaint set, the inactive bands are painted over these, using the
            // shortened height.
            if(!forceFull) { return; }
        }
        BorderFactory.createLineBorder(new Color(255, 255, 255), 4).paintBorder(c, g, x, y, w, h);
        BorderFactory.createLineBorder(new Color(235, 235, 235), 3).paintBorder(c, g, x, y, w, h);
        BorderFactory.createLineBorder(new Color(180, 180, 180), 1).paintBorder(c, g, x, y, w, h);
    }

    private void paintWindowIcon(Graphics g,JRootPane rootPane) {
        g.setColor(NokiaLookAndFeel.getWhite());
        // The white 3 by 3 square at (1, 8) gets three rows of the first shadow colour with alpha
        // 14, 130 and 255 from top to bottom, or 9, 90 and 255 when inactive.
        g.fillRect(1, 8, 3, 3);
        Color color = ((Color[])UIManager.get(strings[1]))[0];
        g.setColor(LafUtils.withAlpha(color, 255));
        g.drawLine(1, 10, 3, 10);
        g.setColor(LafUtils.withAlpha(color, LafUtils.isInactive(rootPane)?90:130));
        g.drawLine(1, 9, 3, 9);
        g.setColor(LafUtils.withAlpha(color, LafUtils.isInactive(rootPane)?9:14));
        g.drawLine(1, 8, 3, 8);
    }

    /**
     * Warning maps to index 8, error to 6, and all other styles to 7.
     */
    private String colorKey(JRootPane rootPane) {
        int windowDecorationStyle = rootPane.getWindowDecorationStyle();
        if(windowDecorationStyle == JRootPane.WARNING_DIALOG) {
            return strings[8];
        } else if(windowDecorationStyle == JRootPane.ERROR_DIALOG) {
            return strings[6];
        } else {
            return strings[7];
        }
    }

    /**
     * Warning maps to index 5, error to 3, and all other styles to 4; paintBorder uses entries 0
     * and 1 of the resulting colour array.
     */
    private String backgroundKey(JRootPane rootPane) {
        int windowDecorationStyle = rootPane.getWindowDecorationStyle();
        if(windowDecorationStyle == JRootPane.WARNING_DIALOG) {
            return strings[5];
        } else if(windowDecorationStyle == JRootPane.ERROR_DIALOG) {
            return strings[3];
        } else {
            return strings[4];
        }
    }

    /**
     * Decoded keys for UIManager lookups and LafUtils.color, addressed by index.
     */
    private static final String[] strings;
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] data = encoded[n].toCharArray();
            // each character is XORed with a repeating five-entry key
            for (int pos = 0; pos < data.length; pos++) {
                data[pos] ^= pos%5 == 0 ? '@' : (pos%5 == 1 ? 'G' : (pos%5 == 2 ? '|' : (pos%5 == 3 ? 'g' : '|')));
            }
            strings[n] = new String(data).intern();
        }
    }
}
