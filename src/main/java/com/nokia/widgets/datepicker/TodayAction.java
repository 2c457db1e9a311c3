package com.nokia.widgets.datepicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The Today button of a {@link DatePickerPopup}: selects the current date.
 */
class TodayAction extends AbstractAction {
    final DatePickerPopup popup;

    TodayAction(DatePickerPopup popup, String name) {
        super(name);
        this.popup = popup;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        popup.selectToday();
    }
}
