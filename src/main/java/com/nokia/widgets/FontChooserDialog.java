/*
 * Modal Swing dialog for picking a font family, size, bold and italic style, and a text color,
 * with a live preview. The constructors build a family, size and style grid, a preview area and an
 * OK/Cancel bar, then pack and cap the window at 600 by 600. Showing the dialog starts a
 * background thread that gets family names through reflection and hands them to the list on the
 * event thread; that step enables OK and fills the family field. Listeners on the lists, text
 * fields and check boxes keep field, list and preview in step through updatePreview. The two
 * getters return null unless accept ran.
 */
package com.nokia.widgets;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.PaddingLayout;
import com.nokia.widgets.layout.SectionLayout;
import com.nokia.widgets.text.DebugFlags;
import com.nokia.widgets.text.FontSizeDocument;
import com.nokia.widgets.text.FontSizeLimits;
import com.nokia.widgets.text.ValidatingTextFieldFactory;
import com.nokia.widgets.util.LocalizedText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

/**
Modal dialog containing font picker controls.
*/
public class FontChooserDialog extends JDialog {
	/**
	 * Set by the family filter listener just before it selects a matching row, so
	 * SelectionListener leaves the user's half-typed text alone; SelectionListener clears it
	 * again.
	 */
	private boolean suppressFamilySync = false;
	/**
	 * Becomes true only in accept(); getSelectedFont and getSelectedFontColor return null while it
	 * is false, so a cancelled or closed dialog yields no result.
	 */
	private boolean accepted; 

	private DebugFlags familyField;
	private JList familyList;
	private DebugFlags sizeField;
	private JList sizeList;
	/**
	 * The document and the limits are both built from minSize and maxSize; the two size setters
	 * update both and rebuild the size list so that typing, validation and the list agree.
	 */
	private FontSizeDocument sizeDocument;
	private FontSizeLimits sizeLimits;

	private JButton okButton;
	private JButton cancelButton;

	private LabelFactory colorLabel;
	ColorChooserButton colorChooser;

	/**
	 * Initial foreground of the preview and initial color of the color button; later color changes
	 * go to the button and the preview, not to this field.
	 */
	private Color previewColor;
	JTextArea previewArea;
	private String sampleText;
	
	private JCheckBox boldBox = null;
	private JCheckBox italicBox = null;

	/**
	 * Size bounds, inclusive; the setters only accept changes that keep both values positive with
	 * minSize below maxSize.
	 */
	private int maxSize = 100;
	private int minSize = 8;

	/**
	 * True until publishFamilies runs; because the constructors build the family panel while it is
	 * still true, the family preselection there is skipped and done later by publishFamilies.
	 */
	private boolean loading = true;
	private Thread loaderThread;

	private Font selectedFont;

	/**
	 * Table of string constants used for labels, mnemonics, system property keys and layout
	 * positions, indexed by position.
	 */
	private static final String[] TEXTS;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		// Each entry is decoded once, when the class loads, and keeps its index.
		TEXTS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			TEXTS[i] = decodeText(encoded[i]);
		}
	}

	/**
	 * Decodes a string constant.
	 */
	private static String decodeText(String encoded) {
		// Each character is XORed with one of five keys chosen by its index modulo 5, so the key
		// pattern repeats every five characters and applying the function twice gives back the
		// input; an empty input yields an empty result.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 88;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 52;
					break;
				case 3:
					key = 95;
					break;
				default:
					key = 121;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructs a new modal dialog with no parent.
	 */
	public FontChooserDialog() {
		// The full constructor then falls back to a plain 12-point default font and the look and
		// feel's control color.
		this((Window) null, null, null);
	}

	/**
	 * Constructs a new modal dialog with the given parent.
	 */
	public FontChooserDialog(Window parent) {
		this(parent,null,null);
	}


	/**
	 * Constructs a new modal dialog with the given parent that
	 * will default to the given font.
	 */
	public FontChooserDialog(Window parent, Font selectedFont) {
		this(parent,selectedFont,null);
	}

	/**
	 * Constructs a completely specified dialog.
	 */
	public FontChooserDialog(Window parent, Font selectedFont, Color defaultColor) {
		super(parent);
		int counter = WidgetState.counter;

		// String concatenation turns a system property that is not set into the text "null" inside
		// the sample.
		sampleText = LocalizedText.getString(TEXTS[17]) + System.getProperty(TEXTS[14])
		+ LocalizedText.getString(TEXTS[19]) + System.getProperty(TEXTS[11]) + LocalizedText.getString(TEXTS[20]);

		setModal(true);
		setTitle(LocalizedText.getString(TEXTS[16]));

		getContentPane().setLayout(new BorderLayout());

		// The font falls back in order: the argument, then the parent window's font, then a plain
		// 12-point font whose family comes from the string table.
		if (selectedFont == null && parent != null)
			selectedFont = parent.getFont();
		if (selectedFont == null)
			selectedFont = new Font(TEXTS[10], Font.PLAIN, 12);

		this.selectedFont = selectedFont;

		// Default to the look and feel's control color...
		if (defaultColor == null) {
			this.previewColor = NokiaLookAndFeel.getControlInfo();
			if (counter != 0) {
				LafUtils.flag = !LafUtils.flag;
				this.previewColor = defaultColor;
			}
		} else {
			this.previewColor = defaultColor;
		}

		// Instantiate and layout the components...
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(22,22,20,22));
		panel.add(createFamilyPanel(),TEXTS[13]);

		// Instantiate and layout the components...
		JPanel previewPanel = createPreviewPanel();
		panel.add(previewPanel,TEXTS[15]);

		getContentPane().add(panel, TEXTS[12]);

		JPanel buttonsPanel = createButtonPanel();

		// This add(String, Component) form passes the string to BorderLayout as the position
		// constraint.
		getContentPane().add(TEXTS[18], buttonsPanel);

		// WHEN_IN_FOCUSED_WINDOW makes Escape cancel whichever component in the dialog has focus.
		previewPanel.registerKeyboardAction(new CancelActionListener(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		pack();

		// Absurd maximums...
		Dimension d = getSize();
		if (d.width > 600 || d.height > 600) {
			if (d.width  > 600) d.width  = 600;
			if (d.height > 600) d.height = 600;
			setSize(d);
		}

		// With a null parent, getFrameForComponent returns the shared root frame, so the dialog is
		// placed relative to that frame.
		setLocationRelativeTo(JOptionPane.getFrameForComponent(parent));
	}

	/**
	 * Constructs a completely specified dialog owned by a frame.
	 */
	public FontChooserDialog(Frame parent, Font selectedFont, Color defaultColor) {
		// The Frame variant passes modality to the superclass, defaults the color to black and
		// uses slightly wider side padding.
		super(parent,true);
		int counter = WidgetState.counter;

		sampleText = LocalizedText.getString(TEXTS[23]) + System.getProperty(TEXTS[26])
		+ LocalizedText.getString(TEXTS[31]) + System.getProperty(TEXTS[27]) + LocalizedText.getString(TEXTS[22]);

		setTitle(LocalizedText.getString(TEXTS[21]));

		getContentPane().setLayout(new BorderLayout());

		if (selectedFont == null && parent != null)
			selectedFont = parent.getFont();
		if (selectedFont == null)
			selectedFont = new Font(TEXTS[30], Font.PLAIN, 12);

		this.selectedFont = selectedFont;

		// Default to black...
		if (defaultColor == null) {
			this.previewColor = Color.black;
			if (counter != 0) this.previewColor = defaultColor;
		} else {
			this.previewColor = defaultColor;
		}

		// Instantiate and layout the components...
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(20,26,20,26));
		panel.add(createFamilyPanel(),TEXTS[28]);

		// Instantiate and layout the components...
		JPanel previewPanel = createPreviewPanel();
		panel.add(previewPanel,TEXTS[24]);

		getContentPane().add(panel, TEXTS[25]);

		JPanel buttonsPanel = createButtonPanel();

		getContentPane().add(TEXTS[29], buttonsPanel);

		previewPanel.registerKeyboardAction(new CancelActionListener(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		pack();

		// Absurd maximums...
		Dimension d = getSize();
		if (d.width > 600 || d.height > 600) {
			if (d.width  > 600) d.width  = 600;
			if (d.height > 600) d.height = 600;
			setSize(d);
		}

		setLocationRelativeTo(JOptionPane.getFrameForComponent(parent));

		if (LafUtils.flag) {
			counter++;
			WidgetState.counter = counter;
		}
	}



	/**
	 * Lays out three GridBag columns: family label, field and list in column 0; size label, field
	 * and list in column 1; the style label and a style panel in column 2. Only the family list
	 * cell has weight on both axes, so it takes any extra space.
	 */
	private JPanel createFamilyPanel() {
		JPanel panel = new JPanel(new GridBagLayout());

		GridBagConstraints c;

		familyField = new DebugFlags();
		familyField.addFocusListener(new FamilyFocusListener());
		familyField.setValidateOnFocusLost(true);
		familyField.addDocumentListener(new FamilyFilterListener());
		// One placeholder entry stands in until publishFamilies replaces the list data; OK stays
		// disabled until then.
		familyList  = new JList(new Object[] { LocalizedText.getString(TEXTS[0]) });
		familyList.setVisibleRowCount(8);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0,0,6,12);
		panel.add(LabelFactory.createLabel(LocalizedText.getString(TEXTS[5])), c);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0,0,6,12);
		panel.add(familyField, c);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(0,0,12,12);
		JScrollPane scroll = new JScrollPane(familyList, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		panel.add(scroll, c);

		if (!loading) {
			familyList.setSelectedValue(selectedFont.getFamily(), true);
			familyField.setText(selectedFont.getFamily());
		}

		// populateSizes has to come after sizeList is created, because it installs a new model on
		// it.
		sizeField = ValidatingTextFieldFactory.create(minSize, maxSize);
		sizeDocument = new FontSizeDocument(minSize, maxSize);
		sizeField.setDocument(sizeDocument);
		sizeLimits = new FontSizeLimits(minSize, maxSize);
		sizeField.setSizeLimits(sizeLimits);
		sizeField.setValidateOnFocusLost(true);
		sizeField.addDocumentListener(new SizeFieldListener());
		sizeList  = new JList();
		// A prototype cell value fixes the cell width from one string instead of measuring every
		// row.
		sizeList.setPrototypeCellValue(TEXTS[7]);
		sizeList.setVisibleRowCount(8);
		populateSizes();

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0,0,6,12);
		panel.add(LabelFactory.createLabel(LocalizedText.getString(TEXTS[6])), c);

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTH;
		c.insets = new Insets(0,0,6,12);
		panel.add(sizeField, c);

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 2;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTH;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(0,0,12,12);
		scroll = new JScrollPane(sizeList);
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		panel.add(scroll, c);

		// If the size is not an entry in the list, for example 13, setSelectedValue clears the
		// selection; the field still shows the value. The size field's document listener is
		// already attached, but it defers its work through invokeLater, so it runs after
		// construction has created previewArea.
		sizeList.setSelectedValue(String.valueOf(selectedFont.getSize()), true);
		sizeField.setText(String.valueOf(selectedFont.getSize()));

		// One listener instance serves both lists and tells them apart by event source; it is
		// attached after the initial selection, so that selection fires no events.
		SelectionListener selectionListener = new SelectionListener();

		familyList.addListSelectionListener(selectionListener);
		sizeList.addListSelectionListener(selectionListener);

		c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = 0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0,0,6,0);
		panel.add(LabelFactory.createLabel(LocalizedText.getString(TEXTS[3])), c);

		JPanel stylePanel = new JPanel(new PaddingLayout(0,0,0,0));

		boldBox = new JCheckBox(LocalizedText.getString(TEXTS[1]));
		boldBox.setMnemonic(LocalizedText.getMnemonic(TEXTS[9]));
		boldBox.addActionListener(new StyleChangeListener());
		// The check boxes start from the selected font's style bits.
		if (selectedFont.isBold()) boldBox.setSelected(true);
		stylePanel.add(boldBox);

		italicBox = new JCheckBox(LocalizedText.getString(TEXTS[2]));
		italicBox.setMnemonic(LocalizedText.getMnemonic(TEXTS[8]));
		italicBox.addActionListener(new StyleChangeListener());
		if (selectedFont.isItalic()) italicBox.setSelected(true);
		stylePanel.add(italicBox);

		// Color chooser for the font color
		colorLabel = LabelFactory.createLabel(LocalizedText.getString(TEXTS[4]));

		colorChooser = new ColorChooserButton(previewColor);
		colorChooser.setIconWidth(60);

		stylePanel.add(Box.createVerticalStrut(6));

		// Changes from the color button go straight to the preview text through
		// PreviewColorListener.
		colorChooser.addActionListener(new PreviewColorListener(this));

		stylePanel.add(colorLabel);
		stylePanel.add(colorChooser);


		c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		// REMAINDER lets the style panel span rows 1 and 2 beside both lists.
		c.gridheight = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.gridx      = 2;
		c.insets = new Insets(0,0,12,0);
		panel.add(stylePanel, c);

		return panel;
	}





	/**
	 * OK starts disabled and is the root pane's default button, so Enter only accepts once
	 * publishFamilies has enabled it; each button gets its own listener instance, which picks
	 * accept or cancel by source.
	 */
	private JPanel createButtonPanel() {
		JPanel buttons = new JPanel();
		buttons.setLayout(new SectionLayout());
		buttons.putClientProperty(TEXTS[36], ClientProperties.BUTTON_BAR);

		buttons.setBorder(DialogBorders.createBorder());

		okButton = new JButton(LocalizedText.getString(TEXTS[37]));
		okButton.addActionListener(new ButtonActionListener());
		okButton.setEnabled(false);
		getRootPane().setDefaultButton(okButton);
		buttons.add(okButton);

		cancelButton = new JButton(LocalizedText.getString(TEXTS[38]));
		cancelButton.setMnemonic(LocalizedText.getMnemonic(TEXTS[35]));
		cancelButton.addActionListener(new ButtonActionListener());
		buttons.add(cancelButton);

		return buttons;
	}



	private JPanel createPreviewPanel() {
		JPanel preview;

		preview = new JPanel();
		preview.setLayout(new BorderLayout(6,6));

		previewArea = new JTextArea(sampleText);
		previewArea.setForeground(previewColor);
		previewArea.setOpaque(true);
		// Fonts under 30 points get a fixed four-row preview; larger fonts let the preferred
		// height follow the font.
		if (selectedFont.getSize() < 30) {
			previewArea.setRows(4);
		}
		previewArea.setBorder(BorderFactory.createEmptyBorder(2,6,2,6));
		previewArea.setBackground(Color.white);
		JScrollPane scrollPane = new JScrollPane(previewArea);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		JPanel textPanel = new JPanel(new BorderLayout());
		textPanel.add(scrollPane);
		preview.add(LabelFactory.createLabel(LocalizedText.getString(TEXTS[34])),TEXTS[33]);
		// This reads familyList, sizeField and both check boxes, so createFamilyPanel must already
		// have run, as it does in both constructors; with no family selected yet, Font receives a
		// null name and uses its default family.
		updatePreview();
		preview.add(TEXTS[32],textPanel);

		return preview;
	}



	public void setVisible(boolean visible) {
		// Load the font families in the background when the dialog is shown
		if (visible) {
			// A new loader is started on every call with true, and before super.setVisible,
			// because a modal dialog blocks in that call until it is disposed.
			loaderThread = new FamilyLoaderThread();
			loaderThread.start();
		}
		super.setVisible(visible);
	}

	/**
	 * Sets the text used for the preview.
	 */
	public void setPreviewText(String text) {
		previewArea.setText(text);
	}



	/**
	 * Specify whether to display a color button for font color selection.
	 *
	 * @param visible whether to display the button.
	 * 		True by default.
	 */
	public void setFontColorSelectionVisible(boolean visible) {
		colorLabel.setVisible(visible);
		colorChooser.setVisible(visible);
	}

	/**
	 * Populate the sizes list.
	 */
	protected void populateSizes() {
		/*
		 * The iteration step grows to two, four, six, eight, and finally
		 * twelve once sizes reach 10, 20, 48, 72, and 96 respectively.
		 */
		Vector<String> sizes = new Vector<String>();
		// The step only changes when i lands exactly on a threshold. With the defaults, 8 to 100,
		// the list is 8, 9, 10, 12 to 20 by 2, 24 to 48 by 4, 54 to 72 by 6, then 80, 88 and 96;
		// the next value, 108, ends the loop.
		int step = 1;
		for(int i = minSize; i <= maxSize; i += step) {
			sizes.add(Integer.toString(i));
			if (i == 10) step = 2;
			if (i == 20) step = 4;
			if (i == 48) step = 6;
			if (i == 72) step = 8;
			if (i == 96) step = 12;
		}
		// Installing a new model drops any current size selection.
		SizeListModel model = new SizeListModel(this, sizes);
		sizeList.setModel(model);
	}


	/**
	 * Set maximum font size.  Should be called
	 * before setting the frame visible.
	 */
	public void setMaxFontSize(int maxSize) {
		// Invalid values are ignored without notice: with minSize 8, setMaxFontSize(8) or
		// setMaxFontSize(-5) changes nothing.
		if (maxSize <= minSize || maxSize <= 0)
			return;
		this.maxSize = maxSize;
		sizeLimits.setMaximum(maxSize);
		sizeDocument.setMaximum(maxSize);
		populateSizes();
	}


	/**
	 * Set minimum font size.  Should be called
	 * before setting the frame visible.
	 */
	public void setMinFontSize(int minSize) {
		// Invalid values are ignored without notice: with maxSize 100, setMinFontSize(100) or
		// setMinFontSize(0) changes nothing.
		if (minSize >= maxSize || minSize <= 0)
			return;
		this.minSize = minSize;
		sizeLimits.setMinimum(minSize);
		sizeDocument.setMinimum(minSize);
		populateSizes();
	}

	public void accept() {
		// accepted is set before dispose, so the getters work as soon as the blocking setVisible
		// call returns to the caller.
		accepted = true;
		if (loaderThread != null && loaderThread.isAlive())
			loaderThread.stop();
		dispose();
	}

	public void cancel() {
		// accepted stays false, so both getters return null after a cancel.
		if (loaderThread != null && loaderThread.isAlive())
			loaderThread.stop();
		dispose();
	}


	/**
	 * Sets the font that is to be initially selected when the
	 * dialog is displayed.
	 */
	public void setSelectedFont(Font font) {
		// Only the field changes; the controls built in the constructor keep their state, and
		// publishFamilies later reads this field for the family and size texts, so call this
		// before showing the dialog. The style boxes are never updated from it.
		selectedFont = font;
	}

	public Font getSelectedFont() {
		if (! accepted) return null;
		int size;
		int style = Font.PLAIN;
		try {
			// Text that is empty or not a number falls back to 12 points.
			size = Integer.parseInt(sizeField.getText());
		}
		catch (Exception e) {
			size = 12;
		}
		// Adding the flags works because the style bits are distinct: PLAIN is 0, BOLD is 1 and
		// ITALIC is 2, so both boxes give 3.
		if (boldBox.isSelected())   style += Font.BOLD;
		if (italicBox.isSelected()) style += Font.ITALIC;
		// The family comes from the list selection, not from the typed text; a null selection
		// gives Font's default family.
		return new Font((String)(familyList.getSelectedValue()), style, size);
	}

	public Color getSelectedFontColor() {
		if (! accepted) return null;
		// This is the button's color, which can differ from the initial previewColor.
		return (this.colorChooser.getColor());
	}

	public void setSelectedFontColor(Color color) {
		// The button and the preview are set together so they show the same color.
		this.colorChooser.setColor(color);
		this.previewArea.setForeground(color);
	}

	protected void updatePreview() {
		// This builds the font the same way getSelectedFont does, but runs whether or not the
		// dialog was accepted.
		String name = (String)(familyList.getSelectedValue());
		int size;
		int style = Font.PLAIN;
		try {
			size = Integer.parseInt(sizeField.getText());
		}
		catch (Exception e) {
			size = 12;
		}
		if (boldBox.isSelected())   style += Font.BOLD;
		if (italicBox.isSelected()) style += Font.ITALIC;
		Font f;
		f = new Font(name, style, size);
		previewArea.setFont(f);
	}


	/**
	 * Thread to load font familys.
	 */
	private class FamilyLoaderThread extends Thread {
		/**
		 * Filled on the loader thread and read on the event thread in publishFamilies, which only
		 * runs after run() has finished filling it.
		 */
		private Vector<String> families = new Vector<String>();

		/**
		 * Decoded with the same scheme as TEXTS but with different keys; entry 2 is the class
		 * name, entry 1 a static no-argument method, and entry 0 a no-argument instance method
		 * that returns a String array.
		 */
		private static final String[] REFLECTION_NAMES;

		static {
			String[] encoded = { "", "", "" };
			REFLECTION_NAMES = new String[encoded.length];
			for (int i = 0; i < encoded.length; i++) {
				REFLECTION_NAMES[i] = decodeName(encoded[i]);
			}
		}

		/**
		 * Decodes a string constant.
		 */
		private static String decodeName(String encoded) {
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 97;
						break;
					case 1:
						key = 93;
						break;
					case 2:
						key = 24;
						break;
					case 3:
						key = 87;
						break;
					default:
						key = 92;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		/**
		 * Runs on the caller's thread, inside setVisible, before the loader starts.
		 */
		private FamilyLoaderThread() {
			loading = true;
		}


		public void run() {
			// Count and create the font families
			Class<?> environmentClass;
			try {
				// If any reflective step throws, the stack trace is printed and publishing still
				// goes ahead, so OK becomes enabled even with an empty family list.
				environmentClass = Class.forName(REFLECTION_NAMES[2]);
				Object env = environmentClass.getMethod(REFLECTION_NAMES[1], new Class<?>[] { }).invoke(null, new Object[] { });
				String[] fontNames = (String[])environmentClass.getMethod(REFLECTION_NAMES[0],new Class<?>[]{}).invoke(env,new Object[] { });
				families = new Vector<String>(fontNames.length);
				for(int i = 0; i < fontNames.length ; i++) {
					families.addElement(fontNames[i]);
					Thread.yield();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// The update is deferred to the event thread because publishFamilies changes Swing
			// components.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() { publishFamilies(); }
			});
		}


		protected void publishFamilies() {
			familyList.setListData(families);
			okButton.setEnabled(true);
			// Setting the text fires FamilyFilterListener, which selects the first matching
			// family; the initial family selection comes from this path, and the size text does
			// the same through SizeFieldListener.
			familyField.setText(selectedFont.getFamily());
			sizeField.setText(String.valueOf(selectedFont.getSize()));
			loading = false;
		}
	}



	//-- Button listener clas --///
	private class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == okButton) {
				accept();
				if (WidgetState.counter == 0) return;
			}
			if (e.getSource() == cancelButton) {
				cancel();
			}
		}
	}


	//----- List selection listener class ---------//
	private class SelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			int counter = WidgetState.counter;
			Object source = e.getSource();
			// A click copies the family into the field. A selection made by the filter has
			// suppressFamilySync set, so the typed text stays and the flag is cleared.
			if (source == familyList) {
				String family = (String)familyList.getSelectedValue();
				if (family != null && ! suppressFamilySync) {
					familyField.setText(family);
					if (counter == 0) { updatePreview(); return; }
				}
				suppressFamilySync = false;
				if (counter == 0) { updatePreview(); return; }
			}
			if (source == sizeList) {
				String size = (String)sizeList.getSelectedValue();
				// A null selection, such as one cleared by a size that is not in the list, leaves
				// the typed size alone.
				if (size != null) sizeField.setText(size);
			}
			updatePreview();
		}
	}



	private class SizeFieldListener implements DocumentListener {
		public void changedUpdate(final DocumentEvent e) {
			// Deferred because selecting in sizeList fires SelectionListener, which writes
			// sizeField; doing that inside this document's own notification would be an attempt to
			// change the document while it is notifying, which Swing refuses.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						String text = e.getDocument().getText(0,e.getDocument().getLength());
						// Text that is not an entry, such as "13" or an empty field, clears the
						// list selection.
						sizeList.setSelectedValue(text, true);
						updatePreview();
					}
					catch (BadLocationException ex) {
						ex.printStackTrace();
					}
				}
			});
		}
		public void insertUpdate(DocumentEvent e) { changedUpdate(e); }
		public void removeUpdate(DocumentEvent e) { changedUpdate(e); }
	}

	private class FamilyFilterListener implements DocumentListener {
		public void changedUpdate(final DocumentEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					int counter = WidgetState.counter;
					String prefix;
					try {
						// The match is a case-insensitive prefix test, and an empty field matches
						// the first family; when nothing matches, the selection stays as it was.
						prefix = e.getDocument().getText(0,e.getDocument().getLength()).toLowerCase();
						ListModel model = familyList.getModel();
						int i;
						int count = model.getSize();
						// Select the first family starting with the typed text
						for(i=0;i<count;i++) {
							String family = ((String)model.getElementAt(i)).toLowerCase();
							if (family.startsWith(prefix)) {
								// The flag must be set before setSelectedIndex, whose selection
								// event would otherwise copy the full name over the text being
								// typed.
								suppressFamilySync = true;
								familyList.setSelectedIndex(i);
								familyList.ensureIndexIsVisible(i);
								updatePreview();
								if (counter == 0) return;
							}
						}
					}
					catch (BadLocationException ex) {
						ex.printStackTrace();
					}
				}
			});
		}
		public void insertUpdate(DocumentEvent e) { changedUpdate(e); }
		public void removeUpdate(DocumentEvent e) { changedUpdate(e); }
	}



	private class FamilyFocusListener implements FocusListener {
		public void focusGained(FocusEvent e) {

		}
		public void focusLost(FocusEvent e) {
			// Temporary focus losses are ignored. A permanent loss replaces partial text with the
			// full selected family name; that write triggers the filter again, which selects the
			// same row.
			if (e.isTemporary()) return;
			if (familyList != null && familyField != null) {
				if (familyList.getSelectedValue() != null)
					familyField.setText(familyList.getSelectedValue().toString());
			}
		}
	}


	private class StyleChangeListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Each check box toggle renders the preview again with the new style bits.
			updatePreview();
		}
	}



	// Cancel listener on escape key
	private class CancelActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Escape follows the same path as the Cancel button, so accepted stays false.
			cancel();
		}
	}
}
