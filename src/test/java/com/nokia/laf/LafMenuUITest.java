package com.nokia.laf;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JMenu;

import org.junit.Test;

/**
 * LafMenuUI itself cannot load (its key table's decoder fails on "", LafMenuUI:35); its public
 * icon wrapper, which puts a menu's icons at one x, is loaded on its own.
 */
public class LafMenuUITest {

    private static int paintedX(JMenu menu, LafMenuUI.IconWrapper icon) {
        BufferedImage image = new BufferedImage(100, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        icon.paintIcon(menu, g, 40, 5);
        g.dispose();
        for (int x = 0; x < 100; x++) {
            if (image.getRGB(x, 5) == Color.RED.getRGB()) {
                return x;
            }
        }
        return -1;
    }

    @Test
    public void wrappedIconSitsAtTheLeadingInset() {
        JMenu menu = new JMenu("m");
        menu.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 7));
        menu.setSize(100, 20);
        LafMenuUI.IconWrapper icon = new LafMenuUI.IconWrapper(SkinRadioButtonUITest.square(Color.RED));
        assertEquals(5, paintedX(menu, icon));
        menu.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        assertEquals(100 - 7 - 10, paintedX(menu, icon));
    }
}
