/*
 * Tests a document that accepts only digit text that already is, or can still grow into, a number
 * between its minimum and maximum. type inserts one key at a time at the end, as typing does, and
 * returns the text, so each refused key shows.
 */
package com.nokia.widgets.text;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import org.junit.Test;

public class FontSizeDocumentTest {

    private static String type(JTextField field, String keys) {
        for (char key : keys.toCharArray()) {
            field.setCaretPosition(field.getDocument().getLength());
            field.replaceSelection(String.valueOf(key));
        }
        return field.getText();
    }

    @Test
    public void typingKeepsOnlyNumbersThatCanStayInRange() {
        JTextField field = new JTextField();
        field.setDocument(new FontSizeDocument(8, 72));
        // The letter is refused and the digits around it are kept.
        assertEquals("12", type(field, "1a2"));
        assertEquals("12", type(field, "5"));   // 125 > 72
        field.setText("");
        assertEquals("9", type(field, "9"));
        field.setText("7");                       // grows to 70..72
        assertEquals("7", field.getText());
        // 100 is above 72 and "-9" is not all digits, so each whole insert is refused and the
        // cleared field stays empty.
        field.setText("100");
        assertEquals("", field.getText());
        field.setText("-9");
        assertEquals("", field.getText());
    }

    @Test
    public void minimumRefusesPrefixesThatCannotReachIt() {
        FontSizeDocument document = new FontSizeDocument(20, 30);
        JTextField field = new JTextField();
        field.setDocument(document);
        assertEquals("", type(field, "1"));       // 1, 10..19, 100.. all miss 20..30
        assertEquals("", type(field, "4"));       // 40 > 30
        assertEquals("3", type(field, "3"));      // 30
        assertEquals("30", type(field, "0"));
        field.select(1, 2);
        field.replaceSelection("");               // removing is always allowed
        assertEquals("3", field.getText());

        // The limits can change on a live document: 1..200 accepts 150, which 20..30 would refuse.
        document.setMinimum(1);
        document.setMaximum(200);
        field.setText("");
        assertEquals("150", type(field, "150"));
    }
}
