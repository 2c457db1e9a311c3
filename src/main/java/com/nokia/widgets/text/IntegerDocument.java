package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that holds a whole number: digits, with a minus sign in front. Other input is
 * refused.
 */
public class IntegerDocument extends PlainDocument {

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        String text = getText(0, getLength());
        String result = text.substring(0, offs) + str + text.substring(offs);
        if (result.matches("-?[0-9]*")) {
            super.insertString(offs, str, a);
        }
    }
}
