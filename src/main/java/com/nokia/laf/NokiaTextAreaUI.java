/*
 * Text-area UI delegate with a custom caret, shared text defaults and key bindings, a status
 * binder, an editor listener and button-listener registration. Painting adds decorations over the
 * text and a background that depends on the component's state. createUI hands LabelComponent
 * instances to the label subclass. The base text UI calls these hooks in order (defaults,
 * listeners, keyboard actions), and the uninstall methods rely on the matching install step having
 * run.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.text.KeymapWrapper;
import com.nokia.laf.text.TextComponentListener;
import com.nokia.laf.text.caret.CustomCaret;
import com.nokia.laf.util.ButtonListenerRegistry;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.labels.LabelComponent;
import com.nokia.widgets.text.status.ComponentBinder;
import com.nokia.widgets.util.ComponentUtil;

public class NokiaTextAreaUI extends BasicTextAreaUI {
   protected TextComponentListener editorListener;
   private ComponentBinder statusHandler;
   /**
    * Names a Boolean client property that paintBackground reads.
    */
   private static final String clientPropertyKey;

   public NokiaTextAreaUI() {
   }

   public static ComponentUI createUI(JComponent component) {
      return component instanceof LabelComponent?LabelTextAreaUI.createUI(component):new NokiaTextAreaUI();
   }

   protected Caret createCaret() {
      return new CustomCaret();
   }

   protected void installDefaults() {
      super.installDefaults();
      LafUtils.installTextDefaults(this.getComponent());
      if(this.getComponent() != null) {
         // Kept so uninstallDefaults can detach the binder from the same component.
         this.statusHandler = ComponentBinder.create(this.getComponent());
      }

   }

   protected void uninstallDefaults() {
      super.uninstallDefaults();
      // Only a UIResource popup menu is removed, so one the application set stays in place.
      if(this.getComponent().getComponentPopupMenu() instanceof UIResource) {
         this.getComponent().setComponentPopupMenu(null);
      }

      if(this.statusHandler != null) {
         this.statusHandler.detach(this.getComponent());
      }

   }

   protected void installListeners() {
      super.installListeners();
      // Held in a field because uninstallListeners must call uninstall on this same instance.
      this.editorListener = new TextComponentListener(this.getPropertyPrefix(), this.getComponent());
      ButtonListenerRegistry.getInstance().register(this.getComponent());
   }

   protected void uninstallListeners() {
      super.uninstallListeners();
      this.editorListener.uninstall(this.getComponent());
      ButtonListenerRegistry.getInstance().unregister(this.getComponent());
   }

   protected void installKeyboardActions() {
      super.installKeyboardActions();
      LafUtils.installKeyBindings(this.getComponent());
   }

   protected Keymap createKeymap() {
      Keymap keymap = super.createKeymap();
      // Read-only state is checked only when the keymap is built.
      return ComponentUtil.isReadOnly(this.getComponent())?new KeymapWrapper(keymap):keymap;
   }

   protected void paintSafely(Graphics graphics) {
      // Hints are set before the base paint so the text uses them, and decorations are drawn
      // afterward so they sit on top.
      NokiaLookAndFeel.applyTextHints(graphics);
      super.paintSafely(graphics);
      LafUtils.paintDecorations(graphics, this.getComponent());
   }

   protected void paintBackground(Graphics graphics) {
      boolean branch = NokiaLookAndFeel.branchFlag;
      JTextComponent component = this.getComponent();
      Boolean property = (Boolean)component.getClientProperty(clientPropertyKey);
      boolean propertySet = property != null && property.booleanValue();
      // The inactive look applies only to a default background outside a scroll viewport, and only
      // when the component is disabled, read-only, or non-editable without the property set to
      // true. A non-editable area in a plain panel with no property gets it; with Boolean.TRUE it
      // falls through.
      if(component.getBackground() instanceof UIResource && !(component.getParent() instanceof JViewport) && (!component.isEnabled() || !component.isEditable() && !propertySet || ComponentUtil.isReadOnly(component))) {
         ComponentPainter.paintInactiveBackground(component, graphics);
         if(!branch) {
            return;
         }
      }

      // Each special case returns unless branchFlag is set.
      if(component.getBackground() instanceof BackgroundPainter) {
         BackgroundPainter painter = (BackgroundPainter)component.getBackground();
         painter.prepare(graphics, component);
         painter.paint(graphics, component, component.getWidth(), component.getHeight());
         if(!branch) {
            return;
         }
      }

      graphics.setColor(component.getBackground());
      graphics.fillRect(0, 0, component.getWidth(), component.getHeight());
   }

   // Reverses the XOR masking applied to the stored key string.
   private static void decode(char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         byte key = -1;
         switch(index % 5) {
         case 0:
            key = 75;
            break;
         case 1:
            key = 105;
            break;
         case 2:
            key = 51;
            break;
         case 3:
            key = 4;
            break;
         default:
            key = 97;
         }

         char encoded = chars[index];
         byte mask = key;
         char decoded = (char)(encoded ^ mask);
         chars[index] = decoded;
      }

   }

   static {
      char[] chars = "".toCharArray();
      decode(chars);
      clientPropertyKey = (new String(chars)).intern();
   }
}
