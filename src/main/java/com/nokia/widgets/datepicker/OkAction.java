package com.nokia.widgets.datepicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The OK button of a {@link DatePickerPopup} with time fields: applies the chosen day with the time
 * and closes the popup.
 */
class OkAction extends AbstractAction {
    final DatePickerPopup popup;

    OkAction(DatePickerPopup popup, String name) {
        super(name);
        this.popup = popup;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        popup.applySelection();
        popup.dismissPopup();
    }
}
