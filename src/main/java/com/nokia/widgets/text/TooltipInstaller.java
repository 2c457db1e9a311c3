package com.nokia.widgets.text;

import javax.swing.ToolTipManager;
import javax.swing.text.JTextComponent;

/**
 *
 * This component is used as tooltip installer.
 * It is responsible for showing popup of text.
 *
 */
public class TooltipInstaller {

  private JTextComponent component;
  private TooltipListener tooltip;
  private static final String[] strings;

  static {
    String[] encoded = {"", "", ""};
    strings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      strings[i] = decode(encoded[i]);
    }
  }

  /**
   * Constructor
   * @param component the text component the tooltip is installed on
   */
  public TooltipInstaller(JTextComponent component) {
    this.component = component;
  }

  /**
   * Runs the registered listeners against the document of the component
   * and shows the message of a failed check as a tooltip.
   */
  public void install() {
    ComponentListener[] validators = component.getListeners(ComponentListener.class);
    try {
      DocumentWatcher watcher = new DocumentWatcher(this, component.getDocument());
      // listeners are asked in reverse order of registration
      for (int i=validators.length-1; i>=0; i--) {
        validators[i].validate(watcher);
      }
      component.putClientProperty(strings[0], Boolean.FALSE);
    } catch (TextException e) {
      component.putClientProperty(strings[1], Boolean.TRUE);
      if (e.getMessage()!= null) {
        if (tooltip==null) {
          ToolTipManager.sharedInstance().registerComponent(component);
          tooltip = new TooltipListener(component, e.getMessage());
          component.addMouseListener(tooltip);
          component.addMouseMotionListener(tooltip);
        } else {
          tooltip.setMessage(e.getMessage());
        }
      }
    }
    TooltipHost host = (TooltipHost)component;
    component.putClientProperty(
      strings[2], host.isValidationEnabled() && host.isValidationVisible());
  }

  /**
   * Decodes an XOR-encoded entry of the string table.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 48;
          break;
        case 1:
          key = 51;
          break;
        case 2:
          key = 65;
          break;
        case 3:
          key = 118;
          break;
        default:
          key = 32;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
