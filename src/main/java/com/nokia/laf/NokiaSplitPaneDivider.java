/*
 * Split-pane divider that draws a grip icon centered along its length, with two small one-touch
 * buttons placed just past the grip. Colors and icons are static fields loaded on first
 * construction, shared by every divider. The inner classes read them together with the enclosing
 * divider's orientation. The base divider obtains the buttons from the two factory methods.
 * DividerLayout then sets their bounds through the leftButton and rightButton fields, parking them
 * off-screen when the split pane is not one-touch expandable.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.LafUtils;

public class NokiaSplitPaneDivider extends BasicSplitPaneDivider {
   protected static Color focusColor;
   protected static Color backgroundColor;
   protected static Color highlightColor;
   protected static Color secondaryColor;
   protected static Icon leftArrowIcon;
   protected static Icon rightArrowIcon;
   protected static Icon topArrowIcon;
   protected static Icon bottomArrowIcon;
   protected static Icon horizontalGripIcon;
   protected static Icon verticalGripIcon;
   protected static final int GRIP_THICKNESS = 4;
   protected static final int BUTTON_LENGTH = 7;
   protected static final int GRIP_LENGTH = 14;
   /**
    * Indices as the constructor uses them: 0 and 6 are the vertical and horizontal grip icons, 1
    * the focus color, 2, 3, 7 and 8 the bottom, left, top and right arrows, and 4 and 5 the
    * secondary and highlight colors.
    */
   private static final String[] uiKeys;

   public NokiaSplitPaneDivider(BasicSplitPaneUI ui) {
      super(ui);
      // Replaces the base layout so the buttons get the fixed positions computed in DividerLayout.
      this.setLayout(new DividerLayout());
      // highlightColor doubles as the loaded marker, so if its lookup yields null the whole set is
      // fetched again on the next construction.
      if(highlightColor == null) {
         highlightColor = UIManager.getColor(uiKeys[5]);
         secondaryColor = UIManager.getColor(uiKeys[4]);
         focusColor = UIManager.getColor(uiKeys[1]);
         leftArrowIcon = LafUtils.getIcon(uiKeys[3]);
         rightArrowIcon = LafUtils.getIcon(uiKeys[8]);
         topArrowIcon = LafUtils.getIcon(uiKeys[7]);
         bottomArrowIcon = LafUtils.getIcon(uiKeys[2]);
         horizontalGripIcon = LafUtils.getIcon(uiKeys[6]);
         verticalGripIcon = LafUtils.getIcon(uiKeys[0]);
         backgroundColor = NokiaLookAndFeel.getWhite();
      }
   }

   public void paint(Graphics graphics) {
      graphics.setColor(backgroundColor);
      Rectangle bounds = new Rectangle(0, 0, this.getWidth(), this.getHeight());
      Insets insets = this.getInsets();
      ComponentPainter.paintBackground(this, graphics, bounds);
      Dimension size = this.getSize();
      Icon icon = null;
      int x = 0;
      int y = 0;
      if(insets != null) {
         size.width -= insets.left + insets.right;
         size.height -= insets.top + insets.bottom;
         // A horizontal split has a vertical divider bar, so the vertical grip is centered across
         // the thickness and along the inner height. For example, divider size 10, height 100 and
         // zero insets give x = (10 - 4) / 2 + 1 = 4 and y = (100 - 14) / 2 = 43.
         if(this.orientation == JSplitPane.HORIZONTAL_SPLIT) {
            x += (this.getDividerSize() - GRIP_THICKNESS) / 2 + 1;
            y += insets.top + (size.height - GRIP_LENGTH) / 2;
            icon = verticalGripIcon;
         } else {
            // Same centering for a vertical split, using the inner width and without the extra
            // pixel.
            x += insets.left + (size.width - GRIP_LENGTH) / 2;
            y += (this.getDividerSize() - GRIP_THICKNESS) / 2;
            icon = horizontalGripIcon;
         }
      }

      if(icon != null) {
         icon.paintIcon(this, graphics, x, y);
      }

      // The base paint then draws the buttons and any border over the grip.
      super.paint(graphics);
   }

   protected JButton createLeftOneTouchButton() {
      // The base divider calls these when one-touch expansion is turned on.
      return new NokiaSplitPaneDivider.LeftOneTouchButton();
   }

   protected JButton createRightOneTouchButton() {
      return new NokiaSplitPaneDivider.RightOneTouchButton();
   }

   // Reverses the XOR masking applied to the stored key strings.
   private static void decode(char[] chars) {
      // Each char is XORed with the mask for its index modulo 5, so the masks repeat every five
      // characters and a second pass restores the input.
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         byte key = -1;
         switch(index % 5) {
         case 0:
            key = 92;
            break;
         case 1:
            key = 61;
            break;
         case 2:
            key = 7;
            break;
         case 3:
            key = 89;
            break;
         default:
            key = 55;
         }

         char encoded = chars[index];
         byte mask = key;
         char decoded = (char)(encoded ^ mask);
         chars[index] = decoded;
      }

   }

   static {
      char[] chars0 = "".toCharArray();
      decode(chars0);
      String key0 = (new String(chars0)).intern();
      char[] chars1 = "".toCharArray();
      decode(chars1);
      String key1 = (new String(chars1)).intern();
      char[] chars2 = "".toCharArray();
      decode(chars2);
      String key2 = (new String(chars2)).intern();
      char[] chars3 = "".toCharArray();
      decode(chars3);
      String key3 = (new String(chars3)).intern();
      char[] chars4 = "".toCharArray();
      decode(chars4);
      String key4 = (new String(chars4)).intern();
      char[] chars5 = "".toCharArray();
      decode(chars5);
      String key5 = (new String(chars5)).intern();
      char[] chars6 = "".toCharArray();
      decode(chars6);
      String key6 = (new String(chars6)).intern();
      char[] chars7 = "".toCharArray();
      decode(chars7);
      String key7 = (new String(chars7)).intern();
      char[] chars8 = "".toCharArray();
      decode(chars8);
      String key8 = (new String(chars8)).intern();
      // The constructor reads fixed indices, so the order here must match it.
      uiKeys = new String[]{key0, key1, key2, key3, key4, key5, key6, key7, key8};
   }

   protected class RightOneTouchButton extends NokiaSplitPaneDivider.OneTouchButton {
      protected RightOneTouchButton() {
         super();
      }

      public void paint(Graphics graphics) {
         if(NokiaSplitPaneDivider.this.splitPane != null) {
            if(NokiaSplitPaneDivider.this.orientation == JSplitPane.HORIZONTAL_SPLIT) {
               // In a horizontal split this button shows the bottom arrow and stops unless
               // branchFlag is set. Otherwise, and in a vertical split, it shows the right arrow.
               NokiaSplitPaneDivider.bottomArrowIcon.paintIcon(this, graphics, 1, 0);
               if(!NokiaLookAndFeel.branchFlag) {
                  return;
               }
            }

            NokiaSplitPaneDivider.rightArrowIcon.paintIcon(this, graphics, 0, 1);
         }

      }
   }

   protected class LeftOneTouchButton extends NokiaSplitPaneDivider.OneTouchButton {
      protected LeftOneTouchButton() {
         super();
      }

      public void paint(Graphics graphics) {
         if(NokiaSplitPaneDivider.this.splitPane != null) {
            if(NokiaSplitPaneDivider.this.orientation == JSplitPane.HORIZONTAL_SPLIT) {
               int iconWidth = NokiaSplitPaneDivider.topArrowIcon.getIconWidth();
               // Right-aligned: a 4-wide button with a 3-wide icon paints it at x = 1. The left
               // arrow below is bottom-aligned the same way.
               NokiaSplitPaneDivider.topArrowIcon.paintIcon(this, graphics, this.getWidth() - iconWidth, 0);
               if(!NokiaLookAndFeel.branchFlag) {
                  return;
               }
            }

            int iconHeight = NokiaSplitPaneDivider.leftArrowIcon.getIconHeight();
            NokiaSplitPaneDivider.leftArrowIcon.paintIcon(this, graphics, 0, this.getHeight() - iconHeight);
         }

      }
   }

   protected class OneTouchButton extends JButton {
      public OneTouchButton() {
         int height;
         int width;
         // Uses the divider orientation at construction time. A horizontal split gives a minimum
         // of 4 wide by 6 tall unless branchFlag is set; every other case gives 6 by 4.
         if(NokiaSplitPaneDivider.this.orientation == JSplitPane.HORIZONTAL_SPLIT) {
            height = 6;
            width = 4;
            if(NokiaLookAndFeel.branchFlag) {
               height = 4;
               width = 6;
            }
         } else {
            height = 4;
            width = 6;
         }

         // Transparent, borderless and never focused, so only the subclass's arrow icon shows.
         this.setOpaque(false);
         this.setMinimumSize(new Dimension(width, height));
         this.setFocusPainted(false);
         this.setBorderPainted(false);
         this.setRequestFocusEnabled(false);
      }

      public boolean isFocusable() {
         return false;
      }

      /**
       * Swallows every border, including one a look and feel tries to install.
       */
      public void setBorder(Border border) {
      }
   }

   /**
    * Positions only the two buttons and keeps no component list, which is why add and remove do
    * nothing and both sizes report zero.
    */
   protected class DividerLayout implements LayoutManager {
      public void layoutContainer(Container container) {
         boolean branch = NokiaLookAndFeel.branchFlag;
         Insets insets = NokiaSplitPaneDivider.this.getInsets();
         if(NokiaSplitPaneDivider.this.leftButton != null && NokiaSplitPaneDivider.this.rightButton != null && container == NokiaSplitPaneDivider.this) {
            if(NokiaSplitPaneDivider.this.splitPane.isOneTouchExpandable()) {
               int start;
               int dividerSize;
               int buttonSize;
               int offset;
               if(NokiaSplitPaneDivider.this.orientation == JSplitPane.VERTICAL_SPLIT) {
                  // Buttons start 7 pixels past the grip's end. With width 400 and zero insets the
                  // grip spans x 193 to 207, so the buttons begin at 214.
                  start = NokiaSplitPaneDivider.this.getWidth() / 2 + 14;
                  dividerSize = NokiaSplitPaneDivider.this.getDividerSize();
                  if(insets != null) {
                     dividerSize -= insets.top + insets.bottom;
                  }

                  buttonSize = Math.min(dividerSize, 6);
                  // Divider size 10 gives offset (10 - 4) / 2 - 1 = 2.
                  offset = (NokiaSplitPaneDivider.this.getDividerSize() - 4) / 2 - 1;
                  NokiaSplitPaneDivider.this.rightButton.setBounds(start, offset, 9, 4);
                  // The left button follows the right one at the width just set, so from 214 the
                  // right button covers 214 to 223 and the left one 223 to 230.
                  NokiaSplitPaneDivider.this.leftButton.setBounds(start + NokiaSplitPaneDivider.this.rightButton.getWidth(), offset, 7, 4);
                  if(!branch) {
                     return;
                  }
               }

               // Horizontal split uses the same scheme along the height, with left stacked above
               // right. The vertical branch also falls through to here when branchFlag is set.
               start = NokiaSplitPaneDivider.this.getHeight() / 2 + 14;
               dividerSize = NokiaSplitPaneDivider.this.getDividerSize();
               if(insets != null) {
                  dividerSize -= insets.left + insets.right;
               }

               buttonSize = Math.min(dividerSize, 6);
               offset = (NokiaSplitPaneDivider.this.getDividerSize() - 4) / 2 - 1;
               NokiaSplitPaneDivider.this.leftButton.setBounds(offset, start, 4, 9);
               NokiaSplitPaneDivider.this.rightButton.setBounds(offset, start + NokiaSplitPaneDivider.this.leftButton.getHeight(), 4, 7);
               if(!branch) {
                  return;
               }
            }

            // When no return above is taken, as when the split pane is not one-touch expandable,
            // both buttons are moved to -5, -5 at size 1 by 1. This hides them without removing
            // them.
            NokiaSplitPaneDivider.this.leftButton.setBounds(-5, -5, 1, 1);
            NokiaSplitPaneDivider.this.rightButton.setBounds(-5, -5, 1, 1);
         }

      }

      public Dimension minimumLayoutSize(Container container) {
         return this.preferredLayoutSize(container);
      }

      public Dimension preferredLayoutSize(Container container) {
         return new Dimension(0, 0);
      }

      public void removeLayoutComponent(Component component) {
      }

      public void addLayoutComponent(String name, Component component) {
      }
   }
}
