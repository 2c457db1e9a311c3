/*
 * UI delegate for formatted text fields that draws its own background and decorations on a
 * non-opaque field. While installed it attaches a status indicator, hover tracking, a shared
 * button-listener registration and a repaint-on-key listener, and it detaches them on uninstall.
 * Swing's install and uninstall order means the listeners created in installListeners are the ones
 * removed in uninstallListeners. The keymap is wrapped when the field is read-only, the caret is
 * custom, and views come from ElementView unless a document property is Boolean.TRUE. Resource
 * keys come from a four-slot table built when the class loads.
 */
package com.nokia.laf;

import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFormattedTextFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Element;
import javax.swing.text.Keymap;
import javax.swing.text.View;

import com.nokia.laf.text.ElementView;
import com.nokia.laf.text.KeymapWrapper;
import com.nokia.laf.text.TextComponentListener;
import com.nokia.laf.text.caret.CustomCaret;
import com.nokia.laf.util.ButtonListenerRegistry;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.text.status.ComponentBinder;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Custom UI for text field
 * 
 */
public class CustomFormattedTextFieldUI extends BasicFormattedTextFieldUI {
  /**
   * Created on each install in installListeners and released in uninstallListeners; null before
   * the first install.
   */
  protected TextComponentListener textSupport;
  protected MouseHoverTracker componentHandler;
  /**
   * Set in installDefaults and detached in uninstallDefaults; stays null if no component was
   * present.
   */
  protected ComponentBinder statusIndicator;
  // Listen key events
  protected KeyListener keyRepaintListener;

  /**
   * The key listener is created once per delegate, so the same instance can be added on install
   * and removed on uninstall.
   */
  public CustomFormattedTextFieldUI() {
    statusIndicator = null;

    /**
     * Repaints the component whenever a key is pressed
     */
    keyRepaintListener = new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        getComponent().repaint();
      }
    };
  }

  /**
   * Factory method used by the UIManager
   */
  public static ComponentUI createUI(JComponent c) {
    // Ignores c; each field gets its own delegate because the delegate holds per-component
    // listeners and a status indicator.
    return new CustomFormattedTextFieldUI();
  }

  /**
   * Install UI properties
   */
  @Override
  protected void installDefaults() {
    super.installDefaults();
    // Not opaque, so the basic painting skips the background fill and paintBackground draws it
    // instead.
    getComponent().setOpaque(false);
    // The UIManager value for slot 0 is stored under slot 2 only when the client property keyed by
    // slot 1 is absent.
    if (getComponent().getClientProperty(lookupStrings[1]) == null) {
      getComponent().putClientProperty(lookupStrings[2],
          UIManager.get(lookupStrings[0]));
    }

    // The binder is created after the basic defaults, and uninstallDefaults detaches it from the
    // same component.
    if (getComponent() != null) {
      statusIndicator = ComponentBinder.create(getComponent());
    }

  }

  @Override
  protected void uninstallDefaults() {
    super.uninstallDefaults();
    if (statusIndicator != null) {
      statusIndicator.detach(getComponent());
    }
  }

  /**
   * Add textSupport
   */
  @Override
  protected void installListeners() {
    super.installListeners();
    // Built from the delegate's property prefix and kept so uninstallListeners can release it.
    textSupport = new TextComponentListener(
        getPropertyPrefix(), getComponent());
    // Matched by unregister in uninstallListeners; the pair must stay balanced or the registry
    // keeps the field.
    ButtonListenerRegistry.getInstance().register(getComponent());

    componentHandler = new MouseHoverTracker();
    componentHandler.install(getComponent());

    // The same instance is removed in uninstallListeners, so it must not be replaced between
    // install and uninstall.
    getComponent().addKeyListener(keyRepaintListener);
  }

  @Override
  protected void installKeyboardActions() {
    super.installKeyboardActions();
    // The extra bindings are added after the basic keyboard actions are installed.
    LafUtils.installKeyBindings(getComponent());
  }

  @Override
  protected Keymap createKeymap() {
    Keymap keymap = super.createKeymap();
    // Read-only state is checked when the keymap is created, so the wrapper reflects the state at
    // that moment.
    if (ComponentUtil.isReadOnly(getComponent()))
      keymap = new KeymapWrapper(keymap);
    return keymap;
  }

  @Override
  protected void uninstallListeners() {
    super.uninstallListeners();
    // textSupport is non-null here only because installListeners ran first in Swing's install
    // order.
    textSupport.uninstall(getComponent());
    ButtonListenerRegistry.getInstance().unregister(getComponent());

    componentHandler.uninstall(getComponent());

    getComponent().removeKeyListener(keyRepaintListener);
  }

  @Override
  public View create(Element element) {
    // Only Boolean.TRUE under the slot 3 document property selects the basic view; null, false or
    // any other value gives ElementView.
    Object value = element.getDocument().getProperty(lookupStrings[3]);
    if (Boolean.TRUE.equals(value))
      return super.create(element);
    else
      return new ElementView(element);
  }

  @Override
  protected Caret createCaret() {
    return new CustomCaret();
  }

  /**
   * Paints the background, the text and then the decoration
   */
  @Override
  protected void paintSafely(Graphics g) {
    // Hints are set before anything is drawn, and decorations are painted last so they sit above
    // the text.
    NokiaLookAndFeel.applyTextHints(g);
    paintBackground(g);
    super.paintSafely(g);

    LafUtils.paintDecorations(g, getComponent());
  }

  @Override
  protected void paintBackground(Graphics g) {
    // super.paintSafely calls paintBackground only for opaque fields, and installDefaults turned
    // opacity off, so the background is drawn once, by the explicit call in paintSafely.
    LafUtils.paintBackground(g, getComponent());
  }

  /**
   * Four strings at slots 0 to 3, filled in order by the static block.
   */
  private static final String[] lookupStrings;
  static {
    String[] strings = new String[4];
    String[] target = strings;
    int index = 0;
    String encoded = "";
    int nextState = -1;
    // Each pass decodes one string: state -1 fills slot 0, states 0 and 1 fill slots 1 and 2, and
    // state 2 fills slot 3 and publishes the array.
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
              key = 45;
              break;
            case 1:
              key = 103;
              break;
            case 2:
              key = 32;
              break;
            case 3:
              key = 108;
              break;
            default:
              key = 106;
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
