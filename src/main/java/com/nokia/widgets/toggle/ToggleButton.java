package com.nokia.widgets.toggle;

import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * A switch: a toggle button painted by {@link ToggleButtonUI} as a track with a knob that
 * slides to the right when the button is selected and to the left when it is not.
 */
public class ToggleButton extends JToggleButton {

    public ToggleButton() {
        this(null);
    }

    public ToggleButton(String text) {
        super(text);
        addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (!((ToggleButtonUI) getUI()).getTimer().isRunning()) {
                    syncKnob();
                    repaint();
                }
            }
        });
    }

    /**
     * Installs the switch UI with the knob on the side of the selected state.
     */
    @Override
    public void updateUI() {
        setUI(ToggleButtonUI.createUI(this));
        syncKnob();
    }

    /**
     * Puts the knob on the side of the selected state.
     */
    private void syncKnob() {
        ((ToggleButtonUI) getUI()).setState(isSelected() ? ToggleButtonUI.STATE_RIGHT
                : ToggleButtonUI.STATE_LEFT);
    }

    /**
     * Returns whether the window of the button is the active window; the switch has its
     * own look in an inactive window.
     */
    public boolean isActive() {
        Window window = SwingUtilities.getWindowAncestor(this);
        return window != null && window.isActive();
    }
}
