package com.nokia.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.UIManager;

/**
 * A button that shows a colour as a swatch. A click opens a colour chooser; when a colour is
 * chosen, the button stores it first and then tells its action listeners.
 */
public class ColorChooserButton extends JButton {
    private static final int ICON_HEIGHT = 12;

    private Color color;
    private int iconWidth = ICON_HEIGHT;

    /**
     * @param color the colour shown first; may be null (no colour)
     */
    public ColorChooserButton(Color color) {
        this.color = color;
        setIcon(new SwatchIcon());
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
        repaint();
    }

    /**
     * Sets the width of the colour swatch in pixels.
     */
    public void setIconWidth(int width) {
        this.iconWidth = width;
        revalidate();
        repaint();
    }

    /**
     * Lets the user choose a colour; only when one is chosen, it is stored and the listeners are told.
     */
    @Override
    protected void fireActionPerformed(ActionEvent event) {
        Color chosen = JColorChooser.showDialog(this, null, color);
        if (chosen != null) {
            setColor(chosen);
            super.fireActionPerformed(event);
        }
    }

    /** The swatch: the colour inside a 1-px frame. */
    private class SwatchIcon implements Icon {
        public int getIconWidth() {
            return iconWidth;
        }

        public int getIconHeight() {
            return ICON_HEIGHT;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            if (color != null) {
                g.setColor(color);
                g.fillRect(x, y, iconWidth, ICON_HEIGHT);
            }
            Color frame = UIManager.getColor("controlShadow");
            g.setColor(frame != null ? frame : Color.gray);
            g.drawRect(x, y, iconWidth - 1, ICON_HEIGHT - 1);
        }
    }
}
