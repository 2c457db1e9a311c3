package com.nokia.laf.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Keymap;

/**
 * Keymap of a read-only text component: it answers from the wrapped keymap but leaves out
 * every action that changes the text (typing, deleting, inserting, cutting, pasting), so
 * navigation, selection and copying still work.
 */
public class KeymapWrapper implements Keymap {

    private static final Set<String> EDIT_ACTIONS = new HashSet<String>(Arrays.asList(
            DefaultEditorKit.defaultKeyTypedAction, DefaultEditorKit.insertContentAction,
            DefaultEditorKit.insertBreakAction, DefaultEditorKit.insertTabAction,
            DefaultEditorKit.deletePrevCharAction, DefaultEditorKit.deleteNextCharAction,
            DefaultEditorKit.deletePrevWordAction, DefaultEditorKit.deleteNextWordAction,
            DefaultEditorKit.cutAction, DefaultEditorKit.pasteAction));

    private final Keymap keymap;

    public KeymapWrapper(Keymap keymap) {
        this.keymap = keymap;
    }

    private static boolean isEditAction(Action a) {
        return a != null && EDIT_ACTIONS.contains(a.getValue(Action.NAME));
    }

    private static Action filter(Action a) {
        return isEditAction(a) ? null : a;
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
        return filter(keymap.getAction(key));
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
