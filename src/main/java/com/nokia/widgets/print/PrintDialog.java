package com.nokia.widgets.print;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.ButtonPanel;
import com.nokia.widgets.ComboBox;
import com.nokia.widgets.TabbedPane;
import com.nokia.widgets.buttons.HelpButton;
import com.nokia.widgets.buttons.PanelButton;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.PaddingLayout;
import com.nokia.widgets.layout.VariableGridLayout;
import com.nokia.widgets.spinner.Spinner;
import com.nokia.widgets.text.DebugFlags;
import com.nokia.widgets.util.LocalizedText;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.print.Printable;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PageRanges;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * Dialog for printing that lets the user select a printer and set
 * print parameters such as pages, copies, paper, orientation and margins.
 */
public class PrintDialog extends JDialog {

    /** multi-panel component for support for tabs */
    private TabbedPane tabbedPane;
    /** controller for implementation logic */
    PrintController controller;
    /** label for the name of the print service */
    private LabelFactory nameLabel;
    /** label for the status of the print service */
    private LabelFactory statusLabel;
    /** label for the type of the print service */
    private LabelFactory typeLabel;
    /** label for the location of the print service */
    private LabelFactory locationLabel;
    /** combo for the name of the print services */
    private ComboBox printerCombo;
    /** combo for the media size */
    private ComboBox mediaSizeCombo;
    /** combo for the tray of media  */
    private ComboBox mediaTrayCombo;
    /** checkbox for whether to save the printout to File */
    private JCheckBox saveToFileCheckBox;
    /** checkbox for collated print */
    JCheckBox collateCheckBox;
    /** radio button:  All page selection */
    private JRadioButton allPagesRadio;
    /** radio button:  Page number selection */
    private JRadioButton pageNumberRadio;
    /** radio button:  Page range selection */
    JRadioButton pageRangeRadio;
    /** radio button for portrait orientation */
    private JRadioButton portraitRadio;
    /** radio button for landscape orientation */
    private JRadioButton landscapeRadio;
    /** select this radio button to use millimeters as the unit */
    private JRadioButton millimetersRadio;
    /** select this radio button to use inches as the unit */
    private JRadioButton inchesRadio;
    /** page range selection */
    DebugFlags pageRangeField;
    /** OK Button */
    private PanelButton okButton;
    /** Cancel Button */
    private JButton cancelButton;
    /** Help Button */
    private HelpButton helpButton;
    /** number of copies */
    Spinner copiesSpinner;
    /** spinner for the top margin */
    private Spinner topMarginSpinner;
    /** spinner for the left margin */
    private Spinner leftMarginSpinner;
    /** spinner for the right margin */
    private Spinner rightMarginSpinner;
    /** spinner for the bottom margin */
    private Spinner bottomMarginSpinner;
    /** page printed when the page number selection is used */
    private int pageNumber;
    public static boolean altFlag;
    /** User interface strings, stored XOR-encoded and decoded when the class loads. */
    private static final String[] STRINGS;

    static {
        String[] encoded = new String[70];
        Arrays.fill(encoded, "");
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a modeless dialog with the specified owner frame.
     * @param owner the owner Frame from which this dialog is displayed
     *
     * @param target the Printable object to be printed
     */
    public PrintDialog(final Frame owner, final Printable target) {
        super(owner);
        this.controller = new PrintController(target);

        this.buildLayout();
    }

    /**
     * Creates a modal or modeless dialog with the specified owner frame.
     * @param owner the owner Frame from which this dialog is displayed
     *
     * @param modality specifies whether dialog blocks user input to other top-level windows when shown
     *
     * @param target the Printable object to be printed
     */
    public PrintDialog(final Frame owner, final boolean modality, final Printable target) {
        super(owner, modality);

        this.controller = new PrintController(target);

        this.buildLayout();
    }

    /**
     * @param owner the owner Frame from which this dialog is displayed
     * @param modality specifies whether dialog blocks user input to other top-level windows when shown
     * @param target the Printable object to be printed
     * @param pageNumber the page printed when the page number selection is used
     */
    public PrintDialog(final Frame owner, final boolean modality,
                final Printable target, final int pageNumber) {
        super(owner, modality);
        boolean b = altFlag;

        // Create the PrintController object to hold the printable
        this.controller = new PrintController(target);
        this.pageNumber = pageNumber;

        this.buildLayout();
        if(LafUtils.altFlag) {
            altFlag = !b;
        }
    }

    /**
     * Assembles the tabbed pane and the button panel into the dialog.
     */
    private void buildLayout() {
        setTitle(LocalizedText.getString(STRINGS[39]));

        JPanel main_panel = (JPanel) getContentPane();
        main_panel.add(createTabs(), STRINGS[37]);
        main_panel.add(createButtonPanel(), STRINGS[38]);

        applyDefaults();
        addListeners();

        pack();
        setResizable(false);
    }


    /**
     * Creates the tabbed pane holding the printer panel and the paper panel.
     *
     * @return the tabbed pane
     */
    private JTabbedPane createTabs() {
        tabbedPane = new TabbedPane();

        // Create the tabs that the user will switch on
        tabbedPane.add(LocalizedText.getString(STRINGS[36]), createPrinterPanel());
        tabbedPane.add(LocalizedText.getString(STRINGS[35]), createPaperPanel());

        /*
         * Create a little empty border to separate the tabs from the button panel.
         */
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(8, 3, 3, 3));
        return tabbedPane;
    }


    /**
     * Creates the panel with the printer choice and details, the page
     * selection and the copies settings.
     *
     * @return a fully-formed printer panel
     */
    private JPanel createPrinterPanel() {
        JPanel main_panel = new JPanel();
        PaddingLayout layout = new PaddingLayout(0);
        layout.setGap(7);
        main_panel.setLayout(layout);

        JPanel card = new JPanel();
        VariableGridLayout print_layout = new VariableGridLayout(3,
                12, 2,
                0, 0);
        card.setLayout(print_layout);

        final Dimension HORIZONTAL_RIGID_SPACE = new Dimension(1, 0);

        LabelFactory label = LabelFactory.createLabel(
                LocalizedText.getString(STRINGS[63]));
        card.add(label);
        printerCombo = new ComboBox();
        printerCombo.setPrototypeDisplayValue(STRINGS[64]);
        label.setDisplayedMnemonic(LocalizedText.getMnemonic(STRINGS[69]));
        label.setLabelFor(printerCombo);
        card.add(printerCombo);
        card.add(Box.createRigidArea(HORIZONTAL_RIGID_SPACE));
        addPrinterItems();

        label = LabelFactory.createLabel(
                LocalizedText.getString(STRINGS[62]));
        card.add(label);
        nameLabel = LabelFactory.createValueLabel(
                LocalizedText.getString(STRINGS[58]));
        card.add(nameLabel);
        card.add(Box.createRigidArea(HORIZONTAL_RIGID_SPACE));

        label = LabelFactory.createLabel(
                LocalizedText.getString(STRINGS[65]));
        card.add(label);
        statusLabel = LabelFactory.createValueLabel(
                LocalizedText.getString(STRINGS[57]));
        card.add(statusLabel);
        card.add(Box.createRigidArea(HORIZONTAL_RIGID_SPACE));

        label = LabelFactory.createLabel(
                LocalizedText.getString(STRINGS[59]));
        card.add(label);
        typeLabel = LabelFactory.createValueLabel(
                LocalizedText.getString(STRINGS[50]));
        card.add(typeLabel);
        card.add(Box.createRigidArea(HORIZONTAL_RIGID_SPACE));

        label = LabelFactory.createLabel(
                LocalizedText.getString(STRINGS[49]));
        card.add(label);
        locationLabel = LabelFactory.createValueLabel(
                LocalizedText.getString(STRINGS[54]));
        card.add(locationLabel);

        saveToFileCheckBox = new JCheckBox();
        saveToFileCheckBox.setText(LocalizedText.getString(STRINGS[44]));
        saveToFileCheckBox.setMnemonic(LocalizedText.getMnemonic(STRINGS[47]));
        card.add(saveToFileCheckBox);


        JPanel page_selection = new JPanel();
        VariableGridLayout page_layout = new VariableGridLayout(2);
        page_layout.setMargin(0);
        page_layout.setColumnGap(0);
        page_layout.setRowGap(10);
        page_selection.setLayout(page_layout);

        allPagesRadio = new JRadioButton();
        allPagesRadio.setText(LocalizedText.getString(
                STRINGS[67]));
        allPagesRadio.setMnemonic(LocalizedText.getMnemonic(
                STRINGS[68]));
        page_selection.add(allPagesRadio);
        page_selection.add(Box.createRigidArea(new Dimension(10, 0)));

        pageNumberRadio = new JRadioButton();
        pageNumberRadio.setText(LocalizedText.getString(
                STRINGS[52]));
        pageNumberRadio.setMnemonic(LocalizedText.getMnemonic(
                                  STRINGS[56]));
        page_selection.add(pageNumberRadio);
        page_selection.add(Box.createRigidArea(new Dimension(10, 0)));

        pageRangeRadio = new JRadioButton();
        pageRangeRadio.setText(LocalizedText.getString(
                STRINGS[48]));
        pageRangeRadio.setMnemonic(LocalizedText.getMnemonic(
                                  STRINGS[46]));
        page_selection.add(pageRangeRadio);

        pageRangeField = new DebugFlags();
        pageRangeField.setColumns(10);
        page_selection.add(pageRangeField);
        ButtonGroup group = new ButtonGroup();
                group.add(allPagesRadio);
                group.add(pageNumberRadio);
                group.add(pageRangeRadio);

                JPanel copies_selection = new JPanel();
                GridBagLayout copiesLayout = new GridBagLayout();
        copies_selection.setLayout(copiesLayout);
        GridBagConstraints constraints = new GridBagConstraints();
                constraints.insets.set(1, 12,
                                       1, 3);
                constraints.fill = GridBagConstraints.BOTH;

                label = LabelFactory.createLabel(
                        LocalizedText.getString(STRINGS[66]));
                constraints.gridwidth = 2;
                copiesLayout.setConstraints(label, constraints);
                copies_selection.add(label);

                copiesSpinner = new Spinner(
                        new SpinnerNumberModel(1, 1, 100, 1));
                label.setDisplayedMnemonic(LocalizedText.getMnemonic(
                        STRINGS[55]));
                label.setLabelFor(copiesSpinner);
        constraints.insets.set(1, 9,
                               1, 3);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        copiesLayout.setConstraints(copiesSpinner, constraints);
        copies_selection.add(copiesSpinner);

        collateCheckBox = new JCheckBox();
        collateCheckBox.setText(LocalizedText.getString(
                STRINGS[61]));
        collateCheckBox.setMnemonic(LocalizedText.getMnemonic(
                STRINGS[45]));
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets.set(1, 92,
                               1, 3);
        copiesLayout.setConstraints(collateCheckBox, constraints);
        copies_selection.add(collateCheckBox);

        /*
         * Holds the range label, aligned to the left edge.
         */
        JPanel rangeLabelPanel = new JPanel();
        PaddingLayout rangeLabelLayout = new PaddingLayout(0);
        rangeLabelLayout.setGap(0);
        rangeLabelLayout.setMargin(0);
        rangeLabelPanel.setLayout(rangeLabelLayout);
        rangeLabelPanel.add(LabelFactory.createLabel(
                LocalizedText.getString(STRINGS[51])));

        /*
         * Assemble the parts of the card into the panel
         */
        /*
         * Printer setup
         */
        main_panel.add(card);

        /*
         * Page selection
         */
        main_panel.add(LabelFactory.createHeader(
                       LocalizedText.getString(STRINGS[53])));
        main_panel.add(page_selection);
        /*
         * Range label
         */
        main_panel.add(rangeLabelPanel);

        /*
         * Number of copies
         */
        main_panel.add(LabelFactory.createHeader(
                LocalizedText.getString(STRINGS[60])));
        main_panel.add(copies_selection);

        return main_panel;
    }

    /**
     * Creates the panel with the media size and tray, the orientation
     * and the margin settings.
     *
     * @return a fully-formed paper panel
     */
    private JPanel createPaperPanel() {
        JPanel main_panel = new JPanel(new PaddingLayout());
        PaddingLayout layout = new PaddingLayout(0);
        layout.setGap(7);
        main_panel.setLayout(layout);

        JPanel card = new JPanel();
        VariableGridLayout mediaLayout = new VariableGridLayout(3,
                                                12, 6,
                                                3, 3);
        mediaLayout.setAlignment(SwingConstants.LEFT);
        card.setLayout(mediaLayout);

        card.add(Box.createRigidArea(new Dimension(1, 0)));
        LabelFactory label = LabelFactory.createLabel(
                                LocalizedText.getString(STRINGS[6]));
        card.add(label);
        mediaSizeCombo = new ComboBox();
        mediaSizeCombo.setPrototypeDisplayValue(STRINGS[9]);

        label.setDisplayedMnemonic(LocalizedText.getMnemonic(
                                STRINGS[17]));
        label.setLabelFor(mediaSizeCombo);
        card.add(mediaSizeCombo);
        card.add(Box.createRigidArea(new Dimension(1, 0)));

        label = LabelFactory.createLabel(
                LocalizedText.getString(STRINGS[8]));
        card.add(label);
        mediaTrayCombo = new ComboBox();
        mediaTrayCombo.setPrototypeDisplayValue(
                    STRINGS[11]);

        label.setDisplayedMnemonic(LocalizedText.getMnemonic(
                                STRINGS[5]));
        label.setLabelFor(mediaTrayCombo);
        card.add(mediaTrayCombo);

        JPanel orientation_panel = new JPanel();
          VariableGridLayout orientation_grid = new VariableGridLayout(2);
        orientation_grid.setMargin(0);
        orientation_grid.setColumnGap(2);
        orientation_panel.setLayout(orientation_grid);
        orientation_panel.add(new JLabel(IconFactory.getPortraitIcon()));

        portraitRadio = new JRadioButton();
        portraitRadio.setText(LocalizedText.getString(
                STRINGS[3]));
        portraitRadio.setMnemonic(LocalizedText.getMnemonic(
                STRINGS[12]));
        orientation_panel.add(portraitRadio);

        orientation_panel.add(new JLabel(IconFactory.getLandscapeIcon()));

        landscapeRadio = new JRadioButton();
        landscapeRadio.setText(LocalizedText.getString(
                STRINGS[0]));
        landscapeRadio.setMnemonic(LocalizedText.getMnemonic(
                STRINGS[19]));
        orientation_panel.add(landscapeRadio);
        ButtonGroup orientation_group = new ButtonGroup();
        orientation_group.add(portraitRadio);
        orientation_group.add(landscapeRadio);


                JPanel margin_panel = new JPanel(new VariableGridLayout(8,
                        12, 6,
                        3, 3));

                margin_panel.add(Box.createRigidArea(new Dimension(1, 0)));
                leftMarginSpinner = new Spinner(
                                    new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
                label = LabelFactory.createLabel(
                                    LocalizedText.getString(STRINGS[20]));
                label.setDisplayedMnemonic(LocalizedText.getMnemonic(
                                    STRINGS[1]));
                label.setLabelFor(leftMarginSpinner);
                margin_panel.add(label);
                margin_panel.add(leftMarginSpinner);
                margin_panel.add(Box.createRigidArea(new Dimension(1, 0)));

                rightMarginSpinner = new Spinner(
                                  new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
                label = LabelFactory.createLabel(
                                LocalizedText.getString(STRINGS[10]));
                label.setDisplayedMnemonic(LocalizedText.getMnemonic(
                                STRINGS[13]));
                label.setLabelFor(rightMarginSpinner);
                margin_panel.add(label);
                margin_panel.add(rightMarginSpinner);
                margin_panel.add(Box.createRigidArea(new Dimension(1, 0)));

                millimetersRadio = new JRadioButton();
                millimetersRadio.setText(LocalizedText.getString(
                                   STRINGS[23]));
                millimetersRadio.setMnemonic(LocalizedText.getMnemonic(
                                          STRINGS[2]));
                margin_panel.add(millimetersRadio);
                margin_panel.add(Box.createRigidArea(new Dimension(1, 0)));

                topMarginSpinner = new Spinner(
                                new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
                label = LabelFactory.createLabel(LocalizedText.getString(
                                   STRINGS[4]));
                label.setDisplayedMnemonic(LocalizedText.getMnemonic(
                                          STRINGS[14]));
                label.setLabelFor(topMarginSpinner);
                margin_panel.add(label);
                margin_panel.add(topMarginSpinner);
                margin_panel.add(Box.createRigidArea(new Dimension(1, 0)));

                bottomMarginSpinner = new Spinner(
                                    new SpinnerNumberModel(25.0, 0.0, 5000.0, 0.1));
                label = LabelFactory.createLabel(LocalizedText.getString(
                                   STRINGS[21]));
                label.setDisplayedMnemonic(LocalizedText.getMnemonic(
                                          STRINGS[7]));
                label.setLabelFor(bottomMarginSpinner);
                margin_panel.add(label);
                margin_panel.add(bottomMarginSpinner);
                margin_panel.add(Box.createRigidArea(new Dimension(1, 0)));

                inchesRadio = new JRadioButton();
        inchesRadio.setText(LocalizedText.getString(
                   STRINGS[24]));
        inchesRadio.setMnemonic(LocalizedText.getMnemonic(
                          STRINGS[15]));
        margin_panel.add(inchesRadio);
        ButtonGroup group = new ButtonGroup();
                group.add(millimetersRadio);
                group.add(inchesRadio);



        /*
         * Assemble the parts of the card into the panel
         */
        /*
         * Paper header
         */
        main_panel.add(LabelFactory.createHeader(
                LocalizedText.getString(STRINGS[16])));
        /*
         * Media size and media tray
         */
        main_panel.add(card);

        /*
         * Orientation setup
         */
        main_panel.add(LabelFactory.createHeader(
                LocalizedText.getString(STRINGS[22])));
        main_panel.add(orientation_panel);
        /*
         * Margins
         */
        main_panel.add(LabelFactory.createHeader(
                LocalizedText.getString(STRINGS[18])));
        main_panel.add(margin_panel);

        return main_panel;
    }

    /**
     * Creates the button panel with the OK, Cancel and Help buttons.
     * @return a fully formed button panel
     */
    private JPanel createButtonPanel() {
        okButton  = new PanelButton(LocalizedText.getString(
                                       STRINGS[25]));
        okButton.setDefaultButton(true);
        okButton.addActionListener(new OkActionListener(this));

        cancelButton = new JButton(LocalizedText.getString(STRINGS[26]));
        cancelButton.addActionListener(new CancelActionListener(this));

        helpButton = new HelpButton();

        ButtonPanel button_panel = new ButtonPanel();
        button_panel.add(okButton);
        button_panel.add(cancelButton);
        button_panel.add(helpButton);

        return button_panel;
    }

    /**
     * Adds the listeners for the printer choice, the page range selection,
     * the unit selection and the number of copies.
     */
    private void addListeners() {
        /*
         * Reload the printer data when another printer is chosen.
         */
        printerCombo.addActionListener(new PrinterChangeListener(this));

        /*
         * Listen to the range selection
         */
        pageRangeRadio.addItemListener(new PageRangeToggleListener(this));

        /*
         * Listen to the unit selection
         */
        millimetersRadio.addItemListener(new UnitToggleListener(this));

        /*
         * Listen to the copies spinner to enable or disable collation
         */
        copiesSpinner.addChangeListener(new CopiesSpinnerListener(this));

    }


    /**
     * Provide default values to the controls and start loading
     * the data of the selected printer.
     */
    private void applyDefaults() {
        millimetersRadio.setSelected(true);
        allPagesRadio.setSelected(true);
        portraitRadio.setSelected(true);

        topMarginSpinner.setValue(25.0);
        leftMarginSpinner.setValue(25.0);
        rightMarginSpinner.setValue(25.0);
        bottomMarginSpinner.setValue(25.0);

        copiesSpinner.setValue(1);
        pageRangeField.setEnabled(false);
        collateCheckBox.setSelected(true);
        collateCheckBox.setEnabled(false);

        /*
         * Fill in the labels and combo boxes. Spawn three (3) background
         * requests to get each part of the printer service feature set.
         */
        loadPrinterData();
    }


    final void loadPrinterData() {
        (new PrinterInfoLoader(this)).start();
        (new MediaTrayLoader(this)).start();
        (new MediaSizeLoader(this)).start();
    }


    final void setMediaSizes(final List<Media> sizes) {
        mediaSizeCombo.removeAllItems();

        for (Media size : sizes) {
            mediaSizeCombo.addItem(size);
        }

        mediaSizeCombo.setEnabled(!sizes.isEmpty());
    }


    final void setMediaTrays(final List<Media> trays) {
        mediaTrayCombo.removeAllItems();

        for (Media tray : trays) {
            mediaTrayCombo.addItem(tray);
        }

        mediaTrayCombo.setEnabled(!trays.isEmpty());
    }


    /**
     * Fills the printer combo with the names of the print services.
     */
    private void addPrinterItems() {
        for (final String name : controller.getPrinterNames()) {
            printerCombo.addItem(name);
        }
    }

    /**
     * Shows the four printer details in the info labels.
     * @param items name, status, type and location texts
     */
    final void setInfoLabels(final List<String> items) {
        nameLabel.setText(items.get(0));
        statusLabel.setText(items.get(1));
        typeLabel.setText(items.get(2));
        locationLabel.setText(items.get(3));
    }


    /**
     * No information was returned. Fill the labels with fallback texts.
     */
    final void showNoInfo() {
        setInfoLabels(Arrays.asList(LocalizedText.getString(STRINGS[40]),
                                    LocalizedText.getString(STRINGS[43]),
                                    LocalizedText.getString(STRINGS[42]),
                                    LocalizedText.getString(STRINGS[41])));
    }


    final PrintService getSelectedService() {
        return controller.getPrintService(printerCombo.getSelectedIndex());
    }


    final void print() {
        controller.setCopies(((Integer) copiesSpinner.getValue()).intValue());
        controller.setLandscape(landscapeRadio.isSelected());
        controller.setMillimeters(millimetersRadio.isSelected());
        controller.setMediaSize((MediaSizeName) mediaSizeCombo.getSelectedItem());
        controller.setMediaTray((Media) mediaTrayCombo.getSelectedItem());
        controller.setMargins(
                ((Double) topMarginSpinner.getValue()).doubleValue(),
                ((Double) bottomMarginSpinner.getValue()).doubleValue(),
                ((Double) leftMarginSpinner.getValue()).doubleValue(),
                ((Double) rightMarginSpinner.getValue()).doubleValue());
        controller.setCollate(collateCheckBox.isSelected());

        /*
         * Either print to a file chosen by the user, or to the
         * selected print service.
         */
        if (saveToFileCheckBox.isSelected()) {
            /*
             * Start by getting a file to save it to
             */
            final JFileChooser file_chooser = new JFileChooser();
            if (file_chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                /*
                 * Get the file name, unedited
                 */
                final File user_choice = file_chooser.getSelectedFile();

                /*
                 * Check to see if file type was not specified
                 */
                if (!user_choice.getAbsolutePath().endsWith(STRINGS[30]) &&
                !user_choice.getAbsolutePath().endsWith(STRINGS[31])) {
                    /*
                     * No known extension: append the default one.
                     */
                    final File actual_choice = new File(user_choice.getAbsolutePath() +
                    STRINGS[29]);

                    controller.setOutputFile(actual_choice.toURI());
                } else {
                    /*
                     * File name with extension
                     */
                    controller.setOutputFile(user_choice.toURI());
                }
            } else {
                /*
                 * The file choice was cancelled; do not print.
                 */
                return;
            }

        } else {
            /*
             * No output file.
             */
            controller.setOutputFile(null);
        }

        /*
         * Check the page selection
         */
        if (pageRangeRadio.isSelected()) {
            if (isPageRangeValid()) {
                /*
                 * The string is valid; convert it to a page range
                 */
                controller.setPageRanges(getPageRanges());
            } else {
                /*
                 * Inform the user of the invalid page range.
                 */
                JOptionPane.showMessageDialog(null, new String[]{
                                                  LocalizedText.getString(
                                                  STRINGS[32]),
                                                  LocalizedText.getString(STRINGS[28])},
                                              LocalizedText.getString(STRINGS[33]),
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else if (pageNumberRadio.isSelected() && pageNumber != 0) {
            /*
             * Print only the given page number
             */
            controller.setPageRanges(new PageRanges(pageNumber));
        } else {
            /*
             * All pages, also after an earlier attempt with a range
             */
            controller.setPageRanges(null);
        }

        /*
         * If printing fails, notify the user and keep the dialog open.
         */
        try {
            controller.print(getSelectedService());
        } catch (PrintException pe) {
            /*
             * Notify the user
             */
            JOptionPane.showMessageDialog(null, new String[]{
                                              LocalizedText.getString(
                                              STRINGS[27]),
                                              pe.getMessage()},
                                          LocalizedText.getString(STRINGS[34]),
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }

        dispose();
    }

    /**
     * Convert the margin values depending on the radio button states.
     */
    final void convertMargins() {

        double top = ((Double) topMarginSpinner.getValue()).doubleValue();
        double bottom = ((Double) bottomMarginSpinner.getValue()).doubleValue();
        double left = ((Double) leftMarginSpinner.getValue()).doubleValue();
        double right = ((Double) rightMarginSpinner.getValue()).doubleValue();

        if (!millimetersRadio.isSelected()) {
            /*
             * Inches selected: convert the millimeter values
             */
            topMarginSpinner.setValue(top / 25.4);
            bottomMarginSpinner.setValue(bottom / 25.4);
            leftMarginSpinner.setValue(left / 25.4);
            rightMarginSpinner.setValue(right / 25.4);
        } else {
            /*
             * Millimeters selected: convert the inch values
             */
            topMarginSpinner.setValue(top * 25.4);
            bottomMarginSpinner.setValue(bottom * 25.4);
            leftMarginSpinner.setValue(left * 25.4);
            rightMarginSpinner.setValue(right * 25.4);
        }
    }


    /**
     * Extract a page range from the page range text string.
     * It is assumed that the field is valid and does not have a
     * 0-length string.
     * @return the pagerange for the field
     */
    private PageRanges getPageRanges() {
        return new PageRanges(pageRangeField.getText());
    }


    /**
     * Validate the page range supplied from the page range field.
     * @return true if the field is enabled, not empty, holds only
     *         digits, '-' and ',' and is accepted by PageRanges
     */
    private boolean isPageRangeValid() {
        if (pageRangeField.isEnabled() &&
        pageRangeField.getText().length() != 0) {
            /*
             * We have a string to process
             */
            final String range = pageRangeField.getText().trim();

            /*
             * Check each character, one by one and decide if it matches
             * the valid characters that are needed.
             */
            for (int i = 0; i < range.length(); i++) {
                final char c = range.charAt(i);

                if (Character.isDigit(c) ||
                c == '-' ||
                c == ',') {
                    continue;
                } else {
                    /*
                     * Some other character was present in the String
                     */
                    return false;
                }
            }
            /*
             * Only digits, '-' and ',': the ranges must also be well formed.
             */
            try {
                new PageRanges(range);
                return true;
            } catch (IllegalArgumentException e) {
                return false;
            }
        } else {
            return false;
        }
    }
}
