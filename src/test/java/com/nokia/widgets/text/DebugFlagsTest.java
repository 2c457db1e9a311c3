package com.nokia.widgets.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ToolTipManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.junit.Test;

public class DebugFlagsTest {

    private static void loseFocus(DebugFlags field, boolean temporary) {
        FocusEvent event = new FocusEvent(field, FocusEvent.FOCUS_LOST, temporary);
        for (FocusListener listener : field.getFocusListeners()) {
            listener.focusLost(event);
        }
    }

    @Test
    public void validatingFieldSetsOutOfRangeNumbersToTheNearestLimit() {
        DebugFlags field = ValidatingTextFieldFactory.create(8, 72);
        field.setText("5");
        loseFocus(field, true);
        assertEquals("5", field.getText());
        loseFocus(field, false);
        assertEquals("8", field.getText());
        field.setText("99");                     // refused by the document
        assertEquals("", field.getText());
        loseFocus(field, false);                 // nothing to check
        assertEquals("", field.getText());

        FontSizeLimits limits = new FontSizeLimits(8, 72);
        DebugFlags plain = new DebugFlags();
        plain.setSizeLimits(limits);
        plain.setValidateOnFocusLost(true);
        limits.setMaximum(40);
        plain.setText("60");
        loseFocus(plain, false);
        assertEquals("40", plain.getText());
        plain.setValidateOnFocusLost(false);
        plain.setText("60");
        loseFocus(plain, false);
        assertEquals("60", plain.getText());
    }

    @Test
    public void documentListenerHearsTheCurrentDocument() {
        final List<String> texts = new ArrayList<String>();
        DebugFlags field = new DebugFlags();
        field.setDocument(new FontSizeDocument(1, 99));
        field.addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                texts.add("+" + e.getLength());
            }

            public void removeUpdate(DocumentEvent e) {
                texts.add("-" + e.getLength());
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        field.setText("12");
        field.setText("3");
        assertEquals("[+2, -2, +1]", texts.toString());
    }

    @Test
    public void searchIconAreaAtTheTrailingEdge() {
        DebugFlags field = new DebugFlags(10);
        field.setBorder(null);
        int plainWidth = field.getPreferredSize().width;
        field.setSize(100, 20);
        assertFalse(field.isOverSearchIcon(new Point(95, 10)));
        field.setSearchField(true);
        assertEquals(plainWidth + 18, field.getPreferredSize().width);
        assertTrue(field.isOverSearchIcon(new Point(95, 10)));
        assertTrue(Arrays.asList(field.getMouseListeners()).contains(ToolTipManager.sharedInstance()));
        assertTrue(field.isOverSearchIcon(new Point(82, 0)));
        assertFalse(field.isOverSearchIcon(new Point(81, 10)));
        assertFalse(field.isOverSearchIcon(new Point(50, 10)));
    }

    private static int inkIn(DebugFlags field, Rectangle area) {
        BufferedImage image = new BufferedImage(field.getWidth(), field.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        field.paint(g);
        g.dispose();
        int ink = 0;
        for (int x = area.x; x < area.x + area.width; x++) {
            for (int y = area.y; y < area.y + area.height; y++) {
                ink += image.getRGB(x, y) == Color.WHITE.getRGB() ? 0 : 1;
            }
        }
        return ink;
    }

    @Test
    public void paintsTheSearchIconAndThePromptOnlyWhileEmpty() {
        DebugFlags field = new DebugFlags(10);
        field.setBorder(null);
        field.setBackground(Color.WHITE);
        field.setSize(100, 20);
        Rectangle text = new Rectangle(0, 0, 60, 20);
        Rectangle icon = new Rectangle(82, 0, 18, 20);
        assertEquals(0, inkIn(field, icon));
        field.setSearchField(true);
        assertTrue(inkIn(field, icon) > 0);
        assertEquals(0, inkIn(field, text));
        field.setPrompt("Search here");
        assertTrue(inkIn(field, text) > 0);
        field.setText("x");
        field.setText("");
        assertTrue(inkIn(field, text) > 0);
        field.setPrompt(null);
        assertEquals(0, inkIn(field, text));
    }
}
