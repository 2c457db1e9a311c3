package com.nokia.widgets.util;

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
}
