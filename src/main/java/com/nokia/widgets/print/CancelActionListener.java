/*
 * Disposes the print dialog it was given whenever an action arrives, ignoring the event; no print
 * call is made.
 */
package com.nokia.widgets.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the dialog without printing.
 */
class CancelActionListener implements ActionListener {

    final PrintDialog dialog;

    CancelActionListener(final PrintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        dialog.dispose();
    }
}
