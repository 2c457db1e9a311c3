package com.nokia.laf.combobox.renderer;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import com.nokia.laf.ColorPalette;

/**
 * Renderer of the items of a combo box, in its popup list and (index -1) in the combo itself.
 * The value shown in the combo takes the combo's font and enabled state, and carries its text
 * as tooltip when it does not fit beside the arrow button.
 */
public class ComboCellRenderer extends DefaultListCellRenderer {

    private final JComboBox comboBox;

    public ComboCellRenderer(JComboBox comboBox) {
        this.comboBox = comboBox;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, false);
        setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
        setToolTipText(null);

        if (index == -1 && comboBox != null) {
            setFont(comboBox.getFont());
            setEnabled(comboBox.isEnabled());
            int available = comboBox.getWidth() - ColorPalette.getButtonWidth(comboBox);
            if (comboBox.getWidth() > 0 && getPreferredSize().width > available) {
                setToolTipText(getText());
            }
        }
        return this;
    }
}
