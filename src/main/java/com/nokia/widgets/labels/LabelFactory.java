package com.nokia.widgets.labels;

import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.ToolTipManager;

/**
 * The label of the widgets, with static factories for its kinds: captions, values and section
 * headers. Unless switched off, a label whose text does not fit shows the whole text as its
 * tooltip.
 */
public class LabelFactory extends JLabel {
    private boolean autoTooltipEnabled;

    public LabelFactory(String text) {
        super(text);
        setAutoTooltipEnabled(true);
    }

    public LabelFactory(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        setAutoTooltipEnabled(true);
    }

    public LabelFactory(Icon icon) {
        super(icon);
        setAutoTooltipEnabled(true);
    }

    /**
     * Creates a caption, the label of a field or of a group of fields.
     */
    public static LabelFactory createLabel(String text) {
        return new LabelFactory(text);
    }

    /**
     * Creates a label that shows a value, in the plain style of the label font.
     */
    public static LabelFactory createValueLabel(String text) {
        return withStyle(new LabelFactory(text), Font.PLAIN);
    }

    /**
     * Creates the heading of a section, in the bold style of the label font.
     */
    public static LabelFactory createHeader(String text) {
        return withStyle(new LabelFactory(text), Font.BOLD);
    }

    private static LabelFactory withStyle(LabelFactory label, int style) {
        Font font = label.getFont();
        if (font != null) {
            label.setFont(font.deriveFont(style));
        }
        return label;
    }

    /**
     * Sets whether the label shows its text as tooltip while the text does not fit.
     */
    public void setAutoTooltipEnabled(boolean enabled) {
        autoTooltipEnabled = enabled;
        if (enabled) {
            ToolTipManager.sharedInstance().registerComponent(this);
        } else if (getToolTipText() == null) {
            ToolTipManager.sharedInstance().unregisterComponent(this);
        }
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        String tooltip = super.getToolTipText(event);
        if (tooltip == null && autoTooltipEnabled && getPreferredSize().width > getWidth()) {
            return getText();
        }
        return tooltip;
    }
}
