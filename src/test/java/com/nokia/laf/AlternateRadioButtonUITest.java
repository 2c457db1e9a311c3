/*
 * Checks that AlternateRadioButtonUI hands out one shared delegate, yet a button painted by it
 * shows that button's own normal or selected icon. Installing, painting and pixel counting come
 * from SkinRadioButtonUITest.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;

import javax.swing.JRadioButton;
import javax.swing.plaf.ButtonUI;

import org.junit.Test;

public class AlternateRadioButtonUITest {

    @Test
    public void sharedDelegatePaintsTheButtonsOwnIcon() {
        JRadioButton b = SkinRadioButtonUITest.install(new JRadioButton(),
                (ButtonUI) AlternateRadioButtonUI.createUI(null));
        // A second call, again with null, returns the very delegate that is installed on the
        // button.
        assertSame(AlternateRadioButtonUI.createUI(null), b.getUI());
        // its default icon sits under a key made of the hidden prefix: a button needs its own
        b.setIcon(SkinRadioButtonUITest.square(Color.RED));
        b.setSelectedIcon(SkinRadioButtonUITest.square(Color.GREEN));
        assertEquals(100, SkinRadioButtonUITest.count(SkinRadioButtonUITest.paint(b), Color.RED));
        b.setSelected(true);
        assertEquals(100, SkinRadioButtonUITest.count(SkinRadioButtonUITest.paint(b), Color.GREEN));
    }
}
