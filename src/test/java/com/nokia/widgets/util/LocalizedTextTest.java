package com.nokia.widgets.util;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.util.Properties;
import org.junit.Test;

public class LocalizedTextTest {

    private static Properties bundle(String... pairs) {
        Properties p = new Properties();
        for (int i = 0; i < pairs.length; i += 2) {
            p.setProperty(pairs[i], pairs[i + 1]);
        }
        return p;
    }

    @Test
    public void registeredBundlesMergeAndLaterTextsWin() {
        LocalizedText.register(bundle("test.print", "Print", "test.cancel", "Cancel"));
        LocalizedText.register(bundle("test.print", "Drucken"));
        assertEquals("Drucken", LocalizedText.getString("test.print"));
        assertEquals("Cancel", LocalizedText.getString("test.cancel"));
    }

    @Test
    public void missingTextFallsBackToTheKey() {
        assertEquals("test.absent", LocalizedText.getString("test.absent"));
        assertEquals("", LocalizedText.getString(""));
    }

    @Test
    public void mnemonicIsTheKeyCodeOfTheFirstCharacterOrZero() {
        LocalizedText.register(bundle("test.print.mnemonic", "p", "test.digit.mnemonic", "3",
                "test.empty.mnemonic", ""));
        assertEquals(KeyEvent.VK_P, LocalizedText.getMnemonic("test.print.mnemonic"));
        assertEquals(KeyEvent.VK_3, LocalizedText.getMnemonic("test.digit.mnemonic"));
        assertEquals(0, LocalizedText.getMnemonic("test.empty.mnemonic"));
        assertEquals(0, LocalizedText.getMnemonic("test.absent.mnemonic"));
        assertEquals(0, LocalizedText.getMnemonic(""));
    }
}
