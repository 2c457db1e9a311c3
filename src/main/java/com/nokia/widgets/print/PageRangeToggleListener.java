package com.nokia.widgets.print;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Enables the page range field while the page range option is selected.
 */
class PageRangeToggleListener implements ItemListener {

    final PrintDialog dialog;


    PageRangeToggleListener(final PrintDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void itemStateChanged(final ItemEvent ie) {
        dialog.pageRangeField.setEnabled(dialog.pageRangeRadio.isSelected());
    }
}
