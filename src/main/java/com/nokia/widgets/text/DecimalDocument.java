package com.nokia.widgets.text;

import java.text.DecimalFormatSymbols;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that holds a decimal number: digits with at most one decimal separator of the
 * default locale, and a minus sign in front. Other input is refused.
 */
public class DecimalDocument extends PlainDocument {

    private final Pattern pattern = Pattern.compile("-?[0-9]*(" + Pattern.quote(
            String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator())) + "[0-9]*)?");

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        String text = getText(0, getLength());
        if (pattern.matcher(text.substring(0, offs) + str + text.substring(offs)).matches()) {
            super.insertString(offs, str, a);
        }
    }
}
