/*
 * Supplies a button UI delegate that behaves like its parent NokiaButtonUI except for the property
 * prefix it reports, and createUI hands each component its own instance.
 */
package com.nokia.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class LafAlternateUI extends NokiaButtonUI
{
    /**
     * Decoded once when the class loads and shared by every instance through getPropertyPrefix.
     */
    private static final String propertyPrefix = decode("");

    // XOR-decodes a stored string with a repeating five-value mask
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        int i = 0;
        do
        {
            int mask;
            // The mask cycles by position modulo 5, so index 6 uses mask 82 again (6 % 5 = 1);
            // because XOR is its own inverse, applying the same masks twice gives back the input.
            switch (i % 5)
            {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 27;
                    break;
                case 3:
                    mask = 59;
                    break;
                default:
                    mask = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        while (i < chars.length);
        // Interning returns the pooled copy, so equal decoded strings are one shared object.
        return new String(chars).intern();
    }

    public static ComponentUI createUI(JComponent component)
    {
        return new LafAlternateUI();
    }

    protected String getPropertyPrefix()
    {
        return LafAlternateUI.propertyPrefix;
    }
}
