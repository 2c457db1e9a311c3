/*
 * Tests a combo-box popup that puts a text field above its list and narrows the list to the items
 * matching the typed text. Each test builds a JComboBox, wraps it in a SearchableComboPopup and
 * reads the filtered list model back as strings through items. The interactive tests run on the
 * event thread through onEdt and show the combo in a frame via showing, and close disposes that
 * frame after every test. The filter test needs no frame, since it only sets the field's text and
 * reads the model.
 */
package com.nokia.laf.combobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.nokia.widgets.text.DebugFlags;

public class SearchableComboPopupTest {

    /**
     * Set by showing and disposed by close after each test; it stays null for tests that never
     * show a popup, which is why close checks it.
     */
    private JFrame frame;

    /**
     * Like Runnable but allowed to throw checked exceptions, so test bodies that use reflection
     * can be passed to onEdt as method references.
     */
    private interface Body {
        void run() throws Exception;
    }

    /** Runs the body on the event thread (the popups show in a frame) and rethrows its failure. */
    private static void onEdt(Body body) throws Throwable {
        // A one-element array lets the lambda hand its failure out, since a lambda can't assign a
        // captured local; rethrowing it afterwards makes the assertion error itself the test
        // failure.
        Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                body.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    @After
    public void close() throws Throwable {
        onEdt(() -> {
            if (frame != null) {
                frame.dispose();
            }
        });
    }

    /**
     * Copies a list model into strings with String.valueOf, so a null element reads "null"; the
     * tests compare the result through Arrays.toString, e.g. "[Alpha, alphabet]".
     */
    private static String[] items(ListModel<?> model) {
        String[] s = new String[model.getSize()];
        for (int i = 0; i < s.length; i++) {
            s[i] = String.valueOf(model.getElementAt(i));
        }
        return s;
    }

    /**
     * Must run on the event thread; the combo is packed and shown in a frame first so it has a
     * size and screen location before the popup opens under it.
     */
    private SearchableComboPopup showing(JComboBox<String> combo) throws Exception {
        frame = new JFrame();
        frame.getContentPane().setLayout(new FlowLayout());
        frame.add(combo);
        frame.pack();
        frame.setVisible(true);
        SearchableComboPopup popup = new SearchableComboPopup(combo);
        popup.show();
        return popup;
    }

    @Test
    public void searchFieldFiltersTheItems() {
        // "al" keeps both "Alpha" and "alphabet", so the match ignores case, and the first kept
        // row is selected.
        JComboBox<String> combo = new JComboBox<String>(new String[] {"Alpha", "beta", "alphabet", "Gamma"});
        SearchableComboPopup popup = new SearchableComboPopup(combo);
        // the popup says it is searchable and has its search field (setSearchField was never called)
        assertTrue(popup.isSearchable());
        assertTrue(popup.isOpaque());
        DebugFlags field = popup.searchField;
        // The search field is the popup's first child, ahead of the list.
        assertTrue(popup.getComponent(0) == field);

        field.setText("al");
        assertEquals("[Alpha, alphabet]", Arrays.toString(items(popup.getList().getModel())));
        assertEquals(0, popup.getList().getSelectedIndex());
        field.setText("alphab");
        assertEquals("[alphabet]", Arrays.toString(items(popup.getList().getModel())));
        // no match: one entry, the "no match" text (its key is hidden, so the entry is "")
        field.setText("zz");
        assertEquals(1, popup.getList().getModel().getSize());
        // An empty filter brings back all four items.
        field.setText("");
        assertEquals(4, popup.getList().getModel().getSize());
    }

    @Test
    public void showsTheFieldAboveTheListAndSelectsOnClickAndKeys() throws Throwable {
        onEdt(this::showsTheFieldAboveTheListAndSelectsOnClickAndKeysOnEdt);
    }

    private void showsTheFieldAboveTheListAndSelectsOnClickAndKeysOnEdt() throws Exception {
        JComboBox<String> combo = new JComboBox<String>(new String[] {"alpha", "beta", "gamma"});
        SearchableComboPopup popup = showing(combo);
        assertTrue(popup.isVisible());
        DebugFlags field = popup.searchField;
        // The list sits in a JScrollPane; the field must end at or above the scroller's top and be
        // exactly as wide.
        JScrollPane scroller = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, popup.getList());
        assertTrue(field.getY() + field.getHeight() <= scroller.getY());
        assertEquals(scroller.getWidth(), field.getWidth());

        // typing into the combo while the popup shows goes to the search field
        combo.dispatchEvent(new KeyEvent(combo, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'g'));
        // A key typed on the combo itself reaches the field, and that one letter already narrows
        // the list to "gamma".
        assertEquals("g", field.getText());
        assertEquals("[gamma]", Arrays.toString(items(popup.getList().getModel())));

        // Enter in the search field selects the list's item in the combo and closes the popup
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        assertEquals("gamma", combo.getSelectedItem());
        assertFalse(popup.isVisible());

        // a click on a list item selects it; the arrow keys move the list selection; Escape closes
        popup.show();
        // Reopening clears the previous search text, so all three items are listed again.
        assertEquals("", field.getText());
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
        // With gamma selected in the combo, one Up press leaves index 1 selected.
        assertEquals(1, popup.getList().getSelectedIndex());
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
        assertFalse(popup.isVisible());
        // Escape closes without committing: the combo keeps gamma even though the list selection
        // had moved.
        assertEquals("gamma", combo.getSelectedItem());

        popup.show();
        JList<?> list = popup.getList();
        Rectangle cell = list.getCellBounds(0, 0);
        // A release of button 1, 2 px inside the first cell's corner, commits that item and closes
        // the popup.
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 2, cell.y + 2, 1,
                false, MouseEvent.BUTTON1));
        assertEquals("alpha", combo.getSelectedItem());
        assertFalse(popup.isVisible());
    }

    @Test
    public void widestItemIsMeasuredAfreshForEachShow() throws Throwable {
        onEdt(this::widestItemIsMeasuredAfreshForEachShowOnEdt);
    }

    private void widestItemIsMeasuredAfreshForEachShowOnEdt() throws Exception {
        JComboBox<String> combo = new JComboBox<String>(new String[] {"a", "b"});
        // The combo is held to 80 px wide so the added long item is wider than the combo.
        combo.setPreferredSize(new Dimension(80, 22));
        SearchableComboPopup popup = showing(combo);
        popup.hide();
        combo.addItem("a much wider item than the combo box itself");
        // computePopupWidth measures the items and keeps the widest in the private maxItemWidth
        // field, read here by reflection.
        assertTrue(popup.computePopupWidth() > combo.getWidth());
        Field f = SearchableComboPopup.class.getDeclaredField("maxItemWidth");
        f.setAccessible(true);
        assertTrue(f.getInt(popup) > combo.getWidth());
        combo.removeItemAt(2);
        popup.show();
        // Once the long item is gone, showing again must reset the stored width to 0 rather than
        // keep the earlier measurement.
        assertEquals(0, f.getInt(popup));
    }
}
