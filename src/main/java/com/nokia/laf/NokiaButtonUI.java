/*
 * Paints and configures Swing buttons for the look and feel, with one shared UI object serving
 * every button unless a client property requests the alternate UI. Installation sets rollover,
 * transparency and border and color defaults, attaches input listeners only to editable buttons,
 * and hooks two property listeners: one manages the root pane's default button, the other a
 * button's margin. Painting runs through update, which picks a gradient key from the button's
 * state and outline and then calls paint. The superclass then draws through the overridden
 * paintButtonPressed, paintIcon and paintText.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

import com.nokia.laf.util.ButtonListenerRegistry;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.IconTransforms;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.PropertyUtil;

/**
 * Nokia Button UI.
 */
public class NokiaButtonUI extends MetalButtonUI {

    /**
     * Shared by all buttons that createUI serves, so the listener fields below are shared across
     * buttons too.
     */
    private static final NokiaButtonUI INSTANCE;

    /**
     * State keys handed to ComponentPainter to pick a gradient; update and getStateKey choose
     * among them, and the field initializers read the outer string table.
     */
    protected String defaultKey          = strings[16];

    protected String pressedKey          = strings[10];

    protected String rolloverKey         = strings[14];

    protected String selectedKey         = strings[15];

    protected String focusedKey          = strings[13];

    protected String disabledKey         = strings[11];

    protected String selectedPressedKey  = strings[12];

    protected String selectedDisabledKey = strings[9];

    /**
     * Created lazily on the first install and then reused for every later button, because the UI
     * object itself is shared.
     */
    protected DefaultButtonListener defaultButtonListener;

    /**
     * Also created once and shared; it reacts only to the property name it is registered for in
     * installListeners.
     */
    protected MarginListener marginListener;

    /**
     * Returns the shared UI, or the alternate UI when the client property is
     * set.
     */
    public static ComponentUI createUI(JComponent c) {
        // A button gets the alternate UI only when this client property is exactly Boolean.TRUE;
        // any other value, including null, yields the shared instance.
        if (Boolean.TRUE.equals(c.getClientProperty(strings[29])))
            return LafAlternateUI.createUI(c);

        return INSTANCE;
    }

    public void installDefaults(AbstractButton b) {
        // Superclass defaults go first so the helpers below can override them.
        super.installDefaults(b);
        LafUtils.installButtonDefaults(b);

        // installProperty leaves the property alone if the application already set it, so 7 acts
        // only as a default.
        LookAndFeel.installProperty(b, strings[25], 7);

        b.setRolloverEnabled(true);
        // Non-opaque buttons skip the background fill at the top of update, leaving the parent
        // visible around the painted outline.
        b.setOpaque(false);

        // Buttons flagged by this client property get a prefixed border and colors and are removed
        // from focus traversal.
        if (Boolean.TRUE.equals(b.getClientProperty(strings[27]))) {
            LookAndFeel.installBorder(b, getPropertyPrefix() + strings[28]);

            LookAndFeel.installColors(b, strings[24], getPropertyPrefix()
                    + strings[26]);

            b.setFocusable(false);
        }

        // Runs last so prefix-based defaults win over anything installed above.
        LafUtils.installPropertyDefaults(b, getPropertyPrefix());
    }

    protected void installListeners(AbstractButton b) {
        BasicButtonListener listener = createButtonListener(b);
        if (listener != null) {
            // Mouse, motion and focus listeners are skipped only for a read-only button whose
            // content shift is allowed; since isContentShiftAllowed returns true here, read-only
            // buttons ignore clicks and focus unless a subclass returns false.
            if ((!ComponentUtil.isReadOnly(b)) || !isContentShiftAllowed(b)) {
                b.addMouseListener(listener);
                b.addMouseMotionListener(listener);
                b.addFocusListener(listener);
            }

            // Property and change listeners stay attached even on read-only buttons, so model
            // changes still trigger repaints.
            b.addPropertyChangeListener(listener);
            b.addChangeListener(listener);
        }

        if (defaultButtonListener == null)
            defaultButtonListener = createDefaultButtonListener();
        b.addPropertyChangeListener(strings[6], defaultButtonListener);

        if (marginListener == null)
            marginListener = createMarginListener();
        b.addPropertyChangeListener(strings[5], marginListener);

        // Registers the button with the shared registry; uninstallListeners unregisters it.
        ButtonListenerRegistry.getInstance().register(b);
    }

    protected void installKeyboardActions(AbstractButton b) {
        // Read-only buttons get no key bindings, so the keyboard cannot trigger them either.
        if (!ComponentUtil.isReadOnly(b)) {
            super.installKeyboardActions(b);
        }
    }

    protected void uninstallListeners(AbstractButton b) {
        super.uninstallListeners(b);

        b.removePropertyChangeListener(strings[2], defaultButtonListener);
        b.removePropertyChangeListener(strings[3], marginListener);

        ButtonListenerRegistry.getInstance().unregister(b);
    }

    protected DefaultButtonListener createDefaultButtonListener() {
        return new DefaultButtonListener();
    }

    protected MarginListener createMarginListener() {
        return new MarginListener();
    }

    public void paint(Graphics g, JComponent c) {
        // The superclass paints the pressed fill, icon, text and focus; the rollover hook runs
        // afterwards so it draws on top.
        super.paint(g, c);

        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        // Rollover is skipped while the mouse is down and whenever this client property holds any
        // non-null value.
        if ((model.isRollover()) && (!model.isPressed())
                && (b.getClientProperty(strings[4]) == null)) {
            paintRollover(b, g);
        }
    }

    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
        AbstractButton b = (AbstractButton) c;
        Icon icon = b.getIcon();

        // The highlight icon is used only when shouldPaintIcon agrees and the platform enables
        // icon highlighting; otherwise the superclass paints the state-specific icon.
        if (shouldPaintIcon(b, icon) && PlatformUtil.isIconHighlightEnabled()) {
            icon = IconTransforms.createHighlightIcon(c, icon);
            icon.paintIcon(b, g, iconRect.x, iconRect.y);
        } else {
            super.paintIcon(g, b, iconRect);
        }
    }

    /**
     * True when an icon exists and the button either owns focus with focus painting on, or is
     * selected; a selected button with an icon qualifies whether focused or not.
     */
    protected boolean shouldPaintIcon(AbstractButton b, Icon icon) {
        if ((icon != null)
                && ((b.isFocusOwner() && b.isFocusPainted()) || isSelected(b))) {
            return true;
        }

        return false;
    }

    public Dimension getPreferredSize(JComponent c) {
        AbstractButton b = (AbstractButton) c;
        // Size comes from the shared helper using the icon-text gap, not from the superclass
        // layout.
        return LafUtils.getPreferredButtonSize(b, b.getIconTextGap());
    }

    public Dimension getMaximumSize(JComponent c) {
        Dimension result = super.getMaximumSize(c);
        AbstractButton b = (AbstractButton) c;

        // For toolbar children, or buttons with this flag, that carry a look-and-feel border,
        // height is raised to at least 16 plus the vertical insets: with insets 3 and 3 a
        // superclass height of 20 becomes 22, while a larger height is kept.
        if (((PropertyUtil.getBooleanProperty(c, strings[20])) || (c.getParent() instanceof JToolBar))
                && b.getBorder() instanceof UIResource) {
            Insets insets = b.getInsets();
            int maxHeight = 16 + insets.top + insets.bottom;

            if (result.height < maxHeight) {
                result.height = maxHeight;
            }
        }

        return result;
    }

    /**
     * Hook that paint calls after the superclass draws; it is empty here, so subclasses can add a
     * rollover overlay.
     */
    protected void paintRollover(AbstractButton b, Graphics g) {
    }

    /**
     * Empty override, so no focus rectangle is drawn; focus appears only through the key chosen in
     * getStateKey.
     */
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect,
            Rectangle textRect, Rectangle iconRect) {
    }

    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        // Buttons without a filled content area use the superclass pressed fill instead of a
        // gradient.
        if (b.isContentAreaFilled()) {
            String key = pressedKey;
            if (isSelected(b)) {
                key = selectedPressedKey;
            }

            // Uses the same outline as update, with the selected-pressed key for selected buttons;
            // under the look-and-feel branch flag the superclass fill is painted over it.
            ComponentPainter.paintGradient(b, g, key, getButtonShape(b));
            if (NokiaLookAndFeel.branchFlag) {
                super.paintButtonPressed(g, b);
            }
        } else {
            super.paintButtonPressed(g, b);
        }

        // BasicButtonUI paints the pressed background before the icon and text, so setting the
        // shift offset here makes the content drawn next appear displaced while pressed.
        setTextShiftOffset();
    }

    protected void paintText(Graphics g, JComponent c, Rectangle textRect,
            String text) {
        boolean branch = NokiaLookAndFeel.branchFlag;

        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        FontMetrics fm = g.getFontMetrics();
        int mnemIndex = b.getDisplayedMnemonicIndex();

        Color foreground = b.getForeground();
        // Unselected text uses the palette shadow at offset 1; a selected button switches to a
        // UI-defaults shadow at offset -1, the opposite direction.
        Color shadow = ColorPalette.getShadowColor();
        int shadowOffset = 1;

        boolean isSelected = isSelected(b);
        boolean noPaintText = PropertyUtil.getBooleanProperty(b, strings[23]);

        if (isSelected) {
            // On a selected button, a look-and-feel foreground is replaced by white, while a color
            // the application set is kept.
            foreground = (b.getForeground() instanceof UIResource) ? NokiaLookAndFeel
                    .getWhite()
                    : b.getForeground();
            shadow = UIManager.getColor(strings[22]);
            shadowOffset = -1;
        }

        // Enabled text is drawn at the shift offset, which is nonzero only after
        // paintButtonPressed; when the no-paint property is set, the disabled rendering below is
        // used instead.
        if (model.isEnabled() && !noPaintText) {
            /* paint the enabled text */
            g.setColor(b.getForeground());
            LafUtils.drawStringWithShadow(g, text, mnemIndex,
                    textRect.x + getTextShiftOffset(), textRect.y
                            + fm.getAscent() + getTextShiftOffset(),
                    foreground, shadow, shadowOffset);

            // Without the branch flag, enabled text ends here; with it, the disabled rendering is
            // drawn over the enabled text.
            if (!branch)
                return;
        }
        // paint the disabled text
        Color disabledForeground = null;
        // Selected disabled text uses a UI-defaults color unless the branch flag forces the
        // regular disabled color.
        if (isSelected) {
            disabledForeground = UIManager.getColor(strings[21]);
            if (branch)
                disabledForeground = getDisabledTextColor();
        } else {
            disabledForeground = getDisabledTextColor();
        }

        // A mnemonic index of -1 means no mnemonic underline, and no shadow color is passed for
        // disabled text.
        LafUtils.drawStringWithShadow(g, text, -1,
                textRect.x + getTextShiftOffset(), textRect.y
                        + fm.getAscent() + getTextShiftOffset(),
                disabledForeground, null, shadowOffset);
    }

    /**
     * Returning true makes installListeners leave read-only buttons without mouse and focus
     * listeners; subclasses may override this.
     */
    protected boolean isContentShiftAllowed(AbstractButton b) {
        return true;
    }

    protected BasicButtonListener createButtonListener(AbstractButton b) {
        return new NokiaButtonListener(b,
                getPropertyPrefix());
    }

    public void update(Graphics g, JComponent c) {
        boolean branch = NokiaLookAndFeel.branchFlag;

        // Opaque buttons get their background first: the painter for a look-and-feel color, a flat
        // fill for an application color, and under the branch flag a flat fill on top of the
        // painter.
        if (c.isOpaque()) {
            if (c.getBackground() instanceof UIResource) {
                ComponentPainter.paintBackground(c, g);
                if (branch) {
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            } else {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }

        // Text hints must be on the graphics before any of the paths below calls paint.
        NokiaLookAndFeel.applyTextHints(g);

        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        Color origBackground = b.getBackground();

        // Toolbar-style painting applies to children of a JToolBar or to buttons whose client
        // property is exactly Boolean.TRUE.
        boolean paintToolbarRollover = (Boolean.TRUE.equals(b
                .getClientProperty(strings[8])) ||

        b.getParent() instanceof JToolBar);

        // A toolbar button under the mouse gets only a focused or rollover gradient on the default
        // outline, then returns without the disabled and state handling below.
        if ((paintToolbarRollover) && (model.isRollover())) {
            if (b.isContentAreaFilled()) {
                String key = (b.isFocusOwner()) ? focusedKey : rolloverKey;
                ComponentPainter.paintGradient(c, g, key, LafUtils.getDefaultShape(c));
            }

            paint(g, c);
            return;
        }

        Shape outline = getButtonShape(c);

        // A disabled or read-only button outside toolbar mode that has a disabled fill gets the
        // surrounding background, then its outline filled with a UI-defaults color.
        if (!paintToolbarRollover
                && (!b.isEnabled() || ComponentUtil.isReadOnly(b))
                && LafUtils.hasDisabledFill(b)) {
            // paint outside of the button is background painted inside of the
            // button is disabled background
            ComponentPainter.paintBackground(c, g);

            g.setColor(UIManager.getColor(strings[7]));
            ((Graphics2D) g).fill(outline);
            paint(g, c);
            return;
        }

        // An unselected rollover button gets the rollover gradient, or flat white for an
        // application background; the graphics color is restored after paint.
        if ((model.isRollover()) && (!isSelected(b))
                && (b.isContentAreaFilled())) {
            Color old = g.getColor();

            if (origBackground instanceof UIResource) {
                ComponentPainter.paintGradient(c, g, rolloverKey, outline);
                if (branch) {
                    g.setColor(NokiaLookAndFeel.getWhite());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            } else {
                g.setColor(NokiaLookAndFeel.getWhite());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }

            paint(g, c);
            g.setColor(old);
            if (!branch)
                return;
        }

        // The remaining look-and-feel backgrounds take the gradient for the state key, except
        // toolbar buttons in the default state, which get no fill.
        if (origBackground instanceof UIResource) {
            Color origColor = g.getColor();

            String key = getStateKey(b, paintToolbarRollover);

            if (!((paintToolbarRollover) && (key.equals(defaultKey)))) {
                if (b.isContentAreaFilled()) {
                    ComponentPainter.paintGradient(c, g, key, outline);
                }
            }

            paint(g, c);
            g.setColor(origColor);
            if (!branch)
                return;
        }

        // Reached for an application-set background, and always under the branch flag, so the
        // superclass fills and paints again.
        super.update(g, b);
    }

    /**
     * Chooses by precedence: disabled or read-only (outside toolbar mode), then pressed and armed,
     * then selected, with focus applied last. For example, an enabled, focused, unselected button
     * without rollover starts at the default key and leaves with the selected key.
     */
    private String getStateKey(AbstractButton b, boolean toolbarRollover) {
        boolean branch = NokiaLookAndFeel.branchFlag;
        ButtonModel model = b.getModel();
        String key = defaultKey;
        boolean pressedArmed = isPressedArmed(b);
        boolean selected = isSelected(b);

        boolean disable = !b.isEnabled() || ComponentUtil.isReadOnly(b);
        // do/while(false) serves as a breakable block: without the branch flag the first matching
        // rule ends the search, with it later rules can overwrite the key.
        do {
            if (disable && !toolbarRollover) {
                key = selected ? selectedDisabledKey : disabledKey;
                if (!branch)
                    break;
            }
            if (pressedArmed && !selected) {
                key = pressedKey;
                if (!branch)
                    break;
            }

            // A selected button takes a table key under rollover and the selected key otherwise;
            // if it is also pressed and armed it gets selected-pressed, which the branch flag
            // replaces again.
            if (selected) {
                if (pressedArmed) {
                    key = selectedPressedKey;
                    if (branch)
                        key = model.isRollover() ? strings[0] : selectedKey;
                } else {
                    key = model.isRollover() ? strings[0] : selectedKey;
                }
            }
        } while (false);

        // Focus replaces whatever the loop chose: an enabled owner gets a table key under rollover
        // and the selected key otherwise, and a disabled owner gets the selected-disabled key.
        if (b.isFocusOwner()) {
            key = b.isEnabled() ? (model.isRollover()) ? strings[1]
                    : selectedKey : selectedDisabledKey;
        }

        return key;
    }

    /**
     * Pressed alone is not enough; the model must also be armed, which the button listener keeps
     * true only while the pointer stays over the button.
     */
    protected boolean isPressedArmed(AbstractButton b) {
        ButtonModel model = b.getModel();
        if (model.isPressed() && model.isArmed()) {
            return true;
        }

        return false;
    }

    protected Shape getButtonShape(JComponent c) {
        // Flagged buttons get outlines inset 2 from the left and 1 from the top and 3 pixels
        // smaller each way, so an 80 by 24 button gives 2, 1, 77, 21 with 14 passed next; the
        // third flag passes 0, 0, 79, 23 and height minus 4, which is 20.
        if (PropertyUtil.getBooleanProperty(c, strings[18])) {
            return LafUtils.createRoundRectangle(c, 2, 1, c.getWidth() - 3,
                    c.getHeight() - 3, 14, SwingConstants.SOUTH);
        } else if (PropertyUtil.getBooleanProperty(c, strings[17])) {
            return LafUtils.createRoundRectangle(c, 2, 1, c.getWidth() - 3,
                    c.getHeight() - 3, 14, SwingConstants.NORTH);
        } else if (PropertyUtil.getBooleanProperty(c, strings[19])) {
            return LafUtils.createRoundRectangle(c, 0, 0, c.getWidth() - 1,
                    c.getHeight() - 1, c.getHeight() - 4, SwingConstants.WEST);
        } else {
            return LafUtils.getDefaultShape(c);
        }
    }

    /**
     * A single delegate gives every painting path the same notion of selection.
     */
    protected boolean isSelected(AbstractButton b) {
        return LafUtils.isSelected(b);
    }

    /**
     * Listens for default-ness of a <code>JButton</code>.
     */
    protected static class DefaultButtonListener implements
            PropertyChangeListener,
            HierarchyListener {

        @Override
        public void propertyChange(PropertyChangeEvent e) {
            // Inside this class, strings refers to its own six-entry table, not the outer one;
            // only the property named by its entry 2 is handled.
            boolean branch = NokiaLookAndFeel.branchFlag;
            // The source is later cast to JButton, so this listener must only be attached to
            // JButtons or the cast throws.
            JComponent c = (JComponent) e.getSource();
            String prop = e.getPropertyName();
            if (strings[2].equals(prop)) {
                boolean newValue = Boolean.TRUE.equals(e.getNewValue());
                JRootPane root = SwingUtilities.getRootPane(c);

                if (newValue) {
                    if (root != null) {
                        JComponent defaultButton = (JComponent) root
                                .getClientProperty(strings[1]);
                        // A different button recorded on the root under this key has its flag
                        // client property cleared.
                        if ((defaultButton != null)
                                && (defaultButton != c)) {
                            defaultButton.putClientProperty(strings[0], null);
                        }

                        // If another default button currently holds focus, this button is stored
                        // on the root instead of taking over; the branch flag makes it default
                        // anyway.
                        if ((root.getDefaultButton() != null)
                                && (root.getDefaultButton() != c)
                                && (root.getDefaultButton().isFocusOwner())) {
                            root.putClientProperty(strings[3], c);

                            if (branch)
                                root.setDefaultButton((JButton) c);
                        } else {
                            root.setDefaultButton((JButton) c);
                        }
                    }

                    // The guard prevents adding the hierarchy listener twice when the flag is set
                    // repeatedly; the listener lets the button claim default status once it joins
                    // a root pane.
                    if (ComponentUtil.hasListener(c, HierarchyListener.class,
                            this)) {
                        return;
                    }

                    c.addHierarchyListener(this);
                    if (!branch)
                        return;
                }
                // When the flag turns off, the root's default is cleared only if it is this
                // button.
                if (root != null) {
                    if (root.getDefaultButton() != c) {
                        return;
                    }
                    root.setDefaultButton(null);
                    if (!branch)
                        return;
                }
                // Under the branch flag every path ends here, making sure the hierarchy listener
                // is attached.
                if (!ComponentUtil.hasListener(c, HierarchyListener.class,
                        this)) {
                    c.addHierarchyListener(this);
                }
            }
        }

        @Override
        public void hierarchyChanged(HierarchyEvent e) {
            // Only parent changes are handled; other hierarchy changes such as showing are
            // ignored.
            if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
                JButton button = (JButton) e.getComponent();
                JRootPane rootPane = SwingUtilities.getRootPane(button);
                if (rootPane != null) {
                    // A flagged button that lands in a root pane becomes its default and clears a
                    // client property on the previous default; an unflagged button that was the
                    // default loses that status.
                    if (PropertyUtil.getBooleanProperty(button, strings[5])) {
                        JButton defaultButton = rootPane.getDefaultButton();
                        if ((defaultButton != null) && (defaultButton != button)) {
                            defaultButton.putClientProperty(strings[4], null);
                        }

                        rootPane.setDefaultButton(button);

                        if (!NokiaLookAndFeel.branchFlag)
                            return;
                    }
                    if (rootPane.getDefaultButton() == button) {
                        rootPane.setDefaultButton(null);
                    }
                }
            }
        }

        /** Decodes an encoded string constant. */
        private static String decode(String encoded) {
            // Each char is XORed with a mask chosen by position modulo 5; for example index 7
            // gives 7 % 5 = 2, which is mask 81.
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 81;
                        break;
                    case 3:
                        mask = 69;
                        break;
                    default:
                        mask = 115;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
            }
            // Interning lets the resulting names match by reference as well as by equals.
            return new String(chars).intern();
        }

        private static final String[] strings;
        static {
            String[] decoded = new String[6];
            for (int index = 0; index < decoded.length; index++) {
                decoded[index] = decode("");
            }
            strings = decoded;
        }
    }

    protected static class MarginListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent e) {
            AbstractButton item = (AbstractButton) e.getSource();
            if (strings[0].equals(e.getPropertyName())) {
                if (PropertyUtil.getBooleanProperty(item, strings[1])) {
                    Insets margin = item.getMargin();
                    // Keeps the horizontal margins and forces top 0 and bottom 1, so a margin of
                    // 2, 14, 2, 14 becomes 0, 14, 1, 14; revalidate follows because the preferred
                    // size changes.
                    item.setMargin(new Insets(0, margin.left, 1, margin.right));

                    item.revalidate();
                    item.repaint();
                }
            }
        }

        /** Decodes an encoded string constant. */
        private static String decode(String encoded) {
            // Same XOR scheme with its own five masks; for example index 4 uses mask 61.
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 50;
                        break;
                    case 1:
                        mask = 2;
                        break;
                    case 2:
                        mask = 30;
                        break;
                    case 3:
                        mask = 34;
                        break;
                    default:
                        mask = 61;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
            }
            return new String(chars).intern();
        }

        /**
         * Shadows the outer table, so MarginListener reads only these two entries.
         */
        private static final String[] strings;
        static {
            String[] decoded = new String[2];
            for (int index = 0; index < decoded.length; index++) {
                decoded[index] = decode("");
            }
            strings = decoded;
        }
    }

    /** Decodes an encoded string constant. */
    private static String decode(String encoded) {
        // Outer-table variant of the XOR scheme; index 5 wraps back to the first mask, 11.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 51;
                    break;
                case 3:
                    mask = 61;
                    break;
                default:
                    mask = 99;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Must be assigned before INSTANCE is constructed, because the instance field initializers
     * index this table.
     */
    private static final String[] strings;
    static {
        String[] decoded = new String[30];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decode("");
        }
        strings = decoded;
        // the shared instance reads the decoded keys, so it is created last
        INSTANCE = new NokiaButtonUI();
    }
}
