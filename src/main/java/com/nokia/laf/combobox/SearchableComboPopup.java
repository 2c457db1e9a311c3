/*
 * A Swing combo box popup that can show a text field above its list and narrow the list to items
 * whose text contains the typed text, ignoring case. The constructor builds the field, puts it at
 * the top of the popup and into a focus order, and sends mouse, document, focus and key events
 * from the field, the list and the combo box to one shared listener. show() sizes the popup from
 * the combo box width, a width client property or the widest rendered item, adds room for the
 * field and the scrollbar, lays the field and scroller out vertically when searchable, places the
 * popup and selects the current item. filterItems swaps a new model into the list, and resetSearch
 * puts the combo box model back; hide can be skipped once through the suppressHide flag.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.PopupMenuUI;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.text.DebugFlags;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.FocusOrderPolicy;
import com.nokia.widgets.util.LocalizedText;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboPopup;

public class SearchableComboPopup extends BasicComboPopup implements PropertyChangeListener {
	
    /**
     * Client property and UI default keys, used by position: entry 2 is the flag read by
     * isSearchable, 12 gives the scrollbar width, 14 the no-match text, and 15 and 16 the property
     * names that make a visible popup re-show.
     */
    private static final String[] keys = decodeAll(new int[] {84, 108, 16, 123, 98},
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");

    /** Keys used by the list created in createList() */
    private static final String[] listKeys = decodeAll(new int[] {119, 78, 25, 96, 23}, "", "");
   
    /** vertical offset of the popup relative to the combo box */
    protected static final int POPUP_OFFSET = 3;
    /**
     * Text field placed above the list; created in setSearchField and read by filterItems and
     * resetSearch.
     */
    protected DebugFlags searchField;
    /**
     * One-shot flag: while true, the next hide() call clears it and returns without hiding.
     */
    protected boolean suppressHide;
    private PopupEventListener popupListener;
    /**
     * Widest rendered item plus 2 pixels; reset to 0 in each show() and left at 0 when
     * computePopupWidth is not called, which makes show's scrollbar check compare against the full
     * popup width.
     */
    private int maxItemWidth;
    
    /**
     * Static switch that changes several pixel offsets and, in setSearchField, flips
     * LafUtils.alternateMode for each popup constructed.
     */
    public static boolean testMode;

    /**
     * Constructs a new Popup list for the given combo box.
     *
     * @param combo the combo box to construct the popup list for
     */
    public SearchableComboPopup(JComboBox combo) {
        // BasicComboPopup's constructor creates the list and scroller through the overridden
        // createList and createScroller, so both exist when setSearchField runs.
        super(combo);
        setSearchField();
    }

    /**
     * Adds filtered search field to the popup
     */
    public void setSearchField() {
    	
        searchField = new DebugFlags();
        
        searchField.setSearchField(true);
        // Index 0 puts the field ahead of the scroller already added by the superclass setup.
        add(searchField, 0);
        
        scroller.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
        JScrollBar sb = scroller.getVerticalScrollBar();
		sb.putClientProperty(keys[0], Boolean.FALSE);
        putClientProperty(keys[1], Boolean.TRUE);
 
        /* FocusTraversalPolicy to manage focus of custom components */
        FocusOrderPolicy policy = new FocusOrderPolicy();
        // The combo box is registered before and after the field, so the traversal order runs
        // combo box, field, combo box.
        policy.addComponent(getComboBox());
        policy.addComponent(searchField);
        policy.addComponent(getComboBox());
        setFocusTraversalPolicy(policy);
        // Makes this popup a policy provider so traversal among its children uses the policy above
        // instead of the window's.
        setFocusTraversalPolicyProvider(true);
        
        // getPopupListener returns the same instance each time, so one object receives all four
        // kinds of events.
        searchField.addMouseListener(getPopupListener());
        searchField.addDocumentListener(getPopupListener());
        searchField.addFocusListener(getPopupListener());
        searchField.addKeyListener(getPopupListener());
         
        // Replaces the inherited list mouse listener and stores the new one in the inherited
        // field, so list clicks go only to the shared listener and the field names the listener
        // actually installed.
        list.removeMouseListener(listMouseListener);
        listMouseListener = getPopupListener();
        list.addMouseListener(listMouseListener);
        
        comboBox.addKeyListener(getPopupListener());
        if (testMode) {
            // Toggled once per constructed popup, so two popups built in test mode leave the flag
            // as it was.
            LafUtils.alternateMode = !LafUtils.alternateMode;
        }
    }

    /**
     * Returns whether or not the popup contains a text field for searching
     */
    public boolean isSearchable() {
        // Reads a boolean client property on this popup; every searchable branch in show, layout
        // and focus handling depends on it.
        return (PropertyUtil.getBooleanProperty(this, keys[2]));
    }

    /**
     * Creates a JScrollPane containing the list
     */
    @Override
    protected JScrollPane createScroller() {
        JScrollPane ret = super.createScroller();
       
        // The scroller, its vertical scrollbar and the viewport border are set up so the popup's
        // own background and border show through.
        ret.setOpaque(false);
        ret.setViewportBorder(new PopupViewportBorder(comboBox));
		ret.getVerticalScrollBar().putClientProperty(keys[13], Boolean.TRUE);
		ret.getVerticalScrollBar().setOpaque(false);
		return ret;
    }

    /**
     * Create a specialized list
     */
    @SuppressWarnings("unchecked")
    @Override
    protected JList createList() {
 
        // The list starts on the combo box model; filterItems replaces it and resetSearch restores
        // it.
        return new JList(comboBox.getModel()) {
            public void processMouseEvent(MouseEvent e) {
                // When LafUtils asks for it, the event is rebuilt with the menu shortcut modifier
                // bit flipped by XOR, so the list's selection handling sees the opposite modifier
                // state.
                if (LafUtils.shouldSwapMenuShortcut(e)) {
                    // flip the menu shortcut modifier of the event
                    Toolkit tk = Toolkit.getDefaultToolkit();
                    e = new MouseEvent((Component) e.getSource(), e.getID(), e.getWhen(), e.getModifiers() ^ tk.getMenuShortcutKeyMask(), e.getX(), e.getY(), e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(), MouseEvent.NOBUTTON);
                }
                super.processMouseEvent(e);
            }
            
            /**
             * Ignore UIResource backgrounds equal to the default one
             * if combo is editable.
             */
            public void setBackground(Color color) {
                // Only UIResource colors equal to the UI default are ignored, and only for
                // editable combos; explicitly set colors still apply.
                if (comboBox.isEditable() && color instanceof UIResource && UIManager.getColor(listKeys[0]).equals(color)) {
                    return;
                }
                super.setBackground(color);
            }
            
            /**
             * Ignore UIResource foregrounds equal to the default one
             * if combo is editable.
             */
            public void setForeground(Color color) {
                if (comboBox.isEditable() && color instanceof UIResource && UIManager.getColor(listKeys[1]).equals(color)) {
                    return;
                }
                super.setForeground(color);
            }
        };
    }

    /**
     * The popup is opaque only when it is searchable.
     */
    @Override
    public boolean isOpaque() {
    
        // Opaque exactly when searchable.
        if (isSearchable()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Display the popup
     */
    @Override
    public void show() {
    	
    	// Nothing is shown when popups are suppressed for the combo box, a flag property is set on
    	// it, or it is not on screen.
    	if (ComponentUtil.isPopupSuppressed(comboBox) || PropertyUtil.getBooleanProperty(comboBox, keys[7])) {
    		return;
    	}
        if (!comboBox.isShowing()) {
            return;
        }
        list.putClientProperty(keys[11], null);
        // Fired before any sizing, so sizing reads the model as it stands after the listeners have
        // run.
        comboBox.firePopupMenuWillBecomeVisible();
        Dimension popupSize = comboBox.getSize();
        // popup width set explicitly by client property
        maxItemWidth = 0;
        // A negative value counts as unset; only then, with the flag property set and the scroller
        // in the popup, is the width measured from the items.
        int popupWidth = PropertyUtil.getInteger(comboBox, keys[6]);
        // if popup width not set, calculate preferred width to fit widest item
        if (popupWidth < 0 && PropertyUtil.getBooleanProperty(comboBox, keys[9]) && scroller.getParent() != null) {
        	popupWidth = computePopupWidth();
        }
        // Zero or a negative result keeps the combo box width.
        if (popupWidth > 0) {
            popupSize.width = popupWidth;
        }

        Insets insets = getInsets();
        int bottom = 0;
        int width = 0;
        // Despite its name, height is added to the width: 3 pixels normally, -1 when searchable;
        // top and bottom add the field height plus 4 to the popup height.
        int height = 3;
        int top = 0;
        if (scroller.getParent() != null) {
            if (isSearchable()) {
            
                bottom = 4;
                height = -1;
                Dimension dim = searchField.getPreferredSize();
                top = dim.height;
                resetSearch();
            }
            int scrollerWidth = UIManager.getInt(keys[12]);
            int w = popupSize.width - maxItemWidth;
            int diff = scrollerWidth - w;
            // Room for the scrollbar is added only when there are more items than visible rows and
            // the space beside the widest item is narrower than the bar. Example: width 120,
            // widest item 110, bar 15 gives w 10 and diff 5, so width grows by 15.
            if (diff > 0 && comboBox.getMaximumRowCount() < list.getModel().getSize()) {
                width += scrollerWidth;
            }
            // Example, not searchable, no scrollbar, insets 1 and 1: 120 + 0 - 2 + 3 = 121 wide,
            // and the height is that of the maximum row count.
            popupSize.setSize(popupSize.width + width - (insets.left + insets.right) + height, getPopupHeightForRowCount(comboBox.getMaximumRowCount()) + top + bottom);
        }
        
        // Asking for y at the combo height minus 3 makes the popup overlap the combo box's bottom
        // edge by 3 pixels.
        Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height - POPUP_OFFSET, popupSize.width, popupSize.height);
        // A y further up than minus the combo height means computePopupBounds placed the popup
        // above the combo box.
        boolean aboveButton = popupBounds.y < -comboBox.getHeight();
        Dimension scrollerSize = popupBounds.getSize();
        if (isSearchable()) {
            layoutSearchPopup();
            updateSearchSize(scrollerSize);
        }

        Dimension listSize= new Dimension();
        Point p = popupBounds.getLocation();

        listSize.width=scrollerSize.width;
        // The list area excludes the field and its padding.
        listSize.height = scrollerSize.height - top - bottom;

        // Changes listSize and p in place, so the location shown below includes its offsets.
        adjustPopupSize(listSize, p);
        
        
        // Scrollbar visibility and the above/below placement are stored on the list, combo box,
        // popup and scroller as client properties.
        list.putClientProperty(keys[5], (LafUtils.isVisible(scroller.getVerticalScrollBar())));
        comboBox.putClientProperty(keys[4], aboveButton);
        putClientProperty(keys[10], aboveButton);
        scroller.putClientProperty(keys[8], aboveButton);
        adjustForPopupLocation(aboveButton, p);
        list.revalidate();
        // Pack only when the scroller is not a child, which is the case after setComponent swapped
        // it out.
        if (scroller.getParent() == null) {
            pack();
        }
        selectIndex(comboBox.getSelectedIndex());
        show(comboBox, p.x, p.y);
        
        // repaint the scroller once the popup is shown
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                scroller.repaint();
            }
        });
        // Focus is handled last, when the popup already has a window ancestor.
        requestSearchFocus();  
    }

    protected void adjustForPopupLocation(boolean aboveButton, Point p) {
        if (aboveButton) {
            // shift the popup when it opens above the combo box
            if (isSearchable()) {
 
                // Searchable popups move up 2 pixels; in test mode execution falls through to the
                // +2 below, so the net shift is zero.
                p.y -= 2;
                if (!testMode) {
                    return;
                }
            }
            p.y += 2;
        }
    }

    /**
     * In a JTable the popup moves 1 down, 1 left and loses a pixel of width; otherwise a
     * non-searchable popup moves 1 up and 2 left, or in test mode 0 up, 3 left and 1 narrower.
     */
    protected void adjustPopupSize(Dimension listSize, Point p) {
        if (!(comboBox.getParent() instanceof JTable)) {
            // separate popup
            if (!isSearchable()) {
                p.y -= 1;
                p.x -= 2;
                if (testMode) {
                    p.y += 1;
                    p.x -= 1;
                    listSize.width--;
                }
            }
        }
        else {
            p.y += 1;
            p.x -= 1;
            listSize.width--;
        }
        // Off Mac platforms the list gets 4 extra pixels of height; equal minimum, preferred and
        // maximum sizes keep the layout from resizing the scroller.
        if (!PlatformUtil.isMac())
        	listSize.height = listSize.height + 4;
        scroller.setMaximumSize(listSize);
        scroller.setPreferredSize(listSize);
        scroller.setMinimumSize(listSize);
    }

    /**
     * Makes the popup window focusable and moves focus to the combo box
     * when the popup is searchable.
     */
    protected void requestSearchFocus() {
        // The popup window must be focusable for the field to take keys; focus itself goes to the
        // combo box, not the field.
        if (isSearchable()) {
            Window w = SwingUtilities.getWindowAncestor(this);
            if (w != null) {
                w.setFocusableWindowState(true);
            }
            if (!comboBox.isFocusOwner()) {
                comboBox.requestFocusInWindow();
            }
        }
    }

    protected void resetSearch() {
       searchField.setText("");
       // The combo box model is restored after the text is cleared, so the list ends on the full
       // combo box model.
       list.setModel(comboBox.getModel());
    }

    /**
     * Equal minimum, preferred and maximum sizes pin the field to the scroller width and its own
     * preferred height inside the BoxLayout.
     */
    private void updateSearchSize(Dimension scrollerSize) {        // Set the minimum and maximum sizes
        Dimension d = new Dimension();
        d.width = scrollerSize.width;
        d.height = searchField.getPreferredSize().height;
        searchField.setMinimumSize(d);
        searchField.setPreferredSize(d);
        searchField.setMaximumSize(d);
    }

    protected void layoutSearchPopup() {
        // Children are rebuilt on each show: 2-pixel gap, field, 2-pixel gap, scroller; removeAll
        // also drops a component set through setComponent.
        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(Box.createVerticalStrut(2));
        add(searchField);
        add(Box.createVerticalStrut(2));
        add(scroller);
        validate();
    }

    private void selectIndex(int index) {
        // With no selection the list is cleared; in test mode execution continues and passes -1 on
        // to the two calls below.
        if (index == -1) {
            list.clearSelection();
            if (!testMode) {
                return;
            }
        }
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
    }

    /**
     * New Editor/Renderer Component
     */
    public void setComponent(JComponent c) {
        // Acts only when the scroller is the single child, so after layoutSearchPopup has added
        // four children it does nothing.
        if (getComponentCount() == 1 && getComponent(0) == scroller) {
            remove(scroller);
            add(c);
            // Hiding and re-showing recomputes the size for the new content; a pending
            // suppressHide makes that hide a no-op.
            if (isVisible()) {
                hide();
                show();
            }
        }
    }

    /**
     * Replace the scroller
     */
    public void restoreScroller() {
        // Acts only when a single non-scroller child is present, the state setComponent leaves.
        if (getComponentCount() == 1 && getComponent(0) != scroller) {
            remove(0);
            add(scroller);
            if (isVisible()) {
                hide();
                show();
            }
        }
    }

    /**
     * Return Combo Box Handle
     */
    public JComboBox getComboBox() {
    	return comboBox;
    }

    /**
     * Override updateUI to set new UI
     */
    @Override
    public void updateUI() {
        // Always installs the nested UI rather than the look and feel's popup menu UI.
        setUI(new SearchableComboPopup.SearchPopupUI());
    }

    /**
     * Override configurePopup so that the popup border is installed
     * as well
     */
    @Override
    protected void configurePopup() {
        super.configurePopup();
        // The border comes from a UI default and is set after the superclass configuration.
        setBorder(UIManager.getBorder(keys[3]));
    }

    public void propertyChange(PropertyChangeEvent evt) {
    
        // Re-show a visible popup so that it picks up the change.
        if (evt.getPropertyName().equals(keys[16]) || evt.getPropertyName().equals(keys[15])) {
            // Only a visible popup is re-shown; a hidden one picks the change up on its next show.
            if (isVisible()) {
                hide();
                show();
            }
        }
    }

    protected int computePopupWidth() {
        
        // The result is never narrower than the combo box.
        double width = comboBox.getSize().getWidth();
        ListCellRenderer renderer = comboBox.getRenderer();
        if (renderer == null) {
            renderer = new DefaultListCellRenderer();
        }
        ComboBoxModel model = comboBox.getModel();
        int count = model.getSize();
        for (int i = 0; i < count; ++i) {
        	// Each item is rendered unselected and unfocused. Example: combo 100, items 80 and 130
        	// wide give 82 and 132, so 132 is returned and maxItemWidth becomes 132.
        	Component comp = renderer.getListCellRendererComponent(getList(), model.getElementAt(i), i, false, false);
        	int w = comp.getPreferredSize().width + 2;
        	maxItemWidth = Math.max(maxItemWidth, w);
            width = Math.max(width, w);
        }
        return (int) Math.ceil(width);
    }

    /**
     * Returns the shared listener for the search field, the list and the
     * combo box, creating it on first use.
     */
    private PopupEventListener getPopupListener() {
        // Created lazily on first use; the constructor calls this several times and gets the same
        // instance.
        if (popupListener == null) {
            popupListener = new PopupEventListener(this);
        }
        return popupListener;
    }

    /**
     * Hides the popup unless a single hide has been suppressed.
     */
    @Override
    public void hide() {
        // Swallows exactly one hide, then clears the flag.
        if (suppressHide) {
            suppressHide = false;
            return;
        }
        super.hide();
    }

    /**
     * Filters the list items by the text of the search field
     * (case-insensitive substring match).
     */
    protected void filterItems(DocumentEvent e) {
        String filterValue = searchField.getText();
        
        if (filterValue == null) {
        	return;
        }
        
        ComboBoxModel model = getComboBox().getModel();
        List<Object> matchingItems = new ArrayList<Object>();
        
        for (int i = 0; i < model.getSize(); ++i) {
        	Object item = model.getElementAt(i);
        	// Both sides are lower-cased, so the query "AP" keeps "Apple" and "Grape" but not
        	// "Banana"; an empty query matches every item.
        	String itemText = item.toString().toLowerCase();
        	String queryString = filterValue.toLowerCase();
        	if (itemText.contains(queryString)) {
                matchingItems.add(item);
            }
        }

    	this.list.removeAll();
    	
        DefaultListModel listModel = new DefaultListModel(); 
    	// An empty query shows every combo item, copied into a new model in model order, with the
    	// first one selected.
    	if (filterValue.length() == 0) {
    		// No filter, leave the original elements
    		for (int i = 0; i < model.getSize(); ++i) {
				Object item = model.getElementAt(i);
				listModel.addElement(item);        	
            }
    		this.list.setModel(listModel);
        	this.list.setSelectedIndex(0);
        	return;
    	}

        // With no match the list shows one localized message entry, not taken from the combo
        // model, and selects it.
        if (matchingItems.size() == 0) {
        	listModel.addElement(LocalizedText.getString(keys[14]));
        	this.list.setModel(listModel);
        	this.list.setSelectedIndex(0);
        	return;
        }

        if (matchingItems.size() > 0) {
        	for (Iterator iterator = matchingItems.iterator(); iterator.hasNext();) {
                Object element = iterator.next();
                listModel.addElement(element);
            }
        }
        // Matches keep the combo model's order; the first is selected.
        this.list.setModel(listModel);
    	this.list.setSelectedIndex(0);
    	
    }

    /**
     * Decodes the XOR-masked string constants with the given mask.
     */
    private static String[] decodeAll(int[] mask, String... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            char[] chars = values[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // Each character is XORed with the mask value at j modulo the mask length, cycling
                // through the mask.
                chars[j] = (char) (chars[j] ^ mask[j % mask.length]);
            }
            // Interned, so equal keys share one String instance.
            result[i] = new String(chars).intern();
        }
        return result;
    }

    /**
     * UI class used by SearchableComboPopup.
     * Overridden to set popup's ClientProperty and install its border.
     */
    private static class SearchPopupUI extends PopupMenuUI {

        /**
         * The UI class keeps its own two keys, decoded with its own mask.
         */
        private static final String[] keys = decodeAll(new int[] {124, 46, 107, 23, 8}, "", "");
        
        @Override
        public void installDefaults() {
            super.installDefaults();
            // Sets a client property on the popup and installs its border from a UI default after
            // the superclass defaults.
            popupMenu.putClientProperty(keys[0], Boolean.TRUE);
            LookAndFeel.installBorder(popupMenu, keys[1]);
        }
    }
}
