/*
 * Gives each password field its own UI object, created fresh per component. That UI seeds a client
 * property from UI defaults, makes the field non-opaque and paints background, text and
 * decorations itself. Installing adds a text listener, a registry entry and a hover tracker, and
 * uninstallListeners removes all three. Read-only fields get a wrapped keymap, and every field
 * gets a custom caret.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.nokia.laf.text.KeymapWrapper;
import com.nokia.laf.text.caret.CustomCaret;
import com.nokia.laf.text.TextComponentListener;
import com.nokia.laf.util.ButtonListenerRegistry;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Custom UI for rendering a password field
 *
 */
public class PasswordFieldUI extends BasicPasswordFieldUI {

    /**
     * Both are created in installListeners and used by uninstallListeners, so an uninstall must
     * follow an install.
     */
    protected TextComponentListener editorSupport;
    protected MouseHoverTracker handler;

    // client property and UI default keys, stored XOR-encoded
    private static final String[] KEYS = {
        decode(""), decode(""), decode("")
    };

    public PasswordFieldUI() {
        editorSupport = null;
    }

    public static ComponentUI createUI(JComponent c) {
        return new PasswordFieldUI();
    }

    protected void installDefaults() {
        super.installDefaults();
        // An existing value under KEYS[1] leaves things alone; otherwise KEYS[0] receives the
        // default under KEYS[2], which is null if no such default is set.
        if (getComponent().getClientProperty(KEYS[1]) == null) {
            getComponent().putClientProperty(KEYS[0], 
                UIManager.get(KEYS[2]));
        }
        // Non-opaque keeps BasicTextUI.paintSafely from painting the background itself;
        // paintSafely here paints it explicitly first instead.
        getComponent().setOpaque(false);
    }

    protected void installListeners() {
        super.installListeners();
        editorSupport = new TextComponentListener(getPropertyPrefix(), getComponent());
        ButtonListenerRegistry.getInstance().register(getComponent());
        handler = new MouseHoverTracker();
        handler.install(getComponent());
    }

    protected void installKeyboardActions() {
        super.installKeyboardActions();
        LafUtils.installKeyBindings(getComponent());
    }

    protected Keymap createKeymap() {
        Keymap keymap = super.createKeymap();
        // Read-only state is checked once, when keyboard actions are installed. The keymap from
        // the superclass is wrapped rather than replaced.
        if (ComponentUtil.isReadOnly(getComponent())) {
            keymap = new KeymapWrapper(keymap);
        }
        return keymap;
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        // Teardown runs in a different order from setup; each step only needs the component and
        // the objects made in installListeners.
        editorSupport.uninstall(getComponent());
        handler.uninstall(getComponent());
        ButtonListenerRegistry.getInstance().unregister(getComponent());
    }

    protected Caret createCaret() {
        return new CustomCaret();
    }

    protected void paintSafely(Graphics g) {
        NokiaLookAndFeel.applyTextHints(g);
        // Background first, then text and caret via super, then decorations on top of both.
        paintBackground(g);
        super.paintSafely(g);
        LafUtils.paintDecorations(g, getComponent());
    }

    protected void paintBackground(Graphics g) {
        LafUtils.paintBackground(g, getComponent());
    }

    /**
     * Same position-keyed XOR scheme as the panel UI, but with this class's own five keys; the
     * result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
