package com.nokia.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;

import org.junit.Test;

public class FontChooserDialogTest {

    /** Checks that the dialog's constructor called System.getProperty at the given line. */
    private static void assertStopsAtPropertyLookup(Throwable t, int line) {
        StackTraceElement[] stack = t.getStackTrace();
        for (int i = 1; i < stack.length; i++) {
            if (stack[i].getClassName().equals(FontChooserDialog.class.getName())) {
                assertEquals("<init>", stack[i].getMethodName());
                assertEquals(line, stack[i].getLineNumber());
                assertEquals("java.lang.System.getProperty",
                        stack[i - 1].getClassName() + "." + stack[i - 1].getMethodName());
                return;
            }
        }
        throw new AssertionError("no dialog frame", t);
    }

    /**
     * Both constructors stop at their first hidden string: the sample text asks for a system property
     * under the key "" (FontChooserDialog:161 and :224), which System.getProperty refuses.
     */
    @Test
    public void constructorsStopAtHiddenPropertyKey() {
        try {
            new FontChooserDialog();
            fail();
        } catch (IllegalArgumentException e) {
            assertStopsAtPropertyLookup(e, 161);
        }
        try {
            new FontChooserDialog((Frame) null, new Font("Dialog", Font.BOLD, 14), Color.red);
            fail();
        } catch (IllegalArgumentException e) {
            assertStopsAtPropertyLookup(e, 224);
        }
    }
}
