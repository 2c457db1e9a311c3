/*
 * Metal split-pane delegate that supplies NokiaSplitPaneDivider as its divider and installs
 * SplitPanePropertyHandler as its property listener. The handler lets Basic's handling run first,
 * then lays the pane out again when one property changes and schedules a repaint on the event
 * thread when another changes. Without NokiaLookAndFeel.branchFlag an event matching the first
 * name stops after the layout; with it, that event still goes on to the second check.
 */
package com.nokia.laf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.metal.MetalSplitPaneUI;

/**
 * The ThemedSplitPaneUI provides user interface for Themed SplitPanel.
 * 
 */
public class ThemedSplitPaneUI extends MetalSplitPaneUI {

    /**
     * Default constructor for the class.
     */
    protected ThemedSplitPaneUI() {
    }
    
    /** Creates the UI Delegate */
    public static ComponentUI createUI( JComponent c ) {
        return new ThemedSplitPaneUI();
    }
    
    protected void installDefaults() {
        // Only delegates; no defaults are added here.
        super.installDefaults();
    }
    
    public BasicSplitPaneDivider createDefaultDivider() {
        // Called by the Basic UI when it builds the default divider; passing this gives the
        // divider access to the delegate.
        return new NokiaSplitPaneDivider(this);
    }
        
    protected PropertyChangeListener createPropertyChangeListener() {
        // The Basic UI installs whatever this factory returns, so this handler takes the place of
        // the default one.
        return new SplitPanePropertyHandler();
    }
    
    /**
     * Property change listener that lays out and repaints the split pane.
     */
    public class SplitPanePropertyHandler extends BasicSplitPaneUI.PropertyHandler {

        /** Encoded property names. **/
        private static final String[] PROPERTY_NAMES;

        static {
            // Decoded once when the nested class loads.
            String[] encoded = { "", "" };
            String[] decoded = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                decoded[index] = decode(encoded[index]);
            }
            PROPERTY_NAMES = decoded;
        }

        /** Reverses the XOR encoding of a property name. */
        private static String decode(String value) {
            // Each character is XORed with a mask chosen by its position modulo 5: 111, 118, 40,
            // 50, then 120. Position 4, for example, uses 120.
            char[] chars = value.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 111;
                        break;
                    case 1:
                        mask = 118;
                        break;
                    case 2:
                        mask = 40;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    default:
                        mask = 120;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            return new String(chars).intern();
        }
        
        public SplitPanePropertyHandler() {
            super();
        }
        
        /** 
         * This method gets called when a bound property is changed.
         * @param e A PropertyChangeEvent object describing the event source 
         *          and the property that has changed.
         */
        public void propertyChange(PropertyChangeEvent e) {
            // Super runs first, so Basic's own response to the change is complete before the extra
            // layout or repaint.
            super.propertyChange( e );

            if( e.getSource() == splitPane && PROPERTY_NAMES[0]
                    .equals(e.getPropertyName()) ) {
                
                if (splitPane == null) {
                    return;
                }
                // Lays out at once; without branchFlag the method returns, so a matching event
                // never reaches the repaint check.
                splitPane.doLayout();
                
                if( !NokiaLookAndFeel.branchFlag ) {
                    return;
                }
            }

            if( PROPERTY_NAMES[1].equals(e.getPropertyName()) ) {
                // The repaint runs later on the event thread, after the current event has been
                // handled; splitPane is checked when the task runs, since it can become null
                // before then.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (splitPane != null ) {
                            splitPane.repaint();
                        }
                    }
                });
            }
        }
    }
}
