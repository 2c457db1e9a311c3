package com.nokia.widgets.table;

import javax.swing.Icon;

/**
 * A table cell value made of an icon and a text, shown by {@link IconCellRenderer}.
 */
public class IconCellValue {

    private final Icon icon;
    private final String text;

    public IconCellValue(Icon icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text == null ? "" : text;
    }
}
