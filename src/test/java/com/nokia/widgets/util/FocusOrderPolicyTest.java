package com.nokia.widgets.util;

import static org.junit.Assert.assertSame;

import java.awt.FlowLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class FocusOrderPolicyTest {

    @Test
    public void cyclesInAddedOrderAndPassesOverComponentsThatCannotTakeFocus() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            try {
                JPanel panel = new JPanel(new FlowLayout());
                JComboBox<String> combo = new JComboBox<String>();
                JTextField search = new JTextField(10);
                JTextField other = new JTextField(10);
                panel.add(combo);
                panel.add(search);
                panel.add(other);
                frame.add(panel);
                frame.pack();
                frame.setVisible(true);

                // as the searchable combo popup adds them: combo, field, combo
                FocusOrderPolicy policy = new FocusOrderPolicy();
                policy.addComponent(combo);
                policy.addComponent(search);
                policy.addComponent(combo);
                assertSame(search, policy.getComponentAfter(panel, combo));
                assertSame(combo, policy.getComponentAfter(panel, search));
                assertSame(search, policy.getComponentBefore(panel, combo));
                assertSame(combo, policy.getFirstComponent(panel));
                assertSame(combo, policy.getLastComponent(panel));

                FocusOrderPolicy three = new FocusOrderPolicy();
                three.addComponent(combo);
                three.addComponent(search);
                three.addComponent(other);
                assertSame(combo, three.getComponentAfter(panel, other));
                assertSame(other, three.getComponentBefore(panel, combo));
                search.setEnabled(false);
                assertSame(other, three.getComponentAfter(panel, combo));
                assertSame(combo, three.getComponentBefore(panel, other));
                other.setVisible(false);
                assertSame(combo, three.getComponentAfter(panel, combo));
            } finally {
                frame.dispose();
            }
        });
    }
}
