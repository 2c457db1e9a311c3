package com.nokia.widgets.icons;

import com.nokia.widgets.util.IconTransforms;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.IconUIResource;

/**
 * Icons painted in code for the look and feel and the widgets.
 */
public class IconFactory {
    private static final String SELECTION_INDICATOR = "selectionIndicator";
    private static final String INDICATOR = "indicator";

    private static final int ASCENDING = 0;
    private static final int DESCENDING = 1;
    private static final int INFORMATION = 2;
    private static final int ERROR = 3;
    private static final int WARNING = 4;
    private static final int PORTRAIT = 5;
    private static final int LANDSCAPE = 6;
    private static final int DOT = 7;
    private static final int FILTER = 8;
    private static final int CHECK = 9;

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
            g.setColor(c == null ? Color.BLACK : c.getForeground());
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

    /** The sort arrow of a column sorted in ascending order: a triangle pointing up. */
    public static Icon getAscendingIcon() {
        return new Glyph(ASCENDING, 7, 4);
    }

    /** The sort arrow of a column sorted in descending order: a triangle pointing down. */
    public static Icon getDescendingIcon() {
        return new Glyph(DESCENDING, 7, 4);
    }

    /** The icon of an information dialog: a white "i" on a blue disc. */
    public static Icon getInformationIcon() {
        return new Glyph(INFORMATION, 16, 16);
    }

    /** The icon of an error dialog: a white cross on a red disc. */
    public static Icon getErrorIcon() {
        return new Glyph(ERROR, 16, 16);
    }

    /** The icon of a warning dialog: a black "!" on an amber triangle. */
    public static Icon getWarningIcon() {
        return new Glyph(WARNING, 16, 16);
    }

    /** A page standing upright, for the portrait print orientation. */
    public static Icon getPortraitIcon() {
        return new Glyph(PORTRAIT, 22, 28);
    }

    /** A page lying on its side, for the landscape print orientation. */
    public static Icon getLandscapeIcon() {
        return new Glyph(LANDSCAPE, 28, 22);
    }

    /** The indicator mark of small progress bars: a small disc. */
    public static Icon getSmallIndicatorIcon() {
        return new Glyph(DOT, 5, 5);
    }

    /** The mark of a table column that has a filter set: a funnel. */
    public static Icon getFilterIcon() {
        return new Glyph(FILTER, 7, 7);
    }

    /** The id of the selection indicator (a check mark) for {@link #getIcon}. */
    public static String getSelectionIndicator() {
        return SELECTION_INDICATOR;
    }

    /** The id of the indicator mark (a disc) for {@link #getIcon}. */
    public static String getIndicatorId() {
        return INDICATOR;
    }

    /**
     * The image of the icon with the id, in the component's foreground: the check mark for the
     * selection indicator, the disc for any other id.
     */
    public static ImageIcon getIcon(Component c, String id) {
        Icon icon = SELECTION_INDICATOR.equals(id) ? new Glyph(CHECK, 9, 8) : new Glyph(DOT, 7, 7);
        return new ImageIcon(IconTransforms.toImage(c, icon));
    }

    /**
     * The small icons painted in code. Those without colours of their own take the
     * component's foreground (black without a component).
     */
    private static class Glyph implements Icon {
        private final int kind;
        private final int width;
        private final int height;

        Glyph(int kind, int width, int height) {
            this.kind = kind;
            this.width = width;
            this.height = height;
        }

        public int getIconWidth() {
            return width;
        }

        public int getIconHeight() {
            return height;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.translate(x, y);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(c == null ? Color.BLACK : c.getForeground());
            int w = width;
            int h = height;
            switch (kind) {
                case ASCENDING:
                    g2.fillPolygon(new int[] {0, w, w / 2}, new int[] {h, h, 0}, 3);
                    break;
                case DESCENDING:
                    g2.fillPolygon(new int[] {0, w, w / 2}, new int[] {0, 0, h}, 3);
                    break;
                case INFORMATION:
                    g2.setColor(new Color(0x2F, 0x6F, 0xD0));
                    g2.fillOval(0, 0, w, h);
                    g2.setColor(Color.WHITE);
                    g2.fillRect(7, 3, 2, 2);
                    g2.fillRect(7, 6, 2, 7);
                    break;
                case ERROR:
                    g2.setColor(new Color(0xD0, 0x30, 0x30));
                    g2.fillOval(0, 0, w, h);
                    g2.setColor(Color.WHITE);
                    g2.setStroke(new BasicStroke(2));
                    g2.drawLine(5, 5, 10, 10);
                    g2.drawLine(5, 10, 10, 5);
                    break;
                case WARNING:
                    g2.setColor(new Color(0xF0, 0xB0, 0x00));
                    g2.fillPolygon(new Polygon(new int[] {0, w, w / 2}, new int[] {h - 1, h - 1, 0}, 3));
                    g2.setColor(Color.BLACK);
                    g2.fillRect(7, 5, 2, 6);
                    g2.fillRect(7, 12, 2, 2);
                    break;
                case PORTRAIT:
                case LANDSCAPE:
                    g2.setColor(Color.WHITE);
                    g2.fillRect(0, 0, w - 1, h - 1);
                    g2.setColor(Color.DARK_GRAY);
                    g2.drawRect(0, 0, w - 1, h - 1);
                    g2.setColor(Color.GRAY);
                    for (int line = 4; line < h - 4; line += 3) {
                        g2.drawLine(4, line, w - 5, line);
                    }
                    break;
                case DOT:
                    g2.fillOval(0, 0, w, h);
                    break;
                case FILTER:
                    g2.fillPolygon(new int[] {0, w, w / 2 + 1, w / 2 + 1, w / 2 - 1, w / 2 - 1},
                            new int[] {0, 0, h / 2, h, h, h / 2}, 6);
                    break;
                case CHECK:
                    g2.setStroke(new BasicStroke(2));
                    g2.drawPolyline(new int[] {1, w / 3, w - 1}, new int[] {h / 2, h - 2, 1}, 3);
                    break;
            }
            g2.dispose();
        }
    }
}
