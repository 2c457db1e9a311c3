package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document for a whole number between a minimum and a maximum, such as a font size. It
 * refuses an insertion unless the resulting text is made of digits only, is not above the
 * maximum, and is either not below the minimum or can still reach it when more digits are
 * typed. Removing text is always allowed.
 */
public class FontSizeDocument extends PlainDocument {
    private int minimum;
    private int maximum;

    public FontSizeDocument(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        if (str == null || str.isEmpty()) {
            return;
        }
        String text = getText(0, getLength());
        if (accepts(text.substring(0, offset) + str + text.substring(offset))) {
            super.insertString(offset, str, a);
        }
    }

    private boolean accepts(String text) {
        if (text.length() > 18) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                return false;
            }
        }
        long value = Long.parseLong(text);
        // more digits make [low, low + scale - 1]; accept while that range can still meet [minimum, maximum]
        for (long low = value, scale = 1; low <= maximum; low *= 10, scale *= 10) {
            if (low + scale - 1 >= minimum) {
                return true;
            }
        }
        return false;
    }
}
