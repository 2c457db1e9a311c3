package com.nokia.widgets.approvalbar;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.buttons.PanelButton;
import com.nokia.widgets.layout.SectionLayout;
import com.nokia.widgets.slidingpanel.SlidingPanel;
import com.nokia.widgets.util.LocalizedText;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * An ApprovalBar is a SlidingPanel that displays two buttons (called primary 
 * and secondary). Both buttons report to the same ActionListener. ApprovalBar 
 * makes it possible to disable and enable both buttons together.
 */

public class ApprovalBar extends SlidingPanel {

	/**
	 * Primary button in the approval bar.
	 */
	protected PanelButton primaryButton;
	/**
	 * Secondary button in the approval bar.
	 */
	protected PanelButton secondaryButton;
	/**
	 * ActionListener for the event.
	 */
	protected ActionListener listener;
	/**
	 * Button that becomes the root pane default button when the bar is enabled.
	 */
	protected PanelButton defaultButton;
	/**
	 * Counter shared by all approval bars; it decides whether the secondary
	 * button also gets the key binding.
	 */
	public static int counter = 0;

	private static final String[] strings;

	// strings are stored XOR-encoded
	static {
		int[] key = { 81, 45, 60, 93, 104 };
		String[] encoded = { "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % 5]);
			}
			strings[n] = new String(chars).intern();
		}
	}

	/**
	 * Constructor for an ApprovalBar whose button texts and mnemonics are
	 * taken from the localized texts.
	 * @param listener The listener that receives the events of both buttons.
	 */
	public ApprovalBar(ActionListener listener) {
		int count = counter;
		setLayout(new BorderLayout());
		this.listener = listener;
		initButtons(LocalizedText.getString(strings[2]), LocalizedText.getMnemonic(strings[0]), LocalizedText.getString(strings[1]), LocalizedText.getMnemonic(strings[3]));
		if (LafUtils.stateFlag) {
			count++;
			counter = count;
		}
	}

	/**
	 * Constructor for an ApprovalBar with customizable strings.
	 * @param listener	The listener that receives the events of both buttons.
	 * @param okText	The text of the first button.
	 * @param okMnemonic	The mnemonic for the first button.
	 * @param cancelText	The text of the second button.
	 */
	public ApprovalBar(ActionListener listener, String okText, int okMnemonic, String cancelText) {
		setLayout(new BorderLayout());
		this.listener = listener;
		// escape key code for the second button
		initButtons(okText, okMnemonic, cancelText,KeyEvent.VK_ESCAPE);
	}

	/**
	 * Constructor for an ApprovalBar with customizable strings.
	 * @param listener	The listener that receives the events of both buttons.
	 * @param okText	The text of the first button. 
	 * @param okMnemonic	The mnemonic for the first button. 
	 * @param cancelText	The text of the second button. 
	 * @param cancelMnemonic	The mnemonic for the second button. 
	 */
	public ApprovalBar(ActionListener listener, String okText, int okMnemonic, String cancelText, int cancelMnemonic) {
		setLayout(new BorderLayout());
		this.listener = listener;
		initButtons(okText, okMnemonic, cancelText, cancelMnemonic);
	}

	/**
	 * Create the two buttons on the approval bar and connect them to the ActionListener.
	 * @param okText		Text on the first button.
	 * @param okMnemonic	Mnemonic for the first button.
	 * @param cancelText	Text on the second button.
	 * @param cancelMnemonic	Mnemonic for the second button; 27 binds the key without setting a mnemonic.
	 */
	protected void initButtons(String okText, int okMnemonic, String cancelText, int cancelMnemonic) {
		int count = counter;
		SectionLayout layout = new SectionLayout();
		layout.setHorizontalMargin(12);
		layout.setVerticalMargin(12);
		setLayout(layout);
		setPanelType(ClientProperties.APPROVAL_BAR_PANEL);
		setVisibleUpperEdge(true);
		setOpaque(true);
		primaryButton = new PanelButton();
		defaultButton = primaryButton;
		primaryButton.setText(okText);
		primaryButton.setMnemonic(okMnemonic);
		primaryButton.addActionListener(listener);
		add(primaryButton, strings[4]);
		secondaryButton = new PanelButton();
		secondaryButton.setText(cancelText);
		if(cancelMnemonic != KeyEvent.VK_ESCAPE ) {
			secondaryButton.setMnemonic(cancelMnemonic);
			if(count == 0) {
				secondaryButton.addActionListener(listener);
				add(secondaryButton, strings[5]);
				return;
			}	
			LafUtils.stateFlag = !LafUtils.stateFlag;
		}	
			secondaryButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
					KeyStroke.getKeyStroke(cancelMnemonic,0),strings[7]);
			EscapeAction escapeAction = new EscapeAction(this); 
			secondaryButton.getActionMap().put(strings[6], escapeAction);
		secondaryButton.addActionListener(listener);
		add(secondaryButton, strings[5]);
	}



	/**
	 * Returns the reference of the primary button.
	 * @return primary button
	 */
	public PanelButton getPrimaryButton() {
		return primaryButton;
	}

	/**
	 * Returns the reference of the secondary button.
	 * @return secondary button
	 */
	public PanelButton getSecondaryButton() {
		return secondaryButton;
	}

	/**
	 * Sets the default button that is given to the root pane when the
	 * approval bar is enabled.
	 * @param button		The button that is activated by default.
	 */
	public void setDefaultButton(PanelButton button) {
		defaultButton = button;
	}

	/**
	 * Enables the approval bar. This enables both buttons and the <code>SlidingPanel</code>.
	 * <p>
	 * If the panel is in a root pane, the default button is set as the root pane default button.
	 */
	public void enableBar() {
		primaryButton.setEnabled(true);
		secondaryButton.setEnabled(true);
		super.enablePanel();
		JRootPane root = getRootPane();
		if (root != null)
			root.setDefaultButton(defaultButton);
	}

	/**
	 * Disables the approval bar. This disables both buttons and the <code>SlidingPanel</code>.
	 */
	public void disableBar() {
		primaryButton.setEnabled(false);
		secondaryButton.setEnabled(false);
		super.disablePanel();
	}

	/**
	 * Disables both buttons (primary and secondary) when the panel is sliding out
	 * and the primary button is enabled, then calls the parent class equivalent.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		if (state == SLIDING_OUT && primaryButton.isEnabled()) {
			primaryButton.setEnabled(false);
			secondaryButton.setEnabled(false);
		}
		super.actionPerformed(ae);
	}
	
	/**
	 * Returns the active state of the underlying sliding panel.
	 */
	public boolean isActive() {
		return super.isPanelActive();
	}
	
}
