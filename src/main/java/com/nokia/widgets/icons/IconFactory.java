package com.nokia.widgets.icons;

import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;
import javax.swing.plaf.IconUIResource;

/**
 * Icons painted in code for the look and feel and the widgets.
 */
public class IconFactory {

    /**
     * The maximise glyph of a title bar: one window outline with a thick top.
     */
    public static Icon expandIcon() {
        return new IconUIResource(new WindowGlyph(false));
    }

    /**
     * The restore glyph of a title bar: two overlapping window outlines.
     */
    public static Icon restoreIcon() {
        return new IconUIResource(new WindowGlyph(true));
    }

    private static class WindowGlyph implements Icon {
        private final boolean restore;

        WindowGlyph(boolean restore) {
            this.restore = restore;
        }

        public int getIconWidth() {
            return 16;
        }

        public int getIconHeight() {
            return 16;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(c == null ? java.awt.Color.BLACK : c.getForeground());
            if (restore) {
                paintWindow(g, x + 6, y + 3, 7, 6);
                paintWindow(g, x + 3, y + 7, 7, 6);
            } else {
                paintWindow(g, x + 3, y + 3, 10, 10);
            }
        }

        private static void paintWindow(Graphics g, int x, int y, int w, int h) {
            g.drawRect(x, y, w, h);
            g.drawLine(x, y + 1, x + w, y + 1);
        }
    }
}
