/*
 * Supplies one shared radio-button UI delegate that takes all installation, sizing and painting
 * from SkinRadioButtonUI and changes only the prefix those methods put before their UIManager
 * keys. The static initializer sets the prefix before it creates the shared instance, so every
 * button given this delegate reads its defaults under the same alternate prefix.
 */
package com.nokia.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Alternate RadioButtonUI that differs only in its property prefix.
 */
public class AlternateRadioButtonUI extends SkinRadioButtonUI
{
    private static final String propertyPrefix;

    public static ComponentUI createUI(JComponent c)
    {
        return sharedInstance;
    }

    /**
     * Overrides the prefix behind every inherited lookup, such as the icon-text gap and the
     * default icon keys read in SkinRadioButtonUI.
     */
    public String getPropertyPrefix()
    {
        return propertyPrefix;
    }

    private static final AlternateRadioButtonUI sharedInstance;

    // XORs each character with a repeating five-value key
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static
    {
        propertyPrefix = decode("");
        sharedInstance = new AlternateRadioButtonUI();
    }
}
