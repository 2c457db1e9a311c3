/*
 * Searches a JTextPane's document for the text typed into the bar and marks every match with a
 * highlight and with bold character styling, letting the user step through matches with wrapping
 * navigation. Each edit of the search field reruns performSearch, which first clears the previous
 * results through refreshSearch, then scans the whole document text, records each match and
 * selects the first through onForward. The inherited buttons and keys call onForward and
 * onBackward, which move one shared ListIterator over the match list and hand the chosen entry to
 * selectMatch, which moves the current-match highlight and style. Edits to the text pane itself
 * can optionally trigger a deferred rerun of the search.
 */
package com.nokia.widgets.text.search;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.text.DebugFlags;
import com.nokia.widgets.util.HighlightColors;
import com.nokia.widgets.util.LocalizedText;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Position.Bias;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;

/**
 * Add support for highlighting matching content in a JTextPane.
 */
public class TextPaneSearchBar extends AbstractSearchBar implements DocumentListener {
    private static final long serialVersionUID = -6226248209564142864L;

    /**
     * Taken from the text pane in initHighlighting; all match styling is written into this
     * document, so the pane's own text attributes change while a search is shown.
     */
    private StyledDocument styledDocument;
    private final boolean highlightBold;
    private final Color highlightColor;
    private final JTextPane textPane;
    /**
     * Installed on the text pane in initHighlighting in place of its existing highlighter, so
     * refreshSearch can drop every search highlight at once with removeAllHighlights.
     */
    private final Highlighter highlighter = new DefaultHighlighter();
    /**
     * Null until the first search or refreshSearch; navigation does not touch it while matches is
     * empty, because findNextMatch and findPreviousMatch return early.
     */
    private ListIterator<Object[]> matchIterator = null;
    /**
     * Each entry holds the match start as Integer, its length as Integer and the current highlight
     * tag, in that order; selectMatch overwrites the tag slot in place when it swaps painters.
     */
    private List<Object[]> matches = new ArrayList<Object[]>();
    private MutableAttributeSet matchStyle;
    private MutableAttributeSet selectedMatchStyle;
    private MutableAttributeSet defaultMatchStyle;
    /**
     * Refers to the same array as its entry in matches, so writing a new tag through it also
     * updates the list.
     */
    private Object[] currentMatch = null;

    private final Highlighter.HighlightPainter currentMatchPainter = new DefaultHighlighter.DefaultHighlightPainter(HighlightColors.getCurrentMatchColor());
    private final Highlighter.HighlightPainter matchPainter = new DefaultHighlighter.DefaultHighlightPainter(HighlightColors.getMatchColor());

    /**
     * Create a search bar without styling.
     * 
     * @param textPane
     */
    public TextPaneSearchBar(JTextPane textPane) {
        // Black, non-bold default style; refreshSearch writes it over the whole document when
        // clearing old matches.
        this(textPane, Color.BLACK, false);
    }

    /**
     * Constructor, creates a search bar with the specified styling.
     * 
     * @param textPane
     * @param highlightColor the color for normal matches
     * @param highlightBold bold styling for the match
     */
    public TextPaneSearchBar(JTextPane textPane, Color highlightColor, boolean highlightBold) {
        super();
        this.textPane = textPane;
        this.highlightColor = highlightColor;
        this.highlightBold = highlightBold;

        // Replaces the plain field the superclass constructor created; this must happen before
        // buildUi, which lays out and binds whatever searchField holds.
        searchField = new SearchTextField();
        buildUi();

        initHighlighting();

        // Registered after the field is built, so each later edit of the query calls insertUpdate
        // or removeUpdate and reruns the search.
        searchField.getDocument().addDocumentListener(this);
        // Bumps the static counter shared by all search bars; several methods here and in the
        // superclass take different branches when it is non-zero.
        if(LafUtils.stateFlag) {
            stateCounter++;
        }
    }

    /**
     * The iterator is recreated after each add because an ArrayList iterator made before a
     * structural change fails on its next use; as a result, after a full search the cursor sits
     * before the first match.
     */
    private void addMatch(int start, int length, Object highlightTag) {
        Object[] match = new Object[3];
        match[0] = start;
        match[1] = length;
        match[2] = highlightTag;
        matches.add(match);
        matchIterator = matches.listIterator();
    }

    private void initHighlighting() {
        textPane.setHighlighter(highlighter);
        styledDocument = textPane.getStyledDocument();
        // Selected matches are bold white, other matches bold black, and the cleared state uses
        // the constructor's color and weight.
        selectedMatchStyle = createStyle(true, Color.WHITE);
        matchStyle = createStyle(true, Color.BLACK);
        defaultMatchStyle = createStyle(highlightBold, highlightColor);
        // Watches the pane's document, whereas this class's own listener methods watch the search
        // field.
        styledDocument.addDocumentListener(new ModelUpdateHandler());
    }

    /**
     * Searches the text pane's document again after it is edited, when the bar is asked to and holds a query.
     * The search runs after the edit's notification, because it restyles the document.
     */
    private final class ModelUpdateHandler implements DocumentListener, Runnable {
        @Override
        public void insertUpdate(DocumentEvent event) {
            // Searches only when enabled through setUpdateSearchResultsOnModelUpdate and the query
            // is non-empty, so with an empty query edits to the pane leave it unstyled.
            if (isUpdateSearchResultsOnModelUpdate() && !searchField.getText().isEmpty()) {
                SwingUtilities.invokeLater(this);
            }
        }

        @Override
        public void removeUpdate(DocumentEvent event) {
            // Deletions follow exactly the same flag and non-empty query check as insertions.
            insertUpdate(event);
        }

        /**
         * Attribute-only changes are ignored; the restyling done by each search is reported this
         * way, so reacting to it would start the search again.
         */
        @Override
        public void changedUpdate(DocumentEvent event) {
        }

        @Override
        public void run() {
            performSearch();
        }
    }

    /**
     * Only bold and foreground are set, and callers apply it with replace false, so other
     * attributes such as font size stay as they were.
     */
    private MutableAttributeSet createStyle(boolean bold, Color foregroundColor) {
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        StyleConstants.setBold(attributes, bold);
        StyleConstants.setForeground(attributes, foregroundColor);
        return attributes;
    }

    /**
     * Demotes the previous current match to normal styling and highlight, then promotes the given
     * one. The normal highlight is re-added only when there are several matches. Example: with
     * matches at 4 and 20, moving from 4 to 20 restyles 4 bold black under matchPainter and gives
     * 20 the current painter, bold white and the caret.
     */
    private void selectMatch(Object[] match) {
        int start = (Integer) match[0];
        int length = (Integer) match[1];
        Object tag = match[2];

        if(currentMatch != null) {
            int prevStart = (Integer) currentMatch[0];
            int prevLength = (Integer) currentMatch[1];
            restoreMatchStyle(prevStart, prevLength);
            highlighter.removeHighlight(currentMatch[2]);
            try {
                if(matches.size() > 1) {
                    Object highlightTag = highlighter.addHighlight(prevStart, prevStart + prevLength, matchPainter);
                    currentMatch[2] = highlightTag;
                }
            } catch (BadLocationException e) {
                // ignore
            }
        }
        // Removes the entry's normal highlight so the current painter is not layered over it.
        highlighter.removeHighlight(tag);

        try {
            currentMatch = match;
            Object highlightTag = highlighter.addHighlight(start, start + length, currentMatchPainter);
            currentMatch[2] = highlightTag;
            textPane.setCaretPosition(start);
            styledDocument.setCharacterAttributes(start, length, selectedMatchStyle, false);
        } catch (BadLocationException e) {
            // ignore
        }
    }

    private void restoreMatchStyle(int start, int length) {
        styledDocument.setCharacterAttributes(start, length, matchStyle, false);
    }

    /**
     *
     * DocumentListener interface method.
     * 
     * @param event
     */
    @Override
    public void changedUpdate(DocumentEvent event) {
    }

    /**
     * Clearing the direction makes the next navigation after a new search a fresh start rather
     * than a reversal.
     */
    private void clearMatches() {
        matches.clear();
        matchIterator = matches.listIterator();
        previousSearchDirection = null;
    }

    /**
     * A ListIterator returns the same element when next is followed by previous, so on a change of
     * direction one extra step is taken first. Example: with matches A, B, C and A then B selected
     * going forward, the cursor sits between B and C; going back, this call's retreatMatch returns
     * B and findPreviousMatch's own call then returns A.
     */
    private void syncDirection(Bias direction) {
        int counter = stateCounter;
        // With no earlier direction there is nothing to reverse, so the direction is only
        // recorded.
        if(previousSearchDirection == null) {
            previousSearchDirection = direction;
            if(counter == 0)
                return;
        }
        if(!previousSearchDirection.equals(direction)) {
            // Swap iterator when search direction changes
            if(previousSearchDirection == Bias.Backward) {
                advanceMatch();
            } else {
                retreatMatch();
            }
            previousSearchDirection = direction;
        }
    }

    /**
     * Get the current match count,
     * 
     * @return Current match count
     */
    public Integer getMatchCount() {
        // Null distinguishes an empty query from a query with zero matches; the count may already
        // have been capped at getMaxSearchCount() by updateMatchCountLabel.
        if(searchField.getText().isEmpty()) {
            return null;
        }
        return matchCount;
    }

    private Object[] findNextMatch() {
        if(matches.isEmpty()) {
            return null;
        }
        syncDirection(Bias.Forward);
        return advanceMatch();
    }

    /**
     * Past the last match it restarts at the first, so forward navigation wraps; it returns null
     * only if the list is empty.
     */
    private Object[] advanceMatch() {
        if(matchIterator.hasNext()) {
            return matchIterator.next();
        }
        // Go back to beginning of matches
        matchIterator = matches.listIterator();
        if(matchIterator.hasNext()) {
            return matchIterator.next();
        }
        return null;
    }

    private Object[] findPreviousMatch() {
        if(matches.isEmpty()) {
            return null;
        }
        syncDirection(Bias.Backward);
        return retreatMatch();
    }

    /**
     * Before the first match it jumps to the end, so backward navigation wraps from the first
     * match to the last.
     */
    private Object[] retreatMatch() {
        if(matchIterator.hasPrevious()) {
            return matchIterator.previous();
        }
        // Wrap around to the end of matches
        matchIterator = matches.listIterator(matches.size());
        if(matchIterator.hasPrevious()) {
            return matchIterator.previous();
        }
        return null;
    }

    /**
     *
     * DocumentListener interface method.
     * 
     * @param event
     */
    @Override
    public void insertUpdate(DocumentEvent event) {
        // Each keystroke in the search field reruns the full search over the document.
        performSearch();
    }

    /**
     * Selects the next match.
     * 
     * @param actionEvent
     */
    @Override
    protected void onForward(ActionEvent actionEvent) {
        Object[] match = findNextMatch();
        if(match != null) {
            selectMatch(match);
        }
    }

    /**
     * Selects the previous match.
     * 
     * @param actionEvent
     */
    @Override
    protected void onBackward(ActionEvent actionEvent) {
        Object[] match = findPreviousMatch();
        if(match != null) {
            selectMatch(match);
        }
    }

    /**
     *
     * DocumentListener interface method.
     * 
     * @param event
     */
    @Override
    public void removeUpdate(DocumentEvent event) {
        performSearch();
    }

    /**
     * Clears the current matches together with their highlights and styling.
     */
    public void refreshSearch() {
        if(currentMatch != null) {
            restoreMatchStyle((Integer) currentMatch[0], (Integer) currentMatch[1]);
            currentMatch = null;
        }

        Document doc = textPane.getDocument();

        // The whole-document reset runs only when the last search found something; it covers every
        // character, so bold and foreground set by other code are replaced as well.
        if(matchCount > 0) {
            styledDocument.setCharacterAttributes(0, doc.getLength(), defaultMatchStyle, false);
        }
        matchCount = 0;
        clearMatches();
        highlighter.removeAllHighlights();
        setNavigationEnabled(false);
        // With the count back at zero, the label shows the message chosen for zero matches when
        // there is a query, and is emptied when there is none.
        updateMatchCountLabel();
        clearMatches();
    }

    /**
     * Old results are cleared before new ones are added; otherwise stale highlights and styles
     * would remain and matchCount would keep growing from its last value.
     */
    private void performSearch() {
        refreshSearch();

        final String target = searchField.getText();
        final int targetSize = target.length();

        updateMatchCountLabel();
        if(targetSize != 0) {
            Document doc = textPane.getDocument();
            // The query is quoted so it matches literally: typing a.b finds only that text, not
            // axb. Case is ignored for ASCII letters.
            Pattern pattern = Pattern.compile(Pattern.quote(target), Pattern.CASE_INSENSITIVE);
            try {
                Matcher matcher = pattern.matcher(doc.getText(0, doc.getLength()));
                while(matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    Object highlightTag = highlighter.addHighlight(start, end, matchPainter);
                    styledDocument.setCharacterAttributes(start, targetSize, matchStyle, false);
                    addMatch(start, targetSize, highlightTag);
                    matchCount++;
                }
            } catch (BadLocationException e) {
                // ignore
            }
            // With matches found, the buttons are enabled and the first match is selected; since
            // addMatch left the cursor at the start and the direction was cleared, onForward picks
            // the match with the lowest offset.
            if(matchCount > 0) {
                setNavigationEnabled(true);
                onForward(new ActionEvent(this, 0, ""));
            }
            // This second label update shows the new count and, unless the limit is -1, caps
            // matchCount at getMaxSearchCount() when it was exceeded.
            updateMatchCountLabel();
            normalizeHtmlText(doc);
        }
    }

    private static final String[] strings;

    static {
        // Decodes the string table.
        String[] encoded = { "", "", "", "", "", "" };
        // Each character is XORed with a mask chosen by its position modulo five, and the results
        // are interned.
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 2;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    default:
                        mask = 34;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            strings[index] = new String(chars).intern();
        }
    }

    /**
     * Builds a normalized copy of the text of an HTML document; the result is not used.
     * 
     * @param document a target document.
     */
    private void normalizeHtmlText(Document document) {
        if(document != null && document instanceof HTMLDocument) {
            try {
                document.getText(0, document.getLength()).replaceAll("", strings[0])
                        .replaceAll("", strings[4])
                        .replaceAll("", strings[3])
                        .replaceAll("", strings[2])
                        .replaceAll("", strings[1])
                        .replaceAll("\n", strings[5]);
            } catch (BadLocationException e) {
                // Ignore
            }
        }
    }

    /**
     * Search text field with its own tooltip.
     * 
     * @see DebugFlags
     */
    private class SearchTextField extends DebugFlags {
        private static final String strings;

        static {
            // Decodes the tooltip key.
            char[] chars = "".toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 32;
                        break;
                    case 1:
                        mask = 40;
                        break;
                    case 2:
                        mask = 85;
                        break;
                    case 3:
                        mask = 84;
                        break;
                    default:
                        mask = 34;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            strings = new String(chars).intern();
        }

        /**
         * Gets tool tip text for given event.
         * 
         * @param event mouse event.
         */
        @Override
        public String getToolTipText(MouseEvent event) {
            // Over the field's search icon the tooltip comes from a localized text key; elsewhere
            // the field's normal tooltip applies.
            if(isOverSearchIcon(event.getPoint())) {
                return LocalizedText.getString(SearchTextField.strings);
            }
            return super.getToolTipText(event);
        }
    }

    /**
     * Set the string to be used for searching in text pane.
     *
     * @param searchString the string to be used for searching in text pane.
     */
    public void setQueryText(String searchString) {
        // Sets the text on the calling thread, so the search-field listener reruns the search
        // before this returns.
        searchField.setText(searchString);
    }

    /**
     * Set the string to be used for searching in text pane.
     *
     * @param searchString the string to be used for searching in text pane.
     */
    public void setSearchText(final String searchString) {
        // Defers the change to the event dispatch thread, so the search it triggers runs there as
        // well, after this method has returned.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                searchField.setText(searchString);
            }
        });
    }
}
