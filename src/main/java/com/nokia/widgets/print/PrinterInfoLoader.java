/*
 * Gathers the name, status, type and location of the printer chosen in the dialog's combo and
 * shows them in its four info labels, or fallback texts when the lookup fails.
 */
package com.nokia.widgets.print;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.util.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

class PrinterInfoLoader extends BackgroundTask<List<String>> {

    final PrintDialog dialog;


    PrinterInfoLoader(final PrintDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    protected List<String> compute() {
        boolean b = PrintDialog.altFlag;
        List<String> items = new ArrayList<String>();

        // The order of these adds must match setInfoLabels, which reads index 0 to 3 as name,
        // status, type and location.
        items.add(dialog.controller.getPrinterName(dialog.getSelectedService()));
        items.add(dialog.controller.getStatus(dialog.getSelectedService()));
        items.add(dialog.controller.getType(dialog.getSelectedService()));
        items.add(dialog.controller.getLocation(dialog.getSelectedService()));
        if(b) {
            LafUtils.altFlag = !LafUtils.altFlag;
        }

        return items;
    }


    @Override
    protected void finished() {
        try {
            dialog.setInfoLabels(get());
        } catch (Exception e) {
            // Any exception from get() replaces all four labels with the fallback texts.
            dialog.showNoInfo();
        }
    }
}
