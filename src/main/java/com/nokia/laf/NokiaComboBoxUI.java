/*
 * A Swing combo box UI delegate built on the Metal one. It swaps in its own arrow button, text
 * editor, cell renderer, searchable popup and layout manager, and keeps them in step with the
 * combo box. The delegate listens to its own combo box for property, popup and focus events, and
 * copies client property values from the combo onto the arrow button, the editor component and the
 * popup list. Many branches end early unless LafUtils.alternateMode is set, in which case the
 * later branches run too. Property keys come from lookupStrings, which the static initializer
 * fills before any instance exists.
 */
package com.nokia.laf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

import com.nokia.laf.combobox.ComboBoxButton;
import com.nokia.laf.combobox.SearchableComboPopup;
import com.nokia.laf.combobox.renderer.ComboCellRenderer;
import com.nokia.laf.table.TableComboBox;
import com.nokia.laf.util.ButtonListenerRegistry;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.text.DebugFlags;
import com.nokia.widgets.text.status.ComponentBinder;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PropertyUtil;

public class NokiaComboBoxUI extends MetalComboBoxUI implements PropertyChangeListener, PopupMenuListener, FocusListener
{
	/**
	 * Used only by the table layout: the arrow there is arrowWidth + 2 = 15 pixels wide, or 17 for
	 * a TableComboBox.
	 */
	public static final int arrowWidth = 13;
	protected static final Icon arrowIcon;
	public static final float scaleFactor = 0.7123288f;
	/**
	 * Built lazily by getDefaultSize and reused on later calls. uninstallUI clears it so a later
	 * install builds one for its own combo.
	 */
	public ListCellRenderer sizingRenderer;

	/**
	 * One shared instance, so the exact object added to an editor component can later be removed
	 * from it.
	 */
	private MouseListener hoverListener = new ArrowHoverListener();
	/**
	 * Created in installUI and detached in uninstallUI, so uninstallUI needs installUI to have run
	 * first.
	 */
	protected ComponentBinder statusTracker = null;
	/**
	 * Set in the static block to 3 pixels on the left and 6 on the right, and applied to every
	 * ComboBoxTextEditor.
	 */
	private static final Insets editorMargin;

	protected NokiaComboBoxUI()
	{
		super();
	}

	/**
	 * Returns a new delegate for each component, because the delegate holds per-combo state such
	 * as statusTracker and sizingRenderer.
	 */
	public static ComponentUI createUI( JComponent c)
	{
		return new NokiaComboBoxUI(); 
	}

	public void installUI( JComponent c)
	{
		// This property is set before super.installUI, so parts created during installation can
		// already read it.
		c.putClientProperty( lookupStrings[30], Integer.valueOf( -7));
		super.installUI( c);
		// Created after super.installUI, which is where the base class assigns the comboBox field.
		this.statusTracker = ComponentBinder.create( comboBox);
		if( comboBox.isEditable() && comboBox.getEditor().getEditorComponent() instanceof JComponent)
			((JComponent)comboBox.getEditor().getEditorComponent()).putClientProperty( lookupStrings[34], Boolean.TRUE);

		// Repaints the whole combo after each arrow click, not just the button.
		arrowButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e)
			{
				c.repaint();
			}
		});

		// Hand the combo's client property on to the arrow button, the editor and the popup list
		Object clientValue = c.getClientProperty( lookupStrings[31]);
		// Without this copy, these parts would never get the combo's value; propertyChange repeats
		// the copy when the value changes later.
		getArrowButton().putClientProperty( lookupStrings[32], clientValue);
		putEditorProperty( lookupStrings[33], clientValue);
		if( this.getComboPopup() != null)
			this.getComboPopup().getList().putClientProperty( lookupStrings[35], clientValue);

		// With opacity off, update skips its background painting and goes straight to paint.
		comboBox.setOpaque( false);
	}

	public void uninstallUI( JComponent c)
	{
		// Runs before super.uninstallUI, while comboBox still refers to this combo.
		this.statusTracker.detach( comboBox);
		super.uninstallUI( c);
		this.sizingRenderer = null;
	}

	protected void installListeners()
	{
		super.installListeners();
		// The delegate itself is the listener, so its propertyChange, popupMenu* and focus*
		// methods receive these events.
		comboBox.addPropertyChangeListener( this);
		comboBox.addPopupMenuListener( this);
		comboBox.addFocusListener( this);

		if( comboBox.getEditor() != null)
		{
			// Listeners also go on the editor component, so hovering over the editor repaints the
			// arrow and editor focus reaches focusGained/focusLost.
			comboBox.getEditor().getEditorComponent().addMouseListener( hoverListener);
			comboBox.getEditor().getEditorComponent().addFocusListener( this);
		}

		// Paired with unregister in uninstallListeners.
		ButtonListenerRegistry.getInstance().register( this.comboBox);
	}

	protected void uninstallListeners()
	{
		super.uninstallListeners();
		comboBox.removePropertyChangeListener( this);
		comboBox.removePopupMenuListener( this);
		comboBox.removeFocusListener( this);

		if( comboBox.getEditor() != null)
		{
			comboBox.getEditor().getEditorComponent().removeMouseListener( hoverListener);
			comboBox.getEditor().getEditorComponent().removeFocusListener( this);
		}

		ButtonListenerRegistry.getInstance().unregister( this.comboBox);
	}

	protected void installKeyboardActions()
	{
		// A read-only combo gets no keyboard bindings at all, including those of the base class.
		if( ComponentUtil.isReadOnly( comboBox))
			return;

		super.installKeyboardActions();

		KeyStroke spaceStroke = KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0);
		// Space, while the combo has focus, maps to one action key, and an OpenPopupAction is
		// stored in the action map.
		comboBox.getInputMap( JComponent.WHEN_FOCUSED).put( spaceStroke, lookupStrings[12]);
		comboBox.getActionMap().put( lookupStrings[13], new OpenPopupAction());
	}

	protected void selectNextPossibleValue()
	{
		// With a searchable popup, only the list highlight moves; the base class step also runs
		// when alternateMode is set.
		SearchableComboPopup popup = this.getComboPopup();
		if( popup != null && popup.isSearchable())
		{
			moveSelection( true);
			if( !LafUtils.alternateMode)
				return;
		}

		super.selectNextPossibleValue();
	}

	protected void selectPreviousPossibleValue()
	{
		SearchableComboPopup popup = this.getComboPopup();
		if( popup != null && popup.isSearchable())
		{
			moveSelection( false);
			if( !LafUtils.alternateMode)
				return;
		}

		super.selectPreviousPossibleValue();
	}

	/**
	 * Moves only the popup list's selection and leaves the combo's selected item as it is. The
	 * start index is the list's own selection while the popup is open, and the combo's selection
	 * otherwise. Example with 5 items: forward from 2 selects 3; forward from 4 does nothing;
	 * forward from -1 (no selection) selects 0; backward from 0 or -1 does nothing.
	 */
	private void moveSelection( boolean forward)
	{
		int index;
		if( comboBox.isPopupVisible())
		{
			index = listBox.getSelectedIndex();
			if( LafUtils.alternateMode)
				index = comboBox.getSelectedIndex();
		}
		else
		{
			index = comboBox.getSelectedIndex();
		}

		if( forward && index < comboBox.getModel().getSize() - 1)
		{
			listBox.setSelectedIndex( index+1);
			listBox.ensureIndexIsVisible( index+1);
			comboBox.repaint();
			return;
		}

		if( !forward && index > 0)
		{
			listBox.setSelectedIndex( index-1);
			listBox.ensureIndexIsVisible( index-1);
			comboBox.repaint();
			return;
		}
	}

	protected JButton createArrowButton()
	{
		Icon icon = createArrowIcon( ComponentUtil.isRightToLeft( comboBox));
		ComboBoxButton button = new ComboBoxButton( comboBox, icon, comboBox.isEditable(), currentValuePane, listBox, false);
		// The button follows the combo's property changes; unconfigureArrowButton removes this
		// listener.
		comboBox.addPropertyChangeListener( button);
		styleArrowButton( button, ComponentUtil.isRightToLeft( comboBox));
		return button;
	}

	public void unconfigureArrowButton()
	{
		super.unconfigureArrowButton();
		// The check covers arrow buttons that were not made by createArrowButton.
		if( arrowButton instanceof PropertyChangeListener)
			comboBox.removePropertyChangeListener( (PropertyChangeListener)arrowButton);	
	}

	protected void styleArrowButton( JButton arrowButton, boolean isRTL)
	{
		arrowButton.setBorder( UIManager.getBorder( lookupStrings[6]));
		arrowButton.setMargin( UIManager.getInsets( lookupStrings[1]));
		arrowButton.setFocusPainted( true);

		// The button gets a flag only when the combo's boolean property is set, and it always
		// receives a copy of another combo property.
		if( PropertyUtil.getBooleanProperty( comboBox, lookupStrings[5]))
			arrowButton.putClientProperty( lookupStrings[2], Boolean.TRUE);
		arrowButton.putClientProperty( lookupStrings[3], comboBox.getClientProperty( lookupStrings[4]));
	}

	/**
	 * Picks the icon in this way: left-to-right uses the default icon, replaced by the read-only
	 * icon on read-only combos. Right-to-left uses its own icon and returns at once unless
	 * alternateMode is set, in which case the read-only check can still replace it. Every result
	 * is wrapped in ArrowIcon.
	 */
	protected Icon createArrowIcon( boolean isRTL)
	{
		Icon arrowIcon = UIManager.getIcon( lookupStrings[15]);

		if( isRTL)
		{
			arrowIcon = UIManager.getIcon( lookupStrings[16]); 
			if( !LafUtils.alternateMode)
				return new ArrowIcon( arrowIcon);
		}
		if( ComponentUtil.isReadOnly( comboBox))
			arrowIcon = UIManager.getIcon( lookupStrings[14]);

		return new ArrowIcon( arrowIcon);
	}

	public JButton getArrowButton()
	{
		return arrowButton;
	}

	protected ComboBoxEditor createEditor()
	{
		return new ComboBoxTextEditor();	
	}	
	
	protected LayoutManager createLayoutManager()
	{
		return new ComboLayoutManager();
	}
	
	
	/**
	 * Places the arrow button and the editor. Only an editable, enabled, non-read-only combo gets
	 * a separate editor; any other combo has an arrow button that fills the whole inner area.
	 */
	private class ComboLayoutManager extends BasicComboBoxUI.ComboBoxLayoutManager
	{
		public void layoutContainer( Container parent)
		{
			JComboBox cb = (JComboBox)parent;
			if( cb.isEditable() && cb.isEnabled() && !ComponentUtil.isReadOnly( cb))
			{
				int width = cb.getWidth();
				int height = cb.getHeight();
				Insets insets = getInsets();

				// The button is square with a minimum width of 12. Example: a height of 22 with
				// insets of 2 at top and bottom gives an 18x18 button at x = width - right inset -
				// 18.
				int buttonHeight = height - (insets.top + insets.bottom);
				int buttonWidth = buttonHeight;

				if( buttonWidth < 12)
					buttonWidth = 12;

				if( arrowButton != null)
				{
					if( ComponentUtil.isLeftToRight( cb))
					{
						if( comboBox.getParent() instanceof JTable || comboBox instanceof TableComboBox)
						{ // special replacement for comboBoxes used in tables:
							// Inside a table, the arrow keeps a fixed narrow width no matter the
							// height.
							int w = arrowWidth + 2;
							if( comboBox instanceof TableComboBox)
								w += 2;
							arrowButton.setBounds( width - w - insets.right, insets.top, w, buttonHeight);
							if( LafUtils.alternateMode)
								arrowButton.setBounds( width - (insets.right + buttonWidth), insets.top, buttonWidth, buttonHeight);
						}
						else
							arrowButton.setBounds( width - (insets.right + buttonWidth), insets.top, buttonWidth, buttonHeight);

						// In alternateMode this overrides the placement above and moves the arrow
						// to the left edge.
						if( LafUtils.alternateMode)
							arrowButton.setBounds( insets.left, insets.top, buttonWidth, buttonHeight);

					}
					else
						arrowButton.setBounds( insets.left, insets.top, buttonWidth, buttonHeight);
					// When this boolean property is set, the arrow is moved off-screen with zero
					// size, which hides it while it stays in the combo.
					if( PropertyUtil.getBooleanProperty( comboBox, lookup))
						arrowButton.setBounds( -100, -100, 0, 0);
				}
				if( editor == null)
					return;

				// The base class computes the editor area from the insets and the arrow space.
				Rectangle editorRect = rectangleForCurrentValue();

				if( comboBox.getParent() instanceof JTable)
				{ // inside a table the editor is widened by one pixel
					editorRect.width++;
				}

				editor.setBounds( editorRect);
				// Ends here unless alternateMode is set; in that case the full-size bounds below
				// replace the arrow bounds set above.
				if( !LafUtils.alternateMode)
					return;
			}
			if( arrowButton != null)
			{
				Insets insets = comboBox.getInsets();
				// The button covers the whole inner area, so it takes every click on a
				// non-editable combo.
				arrowButton.setBounds( insets.left, insets.top, comboBox.getWidth() - (insets.left + insets.right), comboBox.getHeight() - (insets.top + insets.bottom));
			}
		}

		private static final String lookup;
		static
		{
			// XOR-decode the masked key string
			char[] c = "".toCharArray();
			char[] k = {93, 86, 121, 20, 113};
			for( int i = 0; i < c.length; i++)
				 c[i] ^= k[i % k.length];
			lookup = new String( c).intern();
		}

		private ComboLayoutManager()
		{
			super();
		}
	}	

	protected ListCellRenderer createRenderer()
	{
		return new ComboCellRenderer( comboBox);
	}

	protected ComboPopup createPopup()
	{
		// The popup follows the combo's property changes, and its accessible parent is set to the
		// combo so assistive tools see it under the combo.
		SearchableComboPopup delegatePopup = new SearchableComboPopup( comboBox);
		comboBox.addPropertyChangeListener( delegatePopup);
		delegatePopup.getAccessibleContext().setAccessibleParent( comboBox);
		return delegatePopup;
	}

	/**
	 * Fills the background only for opaque combos. Inside a cell renderer pane or a table header
	 * the base update is used. Inside a table the cell is filled with the table's selection
	 * background, and alternateMode also paints the decorated background on top. Anywhere else the
	 * decorated background is painted. paint always runs for the non-renderer cases.
	 */
	public void update(Graphics g, JComponent c) 
	{
		if( c.isOpaque())
		{
			if( c.getParent() instanceof CellRendererPane || c.getParent() instanceof JTableHeader)
			{
				super.update(g, c);
				return;
			}
			if( c.getParent() instanceof JTable)
			{
				g.setColor( ((JTable)c.getParent()).getSelectionBackground());
				g.fillRect( 0, 0, c.getWidth(), c.getHeight());
				if( LafUtils.alternateMode)
				{
					ComponentPainter.paintBackground(c, g);
					LafUtils.paintDecorations( g, c);
				}
			}
			else
			{
				ComponentPainter.paintBackground(c, g);
				LafUtils.paintDecorations( g, c);
			}
		}
		paint( g, c);
	}	

	protected Dimension getDefaultSize()
	{
		if( sizingRenderer == null)
			sizingRenderer = new ComboCellRenderer( comboBox);

		// Measures a renderer component for a single-space value at index -1, so the default size
		// is one empty row in the combo's font.
		Dimension d = getSizeForComponent( sizingRenderer.getListCellRendererComponent( listBox, " ", -1, false, false));
		return new Dimension( d.width, d.height);
	}	

	protected Dimension getSizeForComponent(Component comp)
	{
		// The component is added to the value pane only for the measurement and removed right
		// after, so the pane keeps no extra child.
		currentValuePane.add(comp);
		comp.setFont( comboBox.getFont());
		Dimension d = comp.getPreferredSize();
		currentValuePane.remove(comp);
		return d;
	}

	/**
	 * Returns null when the popup is not a SearchableComboPopup, so every caller checks for null.
	 */
	public SearchableComboPopup getComboPopup()
	{
		if( popup instanceof SearchableComboPopup)
			return (SearchableComboPopup)popup;
		return null;
	}

	/**
	 * Handles the combo's property changes. Three keys rebuild the arrow icon and style; one key
	 * relayouts and repaints; one key gives table-hosted combos a compound border. Any other name
	 * goes to handleEditorPropertyChange, and matched names return early unless alternateMode is
	 * set.
	 */
	public void propertyChange( PropertyChangeEvent e)
	{
		String name = e.getPropertyName();
		if( lookupStrings[11].equals( e.getPropertyName()) || lookupStrings[10].equals( name) || lookupStrings[8].equals( name))
		{
			// The cast requires the arrow button to be a MetalComboBoxButton, or a
			// ClassCastException is thrown.
			MetalComboBoxButton arrowButton = (MetalComboBoxButton)this.arrowButton;
			arrowButton.setComboIcon( createArrowIcon( ComponentUtil.isRightToLeft( comboBox)));
			styleArrowButton( arrowButton, ComponentUtil.isRightToLeft( comboBox));
			// The icon may change size, so the cached minimum size is marked for recomputing.
			isMinimumSizeDirty = true;
			
			if( !LafUtils.alternateMode)
				return;
		}
		if( lookupStrings[9].equals( name))
		{
			comboBox.revalidate();
			comboBox.repaint();
			
			if( !LafUtils.alternateMode)
				return;
		}
		if( lookupStrings[7].equals( name))
		{
			// Outside a table this branch returns even in alternateMode, so
			// handleEditorPropertyChange is skipped.
			if( !(comboBox.getParent() instanceof JTable))
				return;
			// Gives a 1-pixel empty outer border around a margin border, and a (1,1,2,0) text
			// margin for editable text editors.
			comboBox.setBorder( new CompoundBorder( BorderFactory.createEmptyBorder( 1,1,1,1), new BasicBorders.MarginBorder()));
			if( !comboBox.isEditable() || !(comboBox.getEditor().getEditorComponent() instanceof JTextComponent))
				return;
			((JTextComponent)comboBox.getEditor().getEditorComponent()).setMargin( new Insets( 1,1,2,0));
			
			if( !LafUtils.alternateMode)
				return;
		}
		handleEditorPropertyChange( e);
	}

	/**
	 * Handles the keys that concern the editor, the focusable flag and the client values copied to
	 * the parts.
	 */
	private void handleEditorPropertyChange( PropertyChangeEvent e)
	{
		String name = e.getPropertyName();
		Object newValue = e.getNewValue();
		if( lookupStrings[29].equals( name))
		{
			// Listeners move from the old editor component to the new one, so none stay attached
			// to a replaced editor.
			ComboBoxEditor oldEditor = (ComboBoxEditor) e.getOldValue();
			if( oldEditor != null)
			{
				oldEditor.getEditorComponent().removeFocusListener( this);
				oldEditor.getEditorComponent().removeMouseListener( hoverListener);
			}
			if( newValue == null)
				return;
			Component c = ((ComboBoxEditor)newValue).getEditorComponent();
			c.addFocusListener( this);
			c.addMouseListener( hoverListener);
			
			if( !(c instanceof JTextComponent))
				return;
			JTextComponent editor = (JTextComponent)c;
			editor.putClientProperty( lookupStrings[24], Boolean.TRUE);
			// Only a border that is a UIResource is replaced, so a border set by the application
			// is kept.
			if( !(editor.getBorder() instanceof UIResource))
				return;
			editor.setBorder( UIManager.getBorder( lookupStrings[20]));
			
			if( !LafUtils.alternateMode)
				return;
		}
		if( lookupStrings[22].equals( name))
		{
			// The combo is focusable exactly when this boolean property is not set.
			comboBox.setFocusable( !PropertyUtil.getBooleanProperty( comboBox, lookupStrings[21]));
			
			if( !LafUtils.alternateMode)
				return;
		}
		if( lookupStrings[23].equals( name))
		{
			getArrowButton().putClientProperty( lookupStrings[26], newValue);
			putEditorProperty( lookupStrings[25], newValue);
			if( this.getComboPopup() == null)
				return;
			this.getComboPopup().getList().putClientProperty( lookupStrings[27], newValue);
			
			if( !LafUtils.alternateMode)
				return;
		}
		if( lookupStrings[28].equals( name))
		{
			putEditorProperty( lookupStrings[19], newValue);
			comboBox.repaint();
		}
	}

	/**
	 * An inner class, because it reads the enclosing delegate's comboBox and hoverListener. It
	 * must therefore be built after comboBox is assigned, which createEditor satisfies when the
	 * base class calls it during installation.
	 */
	public class ComboBoxTextEditor extends BasicComboBoxEditor implements UIResource
	{
		private static final String[] lookup;
		static
		{
			// XOR-decode the masked key strings
			String[] encoded = { "", "", "", "", "", "", "", "", "" };
			char[] k = {71, 4, 44, 63, 109};
			lookup = new String[encoded.length];
			for( int j = 0; j < encoded.length; j++)
			{
				char[] c = encoded[j].toCharArray();
				for( int i = 0; i < c.length; i++)
					 c[i] ^= k[i % k.length];
				lookup[j] = new String( c).intern();
			}
		}
	
		public ComboBoxTextEditor()
		{
			super();

			// setText does nothing when the text is unchanged. This avoids a needless document
			// replace when the combo sets the same item again.
			editor = new DebugFlags( "", 9)
			{
				public void setText( String t)
				{
					if( getText().equals( t))
						return;
					super.setText( t);
				}
			};

			editor.addMouseListener( hoverListener);
			editor.setMargin( editorMargin);
			Border editorBorder = UIManager.getBorder( lookup[4]);
			editor.setBorder( editorBorder);
			editor.putClientProperty( lookup[5], Boolean.TRUE);
			editor.putClientProperty( lookup[7], comboBox.getClientProperty( lookup[3]));
			editor.putClientProperty( lookup[6], comboBox.getClientProperty( lookup[0]));
			// Focus on the text field reaches the enclosing delegate, whose focusGained and
			// focusLost repaint the combo.
			editor.addFocusListener( NokiaComboBoxUI.this);
			editor.putClientProperty( lookup[2], comboBox.getClientProperty( lookup[1]));
		}

		public Component getEditorComponent()
		{
			// The alignment is read from the combo on every request, so a changed property takes
			// effect the next time the component is fetched.
			Integer alignment = PropertyUtil.getInteger( comboBox, lookup[8]);
			if( !ClientProperties.DEFAULT_ALIGNMENT.equals( alignment))
				editor.setHorizontalAlignment( alignment.intValue());
			return super.getEditorComponent();
		}
	}

	/**
	 * Read-only combos are never traversable, and neither are editable ones.
	 */
	public boolean isFocusTraversable( JComboBox c)
	{
		if( ComponentUtil.isReadOnly( c))
			return false;
		return !comboBox.isEditable();
	}

	public void popupMenuWillBecomeVisible( PopupMenuEvent e)
	{
		// The editor component gets a flag and the combo repaints whenever the popup opens, closes
		// or is cancelled.
		putEditorProperty( lookupStrings[18], Boolean.valueOf( true));
		comboBox.repaint();
	}

	public void popupMenuWillBecomeInvisible( PopupMenuEvent e)
	{
		putEditorProperty( lookupStrings[0], Boolean.valueOf( false));
		comboBox.repaint();
	}

	public void popupMenuCanceled( PopupMenuEvent e)
	{
		putEditorProperty( lookupStrings[17], Boolean.valueOf( false));
		comboBox.repaint();

		// Cancelling the popup of a combo hosted in a table also cancels the table's current cell
		// edit.
		if( comboBox.getParent() instanceof JTable)
		{
			JTable table = (JTable)comboBox.getParent(); // Check for table
			if( table.getCellEditor() != null)
				table.getCellEditor().cancelCellEditing();
		}
	}

	public void focusGained( FocusEvent e) 
	{
		// Focus on the editor repaints the combo. A non-editable combo in a table opens its popup
		// as soon as it gains focus itself.
		if( e.getComponent() == comboBox.getEditor().getEditorComponent())
			comboBox.repaint();
		else if( comboBox.getParent() instanceof JTable && e.getSource() == comboBox && !comboBox.isEditable())
			setPopupVisible( comboBox, true);
	}

	public void focusLost( FocusEvent e)
	{
		Component comp = e.getComponent();
		if( comboBox != null && comboBox.getEditor() != null && comp == comboBox.getEditor().getEditorComponent())
			comboBox.repaint();
	}

	/**
	 * Only JComponent editor components can hold client properties, and any other editor component
	 * is skipped. An editor is expected to be present.
	 */
	private void putEditorProperty( Object key, Object value)
	{
		ComboBoxEditor editor = comboBox.getEditor();
		if( editor.getEditorComponent() instanceof JComponent)
			((JComponent)editor.getEditorComponent()).putClientProperty( key, value);
	}

	private class ArrowHoverListener extends MouseAdapter
	{
		public void mouseEntered( MouseEvent e)
		{
			getArrowButton().repaint();
		}
	
		public void mouseExited( MouseEvent e)
		{
			getArrowButton().repaint();
		}
	}

	/**
	 * Disabled for editable combos or while the popup is showing, so Space does nothing in those
	 * states. In a right-to-left table, the selected cell is scrolled into view before the popup
	 * opens.
	 */
	private class OpenPopupAction extends AbstractAction
	{
		public boolean isEnabled()
		{
			return !comboBox.isEditable() && !comboBox.isPopupVisible();
		}

		public void actionPerformed( ActionEvent e)
		{
			if( !comboBox.isEditable())
			{
				if( ComponentUtil.isRightToLeft( comboBox) && comboBox.getParent() instanceof JTable)
				{
					JTable table = (JTable)comboBox.getParent();
					table.scrollRectToVisible( table.getCellRect( table.getSelectedRow(), table.getSelectedColumn(), true));
				}
				comboBox.setPopupVisible( true);
			}
		}
	}

	/**
	 * Wraps an icon and shifts where it is painted based on the combo's orientation, editability,
	 * enabled and read-only state. It expects to be painted on a ComboBoxButton.
	 */
	public static class ArrowIcon implements Icon
	{
		private Icon icon;

		public ArrowIcon( Icon icon)
		{
			this.icon = icon;
		}

		/**
		 * Example: a right-to-left, non-editable combo outside alternateMode gets x + 5, then y +
		 * 2 - 1, for a net shift of (+5, +1). A left-to-right, editable, disabled combo gets x - 1
		 * + 1 and y + 1, for a net shift of (0, +1).
		 */
		public void paintIcon( Component c, Graphics g, int x, int y)
		{
			// shift the arrow by a few pixels depending on orientation, editability and state
			JComboBox cb = ((ComboBoxButton)c).getComboBox();
			boolean isRTL = ComponentUtil.isRightToLeft( cb);
			if( isRTL)
				x += cb.isEditable() ? 3 : 5;

			if( !cb.isEditable())
			{
				y += isRTL ? 2 : 1;
				if( LafUtils.alternateMode)
					x--;
			}
			else
				x--;

			if( cb.isEditable() && !c.isEnabled())
			{
				y++;
				x++;
			}
			if( isRTL)
				y--;
			if( ComponentUtil.isReadOnly( c) && !isRTL)
				x += 3;
			icon.paintIcon( c, g, x, y);
		}

		public int getIconHeight()
		{
			return icon.getIconHeight();
		}

		public int getIconWidth()
		{
			return icon.getIconWidth();
		}
	}
	/**
	 * The 36 keys are looked up by index throughout the class. Being static, they are ready before
	 * any instance is built.
	 */
	private static final String[] lookupStrings;
	static
	{
	  // XOR-decode the masked key strings
	  char[] k = {115, 20, 51, 126, 97};
	  String[] encoded = {
	    "", "", "", "", "", "",
	    "", "", "", "", "", "",
	    "", "", "", "", "", "",
	    "", "", "", "", "", "",
	    "", "", "", "", "", "",
	    "", "", "", "", "", ""
	  };
	  // The size matches the number of entries in encoded, which is 36.
	  String[] strings = new String[36];
	  for( int j = 0; j < encoded.length; j++)
	  {
	    char[] c = encoded[j].toCharArray();
	    for( int i = 0; i < c.length; i++)
	       c[i] ^= k[i % k.length];
	    strings[j] = new String( c).intern();
	  }
	  lookupStrings = strings;

	  char[] c = "".toCharArray();
	  for( int i = 0; i < c.length; i++)
	     c[i] ^= k[i % k.length];
	  // The same static block also loads arrowIcon and sets editorMargin, so both are ready before
	  // first use.
	  arrowIcon = LafUtils.loadIcon( new String( c).intern());
	  editorMargin = new Insets( 0, 3, 0, 6);
	}
}
