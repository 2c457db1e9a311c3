package com.nokia.widgets.spinner;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

/**
 * The spinner of the widget dialogs.
 */
public class Spinner extends JSpinner {

    public Spinner() {
        super();
    }

    public Spinner(SpinnerModel model) {
        super(model);
    }
}
