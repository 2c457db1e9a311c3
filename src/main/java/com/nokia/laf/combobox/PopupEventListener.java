package com.nokia.laf.combobox;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Drives a searchable combo popup: edits of the search field filter the list, a click on a list
 * item or Enter in the search field selects the item in the combo box and closes the popup,
 * Escape closes it, the arrow keys move the list selection, and characters typed into the
 * combo box while the popup shows go to the search field. Pressing the mouse on the search
 * field keeps the popup open while the focus moves there from the combo box.
 */
public class PopupEventListener implements MouseListener, DocumentListener, FocusListener, KeyListener {

    private final SearchableComboPopup popup;

    public PopupEventListener(SearchableComboPopup popup) {
        this.popup = popup;
    }

    /** Selects the list's selected item in the combo box, when it is one of its items, and hides. */
    private void selectAndHide() {
        Object value = popup.getList().getSelectedValue();
        JComboBox combo = popup.getComboBox();
        ComboBoxModel model = combo.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            if (model.getElementAt(i) == value) {
                combo.setSelectedIndex(i);
                break;
            }
        }
        popup.hide();
    }

    private void moveSelection(int delta) {
        JList list = popup.getList();
        int index = list.getSelectedIndex() + delta;
        if (index >= 0 && index < list.getModel().getSize()) {
            list.setSelectedIndex(index);
            list.ensureIndexIsVisible(index);
        }
    }

    // ---- search field edits ----

    public void insertUpdate(DocumentEvent e) {
        popup.filterItems(e);
    }

    public void removeUpdate(DocumentEvent e) {
        popup.filterItems(e);
    }

    public void changedUpdate(DocumentEvent e) {
        popup.filterItems(e);
    }

    // ---- mouse on the list and the search field ----

    public void mousePressed(MouseEvent e) {
        if (e.getSource() == popup.searchField && popup.getComboBox().isFocusOwner()) {
            // the combo box's focus loss would close the popup
            popup.suppressHide = true;
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (e.getSource() instanceof JList && SwingUtilities.isLeftMouseButton(e)) {
            JList list = (JList) e.getSource();
            int index = list.locationToIndex(e.getPoint());
            if (index >= 0 && list.getCellBounds(index, index).contains(e.getPoint())) {
                list.setSelectedIndex(index);
                selectAndHide();
            }
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    // ---- focus of the search field ----

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        Component opposite = e.getOppositeComponent();
        if (!e.isTemporary() && opposite != popup.getComboBox()
                && (opposite == null || !SwingUtilities.isDescendingFrom(opposite, popup))) {
            popup.hide();
        }
    }

    // ---- keys of the search field and the combo box ----

    public void keyPressed(KeyEvent e) {
        if (e.getSource() != popup.searchField) {
            return;
        }
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                selectAndHide();
                e.consume();
                break;
            case KeyEvent.VK_ESCAPE:
                popup.hide();
                e.consume();
                break;
            case KeyEvent.VK_DOWN:
                moveSelection(1);
                e.consume();
                break;
            case KeyEvent.VK_UP:
                moveSelection(-1);
                e.consume();
                break;
            default:
                break;
        }
    }

    public void keyTyped(KeyEvent e) {
        char ch = e.getKeyChar();
        if (e.getSource() == popup.getComboBox() && popup.isVisible() && popup.searchField != null
                && ch != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(ch)) {
            popup.searchField.setCaretPosition(popup.searchField.getDocument().getLength());
            popup.searchField.replaceSelection(String.valueOf(ch));
            e.consume();
        }
    }

    public void keyReleased(KeyEvent e) {
    }
}
