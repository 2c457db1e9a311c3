package com.nokia.widgets.util;

import java.awt.event.KeyEvent;
import java.util.Properties;

/**
 * The table of localised texts. Its bundles lie next to this class.
 */
public class LocalizedText {
    private static final Properties texts = new Properties();

    /**
     * Adds the texts of a bundle; a key registered again takes the new text.
     */
    public static void register(Properties bundle) {
        texts.putAll(bundle);
    }

    /**
     * The text registered under the key, or the key itself when none is.
     */
    public static String getString(String key) {
        return texts.getProperty(key, key);
    }

    /**
     * The key code of the first character of the text registered under the key,
     * or 0 when no text, or an empty one, is registered.
     */
    public static int getMnemonic(String key) {
        String text = texts.getProperty(key);
        if (text == null || text.isEmpty()) {
            return 0;
        }
        return KeyEvent.getExtendedKeyCodeForChar(text.charAt(0));
    }
}
