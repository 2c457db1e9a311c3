/*
 * Text-area UI for label components, built on the parent text-area delegate. Each installed
 * component gets its own ComponentInstaller, and a look-and-feel background color replaces the
 * component's background when that background is absent or a UIResource. The installer runs again
 * whenever the component fires the property named by the first key. The base installUI calls
 * installDefaults, which creates the installer, before installUI passes the component to it.
 * uninstallDefaults drops the installer.
 */
package com.nokia.laf;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class LabelTextAreaUI extends NokiaTextAreaUI {
   private ComponentInstaller installer;
   /**
    * Filled by the static initializer: index 0 names the watched property and index 1 the
    * background color key.
    */
   private static final String[] uiKeys;

   public LabelTextAreaUI() {
   }

   public static ComponentUI createUI(JComponent component) {
      // The argument is ignored and each component gets a new instance, since the installer field
      // holds per-component state.
      return new LabelTextAreaUI();
   }

   public void installDefaults() {
      super.installDefaults();
      this.installer = new ComponentInstaller();
      // Only a null or UIResource background is replaced, so a color the application set itself
      // survives a reinstall.
      if(this.getComponent().getBackground() == null || this.getComponent().getBackground() instanceof UIResource) {
         this.getComponent().setBackground(UIManager.getColor(uiKeys[1]));
      }

   }

   public void installUI(JComponent component) {
      super.installUI(component);
      this.installer.install(component);
   }

   protected void paintSafely(Graphics graphics) {
      NokiaLookAndFeel.applyTextHints(graphics);
      // The superclass call also paints the parent's decorations after the text.
      super.paintSafely(graphics);
   }

   public void uninstallDefaults() {
      super.uninstallDefaults();
      this.installer = null;
   }

   public void propertyChange(PropertyChangeEvent event) {
      super.propertyChange(event);
      if(event.getPropertyName().equals(uiKeys[0])) {
         this.installer.install((JComponent)event.getSource());
      }

   }

   // Reverses the XOR masking applied to the stored key strings.
   private static void decode(char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         byte key = -1;
         switch(index % 5) {
         case 0:
            key = 61;
            break;
         case 1:
            key = 30;
            break;
         case 2:
            key = 30;
            break;
         case 3:
            key = 106;
            break;
         default:
            key = 4;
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
      uiKeys = new String[]{key0, key1};
   }
}
