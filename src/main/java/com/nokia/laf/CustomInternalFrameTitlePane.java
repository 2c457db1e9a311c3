/*
 * Title bar for internal frames. It draws a gradient background keyed by selection state, the
 * frame title clipped to the space before the first button, and close, maximize and iconify
 * buttons sized from the close button's icon. A wrapping layout sizes the bar from font and icon
 * height plus border insets. The inner border draws the frame-colored outline and bottom line,
 * with a taller bottom inset when iconified. Much of the painting checks
 * NokiaLookAndFeel.branchFlag, which switches colors, icons and title placement, and resource keys
 * come from two lookup tables, twelve slots for the pane and two for its border.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

import com.nokia.laf.util.ComponentPainter;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Internal frame title pane
 * 
 */
public class CustomInternalFrameTitlePane extends BasicInternalFrameTitlePane {

  public CustomInternalFrameTitlePane(JInternalFrame frame) {
    super(frame);
    // Set in the constructor so its insets feed minimumLayoutSize from the first layout.
    setBorder(new TitlePaneBorder());
  }

  @Override
  protected LayoutManager createLayout() {
    // The basic layout is wrapped so component add and remove still go through it while sizing and
    // placement are replaced.
    return new TitlePaneLayout(super.createLayout());
  }

  /**
   * Paints background title pane
   */
  @Override
  protected void paintTitleBackground(Graphics g) {
    // Slot 10 names the gradient for a selected frame and slot 11 the one for an unselected frame.
    String gradientKey = frame.isSelected() ? lookupStrings[10] : lookupStrings[11];
    // Starts at y = 1 and is two pixels shorter than the pane; for example, a 20 px pane paints
    // rows 1 to 18.
    ComponentPainter.paintGradient(this, g, gradientKey, 0, 1, getWidth(), getHeight() - 2);
  }

  /**
   * Returns the internal frame of this title pane
   * 
   * @return the internal frame
   */
  public JInternalFrame getFrame() {
    return frame;
  }

  /**
   * Paints icon and title
   */
  @Override
  public void paintComponent(Graphics g) {
    // Read once so every branch below sees the same flag value.
    boolean debug = NokiaLookAndFeel.branchFlag;

    NokiaLookAndFeel.applyTextHints(g);

    /*
     * Background is subpainted so, if active, title bar can be colored
     */
    paintTitleBackground(g);
    if (frame.getTitle() != null) {
      boolean isSelected = frame.isSelected();
      int x;
      int baseline;
      Font oldFont = g.getFont();

      g.setFont(getFont());

      // With branchFlag set, a selected frame gets the unselected text color too.
      if (isSelected) {
        g.setColor(selectedTextColor);
        if (debug) {
          g.setColor(notSelectedTextColor);
        }
      } else {
        g.setColor(notSelectedTextColor);
      }
      // Metrics come from the font the Graphics had before it was replaced, not from the pane font
      // set above.
      FontMetrics fm = frame.getFontMetrics(oldFont);
      // Centers the text vertically; for example, height 20, ascent 12, leading 0 and descent 3
      // give (20 + 12 - 0 - 3) / 2 = 14.
      baseline = (getHeight() + fm.getAscent() - fm.getLeading() - fm
          .getDescent()) / 2;

      // Stays at x = 0 when the frame shows no buttons, a case handled below.
      Rectangle rect = new Rectangle(0, 0, 0, 0);

      // Bounds of the first button the frame shows
      findButton: {
        // Without branchFlag, the first shown button in the order iconify, maximize, close wins;
        // with it, later checks overwrite rect, so the last shown button wins.
        if (frame.isIconifiable()) {
          rect = iconButton.getBounds();
          if (!debug)
            break findButton;
        }
        if (frame.isMaximizable()) {
          rect = maxButton.getBounds();
          if (!debug)
            break findButton;
        }
        if (frame.isClosable()) {
          rect = closeButton.getBounds();
        }
      }

      String theTitle = frame.getTitle();
      if (ComponentUtil.isLeftToRight(frame)) {

        // x = 0 means no button was found, so the title may run up to the frame's right inset.
        if (rect.x == 0)
          rect.x = frame.getWidth() - frame.getInsets().right;
        // The layout parks the menu bar at x = -1 with width 0, so the title normally starts at x
        // = 6.
        x = menuBar.getX() + menuBar.getWidth() + 7;

        // The space ends 3 px before the button, and getTitle shortens the text to fit; for
        // example, a button at 180 gives w = 180 - 6 - 3 = 171.
        int w = rect.x - x - 3;
        theTitle = getTitle(frame.getTitle(), fm, w);
        if (debug) {
          // With branchFlag, the clipped title is placed to end 2 px left of the menu bar, as in
          // the right-to-left case.
          x = menuBar.getX() - 2 - fm.stringWidth(theTitle);
        }
      } else {
        // Right-to-left: the full, unclipped title ends 2 px left of the menu bar's x.
        x = menuBar.getX() - 2 - fm.stringWidth(theTitle);
      }
      g.drawString(theTitle, x, baseline);
      g.setFont(oldFont);
    }
  }

  /**
   * Sets the pressed icons of the buttons according to the frame state
   */
  @Override
  protected void setButtonIcons() {
    // Read once so both button branches use the same value.
    boolean debug = NokiaLookAndFeel.branchFlag;
    // Runs before the pressed icons below, so these are the last ones set.
    super.setButtonIcons();
    // Iconified frames use slot 0 for the iconify button's pressed icon and others use slot 1;
    // with branchFlag, slot 1 is used in both cases, and the maximize button follows the same
    // pattern with slots 2 and 3.
    if (frame.isIcon()) {
      iconButton.setPressedIcon(UIManager.getIcon(lookupStrings[0]));
      if (debug)
        iconButton.setPressedIcon(UIManager.getIcon(lookupStrings[1]));
    } else {
      iconButton.setPressedIcon(UIManager.getIcon(lookupStrings[1]));
    }
    if (frame.isMaximum()) {
      maxButton.setPressedIcon(UIManager.getIcon(lookupStrings[2]));
      if (debug)
        maxButton.setPressedIcon(UIManager.getIcon(lookupStrings[3]));
    } else {
      maxButton.setPressedIcon(UIManager.getIcon(lookupStrings[3]));
    }
  }

  /**
   * Left empty so the system menu gets no items.
   */
  @Override
  protected void addSystemMenuItems(JMenu menu) {
  }

  @Override
  protected void createButtons() {
    // The buttons must exist before their properties are set below.
    super.createButtons();

    // Icon handling
    maxButton.putClientProperty(lookupStrings[6], Boolean.TRUE);
    maxButton.setPressedIcon(UIManager.getIcon(lookupStrings[5]));
    // Content areas are not filled, so only the icons are drawn; pressed icons come from slots 5,
    // 9 and 8, and flags from slots 6, 7 and 4.
    maxButton.setContentAreaFilled(false);

    iconButton.putClientProperty(lookupStrings[7], Boolean.TRUE);
    iconButton.setPressedIcon(UIManager.getIcon(lookupStrings[9]));
    iconButton.setContentAreaFilled(false);

    closeButton.putClientProperty(lookupStrings[4], Boolean.TRUE);
    closeButton.setPressedIcon(UIManager.getIcon(lookupStrings[8]));
    closeButton.setContentAreaFilled(false);

    // One empty border instance is shared by all three buttons and adds no insets.
    Border emptyBorder = BorderFactory.createEmptyBorder();
    closeButton.setBorder(emptyBorder);
    maxButton.setBorder(emptyBorder);
    iconButton.setBorder(emptyBorder);
  }

  /**
   * Wraps the basic layout: add and remove go to the delegate, but size and button placement are
   * computed here.
   */
  private class TitlePaneLayout implements LayoutManager {
    LayoutManager delegate;

    public TitlePaneLayout(LayoutManager delegate) {
      this.delegate = delegate;
    }

    @Override
    public void addLayoutComponent(String s, Component c) {
      delegate.addLayoutComponent(s, c);
    }

    @Override
    public void removeLayoutComponent(Component c) {
      delegate.removeLayoutComponent(c);
    }

    @Override
    public Dimension preferredLayoutSize(Container c) {
      // Preferred equals minimum, so the bar asks only for the height its text or icon needs.
      return minimumLayoutSize(c);
    }

    @Override
    public Dimension minimumLayoutSize(Container c) {
      // Width comes from the delegate, and height is replaced below.
      Dimension d = delegate.minimumLayoutSize(c);
      Icon icon = frame.getFrameIcon();
      int textHeight = frame.getFontMetrics(getFont()).getHeight();
      int iconHeight = 0;
      if (icon != null)
        iconHeight = Math.min(icon.getIconHeight(), 13);
      d.height = Math.max(textHeight, iconHeight);

      // With TitlePaneBorder this adds 1 px on each side, and 2 px at the bottom when iconified.
      if (getBorder() != null) {
        Insets insets = getBorder().getBorderInsets(c);
        d.height += insets.top + insets.bottom;
        d.width += insets.left + insets.right;
      }
      return d;
    }

    /**
     * Places the title pane buttons.
     */
    @Override
    public void layoutContainer(Container c) {
      boolean leftToRight = ComponentUtil.isLeftToRight(frame);
      int w = getWidth();
      int h = getHeight();

      // Every button takes the close button's icon size, so that icon must be set before layout.
      int buttonHeight = closeButton.getIcon().getIconHeight();
      int buttonWidth = closeButton.getIcon().getIconWidth();

      // The menu bar is parked at zero size just off the top-left corner; paintComponent positions
      // the title from it.
      menuBar.setBounds(-1, -1, 0, 0);

      // Buttons start 3 px from the trailing edge; for example, width 200 and 16 px icons give x =
      // 181 left-to-right, then 163 and 145.
      int xOffset = leftToRight ? (w - buttonWidth - 3) : 3;
      // Centered one pixel low; for example, height 20 and icon height 14 give 3 + 1 = 4, or 3
      // when iconified.
      int yOffset = ((h - buttonHeight) / 2) + 1;
      if (frame.isIcon())
        yOffset--;

      // Order is close, maximize, iconify, each step moving inward by a button width plus 2 px,
      // and an absent button takes no slot.
      if (frame.isClosable()) {
        closeButton.setBounds(xOffset, yOffset, buttonWidth, buttonHeight);
        xOffset += leftToRight ? -(buttonWidth + 2) : (buttonWidth + 2);
      }

      if (frame.isMaximizable()) {
        maxButton.setBounds(xOffset, yOffset, buttonWidth, buttonHeight);
        xOffset += leftToRight ? -(buttonWidth + 2) : (buttonWidth + 2);
      }

      if (frame.isIconifiable()) {
        iconButton.setBounds(xOffset, yOffset, buttonWidth, buttonHeight);
      }
    }
  }

  /**
   * Border of the title pane, marked UIResource so look-and-feel installs can treat it as a UI
   * default.
   */
  private class TitlePaneBorder extends AbstractBorder implements UIResource {

    /**
     * Insets of the border, with a larger bottom when the frame is iconified
     */
    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
      // Fills the caller's Insets in place with 1 px on every side, raising the bottom to 2 when
      // iconified.
      insets.right = 1;
      insets.left = 1;
      insets.bottom = 1;
      insets.top = 1;
      if (frame.isIcon())
        insets.bottom = 2;

      return insets;
    }

    /**
     * Returns insets used by this border
     * 
     * @param c
     *          component where to draw border
     * @return insets used
     */
    @Override
    public Insets getBorderInsets(Component c) {
      // A new instance, so each caller gets its own Insets.
      Insets insets = new Insets(0, 0, 0, 0);
      return getBorderInsets(c, insets);
    }

    /**
     * Paints internal frame title pane border
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
      // The active color is used only when the frame is both selected and enabled.
      ColorUIResource frameColor = ((frame.isSelected() && frame.isEnabled()) ? ColorPalette
          .getActiveFrameColor()
          : ColorPalette.getInactiveFrameColor());
      // Translated so the drawing below uses coordinates starting at 0; undone at the end.
      g.translate(x, y);

      Border colorBorder = Borders
          .getColorBorder(frameColor);
      colorBorder.paintBorder(c, g, 0, 0, w, h);
      Color oldColor = g.getColor();
      g.setColor(frameColor);

      // Not iconified: the bottom corners take the frame color and the row between them the slot 0
      // color, plus a slot 1 line one row up when branchFlag is set; iconified: only the slot 1
      // line one row above the bottom.
      if (!frame.isIcon()) {
        g.drawLine(0, h - 1, 0, h - 1);
        g.drawLine(w - 1, h - 1, w - 1, h - 1);
        g.setColor(UIManager.getColor(lookupStrings[0]));
        g.drawLine(1, h - 1, w - 2, h - 1);
        if (NokiaLookAndFeel.branchFlag) {
          g.setColor(UIManager.getColor(lookupStrings[1]));
          g.drawLine(1, h - 2, w - 2, h - 2);
        }
      } else {
        g.setColor(UIManager.getColor(lookupStrings[1]));
        g.drawLine(1, h - 2, w - 2, h - 2);
      }

      // Color and translation are restored so the caller's Graphics is left as it was.
      g.setColor(oldColor);
      g.translate(-x, -y);
    }

    /**
     * Two color keys, slots 0 and 1, read in paintBorder.
     */
    private static final String[] lookupStrings;
    static {
      String[] strings = new String[2];
      String[] target = strings;
      int index = 0;
      String encoded = "";
      int nextState = -1;
      // State -1 fills slot 0, and state 0 fills slot 1 and publishes the array.
      decode: while (true) {
        int state = nextState;
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int position = 0;
        int limit = length;
        char[] buffer = chars;
        int mode;
        if (length <= 1) {
          mode = 0;
        } else {
          mode = 1;
        }
        while (true) {
          if (mode == 0) {
            char[] work = buffer;
            int offset = position;
            while (true) {
              char c = work[offset];
              int key;
              // The XOR key cycles through five values by position modulo 5.
              switch (position % 5) {
              case 0:
                key = 39;
                break;
              case 1:
                key = 2;
                break;
              case 2:
                key = 119;
                break;
              case 3:
                key = 117;
                break;
              default:
                key = 55;
                break;
              }
              work[offset] = (char) (c ^ key);
              position++;
              if (limit != 0)
                break;
              work = buffer;
              offset = limit;
            }
            mode = 1;
            continue;
          }
          if (limit <= position) {
            String value = new String(buffer).intern();
            switch (state) {
            case 0:
              target[index] = value;
              lookupStrings = strings;
              break decode;
            default:
              target[index] = value;
              target = strings;
              index = 1;
              encoded = "";
              nextState = 0;
              continue decode;
            }
          }
          mode = 0;
        }
      }
    }
  }

  /**
   * Twelve keys: slots 0 to 3 for state-dependent pressed icons, 4 to 9 for button properties and
   * icons, and 10 and 11 for gradients.
   */
  private static final String[] lookupStrings;
  static {
    String[] strings = new String[12];
    String[] target = strings;
    int index = 0;
    String encoded = "";
    int nextState = -1;
    // Each pass fills the next slot in order, from slot 0 at state -1 to slot 11 at state 10,
    // which then publishes the array.
    decode: while (true) {
      int state = nextState;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int position = 0;
      int limit = length;
      char[] buffer = chars;
      int mode;
      if (length <= 1) {
        mode = 0;
      } else {
        mode = 1;
      }
      while (true) {
        if (mode == 0) {
          char[] work = buffer;
          int offset = position;
          while (true) {
            char c = work[offset];
            int key;
            // The XOR key cycles through five values by position modulo 5.
            switch (position % 5) {
            case 0:
              key = 49;
              break;
            case 1:
              key = 15;
              break;
            case 2:
              key = 91;
              break;
            case 3:
              key = 46;
              break;
            default:
              key = 23;
              break;
            }
            work[offset] = (char) (c ^ key);
            position++;
            if (limit != 0)
              break;
            work = buffer;
            offset = limit;
          }
          mode = 1;
          continue;
        }
        if (limit <= position) {
          String value = new String(buffer).intern();
          switch (state) {
          case 0:
            target[index] = value;
            target = strings;
            index = 2;
            encoded = "";
            nextState = 1;
            continue decode;
          case 1:
            target[index] = value;
            target = strings;
            index = 3;
            encoded = "";
            nextState = 2;
            continue decode;
          case 2:
            target[index] = value;
            target = strings;
            index = 4;
            encoded = "";
            nextState = 3;
            continue decode;
          case 3:
            target[index] = value;
            target = strings;
            index = 5;
            encoded = "";
            nextState = 4;
            continue decode;
          case 4:
            target[index] = value;
            target = strings;
            index = 6;
            encoded = "";
            nextState = 5;
            continue decode;
          case 5:
            target[index] = value;
            target = strings;
            index = 7;
            encoded = "";
            nextState = 6;
            continue decode;
          case 6:
            target[index] = value;
            target = strings;
            index = 8;
            encoded = "";
            nextState = 7;
            continue decode;
          case 7:
            target[index] = value;
            target = strings;
            index = 9;
            encoded = "";
            nextState = 8;
            continue decode;
          case 8:
            target[index] = value;
            target = strings;
            index = 10;
            encoded = "";
            nextState = 9;
            continue decode;
          case 9:
            target[index] = value;
            target = strings;
            index = 11;
            encoded = "";
            nextState = 10;
            continue decode;
          case 10:
            target[index] = value;
            lookupStrings = strings;
            break decode;
          default:
            target[index] = value;
            target = strings;
            index = 1;
            encoded = "";
            nextState = 0;
            continue decode;
          }
        }
        mode = 0;
      }
    }
  }
}
