package com.nokia.widgets.buttons;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The class initializer decodes the arrow colour from a hidden string,
 * Color.decode("") at PopupMenuButton:66, so no PopupMenuButton can be created and nothing
 * of it runs (popup, split mode, margins, key bindings).
 */
public class PopupMenuButtonTest {

    @Test
    public void creationStopsAtTheHiddenArrowColour() {
        try {
            new PopupMenuButton("Menu");
            fail("the arrow colour is a hidden string");
        } catch (ExceptionInInitializerError stop) {
            assertTrue(stop.getCause() instanceof NumberFormatException);
        } catch (NoClassDefFoundError stop) {
            // the class failed to initialize earlier in this JVM
        }
    }
}
