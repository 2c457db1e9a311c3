package com.nokia.widgets.labels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.MouseEvent;

import org.junit.Test;

public class LabelFactoryTest {

    private static MouseEvent over(LabelFactory label) {
        return new MouseEvent(label, MouseEvent.MOUSE_MOVED, 0, 0, 2, 2, 0, false);
    }

    @Test
    public void clippedTextBecomesTheTooltip() {
        LabelFactory label = LabelFactory.createValueLabel("a rather long printer location");
        label.setSize(label.getPreferredSize());
        assertNull(label.getToolTipText(over(label)));
        label.setSize(20, label.getHeight());
        assertEquals("a rather long printer location", label.getToolTipText(over(label)));
        label.setToolTipText("own tip");
        assertEquals("own tip", label.getToolTipText(over(label)));
        label.setToolTipText(null);
        label.setAutoTooltipEnabled(false);
        assertNull(label.getToolTipText(over(label)));
    }
}
