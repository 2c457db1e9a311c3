package com.nokia.widgets.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.widgets.ClientProperties;
import javax.swing.JPanel;
import javax.swing.UIManager;
import org.junit.Test;

public class PropertyUtilTest {

    @Test
    public void integerReaderNeverGivesNull() {
        JPanel c = new JPanel();
        // absent or not an Integer: never null, negative, the "keep alignment" value
        assertEquals(ClientProperties.DEFAULT_ALIGNMENT, PropertyUtil.getInteger(c, "n"));
        assertTrue(PropertyUtil.getInteger(c, "n") < 0);
        c.putClientProperty("n", "7");
        assertEquals(ClientProperties.DEFAULT_ALIGNMENT, PropertyUtil.getInteger(c, "n"));
        c.putClientProperty("n", 7);
        assertEquals(Integer.valueOf(7), PropertyUtil.getInteger(c, "n"));
        assertEquals(Integer.valueOf(4), PropertyUtil.getInteger(c, "m", 4));
    }

    @Test
    public void installPropertyTakesTheDefaultOnlyWhenUnset() {
        UIManager.put("PropertyUtilTest.key", Boolean.TRUE);
        try {
            JPanel c = new JPanel();
            PropertyUtil.installProperty(c, "PropertyUtilTest.key");
            assertEquals(Boolean.TRUE, c.getClientProperty("PropertyUtilTest.key"));
            c.putClientProperty("PropertyUtilTest.key", Boolean.FALSE);
            PropertyUtil.installProperty(c, "PropertyUtilTest.key");
            assertEquals(Boolean.FALSE, c.getClientProperty("PropertyUtilTest.key"));
        } finally {
            UIManager.put("PropertyUtilTest.key", null);
        }
    }
}
