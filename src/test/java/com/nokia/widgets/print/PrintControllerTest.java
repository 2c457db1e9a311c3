/*
 * Exercises PrintController by printing a three-page printable to PostScript through the JDK's
 * stream print service and reading the file back. The checks cover copies, collation, paper size,
 * page ranges and millimetre margins, both in the PostScript text and in the page format the
 * printable receives. Other tests print to an output file without a service and refuse to print
 * with no service or with margins that leave no room. The last test covers the list of print
 * services with their names, state, media sizes and trays.
 */
package com.nokia.widgets.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PageRanges;

import org.junit.Test;

/**
 * PrintController printing through the JDK's PostScript stream print service into files that are
 * read back (the machine has no printer).
 */
public class PrintControllerTest {

    /**
     * Points per millimetre: 72 points per inch over 25.4 mm per inch, about 2.835.
     */
    private static final double MM = 72 / 25.4;

    /** A printable of three pages that records each page it is asked for and its format. */
    static class Pages implements Printable {
        /**
         * Page indexes in the order they were first asked for. A page asked for again is recorded
         * once, since Java printing can call print more than once for the same page.
         */
        final List<Integer> printed = new ArrayList<Integer>();
        /**
         * The page format from the most recent call, used to check the paper size and the
         * imageable area.
         */
        PageFormat format;

        @Override
        public int print(java.awt.Graphics g, PageFormat pf, int index) {
            // Only indexes 0 to 2 exist, so printing ends after three pages.
            if (index > 2) {
                return NO_SUCH_PAGE;
            }
            if (!printed.contains(index)) {
                printed.add(index);
            }
            format = pf;
            g.drawRect(10, 10, 50, 50);
            return PAGE_EXISTS;
        }
    }

    static File tempFile() throws IOException {
        File file = File.createTempFile("print", ".ps");
        file.deleteOnExit();
        return file;
    }

    static String read(File file) throws IOException {
        // ISO-8859-1 maps every byte to exactly one char, so binary parts of the PostScript cannot
        // break the text search.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    static int count(String text, String part) {
        // Counts occurrences of part. A limit of -1 keeps trailing empty pieces, so n matches
        // always give n + 1 pieces. For example, "a%%Page:b%%Page:" splits into 3 pieces, giving a
        // count of 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** Prints into the file through the JDK's PostScript stream service. */
    static void printToStream(PrintController controller, File file) throws Exception {
        // Takes the first factory that renders printables as PostScript. The try block closes the
        // file once print returns.
        StreamPrintServiceFactory factory = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0];
        try (OutputStream out = new FileOutputStream(file)) {
            controller.print(factory.getPrintService(out));
        }
    }

    /**
     * Each edge of the imageable area may differ from the expected value by up to half a point.
     */
    static void assertArea(PageFormat pf, double x, double y, double w, double h) {
        assertEquals(x, pf.getImageableX(), 0.5);
        assertEquals(y, pf.getImageableY(), 0.5);
        assertEquals(w, pf.getImageableWidth(), 0.5);
        assertEquals(h, pf.getImageableHeight(), 0.5);
    }

    @Test
    public void printsCopiesRangeSizeAndMillimetreMarginsAsPostScript() throws Exception {
        Pages pages = new Pages();
        PrintController controller = new PrintController(pages);
        controller.setCopies(2);
        controller.setCollate(true);
        controller.setMediaSize(MediaSizeName.ISO_A5);
        controller.setMillimeters(true);
        controller.setMargins(10, 20, 30, 40);
        // Page ranges are one-based, so "2-3" asks for indexes 1 and 2. The two copies are left to
        // the /NumCopies setting, so the file holds only two pages.
        controller.setPageRanges(new PageRanges("2-3"));
        File file = tempFile();
        printToStream(controller, file);

        String ps = read(file);
        assertTrue(ps.startsWith("%!PS"));
        assertTrue(ps.contains("/NumCopies 2"));
        assertTrue(ps.contains("/Collate true"));
        assertTrue(ps.contains("/PageSize [419.52"));
        assertEquals(2, count(ps, "%%Page:"));
        assertEquals(Arrays.asList(1, 2), pages.printed);
        // A5 is 148 x 210 mm: top 10, bottom 20, left 30, right 40
        assertEquals(148 * MM, pages.format.getWidth(), 0.5);
        // The imageable x is the left margin of 30 mm and y the top margin of 10 mm. The width is
        // 148 - 30 - 40 = 78 mm and the height 210 - 10 - 20 = 180 mm.
        assertArea(pages.format, 30 * MM, 10 * MM, 78 * MM, 180 * MM);
    }

    @Test
    public void printsToTheOutputFileWithoutAServiceAndRefusesWhatCannotPrint() throws Exception {
        Pages pages = new Pages();
        PrintController controller = new PrintController(pages);
        try {
            // With neither a service nor an output file, print throws before any page is asked
            // for.
            controller.print(null);
            fail("printed without a service or a file");
        } catch (PrintException expected) {
            assertTrue(pages.printed.isEmpty());
        }

        File file = tempFile();
        controller.setOutputFile(file.toURI());
        // A file URI alone is enough, and all three pages are written as PostScript.
        controller.print(null);
        String ps = read(file);
        assertTrue(ps.startsWith("%!PS"));
        assertEquals(3, count(ps, "%%Page:"));

        // margins wider than the paper: an error for the dialog's message box, nothing printed
        controller.setOutputFile(null);
        controller.setMediaSize(MediaSizeName.ISO_A4);
        // The left 150 mm plus the right 100 mm exceed A4's width of 210 mm.
        controller.setMargins(10, 10, 150, 100);
        pages.printed.clear();
        File stream = tempFile();
        try {
            printToStream(controller, stream);
            fail("printed with no room inside the margins");
        } catch (PrintException expected) {
            assertTrue(pages.printed.isEmpty());
        }
    }

    @Test
    public void listsServicesAndSplitsTheirMediaIntoSizesAndTrays() throws Exception {
        PrintController controller = new PrintController(new Pages());
        PrintService[] found = PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PRINTABLE, null);
        // Names follow the order of the lookup for printable services, and each index maps back to
        // the same service.
        String[] names = controller.getPrinterNames();
        assertEquals(found.length, names.length);
        for (int i = 0; i < found.length; i++) {
            assertEquals(found[i].getName(), names[i]);
            assertEquals(found[i], controller.getPrintService(i));
        }
        // an empty combo selects -1
        assertNull(controller.getPrintService(-1));
        // An index past the end gives null, just as -1 does.
        assertNull(controller.getPrintService(names.length));

        PrintService service = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0]
                .getPrintService(new java.io.ByteArrayOutputStream());
        assertEquals(service.getName(), controller.getPrinterName(service));
        // the stream service tells no state, model or location
        assertEquals("", controller.getStatus(service));
        assertEquals("", controller.getType(service));
        assertEquals("", controller.getLocation(service));
        // The stream service supports A4 and Letter among its sizes, and it has no trays to list.
        List<MediaSizeName> sizes = Arrays.asList(controller.getMediaSizes(service));
        assertTrue(sizes.contains(MediaSizeName.ISO_A4));
        assertTrue(sizes.contains(MediaSizeName.NA_LETTER));
        assertArrayEquals(new Object[0], controller.getMediaTrays(service));
    }
}
