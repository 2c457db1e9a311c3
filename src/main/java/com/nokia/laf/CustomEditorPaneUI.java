/*
 * Swing UI delegate for editor panes. createUI hands the UIManager a new instance for each
 * component. installDefaults registers an editor kit class for a content type, both taken from the
 * lookup table, then runs the basic defaults and sets a client property flag. Painting applies the
 * look and feel's text hints before the basic text painting. The lookup table is filled once, by
 * the static initializer, when the class loads.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;

/**
 * Editor pane UI delegate
 */
public class CustomEditorPaneUI extends BasicEditorPaneUI {
  /* Factory method used by the UIManager */
  public static ComponentUI createUI(JComponent c) {
    // The component argument is not consulted, and each call returns a new delegate, so no state
    // is shared between components.
    return new CustomEditorPaneUI();
  }

  /* Install default properties */
  @Override
  protected void installDefaults() {
    // Register the editor kit before the defaults are installed
    JEditorPane.registerEditorKitForContentType(lookupStrings[2],
        lookupStrings[1]);

    // Runs after the registration above, so the mapping from the slot 2 content type to the slot 1
    // class name is in place while the basic defaults are installed.
    super.installDefaults();
    // Set after super so the basic defaults cannot overwrite it; the key is slot 0 and the value
    // is an autoboxed Boolean true.
    getComponent().putClientProperty(lookupStrings[0], true);
  }

  /* Initialize fonts and paint text */
  @Override
  protected void paintSafely(Graphics g) {
    // Hints go onto the Graphics before the basic painting, so the text drawn by super uses them.
    NokiaLookAndFeel.applyTextHints(g);
    super.paintSafely(g);
  }

  /**
   * Three strings at slots 0 to 2, filled by the static block below and read only in
   * installDefaults.
   */
  private static final String[] lookupStrings;
  static {
    String[] strings = new String[3];
    String[] target = strings;
    int index = 0;
    String encoded = "";
    int nextState = -1;
    // Each pass decodes one string into the next slot: state -1 fills slot 0, state 0 fills slot
    // 1, and state 1 fills slot 2 and publishes the array.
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
            // Each character is XORed with one of five keys picked by its position modulo 5, so
            // position 7 uses the key for case 2.
            switch (position % 5) {
            case 0:
              key = 47;
              break;
            case 1:
              key = 125;
              break;
            case 2:
              key = 58;
              break;
            case 3:
              key = 21;
              break;
            default:
              key = 28;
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
