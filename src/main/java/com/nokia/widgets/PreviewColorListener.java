/*
 * Listener on the color button that copies the button's current color to the dialog's preview text
 * and repaints it.
 */
package com.nokia.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewColorListener implements ActionListener {
	final FontChooserDialog dialog;
    PreviewColorListener(FontChooserDialog dialog) {
	this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e) {
        dialog.previewArea.setForeground(dialog.colorChooser.getColor());
        dialog.previewArea.repaint();
    }
}
