package com.nokia.widgets.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the printer details and media when another printer is chosen.
 */
class PrinterChangeListener implements ActionListener {

    final PrintDialog dialog;

    PrinterChangeListener(final PrintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        dialog.loadPrinterData();
    }
}
