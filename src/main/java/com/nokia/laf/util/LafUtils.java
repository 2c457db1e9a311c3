package com.nokia.laf.util;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.widgets.labels.highlight.HighlightPainter;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.net.URL;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.JTableHeader;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/**
 * Static helpers shared by the look and feel delegates, borders and widgets: rendering state,
 * colours, shapes, text drawing, state queries and install helpers. Helpers that paint in a
 * colour of their own leave the graphics' colour as it was; "in the current colour" means the
 * caller's.
 *
 * <p>A {@code side} argument is a SwingConstants compass value (NORTH, EAST, SOUTH, WEST): the named
 * side of a rounded rectangle stays square, the other corners are rounded.
 */
public class LafUtils {

    public static boolean switchFlag;
    public static boolean altFlag;
    public static boolean alternateLayout;
    public static boolean alternateMode;
    public static boolean debugMode;
    public static boolean enabled;
    public static boolean flag;
    public static boolean flipFlag;
    public static boolean flipped;
    public static boolean flowFlag;
    public static boolean fullPaintToggle;
    public static boolean layoutFlag;
    public static boolean stateFlag;
    public static boolean toggle;

    /** Client property: Boolean.TRUE draws a combo box inverted (pressed look, white text). */
    public static final String INVERTED = "LafUtils.inverted";

    /** Client property: Boolean.TRUE paints a button with a soft shadow instead of a raised face. */
    public static final String SHADOW = "LafUtils.shadow";

    /** Client property: Boolean.TRUE fills a disabled component with the disabled background. */
    public static final String DISABLED_FILL = "LafUtils.disabledFill";

    /** Client property: Boolean.TRUE paints a disabled table solid. */
    public static final String SOLID_WHEN_DISABLED = "LafUtils.solidWhenDisabled";

    /** Client property: Boolean.TRUE marks a component whose value differs from its original one. */
    public static final String VALUE_CHANGED = "LafUtils.valueChanged";

    /** Client property of a renderer label: the render mode of the column it paints. */
    public static final String COLUMN_MODE = "LafUtils.columnMode";

    private static final String ELLIPSIS = "...";
    private static final int MARK_SIZE = 6;
    private static final int INDICATOR_SIZE = 8;

    // ---- colours and icons ----

    /**
     * Turns a colour specification such as "#FF8200" or "0xFF8200" into a colour.
     *
     * @throws NumberFormatException if the text is not a colour
     */
    public static Color color(String spec) {
        return Color.decode(spec);
    }

    /**
     * Returns the colour with its red, green and blue and the given alpha.
     */
    public static Color withAlpha(Color color, int alpha) {
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }

    /**
     * Loads an image resource next to this class as an icon, or returns null when there is
     * no such resource.
     */
    public static Icon loadIcon(String name) {
        URL url = LafUtils.class.getResource(name);
        return url == null ? null : new ImageIcon(url);
    }

    /** The icon the defaults hold under the key. */
    public static Icon getIcon(String key) {
        return UIManager.getIcon(key);
    }

    /** The colour of the table's grid lines. */
    public static Color getGridColor(JTable table) {
        return table.getGridColor();
    }

    /** The border colour of a scroll pane whose view is a table: the table's grid colour. */
    public static Color getTableBorderColor(JScrollPane scrollPane) {
        return getGridColor((JTable) scrollPane.getViewport().getView());
    }

    // ---- rendering state ----

    /**
     * Switches antialiasing on and returns the previous antialiasing hint, to be handed to
     * {@link #restoreAntialiasing}.
     */
    public static Object enableAntialiasing(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        Object old = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        return old;
    }

    /** Puts back the antialiasing hint {@link #enableAntialiasing} returned. */
    public static void restoreAntialiasing(Graphics g, Object state) {
        if (state != null) {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, state);
        }
    }

    /** Limits the clip to the window's area, given the window's bounds. */
    public static void clipToWindow(Graphics g, Rectangle windowBounds) {
        g.clipRect(0, 0, windowBounds.width, windowBounds.height);
    }

    // ---- painting ----

    /**
     * Paints a soft shadow inside the insets of the bounds as nested rounded outlines: outline i
     * (0 the outermost) is the bounds shrunk on each side by i, but by no more than that side's
     * inset, drawn in {@code ramp[i]}. Where a side's inset is used up the later outlines lie on the
     * same line and darken it.
     */
    public static void paintShadow(Graphics2D g, Color[] ramp, Insets insets, int x, int y, int w, int h,
            int arc) {
        Color saved = g.getColor();
        for (int i = 0; i < ramp.length; i++) {
            int left = Math.min(i, insets.left);
            int top = Math.min(i, insets.top);
            int right = Math.min(i, insets.right);
            int bottom = Math.min(i, insets.bottom);
            g.setColor(ramp[i]);
            g.drawRoundRect(x + left, y + top, w - left - right - 1, h - top - bottom - 1, arc, arc);
        }
        g.setColor(saved);
    }

    /** Fills the shape in the component's background. */
    public static void fillShape(JComponent c, Graphics2D g, Shape s) {
        Color saved = g.getColor();
        g.setColor(c.getBackground());
        g.fill(s);
        g.setColor(saved);
    }

    /** Draws a light line along the rounded top edge of the area starting at (x, y). */
    public static void paintEdgeHighlight(Graphics2D g, JComponent c, int x, int y, int w, int arc) {
        Shape clip = g.getClip();
        Color saved = g.getColor();
        g.clipRect(x, y, w, arc / 2);
        g.setColor(ColorPalette.highlight);
        g.drawRoundRect(x, y, w - 1, 2 * arc, arc, arc);
        g.setColor(saved);
        g.setClip(clip);
    }

    /** Draws the rectangle outline in the colour. */
    public static void drawRect(Graphics g, Color color, int x, int y, int w, int h) {
        Color saved = g.getColor();
        g.setColor(color);
        g.drawRect(x, y, w, h);
        g.setColor(saved);
    }

    /**
     * Draws a 3D rectangle as {@link Graphics#draw3DRect} does, with the top and left edges in
     * {@code light} and the bottom and right edges in {@code dark}.
     */
    public static void draw3DRect(Graphics g, Color light, Color dark, int x, int y, int w, int h) {
        Color saved = g.getColor();
        g.setColor(light);
        g.drawLine(x, y, x, y + h);
        g.drawLine(x + 1, y, x + w - 1, y);
        g.setColor(dark);
        g.drawLine(x + 1, y + h, x + w, y + h);
        g.drawLine(x + w, y, x + w, y + h - 1);
        g.setColor(saved);
    }

    /** Draws the rectangle outline in the current colour. */
    public static void drawOutline(Graphics g, int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    /** Draws a raised bevel around the bounds in a lighter and a darker shade of the base colour. */
    public static void paintBevelBorder(Graphics g, Color base, int x, int y, int w, int h) {
        draw3DRect(g, base.brighter(), base.darker(), x, y, w - 1, h - 1);
    }

    /** Draws a focus rectangle in the theme's focus colour. */
    public static void drawFocusRect(Graphics g, int x, int y, int w, int h) {
        drawRect(g, MetalLookAndFeel.getFocusColor(), x, y, w, h);
    }

    /** Draws a resize grip of dots, each with a light dot below right, along a row of width w. */
    public static void drawGrip(Graphics2D g, int x, int y, int w) {
        Color saved = g.getColor();
        for (int i = x; i < x + w; i += 3) {
            g.setColor(ColorPalette.highlight);
            g.fillRect(i + 1, y + 1, 1, 1);
            g.setColor(ColorPalette.shadow);
            g.fillRect(i, y, 1, 1);
        }
        g.setColor(saved);
    }

    /** Draws a horizontal line of width w in the current colour. */
    public static void paintBottomLine(Graphics2D g, int x, int y, int w) {
        g.drawLine(x, y, x + w - 1, y);
    }

    /**
     * Paints the background of a label or text component that its UI does not fill itself: a
     * {@link BackgroundPainter} background paints itself; a text component is filled with its
     * background, or with the inactive background when it is disabled or not editable and its
     * background comes from the look and feel.
     */
    public static void paintBackground(Graphics g, JComponent c) {
        Color background = c.getBackground();
        if (background instanceof BackgroundPainter) {
            BackgroundPainter painter = (BackgroundPainter) background;
            painter.prepare(g, c);
            painter.paint(g, c, c.getWidth(), c.getHeight());
        } else if (c instanceof JTextComponent) {
            JTextComponent text = (JTextComponent) c;
            if (background instanceof UIResource && (!text.isEnabled() || !text.isEditable())) {
                ComponentPainter.paintInactiveBackground(c, g);
            } else {
                ComponentPainter.paintBackground(c, g);
            }
        }
    }

    /** Draws the button's outline ({@link #getDefaultShape}) in the colour. */
    public static void paintBackground(Graphics g, AbstractButton b, Color color) {
        Color saved = g.getColor();
        Object aa = enableAntialiasing(g);
        g.setColor(color);
        ((Graphics2D) g).draw(getDefaultShape(b));
        restoreAntialiasing(g, aa);
        g.setColor(saved);
    }

    /**
     * Paints the decorations over a component's content: a small triangle in the top trailing
     * corner when the component's value has changed ({@link #VALUE_CHANGED}).
     */
    public static void paintDecorations(Graphics g, JComponent c) {
        if (Boolean.TRUE.equals(c.getClientProperty(VALUE_CHANGED))) {
            int x = c.getComponentOrientation().isLeftToRight() ? c.getWidth() - 1 : 0;
            int dx = c.getComponentOrientation().isLeftToRight() ? -MARK_SIZE : MARK_SIZE;
            Color saved = g.getColor();
            g.setColor(ColorPalette.getRolloverColor());
            g.fillPolygon(new int[] {x, x + dx, x}, new int[] {0, 0, MARK_SIZE}, 3);
            g.setColor(saved);
        }
    }

    /** Paints the raised face of a button that has no soft shadow: a shaded line below it. */
    public static void paintButtonFace(Graphics g, AbstractButton b, int x, int y, int w, int h) {
        Color saved = g.getColor();
        g.setColor(ColorPalette.shadow);
        g.drawLine(x + 3, y + h - 1, x + w - 4, y + h - 1);
        g.setColor(saved);
    }

    /** Draws a rounded outline of the rectangle in the current colour. */
    public static void paintOutline(Graphics g, Component c, int x, int y, int w, int h) {
        g.drawRoundRect(x, y, w, h, ColorPalette.getArc(), ColorPalette.getArc());
    }

    /**
     * Draws the right edge of a flat combo box: a vertical line {@code offset} pixels from the
     * right side (offset is negative), {@code inset} pixels short of top and bottom.
     */
    public static void paintRightEdge(Graphics2D g, JComponent c, int offset, int inset) {
        Color saved = g.getColor();
        int x = c.getWidth() + offset;
        g.setColor(ColorPalette.getBorderColor());
        g.drawLine(x, inset, x, c.getHeight() - 1 - inset);
        g.setColor(saved);
    }

    /** Fills an area of the table that holds no rows with the table's background. */
    public static void paintEmptyArea(Graphics g, JTable table, Shape area) {
        Color saved = g.getColor();
        g.setColor(table.getBackground());
        ((Graphics2D) g).fill(area);
        g.setColor(saved);
    }

    /** Draws the text shown by an empty tree, centred near its top; nothing when text is null. */
    public static void paintEmptyText(Graphics g, JTree tree, String text) {
        if (text == null) {
            return;
        }
        Color saved = g.getColor();
        FontMetrics fm = g.getFontMetrics(tree.getFont());
        Rectangle visible = tree.getVisibleRect();
        g.setFont(tree.getFont());
        g.setColor(ColorPalette.shadow);
        g.drawString(text, visible.x + (visible.width - fm.stringWidth(text)) / 2,
                visible.y + tree.getInsets().top + 4 + fm.getAscent());
        g.setColor(saved);
    }

    /**
     * Paints the rollover highlight of a row: the row lightly filled in the rollover colour and
     * a rounded outline around the text bounds.
     */
    public static void paintHoverHighlight(Graphics g, Component c, int x, int y, int w, int h,
            Rectangle textBounds) {
        Color saved = g.getColor();
        g.setColor(withAlpha(ColorPalette.getRolloverColor(), 0x30));
        g.fillRect(x, y, w, h);
        g.setColor(ColorPalette.getRolloverColor());
        paintOutline(g, c, textBounds.x, textBounds.y, textBounds.width, textBounds.height);
        g.setColor(saved);
    }

    /** Paints the selection over a selected menu item: a translucent rounded fill. */
    public static void paintSelection(Graphics g, JMenuItem item, int x, int y, int w, int h,
            Rectangle textRect) {
        Color saved = g.getColor();
        g.setColor(withAlpha(ColorPalette.getSelectionColor(), 0x40));
        g.fillRoundRect(x, y, w, h, ColorPalette.getArc(), ColorPalette.getArc());
        g.setColor(saved);
    }

    /**
     * Paints the indicator of a label at the trailing end of its view area.
     */
    public static void paintIndicator(Graphics g, JComponent c, String text, Icon icon,
            int horizontalTextPosition, Rectangle viewRect, Rectangle iconRect, int gap) {
        paintIndicator(g, c, viewRect.x + viewRect.width - INDICATOR_SIZE,
                viewRect.y + viewRect.height / 2, INDICATOR_SIZE);
    }

    /**
     * Paints an indicator, a small triangle pointing down, {@code size} wide, its left end at x
     * and its middle at y, in the component's foreground.
     */
    public static void paintIndicator(Graphics g, JComponent c, int x, int y, int size) {
        Color saved = g.getColor();
        g.setColor(c.getForeground());
        g.fillPolygon(new int[] {x, x + size, x + size / 2},
                new int[] {y - size / 4, y - size / 4, y + size / 4}, 3);
        g.setColor(saved);
    }

    // ---- geometry ----

    /** A rounded rectangle (a fresh, mutable one). */
    public static RectangularShape createRoundRectangle(Component c, int x, int y, int w, int h, int arc) {
        return new RoundRectangle2D.Float(x, y, w, h, arc, arc);
    }

    /** A rounded rectangle whose named side stays square. */
    public static Shape createRoundRectangle(Component c, int x, int y, int w, int h, int arc, int side) {
        Area shape = new Area(createRoundRectangle(c, x, y, w, h, arc));
        shape.add(new Area(half(x, y, w, h, side)));
        return shape;
    }

    /** A rounded rectangle whose two named sides stay square. */
    public static Shape createRoundRectangle(Component c, int x, int y, int w, int h, int arc, int side1,
            int side2) {
        Area shape = new Area(createRoundRectangle(c, x, y, w, h, arc, side1));
        shape.add(new Area(half(x, y, w, h, side2)));
        return shape;
    }

    /** The half of the rectangle next to the side; empty for a value that is no side. */
    private static Rectangle2D half(int x, int y, int w, int h, int side) {
        switch (side) {
            case SwingConstants.NORTH:
                return new Rectangle2D.Float(x, y, w, h / 2f);
            case SwingConstants.SOUTH:
                return new Rectangle2D.Float(x, y + h / 2f, w, h / 2f);
            case SwingConstants.WEST:
                return new Rectangle2D.Float(x, y, w / 2f, h);
            case SwingConstants.EAST:
                return new Rectangle2D.Float(x + w / 2f, y, w / 2f, h);
            default:
                return new Rectangle2D.Float();
        }
    }

    /**
     * A rounded rectangle to draw as a border of the given stroke width: shrunk by the stroke when
     * it is to lie inside the bounds.
     */
    public static Shape createRoundBorder(Component c, int x, int y, int w, int h, int arc, int stroke,
            boolean inside) {
        int d = inside ? stroke : 0;
        return createRoundRectangle(c, x, y, w - d, h - d, arc);
    }

    /** A plain rectangle. */
    public static Rectangle createRectangle(Component c, int x, int y, int w, int h) {
        return new Rectangle(x, y, w, h);
    }

    /** The component's own area, at (0, 0). */
    public static Rectangle getPaintBounds(JComponent c) {
        return new Rectangle(0, 0, c.getWidth(), c.getHeight());
    }

    /** The rounded area of a split combo button, inset dx and dy on each side. */
    public static RectangularShape createButtonShape(JComponent c, int dx, int dy) {
        return createRoundRectangle(c, dx, dy, c.getWidth() - 2 * dx, c.getHeight() - 2 * dy,
                ColorPalette.getArc());
    }

    /** The component's rounded outline at (0, 0) (a fresh, mutable shape). */
    public static RectangularShape getComponentShape(JComponent c) {
        return createRoundRectangle(c, 0, 0, c.getWidth(), c.getHeight(), ColorPalette.getArc());
    }

    /** The default rounded outline of a button. */
    public static Shape getDefaultShape(JComponent c) {
        return createRoundRectangle(c, 2, 1, c.getWidth() - 3, c.getHeight() - 3, ColorPalette.getArc());
    }

    /** A w by h rectangle centred in an area of the size of the bounds, at (0, 0). */
    public static Rectangle centerRect(Rectangle bounds, int w, int h) {
        return new Rectangle((bounds.width - w) / 2, (bounds.height - h) / 2, w, h);
    }

    // ---- text and layout ----

    /** Clips the text to the width, keeping its start. */
    public static String clipString(String text, FontMetrics fm, int available) {
        return clipString(text, fm, available, -1);
    }

    /**
     * Clips the text to the width with an ellipsis. {@code mode} RIGHT or TRAILING keeps the end of
     * the text, CENTER keeps both ends, any other value keeps the start. Text that fits is returned
     * as it is.
     */
    public static String clipString(String text, FontMetrics fm, int available, int mode) {
        if (fm.stringWidth(text) <= available) {
            return text;
        }
        int room = available - fm.stringWidth(ELLIPSIS);
        int length = text.length();
        int head = 0;
        int tail = 0;
        boolean keepHead = mode != SwingConstants.RIGHT && mode != SwingConstants.TRAILING;
        boolean keepTail = mode == SwingConstants.RIGHT || mode == SwingConstants.TRAILING
                || mode == SwingConstants.CENTER;
        while (head + tail < length) {
            boolean front = keepHead && (!keepTail || head <= tail);
            int nextHead = front ? head + 1 : head;
            int nextTail = front ? tail : tail + 1;
            if (fm.stringWidth(text.substring(0, nextHead) + text.substring(length - nextTail)) > room) {
                break;
            }
            head = nextHead;
            tail = nextTail;
        }
        return text.substring(0, head) + ELLIPSIS + text.substring(length - tail);
    }

    /** The lines of a text, split at its line breaks. */
    public static String[] splitLines(String text) {
        return text.split("\r?\n", -1);
    }

    /**
     * Lays out a label's icon and text block as SwingUtilities.layoutCompoundLabel does, where the
     * text block is {@code linesHeight} high: a taller block grows the text rectangle about its
     * vertical position. Returns the text clipped to the view when {@code clip}, else the text.
     */
    public static String layoutCompoundLabel(JLabel label, FontMetrics fm, String text, Icon icon,
            int verticalAlignment, int horizontalAlignment, int verticalTextPosition,
            int horizontalTextPosition, Rectangle viewRect, Rectangle iconRect, Rectangle textRect,
            int gap, int linesHeight, boolean clip) {
        String shown = SwingUtilities.layoutCompoundLabel(label, fm, text, icon, verticalAlignment,
                horizontalAlignment, verticalTextPosition, horizontalTextPosition, viewRect, iconRect,
                textRect, gap);
        int extra = linesHeight - textRect.height;
        if (text != null && extra > 0) {
            int position = icon == null ? verticalAlignment : verticalTextPosition;
            textRect.height = linesHeight;
            if (position == SwingConstants.CENTER) {
                textRect.y -= extra / 2;
            } else if (position == SwingConstants.BOTTOM) {
                textRect.y -= extra;
            }
        }
        return clip ? shown : text;
    }

    /**
     * Lays out the label in its own area (inside its insets, filled into viewRect) and fills iconRect
     * and textRect; the text block is the widest line, as high as all lines. Returns that line.
     */
    public static String layoutLabel(JLabel label, FontMetrics fm, Rectangle viewRect, Rectangle iconRect,
            Rectangle textRect, boolean clip) {
        Insets insets = label.getInsets();
        viewRect.setBounds(insets.left, insets.top, label.getWidth() - insets.left - insets.right,
                label.getHeight() - insets.top - insets.bottom);
        String text = label.getText();
        String[] lines = text == null ? new String[] {null} : splitLines(text);
        String widest = lines[0];
        for (String line : lines) {
            if (text != null && fm.stringWidth(line) > fm.stringWidth(widest)) {
                widest = line;
            }
        }
        Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
        return layoutCompoundLabel(label, fm, widest, icon, label.getVerticalAlignment(),
                label.getHorizontalAlignment(), label.getVerticalTextPosition(),
                label.getHorizontalTextPosition(), viewRect, iconRect, textRect, label.getIconTextGap(),
                fm.getHeight() * lines.length, clip);
    }

    /**
     * Draws a line of a label's text in its foreground, the mnemonic underlined; true when the
     * mnemonic was underlined.
     */
    public static boolean drawLabelString(JLabel label, Graphics g, String s, int x, int y, int mnemonic,
            int mnemonicIndex) {
        g.setColor(label.getForeground());
        return drawMnemonicString(g, s, mnemonic, x, y, mnemonicIndex);
    }

    /**
     * Draws the text in the current colour with the mnemonic underlined: at mnemonicIndex when that
     * character is the mnemonic, else at its first occurrence. A mnemonic of 0 underlines nothing
     * (the caller clears it once a line has used it). True when the mnemonic was underlined.
     */
    public static boolean drawMnemonicString(Graphics g, String s, int mnemonic, int x, int y,
            int mnemonicIndex) {
        int index = mnemonicIndex(s, mnemonic, mnemonicIndex);
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, index, x, y);
        return index >= 0;
    }

    private static int mnemonicIndex(String s, int mnemonic, int index) {
        if (s == null || mnemonic == 0) {
            return -1;
        }
        if (index >= 0 && index < s.length() && Character.toUpperCase(s.charAt(index)) == Character.toUpperCase(mnemonic)) {
            return index;
        }
        for (int i = 0; i < s.length(); i++) {
            if (Character.toUpperCase(s.charAt(i)) == Character.toUpperCase(mnemonic)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Draws the text in the current colour over a translucent mark of the characters [start, end),
     * underlining the character at mnemonicIndex; true when one was underlined.
     */
    public static boolean drawStringRange(Graphics g, String s, int x, int y, int mnemonicIndex, int start,
            int end) {
        FontMetrics fm = g.getFontMetrics();
        Color saved = g.getColor();
        int from = x + fm.stringWidth(s.substring(0, start));
        g.setColor(withAlpha(ColorPalette.getRolloverColor(), 0x60));
        g.fillRect(from, y - fm.getAscent(), x + fm.stringWidth(s.substring(0, end)) - from, fm.getHeight());
        g.setColor(saved);
        boolean underlined = mnemonicIndex >= 0 && mnemonicIndex < s.length();
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, underlined ? mnemonicIndex : -1, x, y);
        return underlined;
    }

    /**
     * Draws the text in {@code foreground} with the character at mnemonicIndex underlined, first
     * its shadow in {@code shadow} moved down by {@code shadowOffset} (up when negative) unless
     * shadow is null.
     */
    public static void drawStringWithShadow(Graphics g, String s, int mnemonicIndex, int x, int y,
            Color foreground, Color shadow, int shadowOffset) {
        if (shadow != null) {
            g.setColor(shadow);
            g.drawString(s, x, y + shadowOffset);
        }
        g.setColor(foreground);
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, mnemonicIndex, x, y);
    }

    /** The preferred size of a button with that gap between icon and text. */
    public static Dimension getPreferredButtonSize(AbstractButton b, int gap) {
        return BasicGraphicsUtils.getPreferredButtonSize(b, gap);
    }

    /** Gives a renderer label the render mode of its column ({@link #COLUMN_MODE}). */
    public static void applyColumnMode(JLabel label, String mode) {
        label.putClientProperty(COLUMN_MODE, mode);
    }

    /** Takes back what {@link #applyColumnMode} gave the label. */
    public static void resetLabel(JLabel label) {
        label.putClientProperty(COLUMN_MODE, null);
    }

    // ---- state ----

    /** True when the component exists and is visible. */
    public static boolean isVisible(Component c) {
        return c != null && c.isVisible();
    }

    /** True when the combo box serves inside a table or its header (as editor or renderer). */
    public static boolean isEmbedded(JComboBox<?> comboBox) {
        Container parent = comboBox.getParent();
        return parent instanceof JTable || parent instanceof JTableHeader || parent instanceof CellRendererPane;
    }

    /** True when the combo box is drawn inverted ({@link #INVERTED}). */
    public static boolean isInverted(JComboBox<?> comboBox) {
        return Boolean.TRUE.equals(comboBox.getClientProperty(INVERTED));
    }

    /** True when the combo box or its editor has the focus. */
    public static boolean isFocused(JComboBox<?> comboBox) {
        return comboBox.isFocusOwner()
                || comboBox.isEditable() && comboBox.getEditor().getEditorComponent().isFocusOwner();
    }

    /** True when the button is the drop-down button of a combo box. */
    public static boolean isDropdownButton(AbstractButton b) {
        return b.getParent() instanceof JComboBox;
    }

    /** True when the button is painted with a soft shadow ({@link #SHADOW}). */
    public static boolean hasShadow(JComponent c) {
        return Boolean.TRUE.equals(c.getClientProperty(SHADOW));
    }

    /** True when the disabled component is filled with the disabled background ({@link #DISABLED_FILL}). */
    public static boolean hasDisabledFill(JComponent c) {
        return Boolean.TRUE.equals(c.getClientProperty(DISABLED_FILL));
    }

    /** True when the icon is unset or came from the look and feel, so the look and feel may replace it. */
    public static boolean isDefaultIcon(Icon icon) {
        return icon == null || icon instanceof UIResource;
    }

    /** True when the button is selected. */
    public static boolean isSelected(AbstractButton b) {
        return b.isSelected();
    }

    /** True when a disabled table is painted solid ({@link #SOLID_WHEN_DISABLED}). */
    public static boolean isSolidWhenDisabled(JTable table) {
        return Boolean.TRUE.equals(table.getClientProperty(SOLID_WHEN_DISABLED));
    }

    /** True when the root pane's frame is maximised. */
    public static boolean isMaximized(JRootPane rootPane) {
        Window window = SwingUtilities.getWindowAncestor(rootPane);
        return window instanceof Frame
                && (((Frame) window).getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
    }

    /** True when the root pane's window has the platform's decorations. */
    public static boolean isNativeDecorated(JRootPane rootPane) {
        Window window = SwingUtilities.getWindowAncestor(rootPane);
        return window instanceof Frame && !((Frame) window).isUndecorated()
                || window instanceof Dialog && !((Dialog) window).isUndecorated();
    }

    /** True when the root pane shows an option pane: its content pane's first child is one. */
    public static boolean hasOptionPane(JRootPane rootPane) {
        Container content = rootPane.getContentPane();
        return content.getComponentCount() > 0 && content.getComponent(0) instanceof JOptionPane;
    }

    /** True when the root pane's window is not the active one. */
    public static boolean isInactive(JRootPane rootPane) {
        Window window = SwingUtilities.getWindowAncestor(rootPane);
        return window == null || !window.isActive();
    }

    /** True when the mouse event carries the platform's menu-shortcut modifier. */
    public static boolean shouldSwapMenuShortcut(MouseEvent e) {
        return (e.getModifiersEx() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()) != 0;
    }

    /** Shows the hand cursor over the component, where a click edits or acts. */
    public static void showEditCursor(Component c) {
        c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /** Gives the component its default cursor back. */
    public static void resetCursor(Component c) {
        c.setCursor(null);
    }

    // ---- install ----

    /** Installs the defaults every button and menu item of the look and feel shares: rollover. */
    public static void installButtonDefaults(AbstractButton b) {
        LookAndFeel.installProperty(b, "rolloverEnabled", Boolean.TRUE);
    }

    /**
     * Installs the button properties the defaults hold under the prefix: prefix + "rollover"
     * (Boolean) and prefix + "iconTextGap" (Integer). Values the program set stay.
     */
    public static void installPropertyDefaults(AbstractButton b, String prefix) {
        Object rollover = UIManager.get(prefix + "rollover");
        if (rollover != null) {
            LookAndFeel.installProperty(b, "rolloverEnabled", rollover);
        }
        Object gap = UIManager.get(prefix + "iconTextGap");
        if (gap != null) {
            LookAndFeel.installProperty(b, "iconTextGap", gap);
        }
    }

    /**
     * Gives a text component a cut/copy/paste popup menu when it has none; the menu is a
     * UIResource, so uninstalling the UI may take it away again.
     */
    public static void installTextDefaults(JTextComponent text) {
        if (text.getComponentPopupMenu() == null) {
            JPopupMenu popup = new TextPopupMenu();
            popup.add(new JMenuItem(new DefaultEditorKit.CutAction())).setText("Cut");
            popup.add(new JMenuItem(new DefaultEditorKit.CopyAction())).setText("Copy");
            popup.add(new JMenuItem(new DefaultEditorKit.PasteAction())).setText("Paste");
            text.setComponentPopupMenu(popup);
        }
    }

    /** Binds Shift+F10 and the context-menu key to show the component's popup menu at the caret. */
    public static void installKeyBindings(final JTextComponent text) {
        text.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.SHIFT_DOWN_MASK), SHOW_POPUP);
        text.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_CONTEXT_MENU, 0), SHOW_POPUP);
        text.getActionMap().put(SHOW_POPUP, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                JPopupMenu popup = text.getComponentPopupMenu();
                if (popup == null) {
                    return;
                }
                Rectangle2D caret;
                try {
                    caret = text.modelToView2D(text.getCaretPosition());
                } catch (BadLocationException ex) {
                    caret = new Rectangle2D.Double();
                }
                popup.show(text, (int) caret.getX(), (int) caret.getMaxY());
            }
        });
    }

    private static final String SHOW_POPUP = "LafUtils.showPopup";

    /** The popup menu installed by {@link #installTextDefaults}. */
    private static class TextPopupMenu extends JPopupMenu implements UIResource {
    }

    /**
     * Marks the text range [start, end) of a label in a colour: the range is added to the label's
     * {@link HighlightPainter}, kept under
     * {@code HighlightPainter.KEY} and created there when the label has none.
     */
    public static void highlightText(JLabel label, int start, int end, Color color) {
        HighlightPainter painter = (HighlightPainter) label.getClientProperty(HighlightPainter.KEY);
        if (painter == null) {
            painter = new HighlightPainter();
            label.putClientProperty(HighlightPainter.KEY, painter);
        }
        painter.addRange(start, end, color);
        label.repaint();
    }
}
