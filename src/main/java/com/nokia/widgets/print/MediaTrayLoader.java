/*
 * Fetches the trays offered by the printer chosen in the dialog's combo and fills the dialog's
 * tray combo with them; loadPrinterData starts it next to the size and info loaders.
 */
package com.nokia.widgets.print;

import com.nokia.widgets.util.BackgroundTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.print.attribute.standard.Media;

class MediaTrayLoader extends BackgroundTask<List<Media>> {

    final PrintDialog dialog;


    MediaTrayLoader(final PrintDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    protected List<Media> compute() {
        return Arrays.asList(dialog.controller.getMediaTrays(dialog.getSelectedService()));
    }


    @Override
    protected void finished() {
        try {
            dialog.setMediaTrays(get());
        } catch (Exception e) {
            // Any exception from get() falls back to an empty list, so setMediaTrays disables the
            // tray combo.
            dialog.setMediaTrays(Collections.<Media>emptyList());
        }
    }
}
