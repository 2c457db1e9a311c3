package com.nokia.widgets.text;

/**
 * Thrown by a text validator when the text of a field is not valid. The message is the text shown to the
 * user.
 */
public class TextException extends Exception {

    private static final long serialVersionUID = 1L;

    public TextException(String message) {
        super(message);
    }
}
