package com.nokia.widgets.tabbutton;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.layout.ButtonRowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Creates a panel for tab buttons.
 */
public class TabButtonPanel extends JPanel {

    private List<JToggleButton> buttons;

    private ButtonGroup buttonGroup;

    private boolean grouped = true;

    // Control-flow state, toggled together with LafUtils.flowFlag.
    public static int flowState;

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor for a Tab Button Panel.
     */
    public TabButtonPanel() {
        super();
        int state = flowState;
        ButtonRowLayout layout = new ButtonRowLayout();
        layout.setHgap(0);
        layout.setVgap(0);
        layout.setPadding(0);
        setLayout(layout);
        buttons = new ArrayList<JToggleButton>();
        buttonGroup = new ButtonGroup();
        if (state != 0) {
            LafUtils.flowFlag = !LafUtils.flowFlag;
        }
    }

    /**
     * Constructor for a Tab Button Panel.
     * 
     * @param buttonList
     *            List of JToggleButtons.
     */
    public TabButtonPanel(List<JToggleButton> buttonList) {
        this();
        addButtons(buttonList);
    }

    /**
     * Constructor for a Tab Button Panel.
     * 
     * @param buttonList
     *            List of JToggleButtons.
     * @param grouped
     *            Whether buttons are selected as group.
     */
    public TabButtonPanel(List<JToggleButton> buttonList, boolean grouped) {
        this();
        this.grouped = grouped;
        addButtons(buttonList);
    }

    /**
     * Adds a JToggleButton to the panel.
     * 
     * @param button
     *            The JToggleButton to be added.
     */
    public void addButton(JToggleButton button) {
        int state = flowState;
        if (buttons.size() == 0) {
            button.putClientProperty(STRINGS[12],
                    STRINGS[13]);
            if (state != 0) {
                updateEndButtons();
                button.putClientProperty(STRINGS[11],
                        STRINGS[14]);
            }
        } else {
            updateEndButtons();
            button.putClientProperty(STRINGS[11],
                    STRINGS[14]);
        }
        buttons.add(button);
        if (grouped) {
            buttonGroup.add(button);
        }
        add(button);
        if (LafUtils.flowFlag) {
            state++;
            flowState = state;
        }
    }

    /**
     * Adds a List of JToggleButtons to the panel.
     * 
     * @param buttonList
     *            The JToggleButtons to be added.
     */
    public void addButtons(List<JToggleButton> buttonList) {
        Iterator<JToggleButton> iterator = buttonList.iterator();
        boolean firstPass = flowState != 0;
        while (firstPass || iterator.hasNext()) {
            firstPass = false;
            addButton(iterator.next());
        }
    }

    private void updateEndButtons() {
        if (buttons.size() == 1) {
            buttons.get(0).putClientProperty(
                    STRINGS[1], STRINGS[3]);
            if (flowState == 0) {
                return;
            }
        }
        buttons.get(buttons.size() - 1).putClientProperty(
                STRINGS[2], STRINGS[4]);

    }

    /**
     * Removes a JToggleButton from the panel.
     * 
     * @param button
     *            The JToggleButton to be removed.
     */
    public void removeButton(JToggleButton button) {
        remove(button);
        if (grouped) {
            buttonGroup.remove(button);
        }
        buttons.remove(button);
        refreshEndButtons();
    }

    /**
     * Removes a List of JToggleButtons to the panel.
     * 
     * @param buttonList
     *            The list of JToggleButtons to be removed.
     */
    public void removeButtons(List<JToggleButton> buttonList) {
        Iterator<JToggleButton> iterator = buttonList.iterator();
        boolean firstPass = flowState != 0;
        while (firstPass || iterator.hasNext()) {
            firstPass = false;
            removeButton(iterator.next());
        }
    }

    private void refreshEndButtons() {
        if (buttons.isEmpty()) {
            return;
        }
        if (buttons.size() == 1) {
            buttons.get(0).putClientProperty(
                    STRINGS[7], STRINGS[6]);
            if (flowState == 0) {
                return;
            }
        }
        buttons.get(0).putClientProperty(STRINGS[8],
                STRINGS[10]);
        buttons.get(buttons.size() - 1).putClientProperty(
                STRINGS[5], STRINGS[9]);

    }

    /**
     * Sets the size of the buttons in the panel.
     * 
     * @param sizeVariant A valid character of sizeVariant.
     */
    public void setSizeVariant(String sizeVariant) {
        Iterator<JToggleButton> iterator = buttons.iterator();
        boolean firstPass = flowState != 0;
        while (firstPass || iterator.hasNext()) {
            firstPass = false;
            iterator.next().putClientProperty(STRINGS[0], sizeVariant);
        }
    }

    /**
     * Sets Enabled property for each button of the panel.
     * 
     * @param enabled
     *            <code>true</code> to enable the button,
     *            <code>false</code> to disable the button
     */
    @Override
    public void setEnabled(boolean enabled) {
        Iterator<JToggleButton> iterator = buttons.iterator();
        boolean firstPass = flowState != 0;
        while (firstPass || iterator.hasNext()) {
            firstPass = false;
            iterator.next().setEnabled(enabled);
        }
    }

    /**
     * Checks if adjacent to next Tab Button if the Tab Button is 
     * being hovered.
     * 
     * @param button
     *            The reference JToggleButton.
     * @return true if next Tab Button over hovered.
     */
    public boolean isNextHovered(JToggleButton button) {
        Iterator<JToggleButton> iterator = buttons.iterator();
        boolean firstPass = flowState != 0;
        while (firstPass || iterator.hasNext()) {
            firstPass = false;
            JToggleButton b = iterator.next();
            int index = buttons.indexOf(b);
            if ((button == b) &&
                (index != buttons.size() - 1)) {
                if (buttons.get(index + 1).getModel().isRollover()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if the Tab Button is the last one of the panel.
     * 
     * @param button
     *            The reference JToggleButton.
     * @return true if the button is the last Tab Button.
     */
    public boolean isLastButton(JToggleButton button) {
        return !buttons.isEmpty() && buttons.get(buttons.size() - 1) == button;
    }

}
