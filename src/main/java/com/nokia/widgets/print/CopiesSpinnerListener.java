package com.nokia.widgets.print;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * CopiesSpinnerListener enables the collation option.
 */
class CopiesSpinnerListener implements ChangeListener {

    final PrintDialog dialog;


    CopiesSpinnerListener(final PrintDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void stateChanged(final ChangeEvent ce) {
        /*
         * Enable collated copies if there is supposed to be more than one copy
         */
        dialog.collateCheckBox.setEnabled(((Integer) dialog.copiesSpinner.getValue()).intValue() > 1);
    }
}
