/*
 * Tests a text field that, on a permanent loss of focus, moves an out-of-range number to the
 * nearest limit of its size limits. loseFocus calls the field's focus listeners directly, so no
 * window or real focus is needed.
 */
package com.nokia.widgets.text;

import static org.junit.Assert.assertEquals;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import org.junit.Test;

public class DebugFlagsTest {

    private static void loseFocus(DebugFlags field, boolean temporary) {
        FocusEvent event = new FocusEvent(field, FocusEvent.FOCUS_LOST, temporary);
        for (FocusListener listener : field.getFocusListeners()) {
            listener.focusLost(event);
        }
    }

    @Test
    public void validatingFieldSetsOutOfRangeNumbersToTheNearestLimit() {
        DebugFlags field = ValidatingTextFieldFactory.create(8, 72);
        field.setText("5");
        // A temporary loss leaves 5 as it is, and a permanent loss raises it to the minimum, 8.
        loseFocus(field, true);
        assertEquals("5", field.getText());
        loseFocus(field, false);
        assertEquals("8", field.getText());
        field.setText("99");                     // refused by the document
        assertEquals("", field.getText());
        loseFocus(field, false);                 // nothing to check
        assertEquals("", field.getText());

        // The field keeps the limits object it was given, so lowering the maximum afterwards still
        // takes effect: 60 becomes 40.
        FontSizeLimits limits = new FontSizeLimits(8, 72);
        DebugFlags plain = new DebugFlags();
        plain.setSizeLimits(limits);
        plain.setValidateOnFocusLost(true);
        limits.setMaximum(40);
        plain.setText("60");
        loseFocus(plain, false);
        assertEquals("40", plain.getText());
        // With validation on focus loss turned off, 60 stays as typed.
        plain.setValidateOnFocusLost(false);
        plain.setText("60");
        loseFocus(plain, false);
        assertEquals("60", plain.getText());
    }
}
