package com.nokia.widgets.util;

import static org.junit.Assert.assertEquals;

import java.awt.Toolkit;
import org.junit.Test;

public class DpUtilTest {

    @Test
    public void sizesGrowWithFinerScreensOnly() {
        assertEquals(20, DpUtil.dpToPx(20, 96));
        assertEquals(20, DpUtil.dpToPx(20, 72));
        assertEquals(30, DpUtil.dpToPx(20, 144));
        assertEquals(40, DpUtil.dpToPx(20, 192));
        assertEquals(13, DpUtil.dpToPx(10, 120));
        int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
        assertEquals(DpUtil.dpToPx(26, dpi), DpUtil.dpToPx(26));
    }
}
