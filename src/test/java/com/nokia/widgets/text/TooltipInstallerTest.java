/*
 * Checks that validators on a DebugFlags field turn the first failing message into a mouse-hover
 * tooltip, either through TooltipInstaller or through the look and feel's error feedback. One
 * helper hovers the mouse over the field. Another counts the TooltipListener instances among its
 * motion listeners, so a test can assert both the shown text and that repeated installs reuse one
 * listener. The validators record each time they are asked, which pins down their order and shows
 * that a failure stops the run.
 */
package com.nokia.widgets.text;

import static org.junit.Assert.*;

import com.nokia.laf.NokiaLookAndFeel;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class TooltipInstallerTest {

    /**
     * Gives the field a 100 by 20 size so the synthetic move to (5, 5) falls inside it, dispatches
     * MOUSE_MOVED and returns the tooltip text the field holds afterwards.
     */
    private static String tooltipOnHover(DebugFlags field) {
        field.setSize(100, 20);
        field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, 5, 5, 0, false));
        return field.getToolTipText();
    }

    /**
     * Counts only motion listeners that are TooltipListener instances and ignores the others, so a
     * count of 1 after two installs shows one listener was reused rather than a second added.
     */
    private static int tooltipListeners(DebugFlags field) {
        int count = 0;
        for (Object l : field.getMouseMotionListeners()) {
            count += l instanceof TooltipListener ? 1 : 0;
        }
        return count;
    }

    @Test
    public void showsTheMessageOfTheFailedValidatorAsTooltip() {
        // Records each validator as it runs; with the initial empty text the "required" check
        // throws, so the list ends up holding only "required".
        List<String> asked = new ArrayList<>();
        DebugFlags field = new DebugFlags();
        field.addValidator(watcher -> {
            asked.add("required");
            if (watcher.getText().isEmpty()) {
                throw new TextException("A name is required");
            }
        });
        field.addValidator(watcher -> {
            asked.add("lower case");
            if (!watcher.getText().matches("[a-z]*")) {
                throw new TextException("Lower case letters only");
            }
        });
        assertTrue(field.isValidationEnabled());
        TooltipInstaller installer = new TooltipInstaller(field);

        installer.install();
        assertEquals("a failure ends the run", List.of("required"), asked);
        assertEquals("A name is required", tooltipOnHover(field));

        // validators are asked in the order they were added; the next message replaces the tooltip
        // through the same listener
        asked.clear();
        // "Espoo" passes the empty check but starts with an upper-case E, so the second validator
        // fails and both names are recorded in the order they were added.
        field.setText("Espoo");
        installer.install();
        assertEquals(List.of("required", "lower case"), asked);
        assertEquals("Lower case letters only", tooltipOnHover(field));
        assertEquals(1, tooltipListeners(field));

        // a valid text installs no listener and keeps the field's own tooltip
        DebugFlags valid = new DebugFlags();
        valid.setText("espoo");
        valid.setToolTipText("City");
        valid.addValidator(watcher -> {
            if (watcher.getText().isEmpty()) {
                throw new TextException("A name is required");
            }
        });
        // "espoo" passes the only validator, so install adds no listener and the hover returns the
        // tooltip set by hand.
        new TooltipInstaller(valid).install();
        assertEquals(0, tooltipListeners(valid));
        assertEquals("City", tooltipOnHover(valid));
    }

    @Test
    public void errorFeedbackOfTheLookAndFeelShowsTheValidationMessage() {
        DebugFlags field = new DebugFlags();
        field.setText("12a");
        field.addValidator(watcher -> {
            if (!watcher.getText().matches("\\d+")) {
                throw new TextException("Digits only");
            }
        });
        // "12a" fails the digits-only pattern; error feedback from NokiaLookAndFeel is expected to
        // install the same tooltip as TooltipInstaller does.
        new NokiaLookAndFeel().provideErrorFeedback(field);
        assertEquals("Digits only", tooltipOnHover(field));
        assertEquals(1, tooltipListeners(field));
        // A further error indication keeps the count at 1, so repeated indications do not stack
        // listeners.
        field.indicateError();
        assertEquals(1, tooltipListeners(field));

        // a field without validators, or one the user cannot edit, shows no validation
        DebugFlags plain = new DebugFlags();
        assertFalse(plain.isValidationEnabled());
        // With no validators, indicateError leaves the tooltip null.
        plain.indicateError();
        assertNull(tooltipOnHover(plain));
        assertTrue(field.isValidationVisible());
        // Once editing is off, validation is no longer visible, even though the field still has
        // its validator.
        field.setEditable(false);
        assertFalse(field.isValidationVisible());
    }
}
