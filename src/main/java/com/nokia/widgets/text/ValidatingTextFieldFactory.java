package com.nokia.widgets.text;

/**
 * Creates text fields for a whole number within limits.
 */
public class ValidatingTextFieldFactory {

    /**
     * Creates a field that accepts only a number from minimum to maximum as it is typed (a
     * {@link FontSizeDocument}) and sets a number outside them to the nearest limit when it loses
     * the focus ({@link FontSizeLimits}).
     */
    public static DebugFlags create(int minimum, int maximum) {
        DebugFlags field = new DebugFlags();
        field.setDocument(new FontSizeDocument(minimum, maximum));
        field.setSizeLimits(new FontSizeLimits(minimum, maximum));
        field.setValidateOnFocusLost(true);
        return field;
    }
}
