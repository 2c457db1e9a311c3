/*
 * Paints and lays out the title bar of a root pane that draws its own window decorations, holding
 * window buttons and a small menu bar. The constructor reads the root pane's decoration style to
 * decide which actions and children to build: frames get a menu bar plus iconify, maximize/restore
 * and close buttons, while the seven dialog styles get only a close button. addNotify finds the
 * enclosing window, syncs its state and attaches an activation listener and a property listener,
 * which removeNotify detaches again. paintComponent re-reads the frame state on every paint, then
 * draws the background, an optional icon, a shadowed title and a curved title tab, while
 * TitleLayout positions the buttons from the trailing edge.
 */
package com.nokia.laf.rootpane;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.icons.IconFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;

// Title bar of a decorated root pane
public class WindowTitlePane extends JComponent {
	/**
	 * Applied in addNotify only when the window has no minimum size of its own, so a size chosen
	 * by the application is kept.
	 */
	private static final DimensionUIResource MIN_SIZE = new DimensionUIResource(150, 55);

	/**
	 * Keys for UIManager lookups and client properties, plus colour strings for Color.decode, all
	 * addressed by position; the static block fills it by running unmask over each entry with the
	 * key below.
	 */
	private static final String[] strings;

	static {
		final String[] table = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", ""
		};
		final int[] key = {
			92, 6, 19, 35, 2
		};
		for (int index = 0; index < table.length; index++) {
			table[index] = unmask(table[index], key);
		}
		strings = table;
	}

	/**
	 * Set once in the constructor and returned by getRootPane, so the decoration style can be read
	 * before this pane has any parent.
	 */
	private JRootPane rootPane; // Client JRootPane
	private Window window;
	private WindowListener windowListener;
	private PropertyChangeListener propertyListener;

	/**
	 * The last extended state handled by updateWindowState; iconify, maximize and restore build
	 * the new state from it.
	 */
	private int windowState; // Copied from the frame's extended state
	/**
	 * Read once in the constructor, whereas activeForeground is chosen per decoration style in
	 * setColors.
	 */
	private Color inactiveForeground = null;
    private Color activeForeground = null;

	/**
	 * Built in createButtons for frames and dialog styles; the other three buttons and both icons
	 * below are only created for FRAME.
	 */
	private com.nokia.widgets.buttons.TitleButton closeButton;
	private JButton stateButton;
	private JButton iconifyButton;
	private Icon maximizeIcon;
	private Icon restoreIcon;

	private Action closeAction;
	private Action iconifyAction;
	private Action restoreAction;
	private Action maximizeAction;
	private JMenuBar menuBar;

	/**
	 * Changing this order needs care: getDecorationStyle goes through getRootPane, which returns
	 * the field, so rootPane must be assigned before addComponents and setColors run.
	 */
	public WindowTitlePane(JRootPane root, NokiaLookAndFeel laf) {
		this.rootPane = root;

		this.inactiveForeground = UIManager.getColor(strings[23]);
		this.activeForeground = null;
		// -1 matches no real extended state, so the first setWindowState call always differs and
		// triggers a full button update.
		this.windowState = -1;

		// Children are added before the layout is installed; TitleLayout positions them with
		// setBounds, so the order in which they are added does not affect where they appear.
		this.addComponents();
		this.setColors();
		this.setTitleFont();
		this.setLayout(this.createLayout());
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	// Reverses the XOR masking of the string table
	private static String unmask(String masked, int[] key) {
		final char[] data = masked.toCharArray();
		int offset = 0;
		do {
			// The key index wraps with offset % 5, so each key array needs at least five entries;
			// intern() makes equal results share a single instance.
			data[offset] = (char) (data[offset] ^ key[offset % 5]);
			offset++;
		} while (offset < data.length);
		return new String(data).intern();
	}

	/**
	 * Each call creates a fresh pair of listeners and overwrites the fields, so removeListeners
	 * must run first or the previous pair stays attached to the window.
	 */
	private void addListeners() {
		if (this.window != null) {
			this.windowListener = this.createWindowListener();
			this.window.addWindowListener(this.windowListener);
			this.propertyListener = this.createPropertyListener();
			this.window.addPropertyChangeListener(this.propertyListener);
		}
	}

	/**
	 * Removes the pair stored in the fields; when window is null, as before the first addNotify,
	 * nothing happens.
	 */
	private void removeListeners() {
		if (this.window != null) {
			this.window.removeWindowListener(this.windowListener);
			this.window.removePropertyChangeListener(this.propertyListener);
		}
	}

	private WindowListener createWindowListener() {
		return new WindowActivationHandler();
	}

	private PropertyChangeListener createPropertyListener() {
		return new RootPropertyHandler();
	}

	@Override
	public JRootPane getRootPane() {
		return this.rootPane;
	}

	private int getDecorationStyle() {
		return this.getRootPane().getWindowDecorationStyle();
	}

	@Override
	public void addNotify() {
		super.addNotify();

		// Detach from any earlier window before looking up the current ancestor, so a pane that
		// moved to another window stops reacting to the old one.
		this.removeListeners();

		this.window = SwingUtilities.getWindowAncestor(this);
		if (this.window != null) {
			if (this.window instanceof Frame) {
				// Frames pass their real extended state; dialogs and other windows are treated as
				// NORMAL.
				this.setWindowState(((Frame) this.window).getExtendedState());

				if (counter != 0) {
					this.setWindowState(Frame.NORMAL);
				}

			} else {
				this.setWindowState(Frame.NORMAL);
			}
			if (!this.window.isMinimumSizeSet()) {
				this.window.setMinimumSize(MIN_SIZE);
			}
			// Syncs the active look once, because the activation listener only reports later
			// changes.
			this.setActive(this.window.isActive());
			this.addListeners();
		}
	}

	@Override
	public void removeNotify() {
		super.removeNotify();

		this.removeListeners();
		// With window cleared, getWindow returns null and updateWindowState does nothing until the
		// next addNotify.
		this.window = null;
	}

	private void addComponents() {
		// Only FRAME and the seven dialog styles listed below get children; any other style, such
		// as NONE, leaves the pane empty.
		final int decorationStyle = this.getDecorationStyle();

		if (decorationStyle == JRootPane.FRAME) {

			this.createActions();

			this.menuBar = this.createMenuBar();
			this.add(this.menuBar);

			this.createButtons();
			this.add(this.iconifyButton);
			this.add(this.stateButton);
			this.add(this.closeButton);

			if (counter == 0) {
				return;
			}
		}

		if (decorationStyle == JRootPane.PLAIN_DIALOG
				|| decorationStyle == JRootPane.INFORMATION_DIALOG
				|| decorationStyle == JRootPane.ERROR_DIALOG
				|| decorationStyle == JRootPane.COLOR_CHOOSER_DIALOG
				|| decorationStyle == JRootPane.FILE_CHOOSER_DIALOG
				|| decorationStyle == JRootPane.QUESTION_DIALOG
				|| decorationStyle == JRootPane.WARNING_DIALOG) {
			this.createActions();
			this.createButtons();
			this.add(this.closeButton);
		}
	}

	private void setColors() {
		// While the counter is set, each case also runs the ones below it
		switch (this.getDecorationStyle()) {
		case JRootPane.FRAME:
			this.activeForeground = UIManager.getColor(strings[1]);
			if (counter == 0) {
				return;
			}

		case JRootPane.ERROR_DIALOG:
			this.activeForeground = UIManager.getColor(strings[3]);
			if (counter == 0) {
				return;
			}

		case JRootPane.COLOR_CHOOSER_DIALOG:
		case JRootPane.FILE_CHOOSER_DIALOG:
		case JRootPane.QUESTION_DIALOG:
			this.activeForeground = UIManager.getColor(strings[2]);
			if (counter == 0) {
				return;
			}

		case JRootPane.WARNING_DIALOG:
			this.activeForeground = UIManager.getColor(strings[4]);
			if (counter == 0) {
				return;
			}

		// PLAIN_DIALOG, INFORMATION_DIALOG and every style without a case of its own enter here
		// directly.
		default:
			this.activeForeground = UIManager.getColor(strings[5]);
			break;
		}
	}

	private void setTitleFont() {
		// The font is looked up for this component's locale; paintComponent and getPreferredSize
		// derive their sizes from the root pane's font instead.
		final java.awt.Font titleFont = UIManager.getFont(strings[22],
				this.getLocale());
		this.setFont(titleFont);
	}

	protected JMenuBar createMenuBar() {
		// Also stored in the field, so TitleLayout can position it.
		this.menuBar = new SystemMenuBar();
		this.menuBar.setFocusable(false);
		this.menuBar.setBorderPainted(true);
		this.menuBar.add(this.createMenu());
		return this.menuBar;
	}

	private void dispatchClose() {
		final Window w = this.getWindow();
		if (w != null) {
			// Sends WINDOW_CLOSING instead of disposing, so the window's default close operation
			// and its listeners decide what happens.
			w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
		}
	}

	private void iconify() {
		final Frame f = this.getFrame();
		if (f != null) {
			// ORs ICONIFIED into the recorded state, so a maximized frame stays maximized:
			// MAXIMIZED_BOTH (6) | ICONIFIED (1) = 7.
			f.setExtendedState(this.windowState | Frame.ICONIFIED);
		}
	}

	private void maximize() {
		final Frame f = this.getFrame();
		if (f != null) {
			// From NORMAL (0) this requests 0 | 6 = 6; any iconified bit already recorded is kept.
			f.setExtendedState(this.windowState
					| Frame.MAXIMIZED_BOTH);
		}
	}

	private void restore() {
		final Frame f = this.getFrame();

		if (f == null) {
			return;
		}

		// An iconified frame only loses the ICONIFIED bit, so 7 becomes 6 and the frame comes back
		// maximized; otherwise the maximize bits are cleared, so 6 becomes 0.
		if ((this.windowState & Frame.ICONIFIED) != 0) {
			f.setExtendedState(this.windowState & ~Frame.ICONIFIED);

			if (counter == 0) {
				return;
			}
		}

		f.setExtendedState(this.windowState
				& ~Frame.MAXIMIZED_BOTH);
	}

	private void createActions() {
		// Default support -> close button(dialog,frame)
		this.closeAction = this.new CloseAction();

		// The three frame actions exist only for FRAME; updateWindowState dereferences them, which
		// is why it runs only for that style.
		if (this.getDecorationStyle() == JRootPane.FRAME) {
			this.iconifyAction = this.new IconifyAction();
			this.restoreAction = this.new RestoreAction();
			this.maximizeAction = this.new MaximizeAction();
		}
	}

	private JMenu createMenu() {
		// The menu has an empty title, and populateMenu adds nothing, so the menu never gains any
		// items.
		final JMenu menu = new JMenu("");
		if (this.getDecorationStyle() == JRootPane.FRAME) {
			this.populateMenu();
		}
		return menu;
	}

	private void populateMenu() {
	}

	private JButton createButton() {
		final JButton button = new JButton();

		button.setFocusPainted(false);
		// Not focusable, so clicking a title button does not take keyboard focus away from the
		// window's content.
		button.setFocusable(false);
		button.setOpaque(false);
		return button;
	}

	private void createButtons() {
		// The close button is built around closeAction; its icon's base colour is the first entry
		// of the style's gradient array, so that UIManager value must be a Color[] with at least
		// one entry.
		this.closeButton = new com.nokia.widgets.buttons.TitleButton(16,
				this.closeAction);

		final com.nokia.widgets.icons.IconStyle icon = this.closeButton.getIcon();

		this.closeButton.putClientProperty(strings[7], Boolean.TRUE);
		this.closeButton.setText(null);
		this.closeButton.putClientProperty(strings[13], strings[11]);

		icon.setBaseColor(((Color[]) UIManager.get(this
				.getGradientKey()))[0]);

		// Warning and error dialogs draw the close glyph in white.
		if (this.getDecorationStyle() == JRootPane.WARNING_DIALOG) {
			icon.setForegroundColor(Color.WHITE);
		} else if (this.getDecorationStyle() == JRootPane.ERROR_DIALOG) {
			icon.setForegroundColor(Color.WHITE);
		}

		if (this.getDecorationStyle() == JRootPane.FRAME) {

			this.maximizeIcon = UIManager.getIcon(strings[6]);
			this.restoreIcon = UIManager.getIcon(strings[15]);

			this.iconifyButton = this.createButton();
			this.iconifyButton.setAction(this.iconifyAction);
			this.iconifyButton.setText(null);
			this.iconifyButton.putClientProperty(
					strings[9], Boolean.TRUE);
			this.iconifyButton.setBorder(BorderFactory.createEmptyBorder());
			this.iconifyButton.putClientProperty(strings[12],
					strings[10]);
			this.iconifyButton.setIcon(UIManager
					.getIcon(strings[17]));

			this.stateButton = this.createButton();
			// Starts with restoreAction but shows maximizeIcon; updateWindowState replaces both
			// with the pair that matches the real state.
			this.stateButton.setAction(this.restoreAction);
			this.stateButton.putClientProperty(strings[14],
					Boolean.TRUE);
			this.stateButton.setBorder(BorderFactory.createEmptyBorder());
			this.stateButton.putClientProperty(strings[16],
					strings[8]);
			this.stateButton.setIcon(this.maximizeIcon);
		}
	}

	private LayoutManager createLayout() {
		return new TitleLayout();
	}

	private void setActive(boolean active) {
		// Publishes activeness as client properties on each button; the FRAME check guards the two
		// buttons that exist only for frames, and the whole root pane is repainted so the title
		// colours change as well.
		final Boolean activeB = active ? Boolean.TRUE : Boolean.FALSE;
		this.closeButton.putClientProperty(strings[20], activeB);
		if (this.getDecorationStyle() == JRootPane.FRAME) {
			this.iconifyButton.putClientProperty(strings[21], activeB);
			this.stateButton.putClientProperty(strings[19], activeB);
		}

		this.getRootPane().repaint();
	}

	private void setWindowState(int windowState) {
		this.updateWindowState(windowState, false);
	}

	private void updateWindowState(int windowState, boolean force) {
		// Runs only for a frame-decorated pane that has a window, and only when the state changed
		// or force is set; the property listener forces it so that changes to resizability are
		// applied even when the state is the same.
		if (this.getWindow() != null
				&& this.getDecorationStyle() == JRootPane.FRAME) {
			if (this.windowState != windowState || force) {
				final Frame frame = this.getFrame();
				updateButtons: {
					if (frame != null) {
						final JRootPane rootPane = this.getRootPane();
						// The root pane border is dropped only while maximized and showing, and
						// only when it is null or a UIResource, so a border set by the application
						// is kept.
						if (((windowState & Frame.MAXIMIZED_BOTH) != 0)
								&& (rootPane.getBorder() == null || rootPane
										.getBorder() instanceof UIResource) && frame.isShowing()) {
							rootPane.setBorder(null);
						}

						if (frame.isResizable()) {
							// When maximized, for example state 6, the toggle button switches to
							// restore with restoreIcon; otherwise it offers maximize with
							// maximizeIcon.
							if ((windowState & Frame.MAXIMIZED_BOTH) != 0) {
								this.setToggleAction(this.restoreAction,
										this.restoreIcon);
								this.maximizeAction.setEnabled(false);
								this.restoreAction.setEnabled(true);

								if (counter != 0) {
									this.setToggleAction(this.maximizeAction,
											this.maximizeIcon);
									this.maximizeAction.setEnabled(true);
									this.restoreAction.setEnabled(false);
								}

							} else {
								this.setToggleAction(this.maximizeAction,
										this.maximizeIcon);
								this.maximizeAction.setEnabled(true);
								this.restoreAction.setEnabled(false);
							}

							// Re-adds buttons that an earlier pass removed, for instance while the
							// frame was not resizable or had no frame.
							if (this.stateButton.getParent() == null
									|| this.iconifyButton.getParent() == null) {
								this.add(this.stateButton);
								this.add(this.iconifyButton);
								this.revalidate();
								this.repaint();
							}

							this.stateButton.setText(null);

							if (counter == 0) {
								break updateButtons;
							}
						}

						// Not resizeable...
						this.maximizeAction.setEnabled(false);
						this.restoreAction.setEnabled(false);
						// If the state button was already removed, removal and revalidation are
						// skipped.
						if (this.stateButton.getParent() == null) {
							break updateButtons;
						}
						this.remove(this.stateButton);
						this.revalidate();
						this.repaint();

						if (counter == 0) {
							break updateButtons;
						}
					}

					// No frame... don't know
					this.maximizeAction.setEnabled(false);
					this.restoreAction.setEnabled(false);
					this.iconifyAction.setEnabled(false);
					this.remove(this.stateButton);
					this.remove(this.iconifyButton);
					this.revalidate();
					this.repaint();
				}
				// Close stays enabled on every branch; the new state is recorded only after the
				// buttons have been updated.
				this.closeAction.setEnabled(true);
				this.windowState = windowState;
			}
		}
	}

	private void setToggleAction(Action action, Icon icon) {
		this.stateButton.setAction(action);
		this.stateButton.setIcon(icon);
		// Text is cleared after setAction because setAction copies the action's name into the
		// button text.
		this.stateButton.setText(null);
	}

	private Frame getFrame() {
		final Window window = this.getWindow();

		if (window instanceof Frame) {
			return (Frame) window;
		}
		return null;
	}

	private Window getWindow() {
		return this.window;
	}

	private String getTitleText() {
		// Returns null for windows that are neither Frame nor Dialog, and paintComponent then
		// draws no text at all.
		final Window w = this.getWindow();
		if (w instanceof Frame) {
			return ((Frame) w).getTitle();
		} else if (w instanceof Dialog) {
			return ((Dialog) w).getTitle();
		}
		return null;
	}

	@Override
	public void paintComponent(Graphics g) {

		com.nokia.laf.util.ComponentPainter.paintBackground(this, g);

		final Frame frame = this.getFrame();
		if (frame != null) {
			// Re-reading the state on every paint keeps the buttons in step even if no property
			// event reported the change.
			this.setWindowState(frame.getExtendedState());
		}

		final String title = getTitle2();

		final JRootPane rootPane = this.getRootPane();
		Window w;

		// A 0x0 placeholder, so tx only advances when a real icon is found.
		Icon windowIcon = new com.nokia.widgets.icons.EmptyIcon(0, 0); // Empty icon

		// Frames start the text 24 pixels further right (13 + 24 = 37) to clear the menu bar.
		int tx = 13; // Left edge of the title text

		w = this.getWindow();
		if (this.hasOptionPane()) {
			JOptionPane optionPane = this.getOptionPane();

			// An option pane's icon is preferred; otherwise the window itself is passed, and only
			// a JDialog yields an icon.
			windowIcon = this.getWindowIcon(optionPane != null ? optionPane : w);
		}

		// Two background bands are painted before the text: solid white near the top, then white
		// shading into a decoded colour from y 13 downward.
		com.nokia.laf.util.ComponentPainter.paintGradient(this, g, new Color[]{
					Color.white,
					Color.white
				},
				0, (12 - 5), this.getWidth(), 12);

		com.nokia.laf.util.ComponentPainter.paintGradient(this, g, new Color[]{
					Color.white,
					Color.decode(strings[28])
				}, 0, (13), this.getWidth(), this.getHeight() - 12);

		final int width = this.getWidth();
		final int height = this.getHeight();

		if (this.getDecorationStyle() == JRootPane.FRAME) {
			tx += 24;
		}

		if (title != null) {
			boolean active = true;

			if (w != null) {
				active = w.isActive();
			}

			// Text is drawn at 14pt bold, but centring and clipping use 16pt metrics, which
			// reserves extra room.
			g.setFont(rootPane.getFont().deriveFont(14.0f).deriveFont(java.awt.Font.BOLD));

			FontMetrics fontMetrics = g.getFontMetrics(rootPane.getFont().deriveFont(16.0f));

			final int titleHeight = fontMetrics.getHeight();

			// Example: height 40, metrics height 20, ascent 16 gives (40 - 20) / 2 + 16 + 1 = 27,
			// then 29 after the extra 2.
			int ty = (height - titleHeight) / 2 + fontMetrics.getAscent() + 1;
			ty += 2;

			Rectangle iconifyBounds = new Rectangle(0, 0, 0, 0);
			if (this.iconifyButton != null && this.iconifyButton.getParent() != null) {
				iconifyBounds = this.iconifyButton.getBounds();
			}

			// When the iconify button is absent or sits at x 0, its edge is estimated from the
			// window: width 400 with a right inset of 4 gives 366.
			if (iconifyBounds.x == 0) {
				iconifyBounds.x = w.getWidth() - w.getInsets().right - 30;

			}

			// Adjust title
			String adjustedTitle = LafUtils.clipString(title, fontMetrics, iconifyBounds.x - tx);

			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            NokiaLookAndFeel.applyTextHints(g);

			// Draws icon
			if (windowIcon != null) {

				// The icon's bottom is placed near the baseline; tx advances by its width plus 6
				// only for icons that have a width.
				windowIcon.paintIcon(this, g, tx, ty - windowIcon.getIconHeight() + 2);
				if (windowIcon.getIconWidth() > 0) {
					tx += windowIcon.getIconWidth() + 6;
				}
			}

			// draw shadow
			if (active && !this.hasOptionPane()) {
				g.setColor(ColorPalette.getShadowColor());
				g.drawString(adjustedTitle, tx, ty + 1);
			}
			
			if (!LafUtils.isNativeDecorated(rootPane)) {

				// The close glyph uses its default colour while the window is active and a decoded
				// grey-style colour while inactive, except when the platform draws the
				// decorations.
				if (active) {
					closeButton.getIcon().setForegroundColor(null);
				} else {
					closeButton.getIcon().setForegroundColor(Color.decode(strings[29]));
				}
			}

			// draw main title
			g.setColor(active ? activeForeground : inactiveForeground);
			g.drawString(adjustedTitle, tx, ty);

			// The title tab is painted after the text, using the already clipped string to find
			// where the tab's curve begins.
			paintTitle(g, width, tx, adjustedTitle, fontMetrics);
		}

		if (counter != 0) {
			LafUtils.layoutFlag = !LafUtils.layoutFlag;
		}
	}
	
	/**
	 * A string as the first element of an option pane's message array becomes the title; otherwise
	 * the window's own title is used.
	 */
	protected String getTitle2() {

		String result = null;

		if (hasOptionPane()) {
			JOptionPane optionPane = getOptionPane();
			if (optionPane != null && optionPane.getMessage() instanceof Object[]) {
				Object[] args = (Object[]) optionPane.getMessage();
				if (args.length > 0 && args[0] instanceof String) {
					result = args[0].toString();
				}
			}
		}

		if (result == null) {
			result = getTitleText();
		}

		return result;
	}

	private JOptionPane getOptionPane() {

		JOptionPane optionPane = null;
		Container panel = getRootPane().getContentPane();
		// An option pane is recognised only when it is the first child of the content pane.
		if (panel.getComponentCount() > 0 && panel.getComponent(0) instanceof JOptionPane) {
			optionPane = (JOptionPane) panel.getComponent(0);
		}
		return optionPane;
	}

	private boolean hasOptionPane() {
		return LafUtils.hasOptionPane(getRootPane());
	}

    private boolean isNativeDecorated() {
        return LafUtils.isNativeDecorated(getRootPane());
    }

	protected Icon getWindowIcon(Container container) {

		Icon result = null;
		// A null container yields null; an option pane's own icon wins over its message-type icon;
		// a JDialog gets an icon by decoration style; anything else yields null.
		if (container == null) {
			return result;
		}

		if (container instanceof JOptionPane) {
			JOptionPane optionPane = (JOptionPane) container;
			result = optionPane.getIcon();
			if (result == null) {
				result = getMessageIcon(optionPane.getMessageType(), optionPane);
			}
		} else if (container instanceof JDialog) {
			result = getDialogIcon(getDecorationStyle(), (JDialog) container);

		}

		return result;
	}

	protected Icon getMessageIcon(int messageType, JOptionPane optionPane) {

		Icon result = null;

		// filter unknown type
		if (messageType < JOptionPane.ERROR_MESSAGE || messageType > JOptionPane.QUESTION_MESSAGE) {
			return result;
		}

		String key = null;
		switch (messageType) {
		case JOptionPane.ERROR_MESSAGE:
			key = strings[24];
			break;
		case JOptionPane.INFORMATION_MESSAGE:
			key = strings[27];
			break;
		case JOptionPane.WARNING_MESSAGE:
			key = strings[26];
			break;
		case JOptionPane.QUESTION_MESSAGE:
			key = strings[25];
			break;
		default:
			break;
		}

		if (key != null) {
			result = (Icon) UIManager.get(key);
		}

		return result;
	}

	protected Icon getDialogIcon(int decorationStyle, JDialog dialog) {

		Icon result = null;

		// Only information, error, question and warning styles get an icon; all other styles
		// return null.
		switch (decorationStyle) {
		case JRootPane.INFORMATION_DIALOG:
			result = IconFactory.getInformationIcon();
			break;

		case JRootPane.ERROR_DIALOG:
			result = IconFactory.getErrorIcon();
			break;

		case JRootPane.QUESTION_DIALOG:
			result = (Icon) UIManager.get(strings[33]);
			break;

		case JRootPane.WARNING_DIALOG:
			result = IconFactory.getWarningIcon();
			break;

		default:
			break;
		}

		return result;
	}

	@Override
	public Dimension getPreferredSize() {
		final String titleText = getTitle2();
		// Measured with the same 14pt bold font that is used for painting.
		final FontMetrics fm = getFontMetrics(getRootPane().getFont().deriveFont(14f).deriveFont(
				java.awt.Font.BOLD));

		// Adds fixed room for the margins and menu: a title 120 pixels wide gives 120 + 55 + 9 +
		// 24 = 208.
		final int width = SwingUtilities.computeStringWidth(fm, titleText) + 55 + 9 + 24;

		// The height comes from the default computation, which falls back to TitleLayout.
		final Dimension dim = super.getPreferredSize();
		return new Dimension(width, dim.height);
	}

	private void paintTitle(Graphics g, int width, int x, String title, FontMetrics fm) {
		final Graphics2D g2 = ((Graphics2D) g);

		// The tab starts 16 pixels after the text, never left of 50 and never past the window
		// width minus 66: x 37 with text 200 gives 253, but a window 300 wide caps it at 234.
		final int right = Math.min(Math.max(x + fm.stringWidth(title) + 16, 50), window.getWidth() - 66);

		final Shape shape = this.createTitleShape(width, right);
		g.setColor(UIManager.getColor(strings[18]));

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// The shape is painted three times: the style gradient, then a white copy moved down one
		// pixel and clipped below y 8, then the outline gradient clipped from y 1.
		com.nokia.laf.util.ComponentPainter.paintGradient(this, g, this.getGradientKey(), shape);

		final Shape clip = g.getClip();
		final Rectangle clipBounds = clip.getBounds();

		g.clipRect(0, 8, this.getWidth(), this.getHeight());
		g.translate(0, 1);
		com.nokia.laf.util.ComponentPainter.paintGradient(this, g,
				new Color[]{
					NokiaLookAndFeel.getWhite(),
					NokiaLookAndFeel.getWhite()
				}, shape);
		g.translate(0, -1);
		// The original clip is restored between the passes and after them, so later painting is
		// unaffected.
		g.setClip(clip);
		g.clipRect(0, 1, clipBounds.width + 1, clipBounds.height + 1);
		com.nokia.laf.util.ComponentPainter.paintGradient(this, g, (Color[]) UIManager.get(
				this.getOutlineKey()), shape);
		g.setClip(clip);

		boolean active = window == null ? true : window.isActive();
        // The highlight line is drawn only for an active window when the platform is not drawing
        // the decorations.
        if( active && !isNativeDecorated() ) {
			paintTitleBackground(g, right);
		}

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	private void paintTitleBackground(Graphics g, int right) {
		// Traces the top band and the start of the tab's curve, then draws that line three times
		// with slightly shifted offsets and fading colours.
		final int shadowIncrement = 14;
		final int height = 6;
		final Graphics2D g2 = ((Graphics2D) g);
		final Shape clip = g.getClip();

		g.clipRect(0, 0, right + shadowIncrement, 100);

		final GeneralPath line = new GeneralPath();
		line.moveTo(0, height);
		line.lineTo(right + 2, height);
		line.quadTo(right + 38 / 2 - 6, height, right + 38 / 2, 13 + 14 / 2);

		final Point2D.Float start = new Point2D.Float(0, 0);
		final Point2D.Float end = new Point2D.Float(right + 24, 0);
		final float[] dist = {
			0.0f, 0.34f, 1.0f
		};
		// Must hold at least three colours, one for each gradient stop and each withAlpha call
		// below.
		final Color[] colors = (Color[]) UIManager.get(strings[0]);

		g2.setPaint(new LinearGradientPaint(start, end, dist, colors));
		g2.draw(line);

		g2.translate(-1, -1);
		g2.setColor(NokiaLookAndFeel.getWhite());
		g2.draw(line);

		// Option panes get fainter passes: alpha 90 and 9 instead of 130 and 14.
		final int iTransparency = hasOptionPane() ? 90 : 130;
		final int iShadowValue = hasOptionPane() ? 9 : 14;
		final Color[] colors1 = {
			LafUtils.withAlpha(colors[0], iTransparency),
			LafUtils.withAlpha(colors[1], iTransparency),
			LafUtils.withAlpha(colors[2], iTransparency),};
		g2.setPaint(new LinearGradientPaint(start, end, dist, colors1));
		g2.draw(line);

		g2.translate(0, -1);
		g2.setColor(NokiaLookAndFeel.getWhite());
		g2.draw(line);

		final Color[] colors2 = {
			LafUtils.withAlpha(colors1[0], iShadowValue),
			LafUtils.withAlpha(colors1[1], iShadowValue),
			LafUtils.withAlpha(colors1[2], iShadowValue),};
		g2.setPaint(new LinearGradientPaint(start, end, dist, colors2));
		g2.draw(line);

		// The translations (-1,-1), (0,-1) and (1,2) add up to (0,0), which restores the origin
		// before the clip is reset.
		g2.translate(1, 2);
		g2.setClip(clip);
	}

	private String getGradientKey() {
		// Warning and error dialogs have their own gradients; every other style shares one key.
		final int style = this.getDecorationStyle();
		if (style == JRootPane.WARNING_DIALOG) {
			return strings[35];
		} else if (style == JRootPane.ERROR_DIALOG) {
			return strings[34];
		} else {
			return strings[36];
		}
	}

	private String getOutlineKey() {
		// Outline keys follow the same three-way split as the gradient keys.
		final int style = this.getDecorationStyle();
		if (style == JRootPane.WARNING_DIALOG) {
			return strings[32];
		} else if (style == JRootPane.ERROR_DIALOG) {
			return strings[30];
		} else {
			return strings[31];
		}
	}

	private Shape createTitleShape(int width, int x) {
		// The shape is a 6-pixel band from x -2 to x, then two quadratic curves down to y 27 (13 +
		// 14), across to the full width and back up: with x 100, the first curve ends at (119, 20)
		// and the second at (138, 27).
		final int curveWidth = 38;
		final int height = 14;
		final int bandHeight = 6;
		final GeneralPath path = new GeneralPath();
		path.moveTo(-2, 0);
		path.lineTo(-2, bandHeight);
		path.lineTo(x, bandHeight);
		path.quadTo(x + curveWidth / 2 - 6, bandHeight, x + curveWidth / 2, 13
				+ height / 2);
		path.quadTo(x + curveWidth / 2 + 7, 13 + height + 2, x + curveWidth,
				13 + height);
		path.lineTo(width, 13 + height);
		path.lineTo(width, 0);
		path.closePath();
		return path;
	}

	/**
	 * Shared by every instance; layoutContainer increments it whenever LafUtils.layoutFlag is set,
	 * and paintComponent flips that flag while it is nonzero.
	 */
	public static int counter;

    /**
     * The strings table in this class hides the outer one, so indices here refer to its own five
     * entries.
     */
    private class RootPropertyHandler implements PropertyChangeListener {
        @Override
		public void propertyChange(PropertyChangeEvent evt) {
			final String prop = evt.getPropertyName();

            // Either of the first two property names forces updateWindowState with the frame's
            // current state, even if that state has not changed.
            if (strings[2].equals(prop) || strings[4].equals(prop)) {
				final Frame frame = WindowTitlePane.this.getFrame();

				if (frame != null) {
					WindowTitlePane.this.updateWindowState(frame.getExtendedState(), true);
				}

                if (!strings[3].equals(prop)) {
					return;
				}

				WindowTitlePane.this.getRootPane().repaint();

				if (counter == 0) {
					return;
				}
			}

            // A repaint alone is enough for this property; the last one also needs revalidate
            // because it can change the preferred size.
            if (strings[1].equals(prop)) {
				WindowTitlePane.this.repaint();

				if (counter == 0) {
					return;
				}
			}

            if (strings[0].equals(prop)) {
				WindowTitlePane.this.revalidate();
				WindowTitlePane.this.repaint();
			}
		}
		private static final String[] strings;

		static {
			final String[] table = {
				"", "", "", "", ""
			};
			final int[] key = {
				91, 2, 24, 49, 90
			};
			for (int index = 0; index < table.length; index++) {
				table[index] = unmask(table[index], key);
			}
			strings = table;
		}
    }

    /**
     * Drives setActive from the window's activation events, so button client properties and
     * colours follow focus.
     */
    private class WindowActivationHandler extends WindowAdapter {
        @Override
		public void windowActivated(WindowEvent ev) {
			WindowTitlePane.this.setActive(true);
		}

        @Override
		public void windowDeactivated(WindowEvent ev) {
			WindowTitlePane.this.setActive(false);
		}
	}

	private class CloseAction extends AbstractAction {
		/**
		 * The action name comes from UIManager for the pane's locale; the buttons clear that text
		 * again so that only icons show.
		 */
		public CloseAction() {
			super(UIManager.getString(CloseAction.strings, WindowTitlePane.this.getLocale()));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			WindowTitlePane.this.dispatchClose();
		}
        private static final String strings;

        static {
			strings = unmask("", new int[]{
				17, 76, 9, 57, 58
			});
		}
    }

	private class IconifyAction extends AbstractAction {
		public IconifyAction() {
			super(UIManager.getString(IconifyAction.strings, WindowTitlePane.this.getLocale()));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			WindowTitlePane.this.iconify();
		}
        private static final String strings;

        static {
			strings = unmask("", new int[]{
				106, 18, 38, 127, 115
			});
		}
    }

	private class MaximizeAction extends AbstractAction {
		public MaximizeAction() {

			super(UIManager.getString(MaximizeAction.strings, WindowTitlePane.this.getLocale()));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			WindowTitlePane.this.maximize();
		}
        private static final String strings;

        static {
			strings = unmask("", new int[]{
				31, 59, 8, 66, 66
			});
		}
    }

	private class RestoreAction extends AbstractAction {
		public RestoreAction() {
            super(UIManager.getString(RestoreAction.strings, WindowTitlePane.this.getLocale()));

		}

		@Override
		public void actionPerformed(ActionEvent e) {
			WindowTitlePane.this.restore();
		}
        private static final String strings;

        static {
			strings = unmask("", new int[]{
				50, 42, 44, 75, 31
			});
		}
    }

	private class SystemMenuBar extends JMenuBar {
		/**
		 * Paints only the background and a single UIManager icon at the origin, never the menu
		 * itself.
		 */
		@Override
		public void paint(Graphics g) {
			if (this.isOpaque()) {
				g.setColor(this.getBackground());
				g.fillRect(0, 0, this.getWidth(), this.getHeight());
			}

            final Icon icon = UIManager.getIcon(strings);
			if (icon != null) {
				icon.paintIcon(this, g, 0, 0);
			}
		}

		@Override
		public Dimension getMinimumSize() {
			return this.getPreferredSize();
		}

		@Override
		public Dimension getPreferredSize() {
			final Dimension size = super.getPreferredSize();
			// Never smaller than 18x18, and the minimum size equals the preferred size, so the
			// layout always has room for the icon.
			return new Dimension(Math.max(18, size.width), Math.max(size.height, 18));
		}
        private static final String strings;

        static {
			strings = unmask("", new int[]{
				127, 12, 80, 28, 123
			});
		}
    }

	private class TitleLayout implements LayoutManager {
		public void addLayoutComponent(String name, Component c) {
		}

		public void removeLayoutComponent(Component c) {
		}

		public Dimension preferredLayoutSize(Container c) {
			final int height = this.computeHeight();

			// Returns a height by height square; the pane's real width comes from the outer
			// getPreferredSize.
			return new Dimension(height, height);
		}

		public Dimension minimumLayoutSize(Container c) {
			return this.preferredLayoutSize(c);
		}

		private int computeHeight() {
			final FontMetrics fm = WindowTitlePane.this.rootPane.getFontMetrics(
					WindowTitlePane.this.rootPane.getFont());
			// The font height plus 14 padding, at least 18 for frames: a font height of 16 gives
			// 30.
			final int fontHeight = fm.getHeight();
			final int padding = 14;
			final int height = fontHeight + padding;
			int menuHeight = 0;

			if (WindowTitlePane.this.getDecorationStyle() == JRootPane.FRAME) {
				final int menuBarHeight = 18;

				menuHeight = menuBarHeight;
			}
			return Math.max(height, menuHeight);
		}

		public void layoutContainer(Container c) {
			final int w = WindowTitlePane.this.getWidth();

			boolean leftToRight = WindowTitlePane.this.window == null ? WindowTitlePane.this.getRootPane().getComponentOrientation().isLeftToRight()
					: WindowTitlePane.this.window.getComponentOrientation().isLeftToRight();

			// Buttons sit 5 pixels below the top edge.
			final int y = 5;

			// All buttons take the size of the close button's icon
			int buttonHeight;
			int buttonWidth;
			if (WindowTitlePane.this.closeButton != null && WindowTitlePane.this.closeButton.getIcon() != null) {
				buttonHeight = WindowTitlePane.this.closeButton.getIcon().getIconHeight();
				buttonWidth = WindowTitlePane.this.closeButton.getIcon().getIconWidth();

				if (counter != 0) {
					buttonHeight = 18;
					buttonWidth = 18;
				}
			} else {
				buttonHeight = 18;
				buttonWidth = 18;
			}

			// In left-to-right order, buttons are placed leftward from the right edge: with w 400
			// and 18-pixel buttons, close is at 377, the state button at 377 - 10 - 18 = 349, and
			// iconify at 349 - 2 - 18 = 329, while the menu bar sits at 6.
			int x1 = leftToRight ? w : 0;
			final int x2 = leftToRight ? 0 + 6 : w - buttonWidth - 6;

			if (WindowTitlePane.this.menuBar != null) {
				WindowTitlePane.this.menuBar.setBounds(x2, y, buttonWidth, buttonHeight);
			}

			x1 += (-5 - buttonWidth); // Apply the close locater

			if (WindowTitlePane.this.closeButton != null) {
				WindowTitlePane.this.closeButton.setBounds(x1, y, buttonWidth, buttonHeight);
			}

			if (WindowTitlePane.this.getDecorationStyle() == JRootPane.FRAME) {
				final int horizontalSpacingConst = -10;
				final Toolkit toolkit = Toolkit.getDefaultToolkit();
				// The state button is placed only when the toolkit supports MAXIMIZED_BOTH and the
				// button is still attached.
				if (toolkit.isFrameStateSupported(Frame.MAXIMIZED_BOTH) && WindowTitlePane.this.stateButton.getParent() != null) {

					x1 += horizontalSpacingConst - buttonWidth;
					WindowTitlePane.this.stateButton.setBounds(x1, y, buttonWidth, buttonHeight);
				}

				if (WindowTitlePane.this.iconifyButton != null && WindowTitlePane.this.iconifyButton.getParent() != null) {
					final int horizontalSpacingConst2 = -2;

					x1 += horizontalSpacingConst2 - buttonWidth;
					WindowTitlePane.this.iconifyButton.setBounds(x1, y, buttonWidth, buttonHeight);

					if (!leftToRight) {
						x1 += buttonWidth;
					}
				}
			}

			if (LafUtils.layoutFlag) {
				counter++;
			}
		}
	}

}
