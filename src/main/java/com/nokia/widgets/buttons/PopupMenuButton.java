/*
 * A drop-down button that owns a JPopupMenu and opens it next to itself when clicked or when a
 * bound key is pressed. In split mode, only the strip at the right edge opens the menu. Mouse and
 * key events record the pointer's x in mouseX, and isOverArrow, the mouse handler and arrow
 * painting read it to tell that strip from the rest of the button. setPopupMenuVisible places the
 * menu with the screen-aware getPopupLocation, shows it, and registers a root-pane hide binding
 * plus a MenuSelectionManager listener. The button also listens to its own popup so that it
 * repaints its pressed look. Margins reserve room for the painted arrow and divider; updateMargin
 * and addNotify recompute them when split mode, arrow visibility, size variant or the parent
 * toolbar changes.
 */
package com.nokia.widgets.buttons;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.NokiaButtonUI;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.icons.SizedIcon;
import com.nokia.widgets.layout.LayoutWrapper;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class PopupMenuButton extends SizedButton implements PopupMenuListener {
        /**
         * Client keys and values used across the class, produced once at class load by the static
         * decode method. Code refers to them only by index, so reordering the array changes which
         * key every call uses.
         */
        private static final String strings[] = { decode(""), decode(""),
                        decode(""), decode(""), decode(""), decode(""), decode(""),
                        decode(""), decode(""), decode(""), decode(""), decode(""),
                        decode(""), decode(""), decode(""), decode(""), decode(""),
                        decode(""), decode(""), decode(""), decode(""), decode("") };
        /**
         * Insets are top, left, bottom, right. The wide right inset leaves room for the arrow,
         * which is painted 12 pixels plus its width in from the right edge.
         */
        private static final Insets defaultMargin = new Insets(6, 18, 8, 30);
        /**
         * Twelve pixels wider on the right than defaultMargin, so it also fits the divider strip
         * of a split button.
         */
        private static final Insets splitMargin = new Insets(6, 18, 8, 42);
        /**
         * Right-to-left variants are smaller overall but keep the same 12-pixel extra right inset
         * for split mode (22 versus 34).
         */
        private static final Insets rtlMargin = new Insets(4, 10, 4, 22);
        private static final Insets rtlSplitMargin = new Insets(4, 10, 4, 34);
        /**
         * Tighter margin that addNotify applies when the button sits directly in a JToolBar.
         */
        private static final Insets toolBarMargin = new Insets(0, 4, 0, 15);
        /**
         * The menu this button opens. Replace it only through setPopupMenu, which moves the
         * listener and invoker to the new menu.
         */
        protected JPopupMenu popupMenu;
        /**
         * The four arrow icons are static and shared by every button. paintArrow resizes them on
         * each paint, so their size reflects the last button painted.
         */
        private static SizedIcon arrowIcon = new SizedIcon(4, 5, Color
                        .decode(strings[20]));
        private static SizedIcon hoverArrowIcon = new SizedIcon(4, 5, ColorPalette
                        .getRolloverColor());
        private static SizedIcon disabledArrowIcon = new SizedIcon(4, 5, UIManager
                        .getColor(strings[21]));
        private static SizedIcon focusArrowIcon = new SizedIcon(4, 5, NokiaLookAndFeel
                        .getWhite());
        /**
         * Public, but writing it directly skips the margin update, repaint and property change
         * that setSplitButton performs.
         */
        public boolean splitMode = false;
        private static String popupMarkerKey = decode("");
        private static String popupPlainKey = decode("");
        // width of the arrow area at the right edge of a split button
        private static final int DIVIDER_X = 24;
        /**
         * Last pointer x in component coordinates, or -1 when unknown (after a key event, a mouse
         * exit, or during doClick). A value of -1 makes isOverArrow false.
         */
        private int mouseX = -1;
        /**
         * Registered with the shared MenuSelectionManager only while the popup is shown.
         * setPopupMenuVisible removes it first on every call, so it is never added twice.
         */
        private ChangeListener selectionListener;
        private boolean arrowIconVisible = true;

        public PopupMenuButton() {
                super();
                this.init();
        }

        public PopupMenuButton(String text) {
                super(text);
                this.init();
        }

        public PopupMenuButton(String text, Icon icon) {
                super(text, icon);
                this.init();
        }

        public PopupMenuButton(Icon icon) {
                super(icon);
                this.init();
        }

        protected void init() {
                setUI(PopupButtonUI.createUI(this));
                this.popupMenu = new JPopupMenu();
                setupPopupMenu();
                // A throwaway combo box is created only to copy one of its client properties onto
                // this button.
                JComboBox box = new JComboBox();
                this.putClientProperty(strings[6], box.getClientProperty(strings[9]));

                setMargin(defaultMargin);
                setToolButton(false);
                setHorizontalTextPosition(SwingConstants.LEADING);

                // Stale ButtonMouseHandler mouse listeners are removed before the new one is
                // added, so a click toggles the popup once. The same handler also tracks motion to
                // keep mouseX current.
                ButtonMouseHandler handler = new ButtonMouseHandler();
                removeButtonListeners();
                this.addMouseListener(handler);
                this.addMouseMotionListener(handler);
                // Two focused-component keystrokes are mapped to action names; only the
                // ShowPopupAction entry is placed in this button's action map here.
                this
                                .getInputMap(JComponent.WHEN_FOCUSED)
                                .put(KeyStroke.getKeyStroke(strings[5]), strings[7]);
                this
                                .getInputMap(JComponent.WHEN_FOCUSED)
                                .put(KeyStroke.getKeyStroke(strings[8]), strings[3]);
                this.getActionMap().put(strings[4], new ShowPopupAction());
                this.selectionListener = new MenuSelectionListener();
                if (LafUtils.alternateLayout) {
                        SizedButton.alternateLayout = !alternateLayout;
                }
        }

        /**
         * Margins change only when visibility actually flips. A hidden arrow shrinks the reserved
         * space to 3 pixels on each side.
         */
        public void setArrowIconVisible(boolean visible) {
                boolean oldValue = arrowIconVisible;
                this.arrowIconVisible = visible;
                if (this.arrowIconVisible != oldValue) {
                        updateMargin();
                }
        }

        public boolean isArrowIconVisible() {
                return arrowIconVisible;
        }

        /**
         * Removes every ButtonMouseHandler currently registered as a mouse listener and leaves
         * other mouse listeners in place.
         */
        private void removeButtonListeners() {
                MouseListener listeners[] = this.getListeners(MouseListener.class);
                for (MouseListener listener : listeners) {
                        if (listener instanceof ButtonMouseHandler) {
                                removeMouseListener(listener);
                        }
                }
        }

        /**
         * Called from init for the default menu. It wraps a LayoutManager2 so the popup is at
         * least as wide as the button, installs the popup border, sets the two marker properties,
         * and makes this button both invoker and popup listener.
         */
        protected void setupPopupMenu() {
                LayoutManager manager = popupMenu.getLayout();
                if (manager instanceof LayoutManager2) {
                        popupMenu.setLayout(new PopupMenuLayout((LayoutManager2) manager));
                }
                popupMenu.setBorder(new PopupBorder());
                popupMenu.putClientProperty(popupMarkerKey, true);
                popupMenu.putClientProperty(popupPlainKey, false);
                popupMenu.setInvoker(this);
                popupMenu.addPopupMenuListener(this);
        }

        /**
         * Installs the shared popup UI on look-and-feel changes instead of running the
         * superclass's updateUI.
         */
        @Override
        public void updateUI() {
                this.setUI(PopupButtonUI.createUI(this));
        }

        /**
         * Stores the variant as a client property and recomputes the margin, which overwrites any
         * custom margin set earlier.
         */
        @Override
        public void setSizeVariant(String variant) {
                this.putClientProperty(strings[19], variant);
                updateMargin();
        }

        /**
         * With SizedButton.alternateLayout off, the first matching case wins: a hidden arrow gives
         * 3-pixel insets, right-to-left gives the rtl pair, and otherwise the default or split
         * margin applies. With the flag on, each case falls through, so later setMargin calls
         * replace earlier ones.
         */
        private void updateMargin() {
                boolean alternate = SizedButton.alternateLayout;
                if (!this.arrowIconVisible) {
                        setMargin(new Insets(3, 3, 3, 3));
                        if (!alternate) {
                                return;
                        }
                }
                if (ComponentUtil.isRightToLeft(this)) {
                        setMargin(this.splitMode ? PopupMenuButton.rtlSplitMargin
                                        : PopupMenuButton.rtlMargin);
                        if (!alternate) {
                                return;
                        }
                }
                setMargin(this.splitMode ? PopupMenuButton.splitMargin
                                : PopupMenuButton.defaultMargin);
        }

        /**
         * Only records the flag as a client property; nothing in this class reads it back.
         */
        public void setReadOnly(boolean readOnly) {
                putClientProperty(strings[10], readOnly);
        }

        /**
         * Runs when the button joins a displayable hierarchy. Only margins still equal to
         * defaultMargin or toolBarMargin are adjusted, so a margin set by the caller survives.
         * Inside a JToolBar the toolbar margin is used; elsewhere the default or right-to-left
         * margin is restored.
         */
        @Override
        public void addNotify() {
                super.addNotify();
                if (defaultMargin.equals(getMargin())
                                || toolBarMargin.equals(getMargin())) {
                        if (getParent() instanceof JToolBar) {
                                setMargin(toolBarMargin);
                                if (!SizedButton.alternateLayout) {
                                        return;
                                }
                        }
                        setMargin(ComponentUtil.isRightToLeft(this) ? rtlMargin
                                        : defaultMargin);
                }
        }

        public JMenuItem addMenuItem(JMenuItem item) {
                return popupMenu.add(item);
        }

        public void addPopupSeparator() {
                popupMenu.addSeparator();
        }

        /**
         * Redirects the single-argument add to the popup, so components added this way appear in
         * the menu, not on the button. Other add overloads still target the button itself.
         */
        @Override
        public Component add(Component comp) {
                popupMenu.add(comp);
                return comp;
        }

        /**
         * The argument must be non-null because it is dereferenced at once. Border and layout are
         * replaced only when they are UI-supplied defaults, so a caller's custom border or layout
         * is kept. The old menu loses this listener but keeps its invoker.
         */
        public JPopupMenu setPopupMenu(JPopupMenu popupMenu) {
                if (this.popupMenu != null) {
                        this.popupMenu.removePopupMenuListener(this);
                }
                this.popupMenu = popupMenu;
                this.popupMenu.putClientProperty(popupMarkerKey, true);
                if (this.popupMenu.getBorder() instanceof UIResource) {
                        this.popupMenu.setBorder(new PopupBorder());
                }
                LayoutManager manager = popupMenu.getLayout();
                if (manager instanceof LayoutManager2 && manager instanceof UIResource) {
                        this.popupMenu.setLayout(new PopupMenuLayout(
                                        (LayoutManager2) manager));
                }
                this.popupMenu.setInvoker(this);
                this.popupMenu.addPopupMenuListener(this);
                return popupMenu;
        }

        /**
         * The margin is recomputed on every call, but layout and repaint happen only on a real
         * change. firePropertyChange with equal old and new values notifies no one.
         */
        public void setSplitButton(boolean active) {
                boolean oldSplitMode = this.splitMode;
                this.splitMode = active;
                updateMargin();
                if (oldSplitMode != active) {
                        this.revalidate();
                        this.repaint();
                }
                firePropertyChange(strings[16], oldSplitMode, this.splitMode);
        }

        public boolean isSplitButton() {
                return this.splitMode;
        }

        /**
         * Same-state calls return at once, so repeated show or hide requests do nothing. Showing
         * needs the button to be enabled and on screen; hiding always proceeds, even when the
         * button is disabled.
         */
        public void setPopupMenuVisible(boolean visible) {

                if (visible == this.isPopupMenuVisible()) {
                        return;
                }
                // Set before the enabled check, so it is applied even when a disabled button skips
                // showing.
                this.getPopupMenu().putClientProperty(strings[14], true);
                if (this.isEnabled() || !visible) {
                        if (visible && this.isShowing()) {
                                // Records the popup's preferred height on the popup itself, then
                                // shows the popup at the offset from getPopupLocation, relative to
                                // this button.
                                Point p = this.getPopupLocation();
                                this
                                                .getPopupMenu()
                                                .putClientProperty(strings[15],
                                                                this.getPopupMenu().getPreferredSize().height);
                                this.getPopupMenu().show(this, p.x, p.y);
                                if (SizedButton.alternateLayout) {
                                        this.getPopupMenu().setVisible(false);
                                }
                        } else {
                                this.getPopupMenu().setVisible(false);
                        }
                }
                // Removing unconditionally first keeps at most one registration of the selection
                // listener, whether the popup is being shown or hidden.
                MenuSelectionManager.defaultManager().removeChangeListener(
                                this.selectionListener);
                if (visible) {
                        // When the popup has a root pane, a hide keystroke and HidePopupAction are
                        // installed there, reachable from any focused descendant, and the
                        // selection listener is added. Without a root pane, neither is registered.
                        JRootPane root = this.getPopupMenu().getRootPane();
                        if (root != null) {
                                root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                                                KeyStroke.getKeyStroke(strings[12]),
                                                strings[13]);
                                root.getActionMap().put(strings[11], new HidePopupAction());
                                MenuSelectionManager.defaultManager().addChangeListener(
                                                this.selectionListener);
                        }
                }
        }

        /**
         * Reads the current popup, so after setPopupMenu it reports the new menu's state.
         */
        public boolean isPopupMenuVisible() {
                return this.popupMenu.isVisible();
        }

        public JPopupMenu getPopupMenu() {
                return this.popupMenu;
        }

        public void showPopupMenu() {
                this.setPopupMenuVisible(true);
        }

        public void hidePopupMenu() {
                this.setPopupMenuVisible(false);
        }

        /**
         * mouseX is cleared for the programmatic click and restored afterwards, so during it a
         * split button behaves and paints as if the pointer were not over the arrow.
         */
        @Override
        public void doClick() {
                int oldMouseX = this.mouseX;
                this.mouseX = -1;
                super.doClick();
                this.mouseX = oldMouseX;
        }

        /**
         * True only in split mode with a known pointer inside the last DIVIDER_X pixels. For a
         * 100-pixel-wide button, mouseX from 77 to 99 counts, 76 does not, and -1 never does.
         */
        private boolean isOverArrow() {
                if (this.isSplitButton()
                                && (this.mouseX > 0 && this.mouseX > this.getWidth()
                                                - DIVIDER_X)) {
                        return true;
                } else {
                        return false;
                }
        }

        /**
         * The arrow and divider are drawn after the UI has painted, so they stay on top of the
         * background and text.
         */
        @Override
        protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (this.arrowIconVisible) {
                        paintArrow(g);
                }
                if (this.isSplitButton()) {
                        paintDivider(g);
                }
        }

        /**
         * The size is reset before each paint (4 in right-to-left, 5 otherwise) because the icons
         * are shared. When the plain arrow is chosen, the white focus arrow is drawn first, one
         * pixel lower, so it shows beneath it as an edge. Both positions use arrowIcon's
         * dimensions: 12 pixels plus the icon width in from the right, and centred vertically.
         */
        private void paintArrow(Graphics g) {
                SizedIcon icon = getArrowIcon();
                icon.setSize(ComponentUtil.isRightToLeft(this) ? 4 : 5);
                if (icon == arrowIcon) {
                        focusArrowIcon
                                        .setSize(ComponentUtil.isRightToLeft(this) ? 4 : 5);
                        focusArrowIcon.paintIcon(this, g, this.getWidth()
                                        - arrowIcon.getIconWidth() - 12, this
                                        .getHeight()
                                        / 2 - arrowIcon.getIconHeight() / 2);
                }
                icon.paintIcon(this, g, this.getWidth() - arrowIcon.getIconWidth()
                                - 12, this.getHeight() / 2
                                - arrowIcon.getIconHeight() / 2 - 1);
        }

        /**
         * With alternateLayout off: disabled gives the disabled icon, and focused gives the focus
         * icon. A split button gets the hover icon only while the pointer is over the arrow strip,
         * else the plain one. A plain button gets the hover icon on rollover, else the plain one.
         */
        protected SizedIcon getArrowIcon() {
                boolean alternate = SizedButton.alternateLayout;
                SizedIcon icon = arrowIcon;
                if (this.isEnabled()) {
                        if (this.isFocusOwner()) {
                                icon = focusArrowIcon;
                                if (!alternate) {
                                        return icon;
                                }
                        }
                        if (this.isSplitButton()) {
                                if (!this.isOverArrow()) {
                                        return icon;
                                }
                                icon = hoverArrowIcon;
                                if (!alternate) {
                                        return icon;
                                }
                        }
                        if (!this.model.isRollover()) {
                                return icon;
                        }
                        icon = hoverArrowIcon;
                        if (!alternate) {
                                return icon;
                        }
                }
                icon = disabledArrowIcon;
                return icon;
        }

        /**
         * Draws a one-pixel vertical line DIVIDER_X pixels from the right edge, from y 1 to height
         * minus 5 (x 76 on a 100-pixel button, 77 inside a JToolBar). Non-tool buttons always show
         * it; tool buttons show it only while hovered and not pressed, or while armed and enabled.
         */
        private void paintDivider(Graphics g) {
                if (!isToolButton()
                                || (this.model.isRollover() && !this.model.isPressed())
                                || (this.model.isArmed() && this.isEnabled())) {
                        int translate = (this.getModel().isPressed() && this.model
                                        .isArmed()) ? 0 : 0;
                        int x = this.getWidth() - DIVIDER_X;
                        if (this.getParent() instanceof JToolBar) {
                                x++;
                        }
                        // Hovering without pressing uses the rollover color, so the split line is
                        // highlighted while the pointer is over the button.
                        if (this.model.isRollover() && !this.model.isPressed()) {
                                g.setColor(ColorPalette.getRolloverColor());
                                if (SizedButton.alternateLayout) {
                                        g.setColor(ColorPalette.getSeparatorColor());
                                }
                        } else {
                                g.setColor(ColorPalette.getSeparatorColor());
                        }
                        g.drawLine(x + translate, (1 + translate), x + translate, (this
                                        .getHeight()
                                        - 5 + translate));
                }
        }

        /**
         * Returns the popup origin relative to this button. By default the popup starts one pixel
         * left of the button and overlaps its bottom 4 pixels. It is right-aligned when its
         * PopupBorder asks for it, and mirrored or flipped above the button when it would leave
         * the usable screen area.
         */
        protected Point getPopupLocation() {
                boolean alternate = SizedButton.alternateLayout;
                int left = -1;
                int top = 0;

                JPopupMenu popup = this.getPopupMenu();
                Dimension invokerSize = this.getSize();
                // A popup that has never been shown has zero size, so its preferred size is used
                // instead.
                Dimension popupSize = popup.getSize();
                if (popupSize.width == 0) {
                        popupSize = popup.getPreferredSize();
                }

                // Right-alignment example: a 150-pixel popup on an 80-pixel button gives left = -1
                // - 150 + 80 + 2 = -69, so the popup ends one pixel past the button's right edge.
                if (popup.getBorder() instanceof PopupBorder
                                && ((PopupBorder) popup.getBorder()).isRightAligned()) {
                        left = left - popupSize.width + this.getWidth() + 2;
                }

                Point invokerOrigin = this.getLocationOnScreen();

                Toolkit toolkit = Toolkit.getDefaultToolkit();
                GraphicsConfiguration gc = this.getGraphicsConfiguration();
                Rectangle screenBounds = new Rectangle(toolkit.getScreenSize());

                // Picks the raster screen whose bounds contain the button's top-left corner, so
                // multi-monitor setups use the right screen. If none matches, the button's own
                // configuration stays; if that is null, the default screen size is used with no
                // insets.
                GraphicsDevice devices[] = GraphicsEnvironment
                                .getLocalGraphicsEnvironment().getScreenDevices();
                if (alternate) {
                        LafUtils.alternateLayout = !LafUtils.alternateLayout;
                }
                for (int i = 0; i < devices.length; i++) {
                        if (devices[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
                                GraphicsConfiguration config = devices[i].getDefaultConfiguration();
                                if (config.getBounds().contains(invokerOrigin)) {
                                        gc = config;
                                        if (!alternate) {
                                                break;
                                        }
                                }
                        }
                }

                // Screen insets, such as a taskbar, shrink the usable area, and the button origin
                // is shifted by the left and top insets before the fit tests below.
                if (gc != null) {
                        screenBounds = gc.getBounds();

                        Insets screenInsets = toolkit.getScreenInsets(gc);
                        screenBounds.width -= Math.abs(screenInsets.left + screenInsets.right);
                        screenBounds.height -= Math.abs(screenInsets.top
                                        + screenInsets.bottom);
                        invokerOrigin.x -= Math.abs(screenInsets.left);
                        invokerOrigin.y -= Math.abs(screenInsets.top);
                }

                horizontal: {
                        // The offset is kept if the popup fits, or if the button lies in the left
                        // half of the free width. Otherwise the popup ends one pixel before the
                        // button's right edge. Example: screen 1920 wide at x 0, button 80 wide at
                        // 1800, popup 200 wide. Since 1999 ≥ 1920 and 1840 < 3600, left = 80 - 200
                        // - 1 = -121.
                        if (ComponentUtil.isLeftToRight(this)) {
                                // a mirrored button keeps its offset unless the popup would leave the screen
                                if ((invokerOrigin.x + left + popupSize.width) < (screenBounds.width + screenBounds.x)
                                                || (screenBounds.width - invokerSize.width) >= 2 * (invokerOrigin.x - screenBounds.x)) {
                                        break horizontal;
                                }
                                left = invokerSize.width - popupSize.width - 1;
                                if (!alternate) {
                                        break horizontal;
                                }
                        }
                        // Right-to-left buttons align the popup's right edge with the button's
                        // right edge. They fall back to left 0 only when that would cross the
                        // screen's left edge while the button lies in the left half of the free
                        // width.
                        left = invokerSize.width - popupSize.width;
                        if ((invokerOrigin.x + left) < screenBounds.x
                                        && (screenBounds.width - invokerSize.width) > 2 * (invokerOrigin.x - screenBounds.x)) {
                                left = 0;
                        }
                }
                // The popup moves above the button, overlapping it by one pixel, only when it
                // would reach the screen bottom and the button lies in the lower half of the free
                // height. Example: height 30, popup 300, button at y 900 on a 1040-high area.
                // Since 926 + 300 ≥ 1040 and 1010 < 1800, top = -299.
                top = invokerSize.height - 4;
                if ((invokerOrigin.y + top + popupSize.height) >= (screenBounds.height + screenBounds.y)
                                && (screenBounds.height - invokerSize.height) < 2 * (invokerOrigin.y - screenBounds.y)) {
                        top = -popupSize.height + 1;
                }

                return new Point(left, top);
        }

        /**
         * Keyboard input clears mouseX, so a key-triggered action never counts as over the arrow.
         */
        @Override
        protected void processKeyEvent(KeyEvent e) {
                this.mouseX = -1;
                super.processKeyEvent(e);
        }

        /**
         * mouseX is set before super dispatches to listeners, so ButtonMouseHandler's isOverArrow
         * check sees the x of the current press, release or click.
         */
        @Override
        protected void processMouseEvent(MouseEvent e) {
                this.mouseX = e.getX();
                super.processMouseEvent(e);
        }

        /**
         * One UI instance is shared by every PopupMenuButton, so it holds no per-button state.
         */
        private static class PopupButtonUI extends NokiaButtonUI {
                static PopupButtonUI instance = new PopupButtonUI();

                public static ComponentUI createUI(JComponent c) {
                        return instance;
                }

                /**
                 * Reports pressed while the popup is open, so the button keeps its pressed look
                 * until the menu closes. The cast requires that this UI is installed only on a
                 * PopupMenuButton.
                 */
                @Override
                protected boolean isPressedArmed(AbstractButton b) {
                        if (super.isPressedArmed(b)
                                        || ((PopupMenuButton) b).getPopupMenu().isVisible()) {
                                return true;
                        } else {
                                return false;
                        }
                }
        }

        private static class PopupMenuLayout extends LayoutWrapper {
                public PopupMenuLayout(LayoutManager2 manager) {
                        super(manager);
                }

                /**
                 * The popup is at least as wide as its invoker plus 3, for example 83 pixels for
                 * an 80-pixel button. It relies on the popup having an invoker, which both
                 * setupPopupMenu and setPopupMenu set.
                 */
                @Override
                public Dimension preferredLayoutSize(Container parent) {
                        Dimension size = super.preferredLayoutSize(parent);
                        Component invoker = ((JPopupMenu) parent).getInvoker();
                        size.width = Math.max(size.width, invoker.getWidth() + 3);
                        return size;
                }
        }

        /**
         * Bound in the root pane while the popup is visible, so the hide keystroke works from any
         * focused component in that window.
         */
        protected class HidePopupAction extends AbstractAction {
                @Override
                public void actionPerformed(ActionEvent evt) {
                        PopupMenuButton.this.hidePopupMenu();
                }
        }

        /**
         * Placed in this button's action map by init.
         */
        protected class ShowPopupAction extends AbstractAction {
                @Override
                public void actionPerformed(ActionEvent evt) {
                        PopupMenuButton.this.showPopupMenu();
                }
        }

        /**
         * Once the menu selection path starts at this button's popup, the hide keystroke binding
         * and action are removed from the root pane. Other selection changes leave them in place.
         */
        protected class MenuSelectionListener implements ChangeListener {
                /**
                 * Produced by this class's own decode, whose masks differ from the outer class's.
                 */
                private static final String strings[] = { decode(""), decode("") };

                /**
                 * Same loop as the outer decode, but with different mask values for each of the
                 * five positions.
                 */
                private static String decode(String encoded) {
                        char[] chars = encoded.toCharArray();
                        for (int index = 0; index < chars.length; index++) {
                                int mask;
                                switch (index % 5) {
                                case 0:
                                        mask = 55;
                                        break;
                                case 1:
                                        mask = 16;
                                        break;
                                case 2:
                                        mask = 119;
                                        break;
                                case 3:
                                        mask = 127;
                                        break;
                                default:
                                        mask = 115;
                                        break;
                                }
                                chars[index] = (char) (chars[index] ^ mask);
                        }
                        return new String(chars).intern();
                }

                @Override
                public void stateChanged(ChangeEvent e) {
                        MenuSelectionManager mgr = (MenuSelectionManager) e.getSource();
                        MenuElement path[] = mgr.getSelectedPath();
                        // An empty path means nothing is selected; only a path whose first element
                        // is this popup triggers the cleanup.
                        if (path.length != 0
                                        && path[0].getComponent().equals(
                                                        PopupMenuButton.this.getPopupMenu())) {
                                JRootPane root = PopupMenuButton.this.popupMenu.getRootPane();
                                if (root != null) {
                                        root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(
                                                        KeyStroke.getKeyStroke(strings[1]));
                                        root.getActionMap().remove(strings[0]);
                                }
                                return;
                        }
                }
        }

        /**
         * Toggles the popup for a plain button, or for a split button only when the pointer is
         * over the arrow strip.
         */
        protected class ButtonMouseHandler extends MouseInputAdapter {
                /**
                 * Set by any drag since the last release; it decides whether the toggle happens on
                 * click or on release.
                 */
                boolean dragged = false;

                @Override
                public void mouseDragged(MouseEvent e) {
                        this.dragged = true;
                }

                /**
                 * Handles ordinary clicks. A drag skips this path, so the toggle is not done twice
                 * together with mouseReleased.
                 */
                @Override
                public void mouseClicked(MouseEvent e) {
                        if ((!PopupMenuButton.this.isSplitButton() || PopupMenuButton.this
                                        .isOverArrow()) && !this.dragged) {
                                PopupMenuButton.this
                                                .setPopupMenuVisible(!PopupMenuButton.this
                                                                .isPopupMenuVisible());
                        }
                }

                /**
                 * After a drag, the toggle happens here instead of in mouseClicked, and the flag
                 * is then reset. Afterwards, a release outside the button's bounds hides the
                 * popup.
                 */
                @Override
                public void mouseReleased(MouseEvent e) {
                        if ((!PopupMenuButton.this.isSplitButton() || PopupMenuButton.this
                                        .isOverArrow()) && this.dragged) {
                                PopupMenuButton.this
                                                .setPopupMenuVisible(!PopupMenuButton.this
                                                                .isPopupMenuVisible());
                        }
                        this.dragged = false;

                        Rectangle bounds = SwingUtilities.getLocalBounds(e
                                        .getComponent());
                        if (!bounds.contains(e.getPoint())) {
                                PopupMenuButton.this.setPopupMenuVisible(false);
                        }
                }

                /**
                 * Clearing mouseX and repainting drops the hover arrow once the pointer leaves.
                 */
                @Override
                public void mouseExited(MouseEvent e) {
                        PopupMenuButton.this.mouseX = -1;
                        repaint();
                }

                /**
                 * Repaints on every move so the hover arrow follows the pointer across the edge of
                 * the arrow strip.
                 */
                @Override
                public void mouseMoved(MouseEvent e) {
                        PopupMenuButton.this.mouseX = e.getX();
                        repaint();
                }
        }

        /**
         * Clears two client properties and repaints, so the pressed look tied to popup visibility
         * is redrawn.
         */
        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {
                putClientProperty(strings[2], false);
                putClientProperty(strings[1], false);
                repaint();
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                putClientProperty(strings[18], false);
                putClientProperty(strings[17], false);
                repaint();
        }

        /**
         * Sets one client property and repaints so the button shows as pressed while the menu
         * opens.
         */
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                putClientProperty(strings[0], true);
                repaint();
        }

        // XORs each character with a repeating five-value mask
        private static String decode(String encoded) {
                // Works on a copy of the characters. XOR with the same mask is its own inverse,
                // and interning returns one shared instance for equal results.
                char[] chars = encoded.toCharArray();
                for (int index = 0; index < chars.length; index++) {
                        int mask;
                        switch (index % 5) {
                        case 0:
                                mask = 61;
                                break;
                        case 1:
                                mask = 86;
                                break;
                        case 2:
                                mask = 12;
                                break;
                        case 3:
                                mask = 99;
                                break;
                        default:
                                mask = 36;
                                break;
                        }
                        chars[index] = (char) (chars[index] ^ mask);
                }
                return new String(chars).intern();
        }
}
