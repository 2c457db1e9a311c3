/*
 * Starts printing through the dialog's print method on every action event, ignoring the event
 * itself.
 */
package com.nokia.widgets.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints with the settings of the dialog.
 */
class OkActionListener implements ActionListener {

    final PrintDialog dialog;

    OkActionListener(final PrintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        dialog.print();
    }
}
