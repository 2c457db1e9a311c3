package com.nokia.widgets;

import javax.swing.JComboBox;

/**
 * The combo box of the widget dialogs; it holds items of any type.
 */
public class ComboBox extends JComboBox<Object> {

    public ComboBox() {
        super();
    }
}
