package com.nokia.widgets.text.status;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Status binder of a spinner: its value is the spinner's value.
 */
public class SpinnerBinder extends ComponentBinder implements ChangeListener {

    private final JSpinner spinner;

    public SpinnerBinder(JSpinner spinner) {
        super(spinner);
        this.spinner = spinner;
        install();
    }

    @Override
    protected void install() {
        super.install();
        spinner.addChangeListener(this);
    }

    @Override
    protected void uninstall() {
        super.uninstall();
        spinner.removeChangeListener(this);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        refresh();
    }

    @Override
    public Object currentValue() {
        return spinner.getValue();
    }
}
