package com.nokia.laf.text;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Keymap;

/**
 * Keymap of a read-only text component: it answers from the wrapped keymap but leaves out
 * every action that changes the text (typing, deleting, inserting, cutting, pasting), so
 * navigation, selection and copying still work. The component asks its keymap before its
 * input map, so the keys that the input maps bind to such actions are answered here with an
 * action that does nothing.
 */
public class KeymapWrapper implements Keymap {

    private static final Set<String> EDIT_ACTIONS = new HashSet<String>(Arrays.asList(
            DefaultEditorKit.defaultKeyTypedAction, DefaultEditorKit.insertContentAction,
            DefaultEditorKit.insertBreakAction, DefaultEditorKit.insertTabAction,
            DefaultEditorKit.deletePrevCharAction, DefaultEditorKit.deleteNextCharAction,
            DefaultEditorKit.deletePrevWordAction, DefaultEditorKit.deleteNextWordAction,
            DefaultEditorKit.cutAction, DefaultEditorKit.pasteAction));

    /** The input maps of the text delegates that wrap their keymap. */
    private static final String[] INPUT_MAPS = { "TextPane.focusInputMap", "TextArea.focusInputMap",
            "PasswordField.focusInputMap", "FormattedTextField.focusInputMap" };

    private static final Action IGNORE = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
        }
    };

    private final Keymap keymap;

    public KeymapWrapper(Keymap keymap) {
        this.keymap = keymap;
    }

    private static boolean isEditAction(Action a) {
        return a != null && EDIT_ACTIONS.contains(a.getValue(Action.NAME));
    }

    /** Whether a text input map of the look and feel binds the key to an action that changes the text. */
    private static boolean isEditKey(KeyStroke key) {
        for (String name : INPUT_MAPS) {
            Object map = UIManager.get(name);
            if (map instanceof InputMap && EDIT_ACTIONS.contains(((InputMap) map).get(key))) {
                return true;
            }
        }
        return false;
    }

    public String getName() {
        return keymap.getName();
    }

    /** None: typed keys insert nothing. */
    public Action getDefaultAction() {
        return null;
    }

    public void setDefaultAction(Action a) {
        keymap.setDefaultAction(a);
    }

    public Action getAction(KeyStroke key) {
        Action a = keymap.getAction(key);
        return isEditAction(a) || (a == null && isEditKey(key)) ? IGNORE : a;
    }

    public KeyStroke[] getBoundKeyStrokes() {
        List<KeyStroke> keys = new ArrayList<KeyStroke>();
        for (KeyStroke key : keymap.getBoundKeyStrokes()) {
            if (!isEditAction(keymap.getAction(key))) {
                keys.add(key);
            }
        }
        return keys.toArray(new KeyStroke[keys.size()]);
    }

    public Action[] getBoundActions() {
        List<Action> actions = new ArrayList<Action>();
        for (Action a : keymap.getBoundActions()) {
            if (!isEditAction(a)) {
                actions.add(a);
            }
        }
        return actions.toArray(new Action[actions.size()]);
    }

    public KeyStroke[] getKeyStrokesForAction(Action a) {
        return isEditAction(a) ? null : keymap.getKeyStrokesForAction(a);
    }

    public boolean isLocallyDefined(KeyStroke key) {
        return keymap.isLocallyDefined(key);
    }

    public void addActionForKeyStroke(KeyStroke key, Action a) {
        keymap.addActionForKeyStroke(key, a);
    }

    public void removeKeyStrokeBinding(KeyStroke key) {
        keymap.removeKeyStrokeBinding(key);
    }

    public void removeBindings() {
        keymap.removeBindings();
    }

    public Keymap getResolveParent() {
        return keymap.getResolveParent();
    }

    public void setResolveParent(Keymap parent) {
        keymap.setResolveParent(parent);
    }
}
