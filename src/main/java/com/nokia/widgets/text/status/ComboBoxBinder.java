/*
 * Marks a combo box as changed or unchanged by calling the inherited refresh whenever its
 * selection changes, its editor's text is edited, or certain properties change. The constructor
 * installs every listener, and install and uninstall add and remove the same item and document
 * listeners. When the editor is replaced, the document listener is moved from the old editor's
 * text component to the new one. The value compared is the editor text when the combo is editable
 * and its editor is text-based, and the selected item otherwise.
 */
package com.nokia.widgets.text.status;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import com.nokia.laf.util.Flags;

public class ComboBoxBinder extends ComponentBinder implements ItemListener, DocumentListener {
    /**
     * Same object as the inherited component, kept with its combo box type so combo-specific calls
     * need no cast.
     */
    private JComboBox comboBox;

    public ComboBoxBinder(JComboBox component) {
        super(component);
        comboBox = component;
        // Listeners are attached during construction, so events fired after the constructor
        // returns already reach refresh.
        install();
    }

    @Override
    public Object currentValue() {
        JTextComponent editorComponent = findEditorTextComponent();
        // An editable combo reports its typed text, so text the user has typed but not yet
        // committed counts as the current value; a non-editable combo, or one without a text
        // editor, reports getSelectedItem.
        if (comboBox.isEditable() && editorComponent != null) {
            return editorComponent.getText();
        }
        else {
            return comboBox.getSelectedItem();
        }
    }

    @Override
    protected void install() {
        super.install();
        comboBox.addItemListener(this);
        // Only a text-based editor gets a document listener; with any other editor, changes are
        // seen only through item and property events.
        JTextComponent editorComponent = findEditorTextComponent();
        if (editorComponent != null)
            editorComponent.getDocument().addDocumentListener(this);
    }

    @Override
    protected void uninstall() {
        super.uninstall();
        comboBox.removeItemListener(this);
        JTextComponent editorComponent = findEditorTextComponent();
        // The document is looked up when uninstall runs, so the listener is removed from the
        // editor that is current at that moment.
        if (editorComponent != null)
            editorComponent.getDocument().removeDocumentListener(this);
    }


    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Saves the shared counter before super.propertyChange, because the refresh it may trigger
        // reads changeCount. At the end, if Flags.active is set, the counter becomes the saved
        // value plus one, whatever it was changed to during the call.
        int count = ComponentBinder.changeCount;
        super.propertyChange(evt);

        // On an editor change, either editor may be null or not text-based; toTextComponent
        // returns null in those cases, and that side is skipped.
        if (strings[1].equals(evt.getPropertyName())) {
            ComboBoxEditor oldEditor = (ComboBoxEditor) evt.getOldValue();
            ComboBoxEditor newEditor = (ComboBoxEditor) evt.getNewValue();
            JTextComponent oldEditorComponent = toTextComponent(oldEditor);
            if (oldEditorComponent != null) oldEditorComponent.getDocument().removeDocumentListener(this);
            JTextComponent newEditorComponent = toTextComponent(newEditor);
            if (newEditorComponent != null) newEditorComponent.getDocument().addDocumentListener(this);
        }
        // Two more property names trigger a refresh here, besides the one the base class already
        // reacts to.
        if (strings[0].equals(evt.getPropertyName())  || strings[2].equals(evt.getPropertyName())) {
            refresh();
        }
        if (Flags.active) ComponentBinder.changeCount = count + 1;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Every item event re-evaluates. A selection change in a JComboBox fires a deselect event
        // and then a select event, so refresh runs once for each.
        refresh();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        refresh();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // Insertions and removals share the changedUpdate path, so each edit causes exactly one
        // refresh.
        changedUpdate(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    private JTextComponent toTextComponent(ComboBoxEditor editor) {
        // Returns null for a null editor or for one whose editor component is not a
        // JTextComponent; every caller checks for null before touching a document.
        return editor != null && editor.getEditorComponent() instanceof JTextComponent ? (JTextComponent) editor.getEditorComponent() : null;
    }
    private JTextComponent findEditorTextComponent() {
        return toTextComponent(comboBox.getEditor());
    }

    /**
     * Property names compared in propertyChange: index 1 identifies an editor change, and indices
     * 0 and 2 trigger a refresh. The static block below fills the table.
     */
    private static final String[] strings;

    // decodes the encoded string table
    static {
        String[] table = new String[3];
        String[] target = table;
        int index = 0;
        String encoded = "";
        // State -1 writes index 0 and moves on to index 1 (state 0), then to index 2 (state 1),
        // where the loop exits. Every slot is filled in order before strings is assigned.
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
                                key = 104;
                                break;
                            case 1:
                                key = 94;
                                break;
                            case 2:
                                key = 55;
                                break;
                            case 3:
                                key = 70;
                                break;
                            default:
                                key = 41;
                                break;
                        }
                        // Each character is XORed with one of five keys, chosen by its position
                        // modulo 5.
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
                    // The string is interned, so equal names share one instance.
                    String decoded = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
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
