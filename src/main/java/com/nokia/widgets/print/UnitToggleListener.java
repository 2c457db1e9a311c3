package com.nokia.widgets.print;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Converts the margins when the unit switches between millimetres and inches.
 */
class UnitToggleListener implements ItemListener {

    final PrintDialog dialog;

    UnitToggleListener(final PrintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(final ItemEvent ie) {
        dialog.convertMargins();
    }
}
