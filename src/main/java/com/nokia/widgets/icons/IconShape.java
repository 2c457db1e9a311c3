package com.nokia.widgets.icons;

import java.awt.geom.Path2D;

/**
 * The outline of an icon glyph: an arrow head pointing forward (to the right) in a 16 by 16 box.
 */
public class IconShape extends Path2D.Float {

    public IconShape() {
        moveTo(6, 3);
        lineTo(11, 8);
        lineTo(6, 13);
        lineTo(5, 12);
        lineTo(9, 8);
        lineTo(5, 4);
        closePath();
    }
}
