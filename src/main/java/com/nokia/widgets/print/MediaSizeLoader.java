/*
 * Fetches the paper sizes offered by the printer chosen in the dialog's combo and fills the
 * dialog's size combo with them; loadPrinterData starts it next to the tray and info loaders.
 */
package com.nokia.widgets.print;

import com.nokia.widgets.util.BackgroundTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.print.attribute.standard.Media;

class MediaSizeLoader extends BackgroundTask<List<Media>> {

    final PrintDialog dialog;


    MediaSizeLoader(final PrintDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    protected List<Media> compute() {
        return Arrays.asList(dialog.controller.getMediaSizes(dialog.getSelectedService()));
    }


    @Override
    protected void finished() {
        try {
            dialog.setMediaSizes(get());
        } catch (Exception e) {
            // Any exception from get() falls back to an empty list, so setMediaSizes disables the
            // size combo.
            dialog.setMediaSizes(Collections.<Media>emptyList());
        }
    }
}
