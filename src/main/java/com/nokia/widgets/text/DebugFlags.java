package com.nokia.widgets.text;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.event.DocumentListener;

import com.nokia.laf.text.TextComponentListener;

/**
 * The text field of the widgets. Besides the JTextField behaviour it can
 * <ul>
 * <li>be a search field, which keeps room for a search icon at its trailing edge and paints it;</li>
 * <li>show a prompt while it is empty and not focused;</li>
 * <li>check its number against {@link FontSizeLimits} when it loses the focus, setting a number
 * outside the limits to the nearest limit.</li>
 * </ul>
 */
public class DebugFlags extends JTextField implements TooltipHost {
    /** Width of the search icon area at the trailing edge. */
    private static final int SEARCH_ICON_SPACE = 18;

    private boolean searchField;
    private boolean clearable;
    private String prompt;
    private FontSizeLimits sizeLimits;
    private boolean validateOnFocusLost;

    public DebugFlags() {
        this(null, 0);
    }

    public DebugFlags(int columns) {
        this(null, columns);
    }

    public DebugFlags(String text, int columns) {
        super(text, columns);
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                repaint();
            }

            @Override
            public void focusLost(FocusEvent e) {
                if (validateOnFocusLost && !e.isTemporary()) {
                    validateText();
                }
                repaint();
            }
        });
    }

    /**
     * Adds the listener to the current document of the field.
     */
    public void addDocumentListener(DocumentListener listener) {
        getDocument().addDocumentListener(listener);
    }

    /**
     * Makes the field a search field, with a search icon at its trailing edge. A search field is
     * registered for tooltips, so that subclasses can give the icon its own tooltip.
     */
    public void setSearchField(boolean searchField) {
        this.searchField = searchField;
        if (searchField) {
            ToolTipManager.sharedInstance().registerComponent(this);
        } else if (getToolTipText() == null) {
            ToolTipManager.sharedInstance().unregisterComponent(this);
        }
        revalidate();
        repaint();
    }

    /**
     * Returns true when the point (in field coordinates) is over the search icon of a search field.
     */
    public boolean isOverSearchIcon(Point point) {
        return searchField && getSearchIconBounds().contains(point);
    }

    /**
     * Sets whether the user may clear the field; the setting is stored.
     */
    public void setClearable(boolean clearable) {
        this.clearable = clearable;
    }

    /**
     * Sets the text shown while the field is empty and not focused.
     */
    public void setPrompt(String prompt) {
        this.prompt = prompt;
        repaint();
    }

    /**
     * Stores the size variant as the {@link TextComponentListener#SIZE_VARIANT} client property,
     * which look and feels read to size the field.
     */
    public void setSizeVariant(String variant) {
        putClientProperty(TextComponentListener.SIZE_VARIANT, variant);
    }

    public void setSizeLimits(FontSizeLimits sizeLimits) {
        this.sizeLimits = sizeLimits;
    }

    /**
     * Sets whether the field checks its number against its size limits when it loses the focus.
     */
    public void setValidateOnFocusLost(boolean validateOnFocusLost) {
        this.validateOnFocusLost = validateOnFocusLost;
    }

    private void validateText() {
        if (sizeLimits == null) {
            return;
        }
        int value;
        try {
            value = Integer.parseInt(getText().trim());
        } catch (NumberFormatException e) {
            return;
        }
        int valid = sizeLimits.clamp(value);
        if (valid != value) {
            setText(String.valueOf(valid));
        }
    }

    @Override
    public Insets getInsets() {
        return addSearchIconSpace(super.getInsets());
    }

    @Override
    public Insets getInsets(Insets insets) {
        return addSearchIconSpace(super.getInsets(insets));
    }

    private Insets addSearchIconSpace(Insets insets) {
        if (!searchField) {
            return insets;
        }
        return new Insets(insets.top, insets.left, insets.bottom, insets.right + SEARCH_ICON_SPACE);
    }

    private Rectangle getSearchIconBounds() {
        Insets border = super.getInsets();
        return new Rectangle(getWidth() - border.right - SEARCH_ICON_SPACE, border.top,
                SEARCH_ICON_SPACE, getHeight() - border.top - border.bottom);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (prompt != null && !prompt.isEmpty() && getDocument().getLength() == 0 && !hasFocus()) {
            Insets insets = getInsets();
            FontMetrics metrics = g.getFontMetrics(getFont());
            g.setColor(getDisabledTextColor());
            g.drawString(prompt, insets.left,
                    insets.top + (getHeight() - insets.top - insets.bottom - metrics.getHeight()) / 2 + metrics.getAscent());
        }
        if (searchField) {
            Rectangle icon = getSearchIconBounds();
            Color color = isEnabled() ? getForeground() : getDisabledTextColor();
            g.setColor(color);
            int x = icon.x + (icon.width - 11) / 2;
            int y = icon.y + (icon.height - 11) / 2;
            g.drawOval(x, y, 7, 7);
            g.drawLine(x + 6, y + 6, x + 10, y + 10);
        }
    }

    private TooltipInstaller tooltipInstaller;

    /**
     * Adds a validator of the field's text; {@link TooltipInstaller#install()} asks the validators.
     */
    public void addValidator(ComponentListener validator) {
        listenerList.add(ComponentListener.class, validator);
    }

    /**
     * Runs the validators of the field and shows the message of a failure as the field's tooltip.
     */
    @Override
    public void indicateError() {
        if (tooltipInstaller == null) {
            tooltipInstaller = new TooltipInstaller(this);
        }
        tooltipInstaller.install();
    }

    /**
     * The field is validated when it has a validator.
     */
    @Override
    public boolean isValidationEnabled() {
        return listenerList.getListenerCount(ComponentListener.class) > 0;
    }

    /**
     * The outcome of the validation is shown while the user can edit the field.
     */
    @Override
    public boolean isValidationVisible() {
        return isEnabled() && isEditable();
    }
}
