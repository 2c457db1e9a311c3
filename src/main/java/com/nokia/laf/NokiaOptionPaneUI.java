/*
 * Supplies a Swing look-and-feel delegate for option dialogs, built on BasicOptionPaneUI.
 * installDefaults reads two background colours from UIManager, and createMessageArea and
 * createButtonArea apply them when the base class assembles the pane. getButtons returns either
 * the pane's own options or ButtonSpec arrays built for the option type from localized UIManager
 * text, mnemonics and icons. addButtonComponents turns each entry into a component, wires its
 * click listener and makes the initial-value button the root pane's default. Every UIManager key
 * and layout constraint comes from the static strings table, which decode fills when the class
 * loads.
 */
package com.nokia.laf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import com.nokia.widgets.layout.SectionLayout;

public class NokiaOptionPaneUI extends BasicOptionPaneUI {

    /**
     * Background for the message area: set by installDefaults and cleared by uninstallDefaults.
     * While it is null, setBackground(null) makes the panel inherit its parent's background.
     */
    private Color messageAreaBackground = null;
    private Color buttonAreaBackground = null;

    public NokiaOptionPaneUI() {
    }

    /**
     * Swing calls this factory through UIManager; each call returns a new delegate, so the colour
     * fields belong to one pane and are not shared.
     */
    public static ComponentUI createUI(JComponent c) {
        return (new NokiaOptionPaneUI());
    }

    @Override
    public void installDefaults() {
        super.installDefaults();
        // Runs after the base defaults are installed; UIManager.getColor yields null for an
        // undefined key.
        this.messageAreaBackground = UIManager.getColor(strings[0]);
        this.buttonAreaBackground = UIManager.getColor(strings[1]);
    }

    @Override
    public void uninstallDefaults() {
        super.uninstallDefaults();
        this.messageAreaBackground = null;
        this.buttonAreaBackground = null;
    }

    @Override
    protected Container createMessageArea() {
        Object msg;
        JPanel top = new JPanel();
        top.setBorder(UIManager.getBorder(strings[37]));
        top.setLayout(new BorderLayout());
        JPanel body = new JPanel();
        JPanel messageAreaPanel = new JPanel();

        messageAreaPanel.setLayout(new BorderLayout());
        messageAreaPanel.add(body, strings[35]);

        body.setLayout(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridy = 0;
        cons.gridx = 0;
        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so each message component ends its
        // row and the parts stack vertically.
        cons.gridwidth = 0;
        cons.gridheight = 1;
        cons.anchor = GridBagConstraints.LINE_START;
        cons.insets = new Insets(0, 4, 0, 0);

        msg = getMessage();
        // A leading string in a multi-part message is dropped from the message area
        if (msg instanceof Object[] && ((Object[]) msg).length > 1 && ((Object[]) msg)[0] instanceof String) {
            // Example: a message {"Title", panel, "text"} becomes {panel, "text"}. A one-element
            // array is kept whole because the length test needs more than one element.
            Object[] newMsg = new Object[((Object[]) msg).length - 1];
            System.arraycopy(msg, 1, newMsg, 0, newMsg.length);
            msg = newMsg;
        }
        // The base class lays out strings, components and nested arrays, wrapping text at the
        // pane's per-line character limit.
        addMessageComponents(body, cons, msg, getMaxCharactersPerLineCount(), false);

        top.add(messageAreaPanel, strings[36]);
        addIcon(top);
        top.setBackground(this.messageAreaBackground);
        // Replaces the border set when the panel was created, giving 18, 14, 24 and 20 pixels of
        // padding on the top, left, bottom and right.
        top.setBorder(BorderFactory.createEmptyBorder(18, 14, 24, 20));
        return top;
    }

    @Override
    protected Container createButtonArea() {
        Object[] buttons = getButtons();
        JPanel buttonAreaPanel = new JPanel();
        // With no buttons, a zero preferred size lets the area take no room while still returning
        // a non-null container.
        if ((buttons == null) || (buttons.length == 0)) {
            buttonAreaPanel.setBorder(UIManager.getBorder(strings[30]));
            buttonAreaPanel.setPreferredSize(new Dimension(0, 0));
            return buttonAreaPanel;
        }

        buttonAreaPanel.setBorder(UIManager.getBorder(strings[30]));

        SectionLayout layout = new SectionLayout(new Dimension(24, 24), null, true);
        layout.setAlignment(SwingConstants.CENTER);
        buttonAreaPanel.setLayout(layout);

        addButtonComponents(buttonAreaPanel, buttons, getInitialValueIndex());

        buttonAreaPanel.setBackground(buttonAreaBackground);
        return buttonAreaPanel;
    }

    @Override
    protected void addButtonComponents(Container container, Object[] buttonChildren, int initialIndex) {
        // Each entry becomes one component in array order, and its position is the index handed to
        // createButtonActionListener, so a click reports that position.
        for (int counter = 0; counter < buttonChildren.length; counter++) {
            Object button = buttonChildren[counter];
            JComponent buttonComponent = null;

            if (button instanceof JComponent) {
                buttonComponent = (JComponent) button;
                // Tells the base class that the caller supplied a component of its own instead of
                // a plain option value.
                hasCustomComponents = true;
            } else {
                JButton createdButton;
                if (button instanceof ButtonSpec) {
                    createdButton = ((ButtonSpec) button).createButton();
                } else if (button instanceof Icon) {
                    createdButton = new JButton((Icon) button);
                } else if (button instanceof Action) {
                    Action action = (Action) button;
                    createdButton = new JButton(action);
                    // Copies one value of the Action onto the button as a client property.
                    createdButton.putClientProperty(strings[2], action.getValue(strings[4]));
                } else {
                    // Any other object is shown through toString, so a null entry throws
                    // NullPointerException here.
                    createdButton = new JButton(button.toString());
                }

                createdButton.setName(createdButton.getText());
                // UIManager.getInt returns 0 when the key is missing.
                createdButton.setMultiClickThreshhold(UIManager.getInt(strings[3]));

                ActionListener buttonListener = createButtonActionListener(counter);

                // The base class may return no listener, in which case the button is added without
                // one.
                if (null != buttonListener) {
                    createdButton.addActionListener(buttonListener);
                }
                buttonComponent = createdButton;
            }
            addButtonToContainer(container, buttonComponent);

            // Only the button at initialIndex takes focus and default status; if initialIndex
            // matches no position, none is chosen.
            if (counter == initialIndex) {
                initialFocusComponent = buttonComponent;
                if (initialFocusComponent instanceof JButton) {
                    ((JButton) initialFocusComponent).addAncestorListener(new AncestorListener() {

                        @Override
                        public void ancestorAdded(AncestorEvent event) {
                            // The root pane is unknown when the button is built, so making it the
                            // default waits until the button joins a hierarchy; the null check
                            // covers a hierarchy without a root pane.
                            JButton button = (JButton) event.getComponent();
                            JRootPane rootPane = SwingUtilities.getRootPane(button);

                            if (rootPane != null) {
                                rootPane.setDefaultButton(button);
                            }
                        }

                        @Override
                        public void ancestorRemoved(AncestorEvent event) {
                        }

                        @Override
                        public void ancestorMoved(AncestorEvent event) {
                        }
                    });
                }
            }
        }
    }

    protected void addButtonToContainer(Container buttonArea, JComponent button) {
        // Either of two client properties set to Boolean.TRUE sends the button to the constraint
        // in entry 31; any other value, including null, counts as false and selects entry 33.
        if (!Boolean.TRUE.equals(button.getClientProperty(strings[32])) && !Boolean
                .TRUE.equals(button.getClientProperty(strings[34]))) {
            buttonArea.add(button, strings[33]);
        } else {
            buttonArea.add(button, strings[31]);
        }
    }

    @Override
    protected void addIcon(Container top) {
        Icon sideIcon = getIcon();
        if (sideIcon != null) {
            JLabel iconLabel = new JLabel(sideIcon);
            // Leaves 4 pixels above the icon and 14 pixels between the icon and the message.
            iconLabel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 14));
            iconLabel.setVerticalAlignment(SwingConstants.TOP);
            top.add(iconLabel, strings[29]);
        }
    }

    @Override
    protected Object[] getButtons() {
        // Before installUI has attached a pane, there are no buttons to report.
        if (this.optionPane != null) {
            Object[] suppliedButtons = this.optionPane.getOptions();
            // Options supplied on the pane take precedence over the generated buttons.
            if (suppliedButtons == null) {
                int type = this.optionPane.getOptionType();
                Locale l = this.optionPane.getLocale();

                // The option type sets the count: YES_NO and OK_CANCEL give two buttons,
                // YES_NO_CANCEL gives three, and any other type, such as DEFAULT_OPTION, gives
                // one.
                if (type == JOptionPane.YES_NO_OPTION) {
                    return new ButtonSpec[] {
                        new ButtonSpec(
                            UIManager.getString(strings[25], l),
                            getIntFromUI(strings[17], l),
                            UIManager.getIcon(strings[6])),
                        new ButtonSpec(
                            UIManager.getString(strings[27], l),
                            getIntFromUI(strings[22], l),
                            UIManager.getIcon(strings[20]))
                    };
                } else if (type == JOptionPane.YES_NO_CANCEL_OPTION) {
                    return new ButtonSpec[] {
                        new ButtonSpec(
                            UIManager.getString(strings[18], l),
                            getIntFromUI(strings[14], l),
                            UIManager.getIcon(strings[26])),
                        new ButtonSpec(
                            UIManager.getString(strings[19], l),
                            getIntFromUI(strings[12], l),
                            UIManager.getIcon(strings[7])),
                        new ButtonSpec(
                            UIManager.getString(strings[5], l),
                            getIntFromUI(strings[28], l),
                            UIManager.getIcon(strings[24]))
                    };
                } else if (type == JOptionPane.OK_CANCEL_OPTION) {
                    return new ButtonSpec[] {
                        new ButtonSpec(
                            UIManager.getString(strings[23], l),
                            getIntFromUI(strings[8], l),
                            UIManager.getIcon(strings[13])),
                        new ButtonSpec(
                            UIManager.getString(strings[21], l),
                            getIntFromUI(strings[11], l),
                            UIManager.getIcon(strings[10]))
                    };
                } else {
                    return new ButtonSpec[] {
                        new ButtonSpec(
                            UIManager.getString(strings[16], l),
                            getIntFromUI(strings[15], l),
                            UIManager.getIcon(strings[9]))
                    };
                }
            } else {
                return suppliedButtons;
            }
        }
        return null;
    }

    private int getIntFromUI(String key, Locale locale) {
        // UIManager.get may return a non-String value, in which case the cast throws
        // ClassCastException.
        String valueString = (String) UIManager.get(key, locale);
        int value = 0;

        // Example: "78" yields 78, while a missing key or "x" yields 0, and createButton treats 0
        // as no mnemonic.
        if (valueString == null) {
            return value;
        }
        try {
            value = Integer.parseInt(valueString);
        } catch (NumberFormatException nfe) {
            // not a number: fall back to 0
        }
        return value;
    }

    /**
     * Holds the text, mnemonic and icon of one generated button; each createButton call builds a
     * new JButton from them.
     */
    private static class ButtonSpec {
        private String text;
        private int mnemonic;
        private Icon icon;

        ButtonSpec(String text, int mnemonic, Icon icon) {
            this.text = text;
            this.mnemonic = mnemonic;
            this.icon = icon;
        }

        JButton createButton() {
            JButton button = new JButton(this.text);
            if (this.icon != null) {
                button.setIcon(icon);
            }
            // A 0 mnemonic, produced for a missing or unparsable UIManager value, leaves the
            // button without one.
            if (mnemonic != 0) {
                button.setMnemonic(this.mnemonic);
            }
            return button;
        }
    }
    protected static final Dimension emptySize = new Dimension(0, 0);
    /**
     * Indexed by position throughout the class, so reordering entries changes which key or
     * constraint each call site uses.
     */
    private static final String[] strings;

    static
    {
        // Holds 38 entries, matching the highest index used, 37.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // Decoded in the same order, so each index keeps its position.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    // Each character is XORed with a five-value key chosen by its position
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles with period five, for example index 7 gives 7 % 5 = 2 and so key 125.
            switch (index % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern returns the canonical instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }
}
