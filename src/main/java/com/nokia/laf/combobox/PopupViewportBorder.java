package com.nokia.laf.combobox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.border.Border;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;

/**
 * Frame of the viewport of a combo box's popup list: a 1-pixel line on the left, right and
 * bottom, open at the top where the popup meets the combo box. The line takes the focus
 * colour while the combo box has the focus.
 */
public class PopupViewportBorder implements Border {

    private final JComboBox comboBox;

    public PopupViewportBorder(JComboBox comboBox) {
        this.comboBox = comboBox;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color old = g.getColor();
        g.setColor(LafUtils.isFocused(comboBox) ? NokiaLookAndFeel.getFocusColor()
                : ColorPalette.getBorderColor());
        g.drawLine(x, y, x, y + height - 1);
        g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        g.setColor(old);
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(0, 1, 1, 1);
    }

    public boolean isBorderOpaque() {
        return false;
    }
}
