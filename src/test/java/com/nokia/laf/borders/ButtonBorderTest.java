/*
 * Checks the insets and painting of ButtonBorder on JButtons in different states. paint draws only
 * the border into a transparent W by H image, so a pixel value of 0 means nothing was drawn there.
 * The tests sample fixed points: the bottom row for the face shading, row 2 for the white top
 * edge, and x = 2 at mid height for the outline. They compare these with ColorPalette colours for
 * rollover, disabled, read-only, outlined and default buttons.
 */
package com.nokia.laf.borders;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JRootPane;
import javax.swing.border.Border;

import org.junit.Test;

import com.nokia.laf.Borders;
import com.nokia.laf.ColorPalette;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PlatformUtil;

public class ButtonBorderTest {
    private static final int W = 60;
    private static final int H = 24;

    private static BufferedImage paint(Border border, JButton button) {
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        // The button gets the image's size so the border works with the same bounds it is asked to
        // paint.
        button.setSize(W, H);
        Graphics2D g = image.createGraphics();
        border.paintBorder(button, g, 0, 0, W, H);
        g.dispose();
        return image;
    }

    @Test
    public void insetsOfPlainBorderlessAndPaddedButtons() {
        ButtonBorder border = new ButtonBorder();
        JButton button = new JButton("b");
        assertEquals(new Insets(2, 3, 4, 3), border.getBorderInsets(button));
        // Passing insets filled with 9 still yields 2, 3, 4, 3, so the values passed in do not
        // carry into the result.
        assertEquals(new Insets(2, 3, 4, 3), border.getBorderInsets(button, new Insets(9, 9, 9, 9)));
        button.setMargin(new Insets(1, 2, 3, 4));
        // The padded border adds the margin to the plain insets: 2+1, 3+2, 4+3, 3+4 gives 3, 5, 7,
        // 7.
        assertEquals(new Insets(3, 5, 7, 7), Borders.getPaddedButtonBorder().getBorderInsets(button));
        button.putClientProperty(ComponentUtil.BORDERLESS, Boolean.TRUE);
        // With BORDERLESS set, the plain border returns 4 on every side, whether or not an insets
        // object is passed.
        assertEquals(new Insets(4, 4, 4, 4), border.getBorderInsets(button));
        assertEquals(new Insets(4, 4, 4, 4), border.getBorderInsets(button, new Insets(0, 0, 0, 0)));
    }

    @Test
    public void enabledButtonGetsFaceTopEdgeAndRolloverOutline() {
        JButton button = new JButton("b");
        button.getModel().setRollover(true);
        BufferedImage image = paint(new ButtonBorder(), button);
        // face: a shaded line along the bottom; top edge: a white line two pixels down
        assertEquals(ColorPalette.shadow.getRGB(), image.getRGB(W / 2, H - 1));
        assertEquals(Color.WHITE.getRGB(), image.getRGB(W / 2, 2));
        // outline (left side of the rounded button shape) in the rollover colour
        assertEquals(ColorPalette.getRolloverColor().getRGB(), image.getRGB(2, H / 2));
    }

    @Test
    public void disabledReadOnlyOutlinedAndDefaultButtonsDropParts() {
        JButton disabled = new JButton("b");
        disabled.setEnabled(false);
        BufferedImage image = paint(new ButtonBorder(), disabled);
        // A disabled button keeps only its outline, in the disabled colour. The top edge and the
        // face line are left transparent.
        assertEquals(ColorPalette.getDisabledColor().getRGB(), image.getRGB(2, H / 2));
        assertEquals(0, image.getRGB(W / 2, 2));
        assertEquals(0, image.getRGB(W / 2, H - 1));

        JButton readOnly = new JButton("b");
        readOnly.putClientProperty(ComponentUtil.READ_ONLY, Boolean.TRUE);
        image = paint(new ButtonBorder(), readOnly);
        assertEquals(ColorPalette.getDisabledColor().getRGB(), image.getRGB(2, H / 2));
        // For a read-only button only the face line is checked, not the top edge.
        assertEquals(0, image.getRGB(W / 2, H - 1));

        JButton outlined = new JButton("b");
        outlined.putClientProperty(ClientProperties.OUTLINED, Boolean.TRUE);
        image = paint(new ButtonBorder(), outlined);
        // An outlined button drops the white top edge but keeps the face shading.
        assertEquals(0, image.getRGB(W / 2, 2));
        assertEquals(ColorPalette.shadow.getRGB(), image.getRGB(W / 2, H - 1));

        JButton defaultButton = new JButton("b");
        JRootPane root = new JRootPane();
        root.getContentPane().add(defaultButton);
        root.setDefaultButton(defaultButton);
        image = paint(new ButtonBorder(), defaultButton);
        // The button must belong to a root pane to become its default button. Whether the top edge
        // is painted then depends on PlatformUtil, so the expected pixel is chosen at run time.
        assertEquals(PlatformUtil.isDefaultButtonOutlined() ? Color.WHITE.getRGB() : 0, image.getRGB(W / 2, 2));
    }
}
