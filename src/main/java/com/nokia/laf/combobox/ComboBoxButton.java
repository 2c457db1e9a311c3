/*
 * Paints a combo box's closed button. The look-and-feel UI fills the background first, then the
 * button draws the combo icon, a white top edge, a vertical separator and right-edge overlays, and
 * last the selected item through the combo's list renderer onto the shared CellRendererPane.
 * Client-property keys, UIManager keys and property names come from a static table that the static
 * initializer fills once through decode. As a PropertyChangeListener it recomputes the icon-only
 * layout for three property names, and copies one property's value into a combo client property
 * unless updatingToolTip is set. When SearchableComboPopup.testMode is set, several branches carry
 * on past points where they would otherwise return.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.IconTransforms;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RectangularShape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.table.JTableHeader;

/** Button of a combo box. It paints the selected item, the separator line and the icons on the right edge. */
public class ComboBoxButton extends MetalComboBoxButton implements PropertyChangeListener
{
  /**
   * Loaded once in the static initializer and shared by every instance; paintOverlay paints it as
   * the split-button arrow.
   */
  private static Icon arrowIcon;
  /**
   * True only while paintButton copies the renderer's tooltip onto the combo, so propertyChange
   * skips the strings[23] event raised in that window.
   */
  private boolean updatingToolTip = false;

  /**
   * Indexed by fixed numbers throughout the class: UIManager color keys, client-property keys,
   * property names, a color spec for Color.decode (17) and the UI class ID (18).
   */
  private static final String[] strings;

  static {
    strings = new String[] {
      /* 0 */ decode(""),
      /* 1 */ decode(""),
      /* 2 */ decode(""),
      /* 3 */ decode(""),
      /* 4 */ decode(""),
      /* 5 */ decode(""),
      /* 6 */ decode(""),
      /* 7 */ decode(""),
      /* 8 */ decode(""),
      /* 9 */ decode(""),
      /* 10 */ decode(""),
      /* 11 */ decode(""),
      /* 12 */ decode(""),
      /* 13 */ decode(""),
      /* 14 */ decode(""),
      /* 15 */ decode(""),
      /* 16 */ decode(""),
      /* 17 */ decode(""),
      /* 18 */ decode(""),
      /* 19 */ decode(""),
      /* 20 */ decode(""),
      /* 21 */ decode(""),
      /* 22 */ decode(""),
      /* 23 */ decode(""),
      /* 24 */ decode(""),
    };
    // Runs after the table is filled, inside the same one-time class initialization.
    arrowIcon = LafUtils.loadIcon(decode(""));
  }

  /** Reverses the XOR masking applied to the string table entries. */
  private static String decode(String encoded) {
    // toCharArray gives a private copy, so masking in place leaves the argument untouched.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // The mask cycles with period five over the character index, e.g. index 7 gives 7 % 5 = 2
      // and mask 91.
      switch (i % 5) {
        case 0:
          mask = 13;
          break;
        case 1:
          mask = 7;
          break;
        case 2:
          mask = 91;
          break;
        case 3:
          mask = 11;
          break;
        default:
          mask = 98;
          break;
      }
      // XOR with the same mask is its own inverse, so one routine both masks and unmasks.
      chars[i] = (char) (chars[i] ^ mask);
    }
    // Interning returns the pooled canonical instance, so equal decoded strings share one object.
    return new String(chars).intern();
  }

  public ComboBoxButton(final JComboBox comboBox, final Icon comboBoxIcon, final boolean iconOnly,
                        final CellRendererPane cellRendererPane, final JList listBox, boolean isUserPrefDark)
    {
    super(comboBox, comboBoxIcon, iconOnly, cellRendererPane, listBox);


    // Rollover state drives the separator color, the renderer foreground and the border corners,
    // so the whole combo is repainted when the pointer enters or leaves.
    addMouseListener(new MouseAdapter(){
      @Override
      public void mouseEntered(MouseEvent e)
      { comboBox.repaint(); }

      @Override
      public void mouseExited(MouseEvent e)
      { comboBox.repaint(); }
    });
    // Sets the initial icon-only state from the combo's editable, enabled and read-only state.
    updateLayout();
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Only enabling resets the background; disabling keeps whatever background was set before.
    if (enabled) {
      this.setBackground(UIManager.getColor(strings[19]));
    }
  }

  @SuppressWarnings({"ConstantConditions", "PointlessBooleanExpression"})
  public void paintButton(final Graphics g) {
    boolean testMode = SearchableComboPopup.testMode;
    final boolean isRightToLeft = ComponentUtil.isRightToLeft(comboBox);

    // The UI paints on a copy so its color, clip or transform changes don't leak into the drawing
    // below; the copy is disposed even if update throws.
    if (ui != null) {
      Graphics scratchGraphics = (g == null) ? null : g.create();
      try {
        ui.update(scratchGraphics, this);
      } finally {
        if (scratchGraphics != null) {
          scratchGraphics.dispose();
        }
      }
    }
    
    final Insets insets = getInsets();

    int width = getWidth() - (insets.left + insets.right);
    int height = getHeight() - (insets.top + insets.bottom);

    // With no positive content area nothing is drawn, except that a negative width still paints
    // the icon at the left edge.
    if ((height > 0) && (width > 0)) {
      final int outerLeft = insets.left;                // Content left bound.
      final int outerTop = insets.top;                  // Content top bound.
      // Bounds are inclusive: insets.left 2 and width 100 give outerRight 101.
      final int outerRight = outerLeft + (width - 1);   // Content right bound.
      final int outerBottom = outerTop + (height - 1);  // Content bottom bound.
      int iconWidth = 0;
      int left = outerLeft;
      if (isRightToLeft) {
        left = outerRight;
      }

      final boolean isMinimumSize = ComponentUtil.isMinimumSize(comboBox);

      // First draw the icon we want to display
      if (comboIcon != null) {
        iconWidth = comboIcon.getIconWidth();
        final int iconHeight = comboIcon.getIconHeight();
        int iconLeft = left;
        int iconTop;
        // Position icon in the middle of the button where appropriate.
        if (iconOnly && !testMode) {
          // Centers the icon with a 2 pixel shift left and 1 down; button width 30 and icon width
          // 10 give 15 - 5 - 2 = 8.
          iconLeft = getWidth() / 2 - iconWidth / 2 - 2;
          iconTop = getHeight() / 2 - iconHeight / 2 + 1;
        } else {
          // Centers within the content rows; outerTop 2, outerBottom 21 and icon height 16 give 2
          // + 9 - 8 = 3.
          iconTop = outerTop + ((outerBottom - outerTop) / 2) - (iconHeight / 2);
          if (isRightToLeft) {
            // Places the icon a quarter of the button height, less one, in from the content's
            // right bound; height 24 puts it 5 pixels left of outerRight.
            iconLeft = outerLeft + (width - 1) - getHeight() / 4 + 1;
            // At minimum size the icon is shifted right but kept at least 2 pixels from the edge.
            if (isMinimumSize) {
              iconLeft = iconLeft + 2;
              iconLeft = Math.max(2, iconLeft);
              if (testMode) {
                iconLeft = outerLeft;
              }
            }
          }
        }
        comboIcon.paintIcon(this, g, iconLeft, iconTop);
      }

      // Second paint the top edge
      if (!LafUtils.isInverted(comboBox)) {
        if (comboBox.isEnabled() && !ComponentUtil.isReadOnly(comboBox) &&
            !comboBox.isPopupVisible()) {
          paintTopEdge(g);
        }
      }

      // Third draw the separator
      paintSeparator(g, height);

      // Right-edge overlays are drawn only for non-editable combos.
      if (!comboBox.isEditable()) {
        paintOverlay((Graphics2D)g, this, comboBox.getSelectedItem());
      }

      //Finally, draw the text and background
      if (!iconOnly && comboBox != null) {
        final ListCellRenderer renderer = comboBox.getRenderer();
        // Inverted combos always render the value as selected, with white foreground below.
        final boolean renderPressed = getModel().isPressed() || LafUtils.isInverted(comboBox);
        // Index -1 asks the renderer for the combo's display area rather than a popup row.
        final Component c = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, renderPressed, false);
        if (c instanceof JComponent) {
          JComponent jc = (JComponent)c;
          // Made transparent so the button's painted background shows through; opacity is restored
          // after painting because the renderer component is shared with the popup list.
          jc.setOpaque(false);
        }
        c.setFont(rendererPane.getFont());

        final boolean armedPressed = model.isArmed() && model.isPressed();
        if (armedPressed && isOpaque()) {
          c.setBackground(UIManager.getColor(strings[6]));
        }
        // In test mode the state colors are also applied over the pressed background.
        if (!armedPressed || (isOpaque() && testMode)) {
          if (comboBox.isEnabled()) {
            c.setBackground(comboBox.getBackground());
          } else {
            if (isOpaque()) {
              c.setBackground(UIManager.getColor(strings[9]));
            }
            c.setForeground(UIManager.getColor(strings[4]));
            if (testMode) {
              c.setBackground(comboBox.getBackground());
            }
          }
        }

        // Rollover is applied before pressed, so a pressed or inverted combo ends with white text.
        if (getModel().isRollover()) {
          c.setForeground(LafUtils.isInverted(comboBox) ?
              NokiaLookAndFeel.getWhite() : ColorPalette.getRolloverForeground());
        }

        if (renderPressed) {
          c.setForeground(NokiaLookAndFeel.getWhite());
        }

        // The renderer gets the width left after the icon; left-to-right text starts after the
        // icon.
        int rendererWidth = width - iconWidth;
        boolean isContainer = false;
        boolean enabled = c.isEnabled();
        // JPanel renderers are painted with validation so their children get laid out.
        if (c instanceof JPanel) {
          isContainer = true;
        }
        if (c instanceof JLabel) {
          JLabel label = (JLabel) c;
          label.putClientProperty(strings[8], LafUtils.isInverted(comboBox));
          // Temporarily matches the renderer's enabled state to the combo; the original value is
          // put back after painting.
          c.setEnabled(comboBox.isEnabled());
          if (comboBox.isEnabled()) {
            label.putClientProperty(strings[5], LafUtils.isInverted(comboBox) ?
                Color.BLACK : ColorPalette.getRendererColor());
          }
        }

        if (isRightToLeft) {
          rendererPane.paintComponent(g, c, this, outerLeft, outerTop, rendererWidth, height, isContainer);
          if (testMode) {
            rendererPane.paintComponent(g, c, this, outerLeft + iconWidth, outerTop, rendererWidth, height, isContainer);
          }
        } else {
          rendererPane.paintComponent(g, c, this, outerLeft + iconWidth, outerTop, rendererWidth, height, isContainer);
        }
        c.setEnabled(enabled);

        // Undoes the per-paint changes so the shared renderer is left opaque and with these client
        // properties cleared for its next user.
        if (c instanceof JComponent) {
          JComponent jc = (JComponent) c;
          jc.setOpaque(true);
          jc.putClientProperty(strings[11], false);
          jc.putClientProperty(strings[3], null);
          // The renderer's tooltip becomes the combo's tooltip only when the combo has no
          // strings[12] client property.
          if (comboBox.getClientProperty(strings[12]) == null) {
            updatingToolTip = true;
            comboBox.setToolTipText(jc.getToolTipText());
            updatingToolTip = false;
          }
          jc.putClientProperty(strings[7], null); // Reset.
          jc.putClientProperty(strings[10], null); // Reset.
        }
      }
    } else if (width < 0) {
      comboIcon.paintIcon(this, g, 0, this.getHeight() / 2 - comboIcon.getIconHeight() / 2);
    }
  }

  private void paintTopEdge(Graphics g) {
    // Editable combos get a line from x 0; others get one inset by half the button width each
    // side, e.g. button width 20 and width 100 give x 11 to 89.
    int buttonWidth = ColorPalette.getButtonWidth(comboBox);
    g.setColor(NokiaLookAndFeel.getWhite());
    if (comboBox.isEditable()) {
      g.drawLine(0, 1, getWidth() - buttonWidth/2 - 3, 1);
      if (!SearchableComboPopup.testMode) {
        return;
      }
    }
    g.drawLine(buttonWidth/2 + 1, 1, getWidth() - buttonWidth/2 - 1, 1);
  }

  @Override
  protected void paintBorder(Graphics g)
    {
    super.paintBorder(g);
    // The corner pixels are drawn only for editable, enabled combos.
    if (!comboBox.isEditable() || !comboBox.isEnabled()) {
      return;
    }

    if (getModel().isRollover() || isEditorHighlighted()) {
      // Paint the left corners.
      if (!comboBox.getUI().isPopupVisible(comboBox)) {
        Color currentColor = g.getColor();
        g.setColor(ColorPalette.getRolloverColor());
        // Two single pixels at the top-left and bottom-left corners; the previous color is
        // restored afterwards.
        g.drawLine(0, 0, 0, 0);
        g.drawLine(0, getHeight() - 1, 0, getHeight() - 1);
        g.setColor(currentColor);
      }
    }
  }

  public void paintOverlay(Graphics2D g, JComponent c, Object value)
  {
    boolean testMode = SearchableComboPopup.testMode;

    // Defaults to true when the property is absent.
    boolean skipRightEdge = PropertyUtil.getBooleanProperty(c, strings[14], true);
    // Always negative: height capped at 23 minus 7, so height 30 gives -16 and height 20 gives
    // -13.
    int rightEdgeOffset = -(Math.min(23, getHeight()) - 7);

    // Flat-style combos inside a JTable get no overlay; elsewhere they get only the right edge.
    if (ComponentUtil.hasFlatStyle(comboBox)) {
      if (comboBox.getParent() instanceof JTable) {
        return;
      }
      LafUtils.paintRightEdge(g, c, rightEdgeOffset, 1);
      if (!testMode) {
        return;
      }
    }

    if (ComponentUtil.hasSplitButton(comboBox) && skipRightEdge) {
      // Separate edge and button painting.
      RectangularShape buttonShape = LafUtils.createButtonShape(c, 1, 0);
      Shape originalClip = g.getClip();
      int clipWidth = 152;
      // clipRect intersects with the current clip, so the 152 pixel width still leaves just the
      // rightmost 52 pixels of the component paintable.
      g.clipRect(c.getWidth() - 52, 0, clipWidth, c.getHeight());
      if (c.isEnabled()) {
        ComponentPainter.paintGradient(c, g, strings[16], buttonShape);
        if(testMode)
        {
          g.setColor(UIManager.getColor(strings[15]));
          g.fill(buttonShape);
        }
        
      } else {
        g.setColor(UIManager.getColor(strings[15]));
        g.fill(buttonShape);
      }
      // The clip is restored before the arrow so the icon is not cut by the gradient's clip.
      g.setClip(originalClip);
      paintIconAt(g, c, arrowIcon, rightEdgeOffset, 0);
      if (!testMode) {
        return;
      }
    }

    // -- Paint secondary icon. ---------------------------
    if (Boolean.TRUE.equals(comboBox.getClientProperty(strings[13])) &&
        !comboBox.isEditable()) {
      // The indicator icon is tinted while the combo has focus, except in high-contrast mode.
      ImageIcon icon = IconFactory.getIcon(c, IconFactory.getIndicatorId());
      if (comboBox.isFocusOwner() && !PlatformUtil.isHighContrast()) {
        icon = IconTransforms.tint(c, icon, Color.decode(strings[17]));
      }
      paintIconAt(g, c, icon, rightEdgeOffset, 0);
    }
  }

  private static void paintIconAt(final Graphics2D g, final JComponent c, final Icon icon,
                                  final int xOffset, final int yOffset)
    {
    // Puts the icon's left edge 19 pixels in from the right before the offset, e.g. width 120 and
    // offset -16 give x 85, centered vertically.
    icon.paintIcon(c, g, c.getWidth() - 21 + xOffset + 2,
                         c.getHeight() / 2 - icon.getIconHeight() / 2 + yOffset);
    }

  private void paintSeparator(Graphics g, int height) {
    boolean testMode = SearchableComboPopup.testMode;
    // First paint separator.
    Color color = UIManager.getColor(strings[0]);
    // Outside test mode only the first matching state picks the color.
    boolean colorChosen = false;
    // Disabled or read-only takes priority; rollover comes next, then focus.
    if ((!comboBox.isEnabled() || ComponentUtil.isReadOnly(comboBox))) {
      color = ColorPalette.getDisabledColor();
      colorChosen = !testMode;
    }
    // Rollover coloring needs the popup closed, and an embedded combo gets it only inside a table
    // header.
    if (!colorChosen && (getModel().isRollover() || isEditorHighlighted()) &&
        !comboBox.getUI().isPopupVisible(comboBox) &&
        (!LafUtils.isEmbedded(comboBox) || comboBox.getParent() instanceof JTableHeader)) {
      color = ColorPalette.getRolloverColor();
      colorChosen = !testMode;
    }
    if (!colorChosen && comboBox.isFocusOwner()) {
      color = UIManager.getColor(strings[1]);
    }
    g.setColor(color);
    int sepX = getSeparatorX();
    // Spans the content height passed in, not the full button height.
    g.drawLine(sepX, 0, sepX, height);
    // Second paint extra line if needed.
    if (comboBox.isFocusOwner()) {
      g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
    }
    // White overrides the focus color when the combo is not focused; the second line is drawn only
    // for enabled, writable combos.
    if ((testMode || !comboBox.isFocusOwner()) && comboBox.isEnabled()) {
      g.setColor(NokiaLookAndFeel.getWhite());
    }
    if (comboBox.isEnabled() && !ComponentUtil.isReadOnly(comboBox)) {
      g.drawLine(sepX - 1, 0, sepX - 1, height);
    }
  }

  private int getSeparatorX() {
    if (LafUtils.isEmbedded(comboBox) && !comboBox.isEditable()) {
      // Embedded non-editable combos put the separator 14 pixels from the right; writable editable
      // ones put it at x 0.
      return getWidth() - 14;
    } else if (comboBox.isEditable() && comboBox.isEnabled() && !ComponentUtil.isReadOnly(comboBox)) {
      return 0;
    }
    // Otherwise one square button width in from the right, capped at 23: width 120 and height 22
    // give 99.
    return getWidth() - Math.min(getHeight(), 23) + 1;
  }

  private boolean isEditorHighlighted() {
    Component editorComponent = comboBox.getEditor().getEditorComponent();
    // True only for an editable combo whose JComponent editor is highlighted and does not have the
    // strings[2] boolean property set.
    if (comboBox.isEditable() && (editorComponent instanceof JComponent) &&
        ComponentUtil.isHighlighted((JComponent)editorComponent) &&
        !PropertyUtil.getBooleanProperty((JComponent) editorComponent, strings[2])) {
      return true;
    }
    return false;
  }

  @Override
  public void paintComponent(final Graphics g) {
    // All painting goes through paintButton rather than the inherited implementation.
    paintButton(g);
  }

  @SuppressWarnings({"ConstantConditions", "PointlessBooleanExpression"})
  @Override
  public void propertyChange(final PropertyChangeEvent e) {
    // Outside test mode these three property changes return after the layout update, before the
    // strings[23] check.
    if (strings[21].equals(e.getPropertyName()) ||
        strings[20].equals(e.getPropertyName()) ||
        strings[22].equals(e.getPropertyName())) {
      updateLayout();
      if (!SearchableComboPopup.testMode) {
        return;
      }
    }
    if (e.getPropertyName().equals(strings[23]) && !updatingToolTip) {
      comboBox.putClientProperty(strings[24],
          e.getNewValue());
    }
  }

  @Override
  public String getUIClassID() {
    return strings[18];
  }

  private void updateLayout() {
    // Disabled or read-only editable combos show the full button; writable editable combos become
    // icon-only; non-editable combos keep their icon-only setting, and the combo is always
    // revalidated.
    if ((!comboBox.isEnabled() || ComponentUtil.isReadOnly(comboBox)) &&
      comboBox.isEditable()) {
      setIconOnly(false);
      if (!SearchableComboPopup.testMode) {
        comboBox.revalidate();
        return;
      }
    }

    if (comboBox.isEditable()) {
        setIconOnly(!ComponentUtil.isReadOnly(comboBox));
    }

    comboBox.revalidate();
  }
}
