package com.nokia.widgets.buttons;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JRootPane;

/**
 * A push button for dialog and panel button rows. It can be made the default button of the
 * root pane it is (or will be) placed in.
 */
public class PanelButton extends JButton {
    private boolean defaultButton;

    public PanelButton() {
        super();
    }

    public PanelButton(String text) {
        super(text);
    }

    public PanelButton(Icon icon) {
        super(icon);
    }

    /**
     * Makes this button the default button of its root pane, or stops it being one. A button
     * that is not in a root pane yet becomes the default button when it is added to one.
     */
    public void setDefaultButton(boolean defaultButton) {
        this.defaultButton = defaultButton;
        applyDefaultButton();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        applyDefaultButton();
    }

    private void applyDefaultButton() {
        JRootPane root = getRootPane();
        if (root == null) {
            return;
        }
        if (defaultButton) {
            root.setDefaultButton(this);
        } else if (root.getDefaultButton() == this) {
            root.setDefaultButton(null);
        }
    }
}
