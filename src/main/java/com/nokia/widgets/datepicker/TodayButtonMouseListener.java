package com.nokia.widgets.datepicker;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Keeps a {@link DatePickerPopup} placed in a table from hiding while its Today button is pressed,
 * and lets it hide again when the button is released.
 */
class TodayButtonMouseListener extends MouseAdapter {
    final DatePickerPopup popup;

    TodayButtonMouseListener(DatePickerPopup popup) {
        this.popup = popup;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        DatePickerPopup.applyHideIfInTable(popup, false);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        DatePickerPopup.applyHideIfInTable(popup, true);
    }
}
