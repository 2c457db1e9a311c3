/*
 * Paints menus for the look and feel: top-level menus get a rounded highlight, while submenu
 * entries get gutter-aligned text, a drop shadow and a selection overlay. installDefaults and
 * propertyChange both wrap the item's icons in IconWrapper, so icons set after installation are
 * wrapped too, and both clear opacity inside marked parents. paint applies the look and feel's
 * text hints and then defers to BasicMenuUI, which calls the paintBackground and paintText
 * overrides. The keys array of decoded names is shared by all instances: index 0 is a parent
 * client property, 1 and 2 are UIManager keys, and 3 to 5 are watched property names.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicMenuUI;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.TransparentMenuContainer;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PlatformUtil;

public class LafMenuUI extends BasicMenuUI implements PropertyChangeListener {
	/**
	 * Submenu text in left-to-right layouts starts at gutterWidth + 5, so x = 27.
	 */
	protected final static int gutterWidth = 22;
	protected static int textIndent = 2;
	private final static String[] keys = {decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
	static {
		// Runs once per class load, so textIndent is either 2 or 32 for the life of the program;
		// it only shifts right-to-left submenu text.
		if (PlatformUtil.useWideTextIndent())
		    textIndent += 30;
	}

	// XOR-decodes a stored string with a repeating five-value mask
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		int i = 0;
		do {
			int mask;
			// Same cycling XOR scheme as the other delegate but with different masks; for example,
			// index 7 uses mask 69 because 7 % 5 = 2.
			switch (i % 5) {
				case 0:
					mask = 21;
					break;
				case 1:
					mask = 47;
					break;
				case 2:
					mask = 69;
					break;
				case 3:
					mask = 87;
					break;
				default:
					mask = 115;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public static ComponentUI createUI(JComponent component) {
		return new LafMenuUI();
	}

	protected void installDefaults() {
		super.installDefaults();

		LafUtils.installButtonDefaults(menuItem);
		menuItem.setRolloverEnabled(true);

		// Inside a TransparentMenuContainer, or a parent carrying the keys[0] client property, the
		// item stops painting its own background so the parent shows through.
		if (isCustomIconParent(menuItem)) {
			menuItem.setOpaque(false);
		}
		
		// Wrap plain icons so that they are painted by the IconWrapper
		if (menuItem.getIcon()!= null && !(menuItem.getIcon() instanceof IconWrapper)) {
			menuItem.setIcon(new IconWrapper(menuItem.getIcon()));
		}
		// A disabled icon is wrapped only when a normal icon exists as well.
		if (menuItem.getIcon()!= null && menuItem.getDisabledIcon() != null && !(menuItem.getDisabledIcon() instanceof IconWrapper)) {
			menuItem.setDisabledIcon(new IconWrapper(menuItem.getDisabledIcon()));
		}
	}

	protected void installListeners() {
		super.installListeners();
		// Paired with the removal in uninstallListeners, so the delegate stops reacting once
		// another UI replaces it.
		menuItem.addPropertyChangeListener(this);
	}

	protected void uninstallListeners() {
		super.uninstallListeners();
		menuItem.removePropertyChangeListener(this);
	}

	public void paint(Graphics graphics, JComponent c) {
		NokiaLookAndFeel.applyTextHints(graphics);
		super.paint(graphics, c);
	}

	protected Dimension getPreferredMenuItemSize(JComponent c, Icon checkIcon, Icon arrowIcon, int defaultTextIconGap) {
		Dimension d = super.getPreferredMenuItemSize(c, checkIcon, arrowIcon, defaultTextIconGap);
		
		// Only without the wide indent: a submenu entry is at least as tall as the check icon plus
		// its vertical insets, e.g. a 16 px icon with insets 2/2 gives at least 20.
		if (!PlatformUtil.useWideTextIndent()) {
			JMenu menu = (JMenu)menuItem;
			if (!menu.isTopLevelMenu() && checkIcon != null) {
				int checkIconHeight = checkIcon.getIconHeight();
				Insets insets = menu.getInsets();
				if (insets != null) {
					checkIconHeight += (insets.top + insets.bottom);
				}
				d.height = Math.max(d.height, checkIconHeight);
			}
		}
		
		int fontSizeOffset = NokiaLookAndFeel.getFontSizeOffset();
		// Offsets 1 to 5 add that many pixels to non-top-level entries, e.g. 20 becomes 23 for
		// offset 3; an offset of 0 or 6 and above leaves the height unchanged.
		if (isInSubmenu() && fontSizeOffset > 0 && fontSizeOffset < 6) {
			d.height+=fontSizeOffset;
		}
		
		return (d);
	}

	private boolean isInSubmenu() {
		if (menuItem instanceof JMenu && ((JMenu) menuItem).isTopLevelMenu()) {
			return false;
		} else {
			return true;
		}
	}

	 protected void paintBackground(Graphics graphics, JMenuItem menuItem, Color color)
	 {
		 final ButtonModel buttonModel = menuItem.getModel();
		 final int inset = ColorPalette.getBackgroundInset(menuItem);
		 // A menu counts as filled while armed or while selected, which is when its popup is
		 // showing.
		 final boolean isFilled = buttonModel.isArmed()
		  || ((menuItem instanceof JMenu) && buttonModel.isSelected());
		 
		 // Only top-level menus get the custom rounded background; submenu entries use the basic
		 // background, and paintText draws their selection.
		 if (((JMenu)menuItem).isTopLevelMenu())
		 {
			 final Object oldRenderingHints = LafUtils.enableAntialiasing(graphics);
			 Color savedColor = graphics.getColor();
			 
			 // Get the parent for Transparent background  
			 final Container parent = menuItem.getParent();
			 // The parent's colour is used rather than the item's own, so an opaque top-level menu
			 // blends into the bar around it.
			 if (menuItem.isOpaque())
			 {
				 // fill the full background if is opaque
				 graphics.setColor(parent.getBackground());
				 graphics.fillRect(0, 0, menuItem.getWidth(), menuItem.getHeight());
			 }
			 
			 if (isFilled)
			 {							
				 graphics.setColor(menuItem.getBackground());

				 // The highlight shape comes from LafUtils, and the palette's background inset
				 // reduces its width.
				 final Shape shape = LafUtils.createRoundRectangle(menuItem, 4, 1, menuItem.getWidth() - inset, menuItem.getHeight(), inset, 5);
				 ((Graphics2D)graphics).fill(shape);
			 }
			 
			 // Colour and antialiasing are restored so later painting by the basic UI is not
			 // affected.
			 graphics.setColor(savedColor);
			 LafUtils.restoreAntialiasing(graphics, oldRenderingHints);
		 }
		 else
		 {
			 super.paintBackground(graphics, menuItem, color);			 
		 }
	 }

	private boolean isCustomIconParent(Component component) {

		if (component.getParent() instanceof TransparentMenuContainer) {
			return true;
		} else if (component.getParent() instanceof JComponent && ((JComponent) component.getParent()).getClientProperty(keys[0]) != null) {
			return true;
		}
		return false;
	}

	protected void paintText(Graphics graphics, JMenuItem menuItem, Rectangle textRect, String text)
	{
	    // Left-to-right submenu text is placed at an absolute x past the icon gutter, ignoring the
	    // computed layout; right-to-left submenu text is shifted by textIndent instead, and
	    // top-level text keeps its position.
	    if(ComponentUtil.isLeftToRight(menuItem))
	    {
         if(!((JMenu)menuItem).isTopLevelMenu())
         {
	    	     textRect.x = gutterWidth + 5;
         }
        }
        else if(!((JMenu)menuItem).isTopLevelMenu())
        {
	    textRect.x += textIndent;
        }

		 ButtonModel model = menuItem.getModel();
		 FontMetrics fm = graphics.getFontMetrics(menuItem.getFont());
		 // An index of -1 suppresses the mnemonic underline on disabled items.
		 int mnemIndex = menuItem.isEnabled() ? menuItem.getDisplayedMnemonicIndex() : -1;

		 if (!model.isEnabled())
		 {
			 // If UIManager holds a Color for keys[2], the text is drawn once in the keys[1]
			 // colour; otherwise it is embossed, brighter in place and darker one pixel up and to
			 // the left.
			 if(UIManager.get(keys[2]) instanceof Color)
			 {
				 graphics.setColor(UIManager.getColor(keys[1]));
				 BasicGraphicsUtils.drawStringUnderlineCharAt(graphics, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
			 }
			 else
			 {
				 graphics.setColor(menuItem.getBackground().brighter());
				 BasicGraphicsUtils.drawStringUnderlineCharAt(graphics, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
				 graphics.setColor(menuItem.getBackground().darker());
				 BasicGraphicsUtils.drawStringUnderlineCharAt(graphics, text, mnemIndex, textRect.x-1, textRect.y + fm.getAscent()-1);
			 }
		 }
		 else
		 {
		     boolean inSubMenu = !((JMenu)menuItem).isTopLevelMenu();
			 // The highlight colour applies on rollover, or on an armed or selected submenu entry;
			 // any other text first gets a shadow copy one pixel lower, and the main string is
			 // then drawn over it in the restored colour.
			 if (model.isRollover() || inSubMenu && (model.isArmed() || model.isSelected()) )
			 {
				 graphics.setColor(selectionForeground);
			 }
			 else
			 {
				 Color savedColor = graphics.getColor();
				 graphics.setColor(ColorPalette.getShadowColor());
				 BasicGraphicsUtils.drawStringUnderlineCharAt(graphics, text, mnemIndex, textRect.x, textRect.y + fm.getAscent() + 1);
				 graphics.setColor(savedColor);
			 }

			 BasicGraphicsUtils.drawStringUnderlineCharAt(graphics, text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
		 }
		 
		 /*
		  * If a submenu item is selected, its selection is painted over the item
		  */
		 // items of topLevel menu have been drawn in method paintBackground
		if (!((JMenu)menuItem).isTopLevelMenu() && menuItem.isSelected())
		 {
             // Painted after the text, inset by one pixel on the top and left and shrunk by three
             // on the width and height.
             LafUtils.paintSelection(graphics, menuItem, 1, 1, menuItem.getWidth() - 3, menuItem.getHeight() - 3, textRect);
		 }
	 }

	public void propertyChange(PropertyChangeEvent e) {
		if (keys[3].equals(e.getPropertyName())) {
			// The listener is detached around setIcon because that call fires another property
			// change that would otherwise re-enter this method; the instanceof check also stops a
			// second wrapping.
			menuItem.removePropertyChangeListener(this);
			if (menuItem.getIcon() != null && ! (menuItem.getIcon() instanceof IconWrapper)) {
				menuItem.setIcon(new IconWrapper(menuItem.getIcon()));
			}
			menuItem.addPropertyChangeListener(this);
		}
		if (keys[4].equals(e.getPropertyName())) {
			menuItem.removePropertyChangeListener(this);
			if (menuItem.getIcon() != null && menuItem.getDisabledIcon() != null && ! (menuItem.getDisabledIcon() instanceof IconWrapper)) {
				menuItem.setDisabledIcon(new IconWrapper(menuItem.getDisabledIcon()));
			}
			menuItem.addPropertyChangeListener(this);
		}
		// Only turns opacity off when the item lands in a marked parent; nothing here turns it
		// back on.
		if (keys[5].equals(e.getPropertyName()) && isCustomIconParent(menuItem)) {
			menuItem.setOpaque(false);
		}
	}

	/**
	 * Delegates sizing to the wrapped icon but paints at the component's own edge, marked as a
	 * UIResource, the Swing tag for values installed by a look and feel.
	 */
	public static class IconWrapper implements Icon, UIResource {
		Icon icon;

		public IconWrapper(Icon icon) {
			this.icon = icon; 
		}

		public Icon getIcon() {
			return icon;
		}

		public int getIconHeight() {
			return icon.getIconHeight();
		}

		public int getIconWidth() {
			return icon.getIconWidth();
		}

		public void paintIcon(Component component, Graphics graphics, int x, int y) {
			// The passed x is ignored: a left-to-right icon sits at the left inset, and a
			// right-to-left one at width minus right inset minus icon width, e.g. 100 - 4 - 16 =
			// 80; y is kept.
			Insets insets = ((JComponent)component).getInsets();
			if (ComponentUtil.isLeftToRight(component)) {
				icon.paintIcon(component, graphics, insets.left, y);
			} else {
				icon.paintIcon(component, graphics, component.getWidth() - insets.right - getIconWidth(), y);
			}
		}
	}
}
