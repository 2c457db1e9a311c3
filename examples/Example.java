/*
 * Prints the current look and feel class, installs the library's look and feel, prints the class
 * again, then builds and shows a demo frame on the event dispatch thread. The frame has a row of
 * plain Swing controls at the top, a tab button panel of three toggle buttons above a three-row
 * table in the middle, and an approval bar at the bottom whose listener prints the action command
 * of each event it receives.
 */
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.approvalbar.ApprovalBar;
import com.nokia.widgets.tabbutton.TabButtonPanel;
import com.nokia.widgets.table.EnhancedTable;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * Installs the look and feel and shows a frame with a few Swing components and library parts.
 * Start it after the build with: java -cp target/classes examples/Example.java
 */
public class Example {
    public static void main(String[] args) throws Exception {
        System.out.println("Look and feel: " + UIManager.getLookAndFeel().getClass().getName());
        NokiaLookAndFeel.installLookAndFeel();
        System.out.println("Look and feel: " + UIManager.getLookAndFeel().getClass().getName());
        // invokeAndWait runs the frame building on the event dispatch thread and blocks main until
        // it finishes; it can throw checked exceptions, which is why main declares throws
        // Exception.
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

            JPanel parts = new JPanel(new BorderLayout());
            TabButtonPanel tabs = new TabButtonPanel();
            tabs.addButton(new JToggleButton("Day"));
            tabs.addButton(new JToggleButton("Week"));
            tabs.addButton(new JToggleButton("Month"));
            // The tab panel sits in a FlowLayout row so it keeps its preferred width instead of
            // stretching across the BorderLayout north area.
            JPanel tabRow = new JPanel(new FlowLayout());
            tabRow.add(tabs);
            parts.add(tabRow, BorderLayout.NORTH);
            EnhancedTable table = new EnhancedTable();
            table.setModel(new DefaultTableModel(new Object[][] {{"Alpha", 1}, {"Beta", 2}, {"Gamma", 3}},
                    new Object[] {"Name", "Value"}));
            JScrollPane scroller = new JScrollPane(table);
            // A fixed preferred size of 300 by 100 lets pack() size the middle area from the
            // scroll pane rather than from the table.
            scroller.setPreferredSize(new Dimension(300, 100));
            parts.add(scroller, BorderLayout.CENTER);
            frame.getContentPane().add(parts, BorderLayout.CENTER);
            frame.getContentPane().add(new ApprovalBar(e -> System.out.println("Approval bar: " + e.getActionCommand())),
                    BorderLayout.SOUTH);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // pack() comes before setLocationRelativeTo(null) so the centring on screen uses the
            // packed size.
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
