/*
 * Exercises TextPaneSearchBar against a JTextPane holding a fixed sentence in which "apple"
 * appears three times in mixed case. Helpers read the painter color of the highlight that starts
 * at an offset, run the search field's key bindings through its input and action maps, and drain
 * the event queue so document listeners have run. The tests cover case-insensitive literal
 * matching, bold styling of matches, next and previous navigation with wrap-around, following
 * edits of the pane only on request, and a cap on the match count. A global state flag is also
 * saved, set and restored around one test.
 */
package com.nokia.widgets.text.search;

import static org.junit.Assert.*;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.util.HighlightColors;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.StyleConstants;
import org.junit.Test;

public class TextPaneSearchBarTest {

    /**
     * "Apple" starts at 0, "APPLE" at 19 and "apple" at 38; these are the caret positions asserted
     * below. The letter "a" occurs 8 times in either case.
     */
    private static final String TEXT = "Apple pie, banana, APPLE juice and an apple.";

    private static JTextPane pane() {
        JTextPane pane = new JTextPane();
        pane.setText(TEXT);
        return pane;
    }

    /**
     * Finds the action bound to the keystroke in the field's WHEN_FOCUSED input map and runs it
     * directly, so no focus or real key event is needed; a keystroke with no binding makes the
     * action lookup return null and the call throw.
     */
    private static void pressKey(TextPaneSearchBar bar, int keyCode, int modifiers) {
        JComponent field = bar.getSearchField();
        Object name = field.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(keyCode, modifiers));
        field.getActionMap().get(name).actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, null));
    }

    /**
     * Returns the color of the first highlight starting at the offset, or null if there is none;
     * it casts to DefaultHighlightPainter, so any other painter would throw ClassCastException.
     */
    private static Color currentMatchColorAt(JTextPane pane, int offset) {
        for (Highlighter.Highlight h : pane.getHighlighter().getHighlights()) {
            if (h.getStartOffset() == offset) {
                return ((DefaultHighlighter.DefaultHighlightPainter) h.getPainter()).getColor();
            }
        }
        return null;
    }

    /**
     * Runs an empty task with invokeAndWait so that anything queued on the event thread in
     * response to an edit has finished before the assertions.
     */
    private static void flushEvents() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void highlightsEveryMatchOfTheQueryAndSelectsTheFirst() {
        JTextPane pane = pane();
        TextPaneSearchBar bar = new TextPaneSearchBar(pane, Color.BLUE, true);
        // Before any query the count is null rather than 0, which tells "no search" apart from "no
        // match".
        assertNull(bar.getMatchCount());

        bar.setQueryText("apple");
        assertEquals(Integer.valueOf(3), bar.getMatchCount());
        assertEquals(3, pane.getHighlighter().getHighlights().length);
        assertEquals(0, pane.getCaretPosition());
        // The first match gets the current-match color and the other two the plain match color.
        assertEquals(HighlightColors.getCurrentMatchColor(), currentMatchColorAt(pane, 0));
        assertEquals(HighlightColors.getMatchColor(), currentMatchColorAt(pane, 19));
        assertEquals(HighlightColors.getMatchColor(), currentMatchColorAt(pane, 38));
        // matches are bold, the text between them is not
        assertTrue(StyleConstants.isBold(pane.getStyledDocument().getCharacterElement(20).getAttributes()));
        assertFalse(StyleConstants.isBold(pane.getStyledDocument().getCharacterElement(12).getAttributes()));
        assertTrue(bar.nextButton.isEnabled());

        // a query with regex characters is matched literally; no match disables navigation
        bar.setQueryText("a.");
        assertEquals(Integer.valueOf(0), bar.getMatchCount());
        assertEquals(0, pane.getHighlighter().getHighlights().length);
        assertFalse(bar.nextButton.isEnabled());
        assertFalse(bar.previousButton.isEnabled());

        bar.clearSearchText();
        assertNull(bar.getMatchCount());
        assertEquals(0, pane.getHighlighter().getHighlights().length);
    }

    @Test
    public void movesToNextAndPreviousMatchWithButtonsAndKeys() {
        JTextPane pane = pane();
        TextPaneSearchBar bar = new TextPaneSearchBar(pane);
        // The upper-case query still finds all three matches, and the caret starts on the one at
        // 0.
        bar.setQueryText("APPLE");
        assertEquals(0, pane.getCaretPosition());

        bar.nextButton.doClick();
        assertEquals(19, pane.getCaretPosition());
        assertEquals(HighlightColors.getCurrentMatchColor(), currentMatchColorAt(pane, 19));
        assertEquals(HighlightColors.getMatchColor(), currentMatchColorAt(pane, 0));
        // Enter with no modifier moves forward, as the next button does.
        pressKey(bar, KeyEvent.VK_ENTER, 0);
        assertEquals(38, pane.getCaretPosition());
        bar.nextButton.doClick();
        assertEquals("wraps to the first", 0, pane.getCaretPosition());

        bar.previousButton.doClick();
        assertEquals("wraps to the last", 38, pane.getCaretPosition());
        pressKey(bar, KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK);
        assertEquals("Shift+Enter goes back", 19, pane.getCaretPosition());
        pressKey(bar, KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK);
        assertEquals(0, pane.getCaretPosition());
        pressKey(bar, KeyEvent.VK_ENTER, 0);
        assertEquals(19, pane.getCaretPosition());
        // Navigation changes only which match has the current color; all three highlights remain.
        assertEquals(3, pane.getHighlighter().getHighlights().length);
    }

    @Test
    public void searchesAndStepsAlikeWhenTheStateFlagIsSet() {
        // Both values are static and shared with other tests, so they are saved here and restored
        // in the finally block.
        boolean flag = LafUtils.stateFlag;
        int counter = AbstractSearchBar.stateCounter;
        try {
            LafUtils.stateFlag = true;
            JTextPane pane = pane();
            TextPaneSearchBar bar = new TextPaneSearchBar(pane);
            bar.setQueryText("apple");
            assertEquals(Integer.valueOf(3), bar.getMatchCount());
            assertEquals(0, pane.getCaretPosition());
            // With the flag set, next followed by previous returns to 0, and a further next
            // reaches 19, the same as without the flag.
            bar.nextButton.doClick();
            bar.previousButton.doClick();
            assertEquals(0, pane.getCaretPosition());
            bar.nextButton.doClick();
            assertEquals("forward after backward advances", 19, pane.getCaretPosition());
        } finally {
            LafUtils.stateFlag = flag;
            AbstractSearchBar.stateCounter = counter;
        }
    }

    @Test
    public void followsEditsOfThePaneOnlyWhenAsked() throws Exception {
        JTextPane pane = pane();
        TextPaneSearchBar bar = new TextPaneSearchBar(pane);
        bar.setQueryText("apple");

        // Updates on model change are off, so the extra "apple" is not counted and the count stays
        // at 3.
        pane.getDocument().insertString(0, "apple, ", null);
        flushEvents();
        assertEquals(Integer.valueOf(3), bar.getMatchCount());

        bar.setUpdateSearchResultsOnModelUpdate(true);
        // Now the two prefixed copies plus the three original matches give 5.
        pane.getDocument().insertString(0, "apple, ", null);
        flushEvents();
        assertEquals(Integer.valueOf(5), bar.getMatchCount());
        assertEquals(5, pane.getHighlighter().getHighlights().length);
        // Removing 14 characters takes out both 7-character "apple, " prefixes, so the count drops
        // back to 3 with the caret on the first match.
        pane.getDocument().remove(0, 14);
        flushEvents();
        assertEquals(Integer.valueOf(3), bar.getMatchCount());
        assertEquals(0, pane.getCaretPosition());

        // with no query an edit leaves the bar alone
        bar.clearSearchText();
        // With the query cleared, the insert leaves the count null and adds no highlights.
        pane.getDocument().insertString(0, "apple ", null);
        flushEvents();
        assertNull(bar.getMatchCount());
        assertEquals(0, pane.getHighlighter().getHighlights().length);
    }

    @Test
    public void countsUpToTheMaximum() {
        TextPaneSearchBar bar = new TextPaneSearchBar(pane());
        // With a maximum of 2, counting stops at 2 of the 3 matches; -1 lifts the cap, so all 8
        // occurrences of "a" are counted.
        bar.setMaxSearchCount(2);
        bar.setQueryText("apple");
        assertEquals(Integer.valueOf(2), bar.getMatchCount());
        bar.setMaxSearchCount(-1);
        bar.setQueryText("a");
        assertEquals(Integer.valueOf(8), bar.getMatchCount());
    }
}
