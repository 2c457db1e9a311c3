/*
 * Tests that a button flagged as default becomes its root pane's default button once added, and
 * that clearing the flag gives up that role only when the button holds it.
 */
package com.nokia.widgets.buttons;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.swing.JFrame;

import org.junit.Test;

public class PanelButtonTest {

    @Test
    public void defaultButtonIsGivenToTheRootPaneWhenAdded() {
        JFrame frame = new JFrame();
        try {
            PanelButton ok = new PanelButton("OK");
            // The flag is set before the button has a root pane; adding it to the frame is what
            // passes it on.
            ok.setDefaultButton(true);
            frame.getContentPane().add(ok);
            frame.pack();
            assertSame(ok, frame.getRootPane().getDefaultButton());
            ok.setDefaultButton(false);
            assertNull(frame.getRootPane().getDefaultButton());

            PanelButton other = new PanelButton();
            frame.getContentPane().add(other);
            // Another button is made default directly on the root pane, so clearing ok's flag must
            // leave it alone.
            frame.getRootPane().setDefaultButton(other);
            ok.setDefaultButton(false);               // not the default: leaves the other one
            assertSame(other, frame.getRootPane().getDefaultButton());
        } finally {
            frame.dispose();
        }
    }
}
