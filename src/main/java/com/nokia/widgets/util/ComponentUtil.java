package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Point;
import java.util.EventListener;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Queries of the flags a caller sets on a component as client properties, and of its state.
 * Each flag is a Boolean under one of the keys below; an absent flag is false.
 */
public class ComponentUtil {
    /** Client property: Boolean.TRUE keeps the component out of the focus cycle. */
    public static final String FOCUS_EXCLUDED = "ComponentUtil.focusExcluded";
    /** Client property: Boolean.TRUE shows the component's value but takes no input. */
    public static final String READ_ONLY = "ComponentUtil.readOnly";
    /** Client property: Boolean.TRUE selects the small size variant. */
    public static final String COMPACT = "ComponentUtil.compact";
    /** Client property: Boolean.TRUE selects the alternate style (icons, row height). */
    public static final String ALTERNATE_STYLE = "ComponentUtil.alternateStyle";
    /** Client property: Boolean.TRUE paints table rows in alternating colours. */
    public static final String STRIPED = "ComponentUtil.striped";
    /** Client property: Boolean.TRUE paints no frame around the component. */
    public static final String BORDERLESS = "ComponentUtil.borderless";
    /** Client property: Boolean.TRUE sets a slider up for touch use. */
    public static final String FINGER_MODE = "ComponentUtil.fingerMode";
    /** Client property: Boolean.TRUE paints a combo box flat, without a button face. */
    public static final String FLAT_STYLE = "ComponentUtil.flatStyle";
    /** Client property: Boolean.TRUE paints a combo box's arrow as a separate button. */
    public static final String SPLIT_BUTTON = "ComponentUtil.splitButton";
    /** Client property: Boolean.TRUE keeps a combo box's popup from showing. */
    public static final String POPUP_SUPPRESSED = "ComponentUtil.popupSuppressed";
    /** Client property: the mouse location over the component, a Point that is (-1,-1) outside. */
    public static final String HOVER_LOCATION = "ComponentUtil.hoverLocation";
    /** Client property of a table header: a Point whose x is the column under the mouse, -1 for none. */
    public static final String HOVER_COLUMN = "ComponentUtil.hoverColumn";

    private static boolean isFlagSet(Component c, String key) {
        return c instanceof JComponent && Boolean.TRUE.equals(((JComponent) c).getClientProperty(key));
    }

    /**
     * The hover location kept under HOVER_LOCATION, or null when there is none or it is (-1,-1).
     */
    private static Point getHoverLocation(Component c) {
        if (c instanceof JComponent) {
            Object value = ((JComponent) c).getClientProperty(HOVER_LOCATION);
            if (value instanceof Point && ((Point) value).x >= 0 && ((Point) value).y >= 0) {
                return (Point) value;
            }
        }
        return null;
    }

    public static boolean isFocusExcluded(JComponent c) {
        return Boolean.TRUE.equals(c.getClientProperty(FOCUS_EXCLUDED));
    }

    public static boolean isReadOnly(Component c) {
        return isFlagSet(c, READ_ONLY);
    }

    public static boolean isCompact(Component c) {
        return isFlagSet(c, COMPACT);
    }

    public static boolean usesAlternateStyle(Component c) {
        return isFlagSet(c, ALTERNATE_STYLE);
    }

    public static boolean isStriped(Component c) {
        return isFlagSet(c, STRIPED);
    }

    public static boolean isBorderless(Component c) {
        return isFlagSet(c, BORDERLESS);
    }

    public static boolean isFingerMode(Component c) {
        return isFlagSet(c, FINGER_MODE);
    }

    public static boolean hasFlatStyle(Component c) {
        return isFlagSet(c, FLAT_STYLE);
    }

    public static boolean hasSplitButton(Component c) {
        return isFlagSet(c, SPLIT_BUTTON);
    }

    public static boolean isPopupSuppressed(Component c) {
        return isFlagSet(c, POPUP_SUPPRESSED);
    }

    public static boolean isLeftToRight(Component c) {
        return c.getComponentOrientation().isLeftToRight();
    }

    public static boolean isRightToLeft(Component c) {
        return !isLeftToRight(c);
    }

    /**
     * Whether the combo box is laid out no wider than its minimum width.
     */
    public static boolean isMinimumSize(JComboBox<?> comboBox) {
        return comboBox.getWidth() <= comboBox.getMinimumSize().width;
    }

    /**
     * Whether the mouse is over the cell; the table's hover location is kept under HOVER_LOCATION.
     */
    public static boolean isRolloverCell(JTable table, int row, int column) {
        Point p = getHoverLocation(table);
        return p != null && table.rowAtPoint(p) == row && table.columnAtPoint(p) == column;
    }

    /**
     * Whether the mouse is over the row; the table's hover location is kept under HOVER_LOCATION.
     */
    public static boolean isRolloverRow(JTable table, int row) {
        Point p = getHoverLocation(table);
        return p != null && table.rowAtPoint(p) == row;
    }

    /**
     * Whether the mouse is over the component: its hover location is set (not -1,-1).
     */
    public static boolean isHighlighted(Component c) {
        return getHoverLocation(c) != null;
    }

    /**
     * Whether the mouse is over the header's column (view index), kept under HOVER_COLUMN.
     */
    public static boolean isColumnRollover(JTableHeader header, int column) {
        Object p = header.getClientProperty(HOVER_COLUMN);
        return p instanceof Point && column >= 0 && ((Point) p).x == column;
    }

    /**
     * Whether the listener is registered on the component as a listener of the given type.
     */
    public static <T extends EventListener> boolean hasListener(Component c, Class<T> type,
            EventListener listener) {
        for (T registered : c.getListeners(type)) {
            if (registered == listener) {
                return true;
            }
        }
        return false;
    }
}
