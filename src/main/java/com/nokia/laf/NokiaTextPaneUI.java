/*
 * Text-pane UI delegate with a custom caret, shared text defaults and key bindings, hinted
 * painting and button-listener registration. installDefaults also registers an editor kit for a
 * content type and marks the pane with a true client property. A read-only pane's keymap is
 * wrapped, as in the text-area UI.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.nokia.laf.text.KeymapWrapper;
import com.nokia.laf.text.caret.CustomCaret;
import com.nokia.laf.util.ButtonListenerRegistry;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.util.ComponentUtil;

public class NokiaTextPaneUI extends BasicTextPaneUI {
   /**
    * Index 0 is the content type, 2 the editor kit class name for it, and 1 the client property
    * set on each pane.
    */
   private static final String[] uiKeys;

   public NokiaTextPaneUI() {
   }

   public static ComponentUI createUI(JComponent component) {
      return new NokiaTextPaneUI();
   }

   protected Caret createCaret() {
      return new CustomCaret();
   }

   protected void installDefaults() {
      // This goes to the static registry shared by all editor panes, not just this component.
      // Repeating it for each installed pane overwrites the same mapping.
      JTextPane.registerEditorKitForContentType(uiKeys[0], uiKeys[2]);
      super.installDefaults();
      LafUtils.installTextDefaults(this.getComponent());
      // The property stays after uninstall, since uninstallDefaults only clears a UIResource popup
      // menu.
      this.getComponent().putClientProperty(uiKeys[1], Boolean.valueOf(true));
   }

   protected void uninstallDefaults() {
      super.uninstallDefaults();
      if(this.getComponent().getComponentPopupMenu() instanceof UIResource) {
         this.getComponent().setComponentPopupMenu(null);
      }

   }

   protected void paintSafely(Graphics graphics) {
      NokiaLookAndFeel.applyTextHints(graphics);
      super.paintSafely(graphics);
   }

   protected Keymap createKeymap() {
      Keymap keymap = super.createKeymap();
      return ComponentUtil.isReadOnly(this.getComponent())?new KeymapWrapper(keymap):keymap;
   }

   protected void installListeners() {
      super.installListeners();
      // Matched by the unregister call in uninstallListeners.
      ButtonListenerRegistry.getInstance().register(this.getComponent());
   }

   protected void uninstallListeners() {
      super.uninstallListeners();
      ButtonListenerRegistry.getInstance().unregister(this.getComponent());
   }

   protected void installKeyboardActions() {
      super.installKeyboardActions();
      LafUtils.installKeyBindings(this.getComponent());
   }

   // Reverses the XOR masking applied to the stored key strings.
   private static void decode(char[] chars) {
      // Works in place, XORing each char with a mask chosen by its index modulo 5.
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         byte key = -1;
         switch(index % 5) {
         case 0:
            key = 88;
            break;
         case 1:
            key = 9;
            break;
         case 2:
            key = 98;
            break;
         case 3:
            key = 21;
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
      // installDefaults reads fixed indices, so the order here must match it.
      uiKeys = new String[]{key0, key1, key2};
   }
}
