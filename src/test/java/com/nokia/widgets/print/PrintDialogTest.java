/*
 * Drives a PrintDialog subclass on the Swing event thread and checks what its widgets and its OK
 * and Cancel buttons do. Each test builds the dialog through open(), which records it for disposal
 * after the test and polls until both media combos are disabled, so the background loading has
 * settled before any check. Private widgets are read by reflection through part(), and every UI
 * access goes through onEdt, which runs a job with invokeAndWait and rethrows the job's exception
 * on the calling thread. Each press of OK is paired with an Answerer timer that fills in the file
 * chooser and closes message boxes, so the modal boxes that printing opens do not block the test.
 */
package com.nokia.widgets.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.nokia.widgets.ComboBox;

import org.junit.After;
import org.junit.Test;

/**
 * The print dialog. Its constructor stops at the hidden BorderLayout constraint ""
 * (PrintDialog.java:205). The other tests reach what is built after that line through
 * {@link OpenPrintDialog}, whose content pane takes the hidden constraint; all the rest is the
 * dialog's own code. The machine has no printer, so OK prints into a file (PostScript).
 */
public class PrintDialogTest {

    /**
     * Points per inch, the unit of page formats; an expected size in millimetres is divided by
     * 25.4 and multiplied by this, so 210 mm gives about 595.3 points.
     */
    private static final double INCH = 72;

    /** The dialog with a content pane whose layout ignores the hidden constraints. */
    static class OpenPrintDialog extends PrintDialog {
        /**
         * Takes the Printable to print and the page number that the page-number choice prints; the
         * range test passes 3 and expects page index 2 to be printed.
         */
        OpenPrintDialog(java.awt.print.Printable printable, int page) {
            super((Frame) null, false, printable, page);
        }

        @Override
        public Container getContentPane() {
            // Java dispatches to this override even while the superclass constructor is still
            // running.
            Container pane = super.getContentPane();
            // A BorderLayout is replaced by a vertical BoxLayout, which takes no notice of add
            // constraints, so adding components with the constraint "" no longer throws. Later
            // calls find the BoxLayout and return the pane unchanged.
            if (pane.getLayout() instanceof BorderLayout) {
                pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
            }
            return pane;
        }
    }

    /**
     * Every dialog that a test builds, so disposeWindows can close it even when an assertion fails
     * partway through a test.
     */
    private final List<Window> opened = new ArrayList<Window>();

    @After
    public void disposeWindows() throws Exception {
        // Disposal also runs on the event thread, so Swing state is touched only there.
        onEdt(() -> {
            for (Window window : opened) {
                window.dispose();
            }
            return null;
        });
    }

    /**
     * Runs the job synchronously on the event dispatch thread and hands back its result. The two
     * AtomicReferences carry the value and any Exception out of the Runnable, which cannot throw
     * checked exceptions. Errors such as a failed assertion are not caught here, so invokeAndWait
     * reports them wrapped in an InvocationTargetException.
     */
    static <T> T onEdt(Callable<T> job) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(job.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        // Rethrows the job's own exception rather than a wrapper, so a test can catch, for
        // example, an IllegalArgumentException directly, as the constructor test does.
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    @SuppressWarnings("unchecked")
    static <T> T part(PrintDialog dialog, String name) throws Exception {
        // Only fields declared on PrintDialog itself are found; a wrong name throws
        // NoSuchFieldException. The unchecked cast means a wrong target type shows up as a
        // ClassCastException where the caller assigns the result.
        Field field = PrintDialog.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(dialog);
    }

    /** Builds the dialog and waits until its media loaders have reported (no printer here). */
    OpenPrintDialog open(PrintControllerTest.Pages pages, int page) throws Exception {
        // Built on the event thread because the dialog is a Swing component.
        OpenPrintDialog dialog = onEdt(() -> new OpenPrintDialog(pages, page));
        opened.add(dialog);
        // Returns once both media combos are disabled. If that never happens, waitUntil simply
        // returns after its time limit and the test goes on from whatever state the dialog is in.
        waitUntil(() -> !((ComboBox) part(dialog, "mediaSizeCombo")).isEnabled()
                && !((ComboBox) part(dialog, "mediaTrayCombo")).isEnabled());
        return dialog;
    }

    /** Waits (at most 10 s) until the background loaders have handed over what makes it true. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Checks the condition on the event thread up to 200 times, 50 ms apart. It returns
        // without any error on timeout, so callers must assert the state themselves afterwards.
        for (int i = 0; i < 200 && !onEdt(condition); i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Answers the modal boxes that print() opens: the file chooser gets the file (when one is
     * given), a message box is recorded and closed.
     */
    static class Answerer implements ActionListener {
        /**
         * Null when OK is pressed without saving to a file.
         */
        final File file;
        /**
         * Messages of the option panes answered so far, in order; pressOk returns this list.
         */
        final List<Object> messages = new ArrayList<Object>();
        /**
         * A Swing Timer fires on the event thread every 100 ms. It keeps firing while a modal
         * box's nested event loop holds up the doClick that opened the box.
         */
        final Timer timer = new Timer(100, this);

        Answerer(File file) {
            this.file = file;
            timer.start();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Scans all windows on each tick and handles every JDialog that is showing; a box it
            // has answered closes and is not seen again.
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    // JFileChooser and JOptionPane dialogs hold their own component as the first
                    // child of the content pane. A first child of any other type matches neither
                    // branch and is ignored.
                    Component content = ((JDialog) window).getContentPane().getComponent(0);
                    // Selecting the file and approving closes the chooser as a click on approve
                    // would, so the print code goes on with this file.
                    if (content instanceof JFileChooser) {
                        ((JFileChooser) content).setSelectedFile(file);
                        ((JFileChooser) content).approveSelection();
                    } else if (content instanceof JOptionPane) {
                        // The message is stored before setting a value closes the option pane's
                        // dialog and lets the blocked call return.
                        messages.add(((JOptionPane) content).getMessage());
                        ((JOptionPane) content).setValue(JOptionPane.OK_OPTION);
                    }
                }
            }
        }
    }

    /** Presses OK, printing to the file when one is given; returns the message boxes shown. */
    static List<Object> pressOk(PrintDialog dialog, File file) throws Exception {
        // The timer is started before the click because doClick does not return until every modal
        // box it opens has been answered.
        Answerer answerer = new Answerer(file);
        try {
            // The save-to-file box is set before OK is clicked; OK reads it to decide whether to
            // ask for a file.
            onEdt(() -> {
                ((AbstractButton) part(dialog, "saveToFileCheckBox")).setSelected(file != null);
                ((AbstractButton) part(dialog, "okButton")).doClick();
                return null;
            });
        } finally {
            // Stopped in finally so that a failed click leaves no timer answering boxes in later
            // tests.
            answerer.timer.stop();
        }
        return answerer.messages;
    }

    static List<Media> streamSizes() {
        // The JDK's PostScript stream print service exists without any installed printer, and
        // writing into an in-memory stream means nothing is saved.
        PrintService service = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0]
                .getPrintService(new ByteArrayOutputStream());
        // Asks a PrintController built with null for the sizes of that service and wraps the array
        // as a list for setMediaSizes.
        return Arrays.<Media>asList(new PrintController(null).getMediaSizes(service));
    }

    @Test
    public void constructorStopsAtTheHiddenLayoutConstraint() throws Exception {
        try {
            // opened.add runs only if the constructor returns, so when the constructor throws
            // nothing is left to dispose.
            onEdt(() -> opened.add(new PrintDialog((Frame) null, new PrintControllerTest.Pages())));
            fail("the content pane took the constraint \"\"");
        } catch (IllegalArgumentException expected) {
            // BorderLayout's message for an unknown string constraint contains this word, which
            // tells this failure apart from other IllegalArgumentExceptions.
            assertTrue(expected.getMessage().contains("constraint"));
        }
    }

    @Test
    public void listsTheServicesAndLoadsTheMediaOfTheChosenOne() throws Exception {
        OpenPrintDialog dialog = open(new PrintControllerTest.Pages(), 0);
        ComboBox printers = part(dialog, "printerCombo");
        ComboBox sizes = part(dialog, "mediaSizeCombo");
        ComboBox trays = part(dialog, "mediaTrayCombo");
        onEdt(() -> {
            // Item-by-item comparison checks the order of the printer names as well as their
            // count.
            String[] names = dialog.controller.getPrinterNames();
            assertEquals(names.length, printers.getItemCount());
            for (int i = 0; i < names.length; i++) {
                assertEquals(names[i], printers.getItemAt(i));
            }
            // this machine has no printer: nothing chosen, no media loaded
            assertNull(dialog.getSelectedService());
            assertEquals(0, sizes.getItemCount());
            assertFalse(sizes.isEnabled());
            assertFalse(trays.isEnabled());

            // the media sizes of a service fill and enable the size combo only
            dialog.setMediaSizes(streamSizes());
            // A MediaSizeName as the first item shows the combo holds the Media objects
            // themselves, not text.
            assertTrue(sizes.getItemAt(0) instanceof MediaSizeName);
            assertTrue(sizes.isEnabled());
            assertFalse(trays.isEnabled());
            // Filled so that the reload below has label texts to clear.
            dialog.setInfoLabels(Arrays.asList("name", "idle", "model", "room 1"));
            return null;
        });

        // choosing a printer reloads; the failed size load clears the sizes, not the trays
        onEdt(() -> {
            // A tray is loaded first, so the reload must also empty the tray combo.
            dialog.setMediaTrays(Arrays.<Media>asList(javax.print.attribute.standard.MediaTray.MAIN));
            // Calls the combo's listeners with the action event a combo sends on selection, which
            // starts a reload without changing the selection.
            for (ActionListener listener : printers.getActionListeners()) {
                listener.actionPerformed(new ActionEvent(printers, ActionEvent.ACTION_PERFORMED, "comboBoxChanged"));
            }
            return null;
        });
        javax.swing.JLabel name = part(dialog, "nameLabel");
        // The reload finishes in the background, so the test polls until the size combo, the tray
        // combo and the name label are all empty.
        waitUntil(() -> sizes.getItemCount() == 0 && trays.getItemCount() == 0 && name.getText().isEmpty());
        onEdt(() -> {
            assertEquals(0, sizes.getItemCount());
            assertFalse(sizes.isEnabled());
            assertEquals(0, trays.getItemCount());
            // the info labels show the fallback texts again (hidden: "")
            assertEquals("", name.getText());
            assertEquals("", ((javax.swing.JLabel) part(dialog, "locationLabel")).getText());
            return null;
        });
    }

    @Test
    public void copiesEnableCollateAndMarginsConvertBetweenMillimetresAndInches() throws Exception {
        OpenPrintDialog dialog = open(new PrintControllerTest.Pages(), 0);
        onEdt(() -> {
            assertFalse(dialog.collateCheckBox.isEnabled());
            dialog.copiesSpinner.setValue(3);
            assertTrue(dialog.collateCheckBox.isEnabled());
            dialog.copiesSpinner.setValue(1);
            assertFalse(dialog.collateCheckBox.isEnabled());

            // The top margin keeps its starting 25 mm, which the switch to inches turns into 25 /
            // 25.4, about 0.984. The left margin is set to 12.7 mm, exactly 0.5 in.
            javax.swing.JSpinner top = part(dialog, "topMarginSpinner");
            javax.swing.JSpinner left = part(dialog, "leftMarginSpinner");
            left.setValue(12.7);
            ((AbstractButton) part(dialog, "inchesRadio")).setSelected(true);
            assertEquals(25.0 / 25.4, (Double) top.getValue(), 1e-9);
            assertEquals(0.5, (Double) left.getValue(), 1e-9);
            ((AbstractButton) part(dialog, "millimetersRadio")).setSelected(true);
            assertEquals(25.0, (Double) top.getValue(), 1e-9);
            assertEquals(12.7, (Double) left.getValue(), 1e-9);
            return null;
        });
    }

    @Test
    public void okPrintsWithTheSettingsIntoTheChosenFile() throws Exception {
        PrintControllerTest.Pages pages = new PrintControllerTest.Pages();
        OpenPrintDialog dialog = open(pages, 0);
        onEdt(() -> {
            // Loaded by hand because no printer supplies media sizes here.
            dialog.setMediaSizes(streamSizes());
            ((ComboBox) part(dialog, "mediaSizeCombo")).setSelectedItem(MediaSizeName.ISO_A5);
            // Two copies must appear in the output as /NumCopies 2.
            dialog.copiesSpinner.setValue(2);
            ((AbstractButton) part(dialog, "landscapeRadio")).setSelected(true);
            ((AbstractButton) part(dialog, "inchesRadio")).setSelected(true);
            ((javax.swing.JSpinner) part(dialog, "topMarginSpinner")).setValue(1.0);
            ((javax.swing.JSpinner) part(dialog, "bottomMarginSpinner")).setValue(0.5);
            ((javax.swing.JSpinner) part(dialog, "leftMarginSpinner")).setValue(0.25);
            ((javax.swing.JSpinner) part(dialog, "rightMarginSpinner")).setValue(0.75);
            return null;
        });
        File file = PrintControllerTest.tempFile();
        // An empty list means printing opened no error or warning box.
        assertTrue(pressOk(dialog, file).isEmpty());

        // no extension added: the known extensions are hidden ("" ends every name, PrintDialog:766)
        String ps = PrintControllerTest.read(file);
        assertTrue(ps.startsWith("%!PS"));
        assertTrue(ps.contains("/NumCopies 2"));
        assertTrue(ps.contains("/Collate true"));
        // 419.52 points is the 148 mm side of A5: 148 / 25.4 * 72.
        assertTrue(ps.contains("/PageSize [419.52"));
        // Three %%Page entries, one for each page of Pages, even with two copies, because the
        // copies are requested through /NumCopies.
        assertEquals(3, PrintControllerTest.count(ps, "%%Page:"));
        // A5 turned: 210 x 148 mm
        assertEquals(210 / 25.4 * INCH, pages.format.getWidth(), 0.5);
        // Margins in inches: left 0.25 and top 1 put the origin at 18 and 72 points. The width is
        // 210 mm less 0.25 + 0.75 in, and the height is 148 mm less 1 + 0.5 in.
        PrintControllerTest.assertArea(pages.format, 0.25 * INCH, INCH,
                (210 / 25.4 - 1) * INCH, (148 / 25.4 - 1.5) * INCH);
        // A successful print closes the dialog.
        assertFalse(dialog.isDisplayable());
    }

    @Test
    public void pagesAreAllTheCurrentOrATypedRangeAndBadRangesAreRefused() throws Exception {
        PrintControllerTest.Pages pages = new PrintControllerTest.Pages();
        // Page 3 is the one the page-number choice prints in the last round.
        OpenPrintDialog dialog = open(pages, 3);
        File file = PrintControllerTest.tempFile();
        onEdt(() -> {
            // The range field can be edited only while the range choice is selected.
            assertFalse(dialog.pageRangeField.isEnabled());
            dialog.pageRangeRadio.setSelected(true);
            assertTrue(dialog.pageRangeField.isEnabled());
            return null;
        });
        // Rejected forms: empty text, open ends, a descending range, an empty item, page 0 and a
        // trailing letter.
        for (String bad : new String[] {"", "1-", "-3", "3-1", "1,,2", "0", "2a"}) {
            onEdt(() -> {
                dialog.pageRangeField.setText(bad);
                return null;
            });
            // Each bad range must show exactly one message box, print nothing and leave the dialog
            // open. With no file given, save-to-file is off.
            assertEquals(bad, 1, pressOk(dialog, null).size());
            assertTrue(bad, pages.printed.isEmpty());
            assertTrue(dialog.isDisplayable());
        }

        String[] choices = {"pageRangeRadio", "allPagesRadio", "pageNumberRadio"};
        List<List<Integer>> printed = new ArrayList<List<Integer>>();
        // The field keeps "1,3" each time and only the selected choice changes, so the text counts
        // only for the range choice.
        for (String choice : choices) {
            onEdt(() -> {
                dialog.pageRangeField.setText("1,3");
                ((AbstractButton) part(dialog, choice)).setSelected(true);
                return null;
            });
            // Cleared before each press so that each entry holds only the zero-based page indexes
            // of that print; "1,3" becomes 0 and 2.
            pages.printed.clear();
            assertTrue(pressOk(dialog, file).isEmpty());
            // Copied, because pages.printed is cleared again in the next round.
            printed.add(new ArrayList<Integer>(pages.printed));
        }
        // the range, then all pages (not the earlier range), then page 3 of the constructor
        assertEquals(Arrays.asList(Arrays.asList(0, 2), Arrays.asList(0, 1, 2), Arrays.asList(2)), printed);
    }

    @Test
    public void cancelDisposesTheDialog() throws Exception {
        PrintControllerTest.Pages pages = new PrintControllerTest.Pages();
        OpenPrintDialog dialog = open(pages, 0);
        assertTrue(dialog.isDisplayable());
        onEdt(() -> {
            ((AbstractButton) part(dialog, "cancelButton")).doClick();
            return null;
        });
        // Cancel closes the dialog without printing: the printable was never asked for a page.
        assertFalse(dialog.isDisplayable());
        assertTrue(pages.printed.isEmpty());
    }
}
