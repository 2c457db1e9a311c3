/*
 * A Swing look-and-feel delegate for balloon frames that replaces the usual internal-frame title
 * bar with a header panel. The header holds a label showing the balloon title or message and, when
 * the frame is closable, a close button that closes the balloon. update fills the area inside the
 * component insets with a gradient before normal painting. The header label, header panel and
 * close button each paint with a SRC_OVER composite at the frame's current alpha, then reset to
 * BalloonFrame.DEFAULT_COMPOSITE. Lookup keys for the font, gradient and north pane come from a
 * static string table built when the class loads.
 */
package com.nokia.widgets.balloon;

import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.icons.IconStyle;
import com.nokia.widgets.labels.LabelFactory;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.RectangularShape;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * <p>Balloon specific <code>JInternalFrame</code> UI implementation.</p>
 */
public class BalloonInternalFrameUI extends BasicInternalFrameUI {

    /**
     * Read once in the constructor, so a title changed later is not picked up when the header is
     * built.
     */
    private String title = null;
    private BalloonFrame frame;
    
    public BalloonInternalFrameUI(BalloonFrame balloon) {
        super(balloon);
        frame = balloon;
        title = balloon.getBalloonTitle();
    }

    /**
     * Returns the custom header instead of the basic title pane.
     */
    @Override
    protected JComponent createNorthPane(JInternalFrame w) {
        return createHeaderPane();
    }

    /**
     * The cast means this delegate can only be installed on a BalloonFrame; any other component
     * throws ClassCastException.
     */
    public static ComponentUI createUI(JComponent c) {
        return new BalloonInternalFrameUI((BalloonFrame) c);
    }

    public String getNorthPaneKey() {
        return strings[1];
    }

    /**
     * Closes the balloon frame.
     */
    public void closeFrame() {
        frame.closeBalloon();
    }

    @Override
    public void update(Graphics g, JComponent c) {
        // The shape is reframed to the area inside the insets, one pixel larger each way: a 100x50
        // component with insets top 4, left 7, bottom 7, right 7 gives a 87x40 frame at (7,4).
        Insets insets = c.getInsets();
        RectangularShape bounds = LafUtils.getComponentShape(c);
        bounds.setFrame(insets.left, insets.top, bounds.getWidth() - (insets.left + insets.right)+1.0, bounds.getHeight() - (insets.top + insets.bottom)+1.0);
        ComponentPainter.paintGradient(c, g, strings[2], bounds);
        paint(g, c);
    }

    private JPanel createHeaderPane() {
        // Drops the listeners installed by the basic UI each time a header is created.
        uninstallListeners();

        JPanel headerPane = new HeaderPanel();
        headerPane.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.insets = new Insets(10, 10, 8, 10);        
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        
        JLabel titlePane = new TitleLabel(null);
        
        titlePane.setHorizontalAlignment(SwingConstants.LEADING);
        // A non-empty title gets the header font in white. When compatMode is nonzero, the balloon
        // message replaces the title text but keeps that styling. A null or empty title shows the
        // message instead.
        if ((title != null) && (title.length() > 0)) {
               titlePane.setFont(UIManager.getFont(strings[0]));
            titlePane.setForeground(Color.WHITE);
            titlePane.setText(title);
            
            if (BalloonFrame.compatMode != 0) {
                titlePane.setText(frame.getBalloonMessage());
            }
            
        } else {
               titlePane.setText(frame.getBalloonMessage());
        }
        c.gridx = 1;
        c.gridy = 0;
        // Column 1 takes all spare width, which pushes the close button to the trailing edge.
        c.weightx = 1.0;

        c.insets = new Insets(12, 15, 0, 4);        
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        headerPane.add(titlePane, c);        
        
        IconStyle iconStyle = new IconStyle();
        iconStyle.setIconSize(16);
        iconStyle.setHighlighted(true);
        iconStyle.setIconType(5);
        iconStyle.setIconVariant(2);

        // Close button
        if (frame.isClosable()) {
            CloseButton button = new CloseButton(iconStyle);            
            button.setRolloverIcon(iconStyle);            
            c.gridx = 3;
            c.gridy = 0;
            c.insets = new Insets(14, 2, 0, 10);
            c.anchor = GridBagConstraints.FIRST_LINE_END;            
            headerPane.add(button, c);
        }
        
        return headerPane;
    }

    
    
    private final class TitleLabel extends LabelFactory  {

        private TitleLabel(Icon icon) {
            super(icon);
            setAutoTooltipEnabled(false);
            setForeground(Color.WHITE);

        }

        /**
         * The frame's alpha is applied only for this paint call and then replaced with the default
         * composite, so later painting on the same Graphics is not faded.
         */
        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2d = (Graphics2D) g;
            g2d.setComposite( AlphaComposite.getInstance(AlphaComposite.SRC_OVER, frame.alpha));
            super.paintComponent(g);
               g2d.setComposite(BalloonFrame.DEFAULT_COMPOSITE);         

        }
    }

    
    private final class HeaderPanel extends JPanel {

        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2d = (Graphics2D) g;
            // With opacity off, the superclass paint does not fill the background, so only the
            // faded children show over the balloon body.
            setOpaque(false);
            g2d.setComposite( AlphaComposite.getInstance(AlphaComposite.SRC_OVER, frame.alpha));
            super.paintComponent(g);
               g2d.setComposite(BalloonFrame.DEFAULT_COMPOSITE);         

        }
    }

    
    private final class CloseButton extends JButton {
        /**
         * Built from the icon size and returned as preferred, minimum and maximum size, so layouts
         * never stretch or shrink the button.
         */
        private Dimension preferredSize;
        private static final String clientKey;

        // the key is stored XOR-encoded
        static {
            int[] key = { 76, 89, 1, 49, 99 };
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            clientKey = new String(chars).intern();
        }
        
        CloseButton(Icon icon) {
            super(icon);
            setOpaque(false);
            // The icon must be non-null, because its dimensions are read here.
            preferredSize=new Dimension(icon.getIconWidth(),icon.getIconHeight());
            
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            putClientProperty(clientKey, Boolean.TRUE);
            setFocusable(false);
            setBorderPainted(false);
            // A click goes through closeFrame to BalloonFrame.closeBalloon.
            addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ev) {
                    closeFrame();
                }
            });
            setContentAreaFilled(false);
        }

        @Override
        public Dimension getPreferredSize(){
            return preferredSize;
        }
        
        @Override
        public Dimension getMinimumSize(){
            return preferredSize;
        }

        @Override
        public Dimension getMaximumSize(){
            return preferredSize;
        }

        
        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2d = (Graphics2D) g;
            
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, frame.alpha));
            super.paintComponent(g);
               g2d.setComposite(BalloonFrame.DEFAULT_COMPOSITE);
            
        }
    }

    
    /**
     * Index 0 is the header font key, 1 the north pane key and 2 the gradient key used by update.
     */
    private static final String [] strings;

    // strings are stored XOR-encoded
	static {
		int[] key = { 94, 81, 76, 8, 50 };
		String[] encoded = { "", "", "" };
		strings = new String[encoded.length];
		// Each entry is rebuilt character by character with the repeating five-value key and
		// interned, so the table is complete before any instance is created.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % 5]);
			}
			strings[n] = new String(chars).intern();
		}
	}


}
