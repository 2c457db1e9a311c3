/*
 * Supplies a list cell renderer whose no-focus border is read from UIManager, and during class
 * initialization uses reflection to overwrite the four inset fields of DefaultListCellRenderer's
 * static shared empty border with the insets of another UIManager border. Every key string passes
 * through xorToChars and then xorToString before use. The static block clears initialized once its
 * work is done, so the first constructor call reads the border and later calls skip the lookup.
 */
package com.nokia.laf;

import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.DefaultListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

/**
 * List cell renderer that takes its no-focus border from the UIManager.
 */
public class NoFocusListCellRenderer extends DefaultListCellRenderer {

    /**
     * Static, so the lookup happens once per class load, not once per instance.
     */
    private static boolean initialized;

    /**
     * UIManager key of the border used as the no-focus border.
     */
    private final static String borderKey;

    public NoFocusListCellRenderer() {
        super();

        if (!initialized) {
            // noFocusBorder is a static field of DefaultListCellRenderer, so this assignment
            // changes the border for every renderer of that class, not only this subclass.
            noFocusBorder = UIManager.getBorder(borderKey);
            initialized = true;
        }
    }

    /**
     * UIResource version of {@link NoFocusListCellRenderer}.
     */
    public static class UIResourceRenderer extends NoFocusListCellRenderer implements javax.swing.plaf.UIResource {
    }
    
    static {
        borderKey = xorToString(xorToChars(""));

        // copies the insets of a UIManager border into the static empty border of DefaultListCellRenderer
        String insetsBorderKey = xorToString(xorToChars(""));
        try {
            Insets insets = UIManager.getBorder(insetsBorderKey).getBorderInsets(null);
            Field field = DefaultListCellRenderer.class.getDeclaredField(xorToString(xorToChars("")));
            field.setAccessible(true);
            // Passing null to get reads a static field, and the cast fails into the catch block if
            // the value is not an EmptyBorder.
            EmptyBorder sharedBorder = (EmptyBorder) field.get(null);
            // getDeclaredField looks only at fields declared by the runtime class itself, and a
            // failure on any later lookup leaves the insets already written in place.
            field = sharedBorder.getClass().getDeclaredField(xorToString(xorToChars("")));
            field.setAccessible(true);
            field.set(sharedBorder, Integer.valueOf(insets.top));
            field = sharedBorder.getClass().getDeclaredField(xorToString(xorToChars("")));
            field.setAccessible(true);
            field.set(sharedBorder, Integer.valueOf(insets.left));
            field = sharedBorder.getClass().getDeclaredField(xorToString(xorToChars("")));
            field.setAccessible(true);
            field.set(sharedBorder, Integer.valueOf(insets.bottom));
            field = sharedBorder.getClass().getDeclaredField(xorToString(xorToChars("")));
            field.setAccessible(true);
            field.set(sharedBorder, Integer.valueOf(insets.right));
        } catch (Throwable ignored) {
            // the border is left unchanged
        }
        // Ensures the first constructor performs the UIManager lookup, whatever value initialized
        // held before.
        initialized = false;
    }

    /**
     * Works on the char array in place: a one-character string has its only character XORed with
     * 0x1f, and longer strings come back as they were.
     */
    private static char[] xorToChars(String s) {

        final char[] charArray = s.toCharArray();
        int length;

        // strings of two or more characters pass unchanged; an empty string never leaves the loop
        do {
            length = charArray.length;
            if (length >= 2) {
                return charArray;
            }
        } while (length == 0);

        charArray[ 0 ] ^= 0x1f;
        return charArray;
    }
    
    /**
     * XORs each character in place with a key picked by index modulo 5 from 28, 24, 60, 124 and
     * 31; for example, index 7 gives 7 % 5 = 2 and uses 60. The do-while touches index 0 before it
     * checks the length.
     */
    private static String xorToString(char[] charArray) {

        int i = 0;
        do {
            int key;
            switch (i % 5) {
            case 0:
                key = 28;
                break;
            case 1:
                key = 24;
                break;
            case 2:
                key = 60;
                break;
            case 3:
                key = 124;
                break;
            default:
                key = 31;
                break;
            }
            charArray[ i ] = (char) (charArray[ i ] ^ key);
            i++;
        } while (charArray.length > i);

        return new String(charArray).intern();
    }
}
