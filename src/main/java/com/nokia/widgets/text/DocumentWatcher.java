package com.nokia.widgets.text;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The view of a field's document that a {@link TooltipInstaller} hands to the validators of the field.
 */
public class DocumentWatcher {

    private final Document document;

    /**
     * @param installer the installer asking the validators
     * @param document the document of the field
     */
    public DocumentWatcher(TooltipInstaller installer, Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }

    /**
     * Returns the whole text of the document.
     */
    public String getText() {
        try {
            return document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }
}
