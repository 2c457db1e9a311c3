package com.nokia.laf.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.util.LafUtils;

/**
 * The rounded outline of a button without its face: in the border colour, in the rollover colour
 * while the mouse is over the enabled button, in the disabled colour when it is disabled.
 */
public class ButtonOutlineBorder extends PaddedBorder {

    public ButtonOutlineBorder() {
        super(new Insets(2, 3, 3, 3));
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color color = ColorPalette.getBorderColor();
        if (!c.isEnabled()) {
            color = ColorPalette.getDisabledColor();
        } else if (c instanceof AbstractButton) {
            ButtonModel model = ((AbstractButton) c).getModel();
            if (model.isRollover() && !(model.isPressed() && model.isArmed())) {
                color = ColorPalette.getRolloverColor();
            }
        }
        Color saved = g.getColor();
        Object aa = LafUtils.enableAntialiasing(g);
        g.setColor(color);
        LafUtils.paintOutline(g, c, x + 1, y, width - 3, height - 2);
        LafUtils.restoreAntialiasing(g, aa);
        g.setColor(saved);
    }
}
