package com.nokia.widgets.print;

import java.awt.print.Printable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Destination;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterLocation;
import javax.print.attribute.standard.PrinterMakeAndModel;
import javax.print.attribute.standard.PrinterState;
import javax.print.attribute.standard.SheetCollate;

/**
 * The logic behind the print dialog: it holds the printable, the print services that can print
 * it, and the settings chosen in the dialog, and prints through the Java print service API.
 * <p>
 * The services are looked up once, so an index of {@link #getPrinterNames()} is the index of
 * {@link #getPrintService(int)}. The info and media queries take a service that is not null.
 * <p>
 * Media size and media tray share the attribute category {@code Media}, so a print request can
 * carry only one of them: the media size, which the margins are measured on, wins; the tray is
 * sent when no size is chosen.
 */
class PrintController {
    private static final DocFlavor FLAVOR = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
    private static final String POSTSCRIPT = "application/postscript";

    private final Printable printable;
    private final PrintService[] services;

    private int copies = 1;
    private boolean landscape;
    private boolean millimeters = true;
    private MediaSizeName mediaSize;
    private Media mediaTray;
    private double topMargin;
    private double bottomMargin;
    private double leftMargin;
    private double rightMargin;
    private boolean collate;
    private URI outputFile;
    private PageRanges pageRanges;

    PrintController(final Printable printable) {
        this.printable = printable;
        this.services = PrintServiceLookup.lookupPrintServices(FLAVOR, null);
    }

    /**
     * The names of the print services that can print the printable, in service order.
     */
    String[] getPrinterNames() {
        String[] names = new String[services.length];
        for (int i = 0; i < services.length; i++) {
            names[i] = services[i].getName();
        }
        return names;
    }

    /**
     * The service at the index of {@link #getPrinterNames()}, or null when there is none there
     * (an empty printer list gives the index -1).
     */
    PrintService getPrintService(final int index) {
        if (index < 0 || index >= services.length) {
            return null;
        }
        return services[index];
    }

    String getPrinterName(final PrintService service) {
        return service.getName();
    }

    /**
     * The printer state, or whether the printer accepts jobs when the service does not tell its
     * state; "" when it tells neither.
     */
    String getStatus(final PrintService service) {
        String state = text(service, PrinterState.class);
        return state.length() != 0 ? state : text(service, PrinterIsAcceptingJobs.class);
    }

    /** The make and model of the printer, "" when the service does not tell it. */
    String getType(final PrintService service) {
        return text(service, PrinterMakeAndModel.class);
    }

    /** The location of the printer, "" when the service does not tell it. */
    String getLocation(final PrintService service) {
        return text(service, PrinterLocation.class);
    }

    private static String text(final PrintService service,
            final Class<? extends PrintServiceAttribute> category) {
        Attribute value = service.getAttribute(category);
        return value == null ? "" : value.toString();
    }

    /** The media sizes the service offers for printables. */
    MediaSizeName[] getMediaSizes(final PrintService service) {
        return media(service, MediaSizeName.class).toArray(new MediaSizeName[0]);
    }

    /** The media trays the service offers for printables. */
    MediaTray[] getMediaTrays(final PrintService service) {
        return media(service, MediaTray.class).toArray(new MediaTray[0]);
    }

    private static <T extends Media> List<T> media(final PrintService service, final Class<T> kind) {
        List<T> found = new ArrayList<T>();
        Object values = service.getSupportedAttributeValues(Media.class, FLAVOR, null);
        if (values instanceof Media[]) {
            for (Media media : (Media[]) values) {
                if (kind.isInstance(media)) {
                    found.add(kind.cast(media));
                }
            }
        }
        return found;
    }

    void setCopies(final int copies) {
        this.copies = copies;
    }

    void setLandscape(final boolean landscape) {
        this.landscape = landscape;
    }

    /** Sets whether the margins are in millimetres (else in inches). */
    void setMillimeters(final boolean millimeters) {
        this.millimeters = millimeters;
    }

    void setMediaSize(final MediaSizeName mediaSize) {
        this.mediaSize = mediaSize;
    }

    void setMediaTray(final Media mediaTray) {
        this.mediaTray = mediaTray;
    }

    /**
     * Sets the margins of the page as it is read (turned with the orientation), in the unit of
     * {@link #setMillimeters(boolean)}.
     */
    void setMargins(final double top, final double bottom, final double left, final double right) {
        this.topMargin = top;
        this.bottomMargin = bottom;
        this.leftMargin = left;
        this.rightMargin = right;
    }

    void setCollate(final boolean collate) {
        this.collate = collate;
    }

    /** Sets the file to print into, or null to print on the printer. */
    void setOutputFile(final URI outputFile) {
        this.outputFile = outputFile;
    }

    /** Sets the pages to print, or null for all pages. */
    void setPageRanges(final PageRanges pageRanges) {
        this.pageRanges = pageRanges;
    }

    /**
     * Prints the printable on the service with the settings. With an output file set, the
     * service writes into it; without a service, the printable is written into the output file
     * as PostScript.
     *
     * @throws PrintException when there is neither a service nor an output file, when the
     *         margins leave no room on the paper, or when the service fails
     */
    void print(final PrintService service) throws PrintException {
        PrintRequestAttributeSet attributes = createAttributes(service);
        if (service != null) {
            service.createPrintJob().print(new SimpleDoc(printable, FLAVOR, null), attributes);
            return;
        }
        if (outputFile == null) {
            throw new PrintException("No print service");
        }
        StreamPrintServiceFactory[] factories =
                StreamPrintServiceFactory.lookupStreamPrintServiceFactories(FLAVOR, POSTSCRIPT);
        if (factories.length == 0) {
            throw new PrintException("No PostScript output");
        }
        try (OutputStream out = new FileOutputStream(new File(outputFile))) {
            factories[0].getPrintService(out).createPrintJob()
                    .print(new SimpleDoc(printable, FLAVOR, null), attributes);
        } catch (IOException e) {
            throw new PrintException(e);
        }
    }

    private PrintRequestAttributeSet createAttributes(final PrintService service) throws PrintException {
        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        attributes.add(new Copies(copies));
        attributes.add(collate ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
        attributes.add(landscape ? OrientationRequested.LANDSCAPE : OrientationRequested.PORTRAIT);
        if (mediaSize != null) {
            attributes.add(mediaSize);
        } else if (mediaTray != null) {
            attributes.add(mediaTray);
        }
        MediaSize paper = getPaperSize(service);
        if (paper != null) {
            attributes.add(createPrintableArea(paper));
        }
        if (pageRanges != null) {
            attributes.add(pageRanges);
        }
        if (outputFile != null && service != null) {
            attributes.add(new Destination(outputFile));
        }
        return attributes;
    }

    /**
     * The chosen media size, else the service's default one; null when neither is known.
     */
    private MediaSize getPaperSize(final PrintService service) {
        Object name = mediaSize;
        if (name == null && service != null) {
            name = service.getDefaultAttributeValue(Media.class);
        }
        return name instanceof MediaSizeName ? MediaSize.getMediaSizeForName((MediaSizeName) name) : null;
    }

    /**
     * The area inside the margins, on the paper in portrait. Landscape pages are the paper turned
     * a quarter anticlockwise: the page's top lies on the paper's left edge, its right on the
     * paper's top edge.
     */
    private MediaPrintableArea createPrintableArea(final MediaSize paper) throws PrintException {
        int units = millimeters ? MediaPrintableArea.MM : MediaPrintableArea.INCH;
        double left = landscape ? topMargin : leftMargin;
        double top = landscape ? rightMargin : topMargin;
        double right = landscape ? bottomMargin : rightMargin;
        double bottom = landscape ? leftMargin : bottomMargin;
        double width = paper.getX(units) - left - right;
        double height = paper.getY(units) - top - bottom;
        if (width <= 0 || height <= 0) {
            throw new PrintException("The margins leave no room on the paper");
        }
        return new MediaPrintableArea((float) left, (float) top, (float) width, (float) height, units);
    }
}
