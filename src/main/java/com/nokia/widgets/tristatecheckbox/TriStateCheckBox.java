package com.nokia.widgets.tristatecheckbox;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

import com.nokia.laf.NokiaButtonListener;

/**
 * A check box with a third, pending state ("some checked") drawn as a bar in an unchecked box. A click
 * clears the pending state and toggles the selection before the action listeners are told. A read-only
 * box ignores clicks.
 */
public class TriStateCheckBox extends JCheckBox {

    private boolean pending;
    private boolean readOnly;

    public TriStateCheckBox() {
        setModel(new ReadOnlyModel());
        setIcon(new PendingIcon());
    }

    public void setSizeVariant(String variant) {
        putClientProperty(NokiaButtonListener.SIZE_VARIANT, variant);
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        if (this.pending != pending) {
            this.pending = pending;
            repaint();
        }
    }

    @Override
    protected void fireActionPerformed(ActionEvent event) {
        setPending(false);
        super.fireActionPerformed(event);
    }

    /** A button model that cannot be pressed while the box is read-only. */
    private class ReadOnlyModel extends JToggleButton.ToggleButtonModel {

        @Override
        public void setArmed(boolean b) {
            if (!readOnly) {
                super.setArmed(b);
            }
        }

        @Override
        public void setPressed(boolean b) {
            if (!readOnly) {
                super.setPressed(b);
            }
        }
    }

    /**
     * The look and feel's check box icon; while pending it is drawn unchecked with a bar across.
     */
    private class PendingIcon implements Icon {

        private final JCheckBox unchecked = new JCheckBox();

        private Icon delegate() {
            return UIManager.getIcon("CheckBox.icon");
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Icon icon = delegate();
            if (!pending) {
                icon.paintIcon(c, g, x, y);
                return;
            }
            unchecked.setEnabled(isEnabled());
            unchecked.setSize(getSize());
            unchecked.getModel().setRollover(getModel().isRollover());
            icon.paintIcon(unchecked, g, x, y);
            int w = getIconWidth();
            int h = getIconHeight();
            g.setColor(isEnabled() ? getForeground() : UIManager.getColor("CheckBox.disabledText"));
            g.fillRect(x + w / 4, y + h / 2 - 1, w - 2 * (w / 4), 2);
        }

        @Override
        public int getIconWidth() {
            return delegate().getIconWidth();
        }

        @Override
        public int getIconHeight() {
            return delegate().getIconHeight();
        }
    }
}
