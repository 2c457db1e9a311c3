package com.nokia.widgets.buttons;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;

import com.nokia.widgets.icons.IconStyle;

/**
 * A button of a window's title bar: it shows only a square glyph icon (an {@link IconStyle}, the
 * close cross) of the given size, whose base appears while the mouse is over the button. It has no
 * border, paints no content area and takes no focus.
 */
public class TitleButton extends JButton {
    private static final int CLOSE_GLYPH = 5;

    public TitleButton(int size, Action action) {
        super(action);
        IconStyle icon = new IconStyle();
        icon.setIconSize(size);
        icon.setIconType(CLOSE_GLYPH);
        icon.setHighlighted(true);
        setIcon(icon);
        setRolloverEnabled(true);
        setFocusable(false);
        setFocusPainted(false);
        setContentAreaFilled(false);
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder());
    }

    /** The button's glyph icon. */
    @Override
    public IconStyle getIcon() {
        return (IconStyle) super.getIcon();
    }
}
