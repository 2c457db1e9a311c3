package com.nokia.laf.borders;

import java.awt.Color;

import com.nokia.laf.ColorPalette;

/**
 * The border of the selected cell of a list that does not have the focus: the line of
 * {@link ListSelectionBorder} in the plain border colour.
 */
public class ListInactiveSelectionBorder extends ListSelectionBorder {

    @Override
    protected Color getLineColor() {
        return ColorPalette.getBorderColor();
    }
}
