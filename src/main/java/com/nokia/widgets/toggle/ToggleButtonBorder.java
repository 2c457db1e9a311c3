package com.nokia.widgets.toggle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.util.LafUtils;

/**
 * The border of a toggle button: a rounded outline in the border colour (the disabled colour when
 * disabled, the rollover colour under the mouse). While the button is selected or pressed it looks
 * pushed in: the outline is drawn in the dark shadow colour with a shaded line inside its top edge.
 */
public class ToggleButtonBorder extends AbstractBorder {

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(2, 3, 3, 3);
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        boolean pushed = false;
        boolean rollover = false;
        if (c instanceof AbstractButton) {
            ButtonModel model = ((AbstractButton) c).getModel();
            pushed = model.isSelected() || model.isPressed() && model.isArmed();
            rollover = model.isRollover();
        }
        Color outline;
        if (!c.isEnabled()) {
            outline = ColorPalette.getDisabledColor();
        } else if (pushed) {
            outline = ColorPalette.darkShadow;
        } else if (rollover) {
            outline = ColorPalette.getRolloverColor();
        } else {
            outline = ColorPalette.getBorderColor();
        }
        Graphics2D g2 = (Graphics2D) g;
        Color saved = g2.getColor();
        Object aa = LafUtils.enableAntialiasing(g2);
        int arc = ColorPalette.getArc();
        g2.setColor(outline);
        g2.drawRoundRect(x + 1, y, width - 3, height - 2, arc, arc);
        LafUtils.restoreAntialiasing(g2, aa);
        if (pushed && c.isEnabled()) {
            g2.setColor(ColorPalette.shadow);
            g2.drawLine(x + arc / 2, y + 1, x + width - 2 - arc / 2, y + 1);
        }
        g2.setColor(saved);
    }
}
