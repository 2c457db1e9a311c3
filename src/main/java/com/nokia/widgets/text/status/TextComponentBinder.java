/*
 * Marks a text component as changed when its text differs from the stored original. Document edits
 * call refresh only while a particular client property is set. A property event that replaces the
 * document moves the listener to the new document and refreshes. install and uninstall pair the
 * base property listener with a document listener on whichever document is current when they run,
 * so they must be called in matching order.
 */
package com.nokia.widgets.text.status;

import java.beans.PropertyChangeEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class TextComponentBinder extends ComponentBinder implements DocumentListener {
    private JTextComponent textComponent;
    /**
     * Index 0 is the property name that signals a document replacement. Index 1 is the client
     * property that has to be present before edits trigger a refresh.
     */
    private static final String[] strings;

    public TextComponentBinder(JTextComponent component) {
        super(component);
        this.textComponent = component;
        install();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        // While that client property is null, edits do nothing. Property events still refresh
        // through the base class and the document-swap branch.
        if (textComponent.getClientProperty(strings[1]) != null) refresh();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The base class runs first, so a property it recognises is refreshed before the document
        // check here.
        super.propertyChange(evt);

        if (strings[0].equals(evt.getPropertyName())) {
            // The casts assume the event carries Document values or null. The listener is attached
            // to the new document before it is detached from the old one.
            Document newDocument = (Document) evt.getNewValue();
            if (newDocument != null) newDocument.addDocumentListener(this);
            Document oldDocument = (Document) evt.getOldValue();
            if (oldDocument != null) oldDocument.removeDocumentListener(this);
            // Refreshing after the swap makes the stored state reflect the new document's text.
            refresh();
        }
    }

    @Override
    protected void uninstall() {
        super.uninstall();
        // The null check avoids a NullPointerException when no document is set.
        if (textComponent.getDocument() != null)
            textComponent.getDocument().removeDocumentListener(this);
    }


    @Override
    protected void install() {
        super.install();
        if (textComponent.getDocument() != null)
            textComponent.getDocument().addDocumentListener(this);
    }


    @Override
    public Object currentValue() {
        // Returns the whole text, which the comparator then checks. For example, "007" against an
        // original of "7" compares equal numerically, so the component is not marked changed.
        return textComponent.getText();
    }

    // decodes the encoded string table
    static {
        String[] table = new String[2];
        String[] target = table;
        int index = 0;
        String encoded = "";
        // Fills index 0 and then index 1 before the table is published.
        int state = -1;
        decode:
        while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 103;
                                break;
                            case 1:
                                key = 106;
                                break;
                            case 2:
                                key = 54;
                                break;
                            case 3:
                                key = 89;
                                break;
                            default:
                                key = 20;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    phase = 1;
                    continue;
                }
                if (end <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
        strings = table;
    }

}
