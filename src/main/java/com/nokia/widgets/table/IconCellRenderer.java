package com.nokia.widgets.table;

import javax.swing.Icon;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders an {@link IconCellValue} as its icon and text, or an Icon value as the icon alone.
 */
public class IconCellRenderer extends DefaultTableCellRenderer {

    /** The client property that holds the size variant, as Swing's own delegates read it. */
    public static final String SIZE_VARIANT = "JComponent.sizeVariant";

    /**
     * Sets the size variant of the rendered label ("mini", "small", "regular" or "large").
     */
    public void setSizeVariant(String variant) {
        putClientProperty(SIZE_VARIANT, variant);
    }

    @Override
    protected void setValue(Object value) {
        if (value instanceof IconCellValue) {
            IconCellValue cell = (IconCellValue) value;
            setIcon(cell.getIcon());
            setText(cell.getText());
        } else if (value instanceof Icon) {
            setIcon((Icon) value);
            setText("");
        } else {
            setIcon(null);
            super.setValue(value);
        }
    }
}
