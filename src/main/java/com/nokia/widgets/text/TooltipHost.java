package com.nokia.widgets.text;

/**
 * A field that shows its validation state itself, for instance as a tooltip.
 */
public interface TooltipHost {

    /**
     * Marks the field as holding an invalid value.
     */
    void indicateError();

    /**
     * Whether the field's value is validated.
     */
    boolean isValidationEnabled();

    /**
     * Whether the outcome of the validation is shown on the field.
     */
    boolean isValidationVisible();
}
