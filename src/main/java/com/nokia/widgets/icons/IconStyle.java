package com.nokia.widgets.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * A square glyph icon painted in code, as on the buttons of title bars and balloons.
 * The type chooses the glyph (5: the close cross). Variant 2 puts the glyph on a round base of
 * the base colour; the other variants show the base, as a rounded square, only when the icon is
 * highlighted and its button is under the mouse. The glyph is drawn in the foreground colour, or
 * the component's foreground when none is set.
 */
public class IconStyle implements Icon {
    private static final int CLOSE = 5;
    private static final int ROUND_BASE = 2;

    private int iconSize = 16;
    private boolean highlighted;
    private int iconType;
    private int iconVariant;
    private Color baseColor;
    private Color foregroundColor;

    public void setIconSize(int size) {
        this.iconSize = size;
    }

    /**
     * Sets whether the icon shows its base while its button is under the mouse.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setIconType(int type) {
        this.iconType = type;
    }

    public void setIconVariant(int variant) {
        this.iconVariant = variant;
    }

    public void setBaseColor(Color color) {
        this.baseColor = color;
    }

    public void setForegroundColor(Color color) {
        this.foregroundColor = color;
    }

    public int getIconWidth() {
        return iconSize;
    }

    public int getIconHeight() {
        return iconSize;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        boolean rollover = c instanceof AbstractButton && ((AbstractButton) c).getModel().isRollover();
        g2.setColor(baseColor != null ? baseColor : MetalLookAndFeel.getControlShadow());
        if (iconVariant == ROUND_BASE) {
            g2.fillOval(x, y, iconSize, iconSize);
        } else if (highlighted && rollover) {
            g2.fillRoundRect(x, y, iconSize, iconSize, iconSize / 4, iconSize / 4);
        }
        Color glyph = foregroundColor;
        if (glyph == null) {
            glyph = c != null ? c.getForeground() : Color.BLACK;
        }
        g2.setColor(glyph);
        if (iconType == CLOSE) {
            g2.setStroke(new BasicStroke(Math.max(1, iconSize / 8f)));
            int near = iconSize * 5 / 16;
            int far = iconSize - 1 - near;
            g2.drawLine(x + near, y + near, x + far, y + far);
            g2.drawLine(x + near, y + far, x + far, y + near);
        }
        g2.dispose();
    }
}
