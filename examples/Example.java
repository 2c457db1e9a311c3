import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.approvalbar.ApprovalBar;
import com.nokia.widgets.tabbutton.TabButtonPanel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Installs the look and feel and shows a frame with a few Swing components and library parts.
 * Start it after the build with: java -cp target/classes examples/Example.java
 */
public class Example {
    public static void main(String[] args) throws Exception {
        System.out.println("Look and feel: " + UIManager.getLookAndFeel().getClass().getName());
        NokiaLookAndFeel.installLookAndFeel();
        System.out.println("Look and feel: " + UIManager.getLookAndFeel().getClass().getName());
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame("Example");
            NokiaLookAndFeel.setMainFrame(frame);
            JPanel swing = new JPanel(new FlowLayout());
            swing.add(new JLabel("Name:"));
            swing.add(new JTextField("text", 12));
            swing.add(new JComboBox<>(new String[] {"One", "Two", "Three"}));
            swing.add(new JCheckBox("Check", true));
            swing.add(new JButton("Button"));
            frame.getContentPane().add(swing, BorderLayout.NORTH);

            JPanel parts = new JPanel(new FlowLayout());
            TabButtonPanel tabs = new TabButtonPanel();
            tabs.addButton(new JToggleButton("Day"));
            tabs.addButton(new JToggleButton("Week"));
            tabs.addButton(new JToggleButton("Month"));
            parts.add(tabs);
            frame.getContentPane().add(parts, BorderLayout.CENTER);
            frame.getContentPane().add(new ApprovalBar(e -> System.out.println("Approval bar: " + e.getActionCommand())),
                    BorderLayout.SOUTH);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
