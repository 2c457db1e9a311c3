package com.nokia.widgets.text.search;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.BasePanel;
import com.nokia.widgets.buttons.PanelButton;
import com.nokia.widgets.icons.IconShape;
import com.nokia.widgets.layout.ButtonRowLayout;
import com.nokia.widgets.text.DebugFlags;
import com.nokia.widgets.util.IconTransforms;
import com.nokia.widgets.util.LocalizedText;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.text.Position;
import javax.swing.text.Position.Bias;

/**
 * This is a specialized toolbar that allows users to perform searches in a document.
 * 
 * It combines a search field, buttons to move between matches and a match count label.
 */
public abstract class AbstractSearchBar extends BasePanel {

    private static final long serialVersionUID = -903692886331024597L;

    /**
     * For searching backwards.
     */
    protected PanelButton previousButton;

    /**
     * For search forward indicator.
     */
    protected PanelButton nextButton;

    /**
     * The match count label.
     */
    protected JLabel matchCountLabel;

    /**
     * The search input for the search.
     */
    protected DebugFlags searchField;

    /**
     * Number of matching results.
     */
    protected int matchCount;

    /**
     * Max search count for max search results.
     */
    protected int maxSearchCount;

    /**
     * Previous search direction.
     */
    protected Position.Bias previousSearchDirection;

    /* If true, update search results automatically when document content changes. */
    private boolean updateSearchResultsOnModelUpdate;

    /**
     * Shared counter that selects alternative control paths when not zero.
     */
    public static int stateCounter;

    private static final String[] strings;

    static {
        // Decodes the string table.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 126;
                        break;
                    case 1:
                        mask = 78;
                        break;
                    case 2:
                        mask = 39;
                        break;
                    case 3:
                        mask = 122;
                        break;
                    default:
                        mask = 94;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            strings[index] = new String(chars).intern();
        }
    }

    /**
     * Constructor.
     */
    public AbstractSearchBar() {
        searchField = new DebugFlags();
        matchCount = 0;
        maxSearchCount = 200;
        updateSearchResultsOnModelUpdate = false;
    }

    /**
     * Binds the Enter and F3 keys to the navigation actions and adds the navigation listeners to the buttons.
     */
    protected void bindButtons() {
        bindKeys();

        nextButton.addActionListener(new NavigateAction(Bias.Forward));
        previousButton.addActionListener(new NavigateAction(Bias.Backward));
    }

    private void bindKeys() {
        KeyStroke shiftEnter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK);
        NavigateAction backward = new NavigateAction(Bias.Backward);
        getSearchField().getInputMap(WHEN_FOCUSED).put(shiftEnter, backward);
        getSearchField().getActionMap().put(backward, backward);

        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        getSearchField().getInputMap(WHEN_FOCUSED).put(enter, strings[6]);
        getSearchField().getActionMap().put(strings[4], new NavigateAction(Bias.Forward));

        KeyStroke f3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
        KeyStroke shiftF3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, KeyEvent.SHIFT_MASK);

        nextButton.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(f3, strings[7]);
        nextButton.getActionMap().put(strings[5], new NavigateAction(Bias.Forward));

        previousButton.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(shiftF3, strings[9]);
        previousButton.getActionMap().put(strings[8], new NavigateAction(Bias.Backward));
    }

    /**
     * Build the toolbar components.
     */
    protected void buildUi() {
        int counter = stateCounter;
        searchField = getSearchField();
        searchField.setSearchField(true);
        searchField.setColumns(10);

        matchCountLabel = new JLabel();
        matchCountLabel.setName(strings[18]);

        nextButton = new PanelButton(new ImageIcon(IconTransforms.forwardImage(null, new IconShape())));
        nextButton.putClientProperty(strings[16], Boolean.TRUE);
        previousButton = new PanelButton(new ImageIcon(IconTransforms.backwardImage(null, new IconShape())));
        previousButton.putClientProperty(strings[17], Boolean.TRUE);
        setNavigationEnabled(false);
        previousButton.setName(strings[15]);
        nextButton.setName(strings[13]);

        nextButton.setToolTipText(LocalizedText.getString(strings[12]));
        previousButton.setToolTipText(LocalizedText.getString(strings[14]));

        this.setLayout(new ButtonRowLayout(2, 0, 0, 0));
        this.setBorder(BorderFactory.createEmptyBorder());

        setAccessibleNames();

        this.add(searchField);
        this.add(Box.createHorizontalStrut(10));
        this.add(nextButton);
        this.add(Box.createHorizontalStrut(5));
        this.add(previousButton);
        this.add(Box.createHorizontalStrut(10));
        this.add(matchCountLabel);

        bindButtons();
        if (counter != 0)
            LafUtils.stateFlag = !LafUtils.stateFlag;
    }

    /**
     * Sets the accessible name and description of the search field.
     */
    protected void setAccessibleNames() {
        searchField.getAccessibleContext().setAccessibleName(LocalizedText.getString(strings[20]));
        searchField.getAccessibleContext().setAccessibleDescription(LocalizedText.getString(strings[19]));
    }

    /**
     * To show/hide "Number of Matches" label.
     * 
     * @param visible True to show label and false to hide.
     */
    public void setMatchCountVisible(boolean visible) {
        matchCountLabel.setVisible(visible);
    }

    /**
     * Clear search text
     */
    public void clearSearchText() {
        searchField.setText("");
    }

    /**
     * Get the text field in the search bar for editors.
     *
     * @return A text field for search
     */
    protected DebugFlags getSearchField() {
        return searchField;
    }

    /**
     * Max no of search results
     * 
     * @return Max no of matched search results
     */
    public int getMaxSearchCount() {
        return maxSearchCount;
    }

    /**
     * Moves the action forward.
     * 
     * @param e - The ActionEvent that is been handled.
     */
    protected abstract void onForward(ActionEvent e);

    /**
     * Moves the action backwards.
     * 
     * @param e - The ActionEvent that is been handled.
     */
    protected abstract void onBackward(ActionEvent e);

    /**
     * Determines if the given direction differs from the previous search direction.
     * 
     * @param direction - The bias direction of the current search.
     * @return The boolean result.
     */
    protected boolean isDirectionReversed(Bias direction) {
        if(previousSearchDirection != null && !previousSearchDirection.equals(direction)) {
            return true;
        }
        return false;
    }

    /**
     * Sets the max search limit.
     * 
     * @param maxSearchCount - Max no of search results
     */
    public void setMaxSearchCount(int maxSearchCount) {
        this.maxSearchCount = maxSearchCount;
    }

    /**
     * Enables or disables the forward backward buttons.
     * 
     * @param enabled - true to enable the buttons, false to disable them.
     */
    protected void setNavigationEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
        previousButton.setEnabled(enabled);
    }

    /**
     * Updates matchCountLabel.
     */
    protected void updateMatchCountLabel() {
        int counter = stateCounter;
        if(searchField.getText() != null && !searchField.getText().isEmpty()) {
            String msg = strings[0];
            if(matchCount == 0) {
                msg = strings[2];
                if(counter == 0) {
                    // Update the label text with matchCount set to zero.
                    String label = MessageFormat.format(LocalizedText.getString(msg), String.valueOf(matchCount));
                    matchCountLabel.setText(label);
                    return;
                }
            }

            if(matchCount == 1) {
                msg = strings[3];
                if(counter == 0) {
                    // Update the label text with matchCount set to one.
                    String label = MessageFormat.format(LocalizedText.getString(msg), String.valueOf(matchCount));
                    matchCountLabel.setText(label);
                    return;
                }
            }
            // A maxSearchCount of -1 disables the limit.
            if(maxSearchCount != -1) {
                if(matchCount > maxSearchCount) {
                    msg = strings[1];
                    matchCount = maxSearchCount;
                }
            }
            String label = MessageFormat.format(LocalizedText.getString(msg), String.valueOf(matchCount));
            matchCountLabel.setText(label);
            return;
        } else {
            matchCountLabel.setText("");
        }
    }

    /**
     * Setting previous search direction
     * 
     * @param direction - Search direction
     */
    public void setPreviousSearchDirection(Bias direction) {
        previousSearchDirection = direction;
    }

    /**
     * Returns whether search results are automatically updated on model update. Affects only when search box contains some text.
     *
     * @return the current value
     */
    public boolean isUpdateSearchResultsOnModelUpdate() {
        return updateSearchResultsOnModelUpdate;
    }

    /**
     * Controls automatic update of search results on model update. This flag affects only when search box contains some text.
     *
     * @param updateSearchResultsOnModelUpdate new value
     */
    public void setUpdateSearchResultsOnModelUpdate(boolean updateSearchResultsOnModelUpdate) {
        this.updateSearchResultsOnModelUpdate = updateSearchResultsOnModelUpdate;
    }

    private final class NavigateAction extends AbstractAction {
        private static final long serialVersionUID = -6418527707824896942L;
        private Bias direction;

        public NavigateAction(Bias direction) {
            this.direction = direction;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if(direction == Bias.Forward) {
                onForward(e);
                if(stateCounter == 0)
                    return;
            }
            if(direction == Bias.Backward)
                onBackward(e);
        }
    }

}
