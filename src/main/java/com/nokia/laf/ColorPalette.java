package com.nokia.laf;

import java.awt.Color;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.plaf.ColorUIResource;

/**
 * The fixed colours and corner sizes the look and feel paints with, in the manner of a Metal theme.
 * The accent colours are those of the installed {@link Platform} theme.
 */
public class ColorPalette {

    /** Dark edge of raised or pressed 3D borders. */
    public static final ColorUIResource darkShadow = new ColorUIResource(0x66, 0x66, 0x66);

    /** Light edge of bevels. */
    public static final Color highlight = Color.WHITE;

    /** Shaded edge of bevels. */
    public static final Color shadow = Platform.controlShadow;

    /** Base colour of drop shadows; callers give the alpha. */
    public static final Color dropShadow = Color.BLACK;

    private static final Color border = new Color(0xAA, 0xAA, 0xAA);
    private static final Color disabled = new Color(0xCC, 0xCC, 0xCC);
    private static final Color separator = new Color(0xD4, 0xD4, 0xD4);
    private static final Color renderer = new Color(0x33, 0x33, 0x33);
    private static final ColorUIResource activeFrame = new ColorUIResource(0xE6, 0xE6, 0xE6);
    private static final ColorUIResource depressed = new ColorUIResource(Color.WHITE);

    private static final int ARC = 10;
    private static final int SMALL_ARC = 8;
    private static final int CORNER_ARC = 12;
    private static final int CORNER_RADIUS = 10;
    private static final int MENU_INSET = 8;
    private static final int MAX_BUTTON_WIDTH = 23;

    /** Colour of plain lines: borders, grids, frames. */
    public static Color getBorderColor() {
        return border;
    }

    /** Top edge of an enabled button. */
    public static Color getControlColor() {
        return Color.WHITE;
    }

    /** Lines and borders of disabled components. */
    public static Color getDisabledColor() {
        return disabled;
    }

    /** Accent of the component under the mouse. */
    public static Color getRolloverColor() {
        return Platform.highlightColor();
    }

    /** Text of a combo box under the mouse. */
    public static Color getRolloverForeground() {
        return Platform.textColor();
    }

    /** Text of the renderer a combo box shows. */
    public static Color getRendererColor() {
        return renderer;
    }

    /** Light shadow drawn one pixel below text. */
    public static Color getShadowColor() {
        return Color.WHITE;
    }

    /** Background of selected rows. */
    public static Color getSelectionColor() {
        return Platform.selectedMenuColor;
    }

    /** Separator lines inside buttons. */
    public static Color getSeparatorColor() {
        return separator;
    }

    /** Title of the selected internal frame. */
    public static ColorUIResource getActiveFrameColor() {
        return activeFrame;
    }

    /** Title of an internal frame that is not selected. */
    public static ColorUIResource getInactiveFrameColor() {
        return Platform.inactiveCaptionColor;
    }

    /** Text of a pressed toggle button. */
    public static ColorUIResource getDepressedColor() {
        return depressed;
    }

    /** Corner arc of rounded controls. */
    public static int getArc() {
        return ARC;
    }

    /** Corner arc of compact controls. */
    public static int getSmallArc() {
        return SMALL_ARC;
    }

    /** Corner arc of decorated windows. */
    public static int getCornerArc() {
        return CORNER_ARC;
    }

    /** Corner arc of scroll panes and their content. */
    public static int getCornerRadius() {
        return CORNER_RADIUS;
    }

    /** Inset, and corner arc, of the filled background of a top-level menu. */
    public static int getBackgroundInset(JMenuItem item) {
        return MENU_INSET;
    }

    /**
     * Corner arc of a popup where it meets the component it is attached to; the same as the
     * menu's background inset, so the shapes of menu and popup meet.
     */
    public static int attachedOffset(JComponent c) {
        return MENU_INSET;
    }

    /** Width of the arrow button of a combo box: its height, at most 23. */
    public static int getButtonWidth(JComboBox<?> comboBox) {
        return Math.min(comboBox.getHeight(), MAX_BUTTON_WIDTH);
    }
}
