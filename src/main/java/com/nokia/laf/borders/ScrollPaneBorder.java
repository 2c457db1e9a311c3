/*
 * Gives a scroll pane its border insets and painting, choosing among three behaviours. A scroll
 * pane directly inside a split pane delegates both insets and painting to one shared thin line
 * border, with a rounded background fill for list and tree views. A scroll pane with a JPanel view
 * and an empty viewport border gets zero insets and nothing painted. Otherwise isBottomLineNeeded,
 * driven by client properties and a UIManager default, decides whether a 10-pixel bottom area
 * holds a line, and getBorderInsets and paintBorder apply the same checks so the reserved space
 * matches what is drawn.
 */
package com.nokia.laf.borders;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

public class ScrollPaneBorder extends PaddedBorder {
    /**
     * Created at the end of the static initializer and shared by every instance; the split-pane
     * path depends on it being set.
     */
    private static Border sharedBorder;
    /**
     * Space reserved below the content for the bottom line, which paintBorder draws at h - 10.
     */
    private int bottomInset = 10;

    public ScrollPaneBorder() {
        super(new Insets(0,0,1,0));
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // A fresh zero Insets is passed because the two-argument form writes into its argument.
        return this.getBorderInsets(c, new Insets(0,0,0,0));
    }

    @Override
    public Insets getBorderInsets(Component c,Insets borderSize) {
        Insets superBorderSize = super.getBorderInsets(c, borderSize);
        // Split pane children copy all four insets from the shared border and skip the checks
        // below.
        if(c.getParent() instanceof JSplitPane) {
            Insets borderInsets = sharedBorder.getBorderInsets(c);
            superBorderSize.top = borderInsets.top;
            superBorderSize.left = borderInsets.left;
            superBorderSize.right = borderInsets.right;
            superBorderSize.bottom = borderInsets.bottom;
        } else {
            if(this.isBottomLineNeeded(c)) {
                superBorderSize.bottom = this.bottomInset;
                borderSize.bottom = superBorderSize.bottom;
            }
            if(c instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane)c;
                // This runs after the bottom-line step, so a JPanel view with an empty viewport
                // border, or the client property at index 4, zeroes every inset, including the
                // 10-pixel bottom.
                if(scrollPane.getViewport().getView() instanceof JPanel && this.hasEmptyViewportBorder(scrollPane) || PropertyUtil.getBooleanProperty(scrollPane, strings[4])) {
                    superBorderSize.top = 0;
                    superBorderSize.left = 0;
                    superBorderSize.right = 0;
                    superBorderSize.bottom = 0;
                }
            }
        }
        return superBorderSize;
    }

    private boolean hasEmptyViewportBorder(JScrollPane scrollPane) {
        Border viewportBorder = scrollPane.getViewportBorder();
        // A null border, an EmptyBorder, or a border with all-zero insets counts as empty;
        // hasNoViewportInsets applies the same test.
        if(viewportBorder == null || viewportBorder instanceof EmptyBorder) {
            return true;
        }
        Insets borderInsets = viewportBorder.getBorderInsets(scrollPane);
        if(borderInsets.top == 0 && borderInsets.left == 0 && borderInsets.right == 0 && borderInsets.bottom == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void paintBorder(Component c,Graphics g,int x,int y,int w,int h) {
        if(!(c instanceof JScrollPane)) {
            return;
        }
        JScrollPane scrollPane = (JScrollPane)c;
        if(scrollPane.getParent() instanceof JSplitPane) {
            this.paintSplitPaneChild(scrollPane, g, x, y, w, h);
            return;
        }
        if(scrollPane.getViewport() != null && scrollPane.getViewport().getView() instanceof JPanel && this.hasEmptyViewportBorder(scrollPane)) {
            return;
        }
        Color savedColor = g.getColor();
        g.setColor(UIManager.getColor(strings[3]));
        Border viewportBorder = scrollPane.getViewportBorder();
        int scrollBarWidth = 1;
        // With both bars visible and a 15-pixel vertical bar, scrollBarWidth is 16, so the bottom
        // line stops 16 pixels short of the right edge.
        if(LafUtils.isVisible(scrollPane.getVerticalScrollBar()) && LafUtils.isVisible(scrollPane.getHorizontalScrollBar())) {
            scrollBarWidth += scrollPane.getVerticalScrollBar().getWidth();
        }
        if(this.isBottomLineNeeded(scrollPane)) {
            LafUtils.paintBottomLine((Graphics2D)g, x, h - this.bottomInset, w - scrollBarWidth);
            // Without forceFullPaint the bottom line replaces the viewport-border line, and the
            // saved colour is restored on this exit as well.
            if(!forceFullPaint) {
                g.setColor(savedColor);
                return;
            }
        }
        if(viewportBorder != null) {
            Insets borderInsets = viewportBorder.getBorderInsets(c);
            // The 1-pixel line at h - 1 runs from x = 4 to w - 6 and appears only when the
            // viewport border has a bottom inset and is not an EmptyBorder.
            if(borderInsets.bottom > 0 && !(viewportBorder instanceof EmptyBorder)) {
                g.drawLine(4, h - 1, w - 6, h - 1);
            }
        }
        g.setColor(savedColor);
    }

    private void paintSplitPaneChild(JScrollPane scrollPane,Graphics g,int x,int y,int w,int h) {
        Component viewportView = scrollPane.getViewport().getView();
        // List and tree views get their background filled as a rounded rectangle inset 2 pixels at
        // the sides, 1 at the top and 2 at the bottom, before the thin border is painted over it.
        if(viewportView instanceof JList || viewportView instanceof JTree) {
            g.setColor(viewportView.getBackground());
            Object hints = LafUtils.enableAntialiasing(g);
            ((Graphics2D)g).fill(LafUtils.createRoundRectangle(scrollPane, 2, 1, scrollPane.getWidth() - 4, scrollPane.getHeight() - 3, ColorPalette.getCornerRadius()));
            LafUtils.restoreAntialiasing(g, hints);
        }
        sharedBorder.paintBorder(scrollPane, g, x, y, w, h);
    }

    private boolean isBottomLineNeeded(Component c) {
        if(!(c instanceof JScrollPane)) {
            return false;
        }
        JScrollPane scrollPane = (JScrollPane)c;
        Object overrideProperty = scrollPane.getClientProperty(strings[2]);
        // Without the override property at index 2, text views and viewports with no border insets
        // get no line; otherwise the boolean property at index 1 decides, defaulting to the
        // UIManager flag at index 0.
        if(overrideProperty == null && scrollPane.getViewport().getView() instanceof JTextComponent) {
            return false;
        }
        if(overrideProperty == null && hasNoViewportInsets(scrollPane)) {
            return false;
        }
        return PropertyUtil.getBooleanProperty(scrollPane, strings[1], UIManager.getBoolean(strings[0]));
    }

    public static boolean hasNoViewportInsets(JScrollPane scrollPane) {
        if(scrollPane.getViewportBorder() == null || scrollPane.getViewportBorder() instanceof EmptyBorder) {
            return true;
        }
        Insets viewportInsets = scrollPane.getViewportBorder().getBorderInsets(scrollPane);
        if(viewportInsets.top == 0 && viewportInsets.bottom == 0 && viewportInsets.left == 0 && viewportInsets.right == 0) {
            return true;
        }
        return false;
    }

    private final static String[] strings;
    static {
        String[] encoded = { "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            // each character is XORed with a repeating five-entry key
            for (int i = 0; i < chars.length; i++) {
                chars[i] ^= ((i%5==0) ? '>' : ((i%5==1) ? '%' : ((i%5==2) ? 3 : ((i%5==3) ? 16 : 24))));
            }
            strings[n] = new String(chars).intern();
        }
        sharedBorder = new ThinLineBorder();
    }
}
