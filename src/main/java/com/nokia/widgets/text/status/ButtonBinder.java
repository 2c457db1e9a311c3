package com.nokia.widgets.text.status;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

/**
 * Status binder of a toggle or check button: its value is the selected state.
 */
public class ButtonBinder extends ComponentBinder implements ItemListener {

    private final AbstractButton button;

    public ButtonBinder(AbstractButton button) {
        super(button);
        this.button = button;
        install();
    }

    @Override
    protected void install() {
        super.install();
        button.addItemListener(this);
    }

    @Override
    protected void uninstall() {
        super.uninstall();
        button.removeItemListener(this);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        refresh();
    }

    @Override
    public Object currentValue() {
        return Boolean.valueOf(button.isSelected());
    }
}
