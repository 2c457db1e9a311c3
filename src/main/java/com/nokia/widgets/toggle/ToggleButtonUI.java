/*
 * Draws a two-position sliding switch for a ToggleButton and animates its knob between the left
 * and right ends with a Swing Timer. Each UI instance keeps the position state, the knob's x
 * offset and the pixels moved per tick. A mouse release on an armed button, or a released space
 * key, calls startAnimation. That method sets the starting offset and a moving state, computes the
 * step once and starts the timer. Each tick moves the offset one step until an end is reached,
 * then stores the resting state and stops the timer, while update snaps the offset to the resting
 * end whenever the timer is idle and paints background, content and knob.
 */
package com.nokia.widgets.toggle;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.LafUtils;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * Button UI that paints a sliding toggle and animates its knob between the left and right position.
 */
public class ToggleButtonUI extends MetalButtonUI {
    
    /**
     * Filled once by the static initializer; its indices are fixed by the methods that read them
     * as border, property, UIManager color and image-name keys.
     */
    private static final String[] strings;
    public static final int STATE_RIGHT = 0;
    public static final int STATE_MOVING_LEFT = 1;
    public static final int STATE_LEFT = 2;
    public static final int STATE_MOVING_RIGHT = 3;
    /**
     * Holds one of the four STATE constants: it starts on the left, becomes a MOVING state when an
     * animation starts, and becomes the opposite resting state when the knob reaches that end.
     */
    private int state = STATE_LEFT;
    /**
     * X position of the knob's left edge in pixels, kept between 2 at the left end and half the
     * component width at the right end.
     */
    private int offset;
    /**
     * Pixels added or removed per timer tick; it stays zero until the first animation computes it
     * and is reused after that.
     */
    private int step;
    private Timer timer;
    private ToggleButtonListener listener;
    
    public static boolean flipFlag;

    // Decodes the encoded string table.
    static {
        // Each character is XORed with one of five keys picked by its position modulo 5, and each
        // result is interned and stored at the same index.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 121;
                        break;
                    case 1:
                        key = 44;
                        break;
                    case 2:
                        key = 86;
                        break;
                    case 3:
                        key = 46;
                        break;
                    default:
                        key = 7;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
    
    /** {@inheritDoc} */
    public static ComponentUI createUI(JComponent c) {
        // A new instance per component is needed because state, offset, step and timer are
        // per-instance fields that a shared UI would mix between buttons.
        return new ToggleButtonUI();
    }

    /** {@inheritDoc} */
    @Override
    public void installDefaults(AbstractButton button) {
        super.installDefaults(button);
        LafUtils.installButtonDefaults(button);
        button.setRolloverEnabled(true);
        button.setOpaque(false);
        LookAndFeel.installBorder(button, strings[15]);
        LafUtils.installPropertyDefaults(button, strings[14]);
        // The timer fires every 10 ms and is created here, so installDefaults must run before
        // update or startAnimation, which both use it; the listener keeps the button so it can
        // find the button's current UI on each tick.
        timer = new Timer(10, new AnimationListener(button));
        // With coalescing off, queued ticks are all delivered rather than merged, so the knob
        // moves one step for each tick.
        timer.setCoalesce(false);
    }

    /** {@inheritDoc} */
    @Override
    public void installListeners(AbstractButton button) {
        super.installListeners(button);
        // super.installListeners calls createButtonListener, so listener is already set here and
        // the same object handles mouse, property and key events.
        button.addKeyListener(listener);
    }

    /** {@inheritDoc} */
    @Override
    public void uninstallListeners(AbstractButton button) {
        super.uninstallListeners(button);
        button.removeKeyListener(listener);
    }
    
    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
        }
    }
    
    public int getState() {
        return state;
    }
    
    /** {@inheritDoc} */
    @Override
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
        // overridden to make nothing happen
    }
    
    /** {@inheritDoc} */
    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        // overridden to make nothing happen
    }

    /** {@inheritDoc} */
    @Override
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        FontMetrics fm = g.getFontMetrics();
        int mnemonicIndex = b.getDisplayedMnemonicIndex();
        /* Draw the Text */
        ColorUIResource depressedColor = ColorPalette.getDepressedColor();
        // Passed as the second shadow color when drawing enabled text; the disabled branch below
        // fetches a different key.
        Color disabledColor = UIManager.getColor(strings[1]);
        if (model.isEnabled()) {
            /* paint the text normally */
            g.setColor(b.getForeground());
            LafUtils.drawStringWithShadow(g, text, mnemonicIndex,
                textRect.x + getTextShiftOffset(),
                textRect.y + fm.getAscent() + getTextShiftOffset(),
                depressedColor, disabledColor, -1);
            // With flipFlag false, enabled text is drawn once and the method returns; otherwise
            // the text is drawn again in the disabled style.
            if (!ToggleButtonUI.flipFlag) {
                return;
            }
        }
        /* paint the text disabled */
        disabledColor = UIManager.getColor(strings[0]);
        LafUtils.drawStringWithShadow(g, text, mnemonicIndex,
            textRect.x + getTextShiftOffset(),
            textRect.y + fm.getAscent() + getTextShiftOffset(),
            disabledColor, null, -1);
    }

    /** {@inheritDoc} */
    @Override
    protected BasicButtonListener createButtonListener(AbstractButton b) {
        listener = new ToggleButtonListener(b, strings[16]);
        return listener;
    }
    
    /** {@inheritDoc} */
    @Override
    public void update(Graphics g, JComponent c) {
        boolean flip = flipFlag;
        NokiaLookAndFeel.applyTextHints(g);
        AbstractButton b = (AbstractButton) c;
        ButtonModel buttonModel = b.getModel();
        ToggleButton button = (ToggleButton) c;
        boolean enabled = buttonModel.isEnabled();
        boolean stateLeft = this.state == STATE_LEFT;
        boolean movingRight = this.state == STATE_MOVING_RIGHT;
        
        Shape oldClip = g.getClip();
        
        // Only when no animation is running is the offset snapped to a resting end: 2 for the left
        // state, and half the width for every other state, including a MOVING one.
        if (!timer.isRunning()) {
            // paint the whole area except toggle button which is painted separately
            g.clipRect(stateLeft ? 10 : 0, 0, c.getWidth() - 10, c.getHeight());
            offset =
                (stateLeft ? 2 : c.getWidth() / 2);
        }
        String bgImageName;
        chooseImage:
        {
            // With flipFlag false, an active enabled button picks its image by
            // right-or-moving-left versus left-or-moving-right, an active disabled one by left
            // versus not left, and an inactive one by enabled versus disabled.
            if (button.isActive()) {
                if (enabled) {
                    bgImageName = strings[13] + (!stateLeft && !movingRight ? strings[11] : strings[5]);
                    if (!flip) {
                        break chooseImage;
                    }
                }
                bgImageName = strings[9] + (stateLeft ? strings[10] : strings[3]);
                if (!flip) {
                    break chooseImage;
                }
            }
            bgImageName = strings[7] + (enabled ? strings[12] : strings[8]);
        }
        // The background and paint(g, c) both use the narrowed clip; the knob image that follows
        // is chosen by whether the model is pressed and is drawn at offset with width half the
        // component minus 2 and height minus 4.
        ComponentPainter.paintImage(c, g, bgImageName, LafUtils.getPaintBounds(c));
        // paint everything but the button and border
        paint(g, c);

        // restore the clip before painting the knob
        g.setClip(oldClip);

        // paint the toggle button with correct image
        ComponentPainter.paintImage(c, g, strings[2] + (buttonModel.isPressed() ? strings[6] : strings[4]),
                LafUtils.createRectangle(b, offset, 1, c.getWidth() / 2 - 2, c.getHeight() - 4));

        if (LafUtils.flipFlag) {
            ToggleButtonUI.flipFlag = !flip;
        }
    }

    protected int getOffset() {
        return offset;
    }

    protected void setOffset(int offset) {
        this.offset = offset;
    }
    
    private int getStep() {
        return step;
    }

    private void setStep(int step) {
        this.step = step;
    }

    public Timer getTimer() {
        return timer;
    }
    
    private void stepLeft() {
        // Arrival is only noticed on the tick after the offset is clamped to 2: with width 100 and
        // step 4 the offset goes 50, 46, … 2 in 12 ticks, and the 13th tick stores STATE_LEFT and
        // stops the timer.
        if (offset <= 2) {
            setState(STATE_LEFT);
            timer.stop();
        } else {
            offset -= step;
            if (offset < 2) {
                offset = 2;
            }
        }
    }
    
    private void stepRight(ToggleButton c) {
        // Mirror of stepLeft with the right end at half the current width; with width 100 and step
        // 4 the offset goes 2, 6, … 50 in 12 ticks, and the 13th tick stores STATE_RIGHT and stops
        // the timer.
        if (offset >= c.getWidth() / 2) {
            setState(STATE_RIGHT);
            timer.stop();
        } else {
            offset += step;
            if (offset > c.getWidth() / 2) {
                offset = c.getWidth() / 2;
            }
        }
    }
    
    protected static class AnimationListener implements ActionListener {
        private ToggleButton button;

        public AnimationListener(AbstractButton b) {
            this.button = (ToggleButton) b;
        }

        /** {@inheritDoc} */
        @Override
        public void actionPerformed(ActionEvent e) {
            boolean flip = flipFlag;
            ToggleButtonUI ui = (ToggleButtonUI) button.getUI();
            // With flipFlag false, a moving-right state steps right and repaints, moving-left
            // falls out of the switch to step left and repaint, and resting states do nothing.
            switch (ui.getState()) {
                case STATE_MOVING_LEFT:
                    break;
                case STATE_MOVING_RIGHT:
                    ui.stepRight(button);
                    if (flip) {
                        break;
                    }
                    button.repaint();
                    return;
                default:
                    return;
            }
            ui.stepLeft();
            if (flip) {
                return;
            }
            button.repaint();
        }
    }
    
    protected static class ToggleButtonListener extends BasicButtonListener
        implements KeyListener
    {
        private String text;
        private ToggleButton button;
        private static final String PROPERTY_NAME;

        // Decodes the encoded property name.
        static {
            char[] chars = "".toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 89;
                        break;
                    case 1:
                        key = 76;
                        break;
                    case 2:
                        key = 1;
                        break;
                    case 3:
                        key = 98;
                        break;
                    default:
                        key = 71;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            PROPERTY_NAME = new String(chars).intern();
        }
        
        public ToggleButtonListener(AbstractButton b, String text) {
            super(b);
            this.button = (ToggleButton) b;
            this.text = text;
        }
        
        /** {@inheritDoc} */
        @Override
        public void propertyChange(PropertyChangeEvent e) {
            // The super implementation is not called; every property change revalidates and
            // repaints the button, and only the property named PROPERTY_NAME also reinstalls the
            // property defaults for text.
            JComponent c = (JComponent) e.getSource();
            String prop = e.getPropertyName();
            if (PROPERTY_NAME.equals(prop) && c instanceof AbstractButton) {
                LafUtils.installPropertyDefaults((AbstractButton) c, text);
            }
            c.revalidate();
            c.repaint();

        }

        /** {@inheritDoc} */
        @Override
        public void keyTyped(KeyEvent e) {
            // nothing to do
        }

        /** {@inheritDoc} */
        @Override
        public void keyPressed(KeyEvent e) {
            // nothing to do
        }

        /** {@inheritDoc} */
        @Override
        public void keyReleased(KeyEvent e) {
            // Only the release of the space key starts the animation; key presses and typed keys
            // are ignored.
            if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                startAnimation();
            }
        }

        /** {@inheritDoc} */
        @Override
        public void mouseReleased(MouseEvent e) {
            AbstractButton b = (AbstractButton) e.getSource();
            ButtonModel model = b.getModel();

            // An armed model means the release ended a click on the button, so the knob animation
            // starts before the model is cleared.
            if (model.isArmed()) {
                startAnimation();
                // With a DefaultButtonModel, clearing pressed while still armed fires the button's
                // action event, which is why pressed is cleared before armed.
                model.setPressed(false);
                model.setArmed(false);
                if (!ToggleButtonUI.flipFlag) {
                    return;
                }
            }

            // Reached when the model is not armed, for example when the mouse was released outside
            // the button, so only the pressed flag is cleared and no animation starts.
            model.setPressed(false);
        }
        
        public void startAnimation() {
            boolean flip = ToggleButtonUI.flipFlag;
            ToggleButtonUI ui = (ToggleButtonUI) button.getUI();
            Timer timer = ui.getTimer();

            // Releases during a running animation or on a disabled button are ignored, so the
            // direction cannot reverse mid-travel.
            if (!timer.isRunning() && button.isEnabled()) {
                chooseDirection:
                {
                    // With flipFlag false, a left resting state starts at offset 2 moving right, a
                    // right resting state starts at half the width moving left, and a MOVING state
                    // returns without starting the timer.
                    switch (ui.getState()) {
                        case STATE_RIGHT:
                            break;
                        case STATE_LEFT:
                            ui.setOffset(2);
                            ui.setState(STATE_MOVING_RIGHT);
                            if (flip) {
                                break;
                            }
                            break chooseDirection;
                        default:
                            return;
                    }
                    ui.setOffset(button.getWidth() / 2);
                    ui.setState(STATE_MOVING_LEFT);
                    if (flip) {
                        return;
                    }
                }
                // The cast applies before division, so this is ceil(150 / (width/2.0 − 2)). For
                // width 100 that is 150 / 48 = 3.125, rounded up to 4, so travel takes about 12
                // ticks. Because step then stays non-zero, a later width change keeps the old
                // step.
                if (ui.getStep() == 0)
                    ui.setStep((int) Math.ceil(150d / ((double) button.getWidth() / 2-2)));
                timer.start();
            }
        }
    }
}
