/*
 * Builds and refreshes a Swing progress panel in one of two arrangements chosen by the
 * controller's SimpleProgressModel. Label style has a text line, a small bar or status icon, and a
 * right-aligned grid of detail labels; bar style has the bar, an optional action button and
 * stacked detail labels beneath. buildLayout does the rebuild and ends with scheduleUpdate, so the
 * model's values reach the widgets later, on the event dispatch thread, through a ProgressUpdater.
 * That updater reads and writes this view's bar, text label and model fields directly, so
 * buildLayout must set them before the queued update runs.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.VariableGridLayout;
import com.nokia.widgets.layout.PaddingLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.SimpleProgressModel;
import com.nokia.widgets.util.LocalizedText;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionListener;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * ProgressBarView contains the progress bar that acts as a progress indicator.
 * It supports both indeterminate and determinate progress bars.
 */
public class ProgressBarView extends ProgressView implements ActionListener {

    /**
     * Created anew by layoutProgressBar and, when a detail is shown, by layoutContent; otherwise
     * it keeps whatever it held, which is null before the first such build, so every use checks
     * it.
     */
    protected JProgressBar progressBar;
    protected JLabel textLabel;
    /**
     * Re-read from the controller on each buildLayout and read directly by ProgressUpdater.
     */
    protected SimpleProgressModel model;

    /**
     * Client property keys, layout constraints and localization keys, filled once in the static
     * block and used by index throughout the class.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    // Decodes an encoded string constant.
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
        // uses the key of case 2; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }

    public ProgressBarView(ProgressController controller) {
        super(controller);
        // Adds this view's extra key to the inherited propertyKeys collection.
        propertyKeys.add(STRINGS[3]);
    }

    @Override
    protected void buildLayout() {
        // Defaults to TRUE on the first build, when there is no earlier bar to read a value from.
        Object savedProperty = Boolean.TRUE;

        if (progressBar != null) {
            savedProperty = progressBar
                    .getClientProperty(STRINGS[2]);
        }

        // The base rebuild runs before the model is re-read and a new bar is made, so the value
        // saved above comes from the old bar.
        super.buildLayout();

        // The cast requires the controller to supply a SimpleProgressModel; any other model type
        // throws ClassCastException here.
        model = (SimpleProgressModel) this.controller.getModel();

        this.setLayout(new BorderLayout());

        // Label style builds the compact arrangement; otherwise the bar style is built and the
        // saved client property is put on the freshly created bar.
        if (this.model.isLabelStyle()) {
            createStatusLabel();
            layoutContent();
        } else {
            layoutProgressBar();

            if (progressBar != null) {
                progressBar.putClientProperty(STRINGS[1],
                        savedProperty);
            }
        }

        // Needs a bar; in label style with no detail shown there may be none.
        if (progressBar != null) setAccessibleNames();

        finishLayout();


        // Queues a ProgressUpdater on the event dispatch thread, which pushes the model's values
        // into the new widgets.
        this.scheduleUpdate();

        this.revalidate();
    }

    /**
     * Define whether the description text should be painted on the progress track
     * or not
     * 
     * @param stringPaintedOnTrack Set to true if the text should be painted on the track.
     */
    public void setStringPaintedOnTrack(boolean stringPaintedOnTrack) {
        // Does nothing before a bar exists; the flag is stored on the bar as a Boolean client
        // property.
        if (progressBar != null) progressBar.putClientProperty(STRINGS[7],
                stringPaintedOnTrack ? Boolean.TRUE : Boolean.FALSE);
    }

    @Override
    public void setEnabled(boolean b) {
        // Returns early when nothing changes; the bar built by layoutProgressBar already copies
        // isEnabled(), so skipping leaves it consistent.
        if (super.isEnabled() == b) return;

        super.setEnabled(b);

        if (progressBar != null) progressBar.setEnabled(b);

        if (this.secondaryLabel != null) secondaryLabel.setEnabled(b);

        if (this.secondaryValueLabel != null) secondaryValueLabel.setEnabled(b);

        if (this.primaryLabel != null) primaryLabel.setEnabled(b);

        if (this.primaryValueLabel != null) primaryValueLabel.setEnabled(b);

        // In label style the status label switches between the disabled and enabled icons.
        if (this.model.isLabelStyle()) {
            if (!b) {
                statusLabel
                        .setIcon(disabledIcon);
            } else {
                statusLabel
                        .setIcon(enabledIcon);
            }
        }
    }

    /**
     * Builds the bar style: the bar and optional action button on one row, with a column of detail
     * captions and a column of detail values beneath it.
     */
    protected void layoutProgressBar() {
        Box barBox = Box.createHorizontalBox();
        this.progressBar = new JProgressBar();
        progressBar.setEnabled(isEnabled());

        barBox.add(progressBar);

        if (this.model.hasActionButton()) {
            barBox.add(Box.createHorizontalStrut(12));
            barBox.add(this.actionButton);

            this.setUpActionButton();
        }

        Box percentageBox = Box.createVerticalBox();
        Box numberBox = Box.createVerticalBox();
        Box secondBox = Box.createHorizontalBox();

        if (this.model.showsPrimaryDetail()) {
            percentageBox.add(this.primaryLabel);
            numberBox.add(this.primaryValueLabel);
        }

        if (this.model.showsSecondaryDetail()) {
            // The 6-pixel spacer goes in both columns, and only when both details are shown, so
            // captions and values stay aligned row for row.
            if (this.model.showsPrimaryDetail()) {
                percentageBox.add(Box.createRigidArea(new Dimension(0, 6)));
                numberBox.add(Box.createRigidArea(new Dimension(0, 6)));
            }

            percentageBox.add(this.secondaryLabel);
            numberBox.add(this.secondaryValueLabel);
        }

        // Glue at the bottom keeps the labels packed at the top when the row is taller than they
        // need.
        percentageBox.add(Box.createVerticalGlue());
        numberBox.add(Box.createVerticalGlue());

        secondBox.add(percentageBox);
        secondBox.add(Box.createHorizontalStrut(6));
        secondBox.add(numberBox);
        secondBox.add(Box.createHorizontalGlue());

        Box contentBox = Box.createVerticalBox();

        contentBox.add(barBox);
        contentBox.add(Box.createVerticalStrut(6));
        contentBox.add(secondBox);

        this.add(contentBox, STRINGS[6]);

        // Disables the view in model state 2; ProgressUpdater applies the same rule after each
        // update.
        this.setEnabled(this.model.getState() != 2);
    }

    /**
     * Builds the label style inside a padded, centered panel: the text label, a first line holding
     * a small bar or the status icon plus an optional button, and a two-column grid of detail
     * captions and values.
     */
    protected void layoutContent() {
        PaddingLayout contentLayout = new PaddingLayout(4, 3, 6, 6);

        contentLayout.setAlignment(SwingConstants.CENTER);

        JPanel contentPane = new JPanel(contentLayout);

        Box firstLineBox = Box.createHorizontalBox();

        // Runs before the new text label and bar are assigned, so it only acts on ones left from
        // an earlier build; the queued update refreshes the new ones.
        this.updateProgressState();

        this.textLabel = LabelFactory.createLabel(this.model.getText());
        this.textLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));

        contentPane.add(this.textLabel);

        // A fixed 170 by 15 bar replaces the status icon whenever any detail is shown; it starts
        // disabled, and updateProgressState enables it in state 0.
        if (this.model.showsSecondaryDetail() || this.model.showsPrimaryDetail()) {
            this.progressBar = new JProgressBar();
            progressBar.setPreferredSize(new Dimension(170, 15));
            progressBar.setIndeterminate(this.model.isIndeterminate());
            progressBar.setEnabled(false);
            firstLineBox.add(this.progressBar);
        } else {
            firstLineBox.add(this.statusLabel);
        }

        if (this.model.hasActionButton()) {
            firstLineBox.add(Box.createHorizontalStrut(12));
            firstLineBox.add(this.actionButton);

            this.setUpActionButton();
        }

        firstLineBox.add(Box.createHorizontalGlue());

        contentPane.add(firstLineBox);

        VariableGridLayout detailsLayout = new VariableGridLayout(2,
                12, 0, 0, 0);
        detailsLayout.setAlignment(SwingConstants.RIGHT);

        JPanel secondLineBox = new JPanel(detailsLayout);

        // The primary pair needs both flags, the secondary pair only its own, and the grid is
        // added only when some detail is shown.
        if (this.model.showsPrimaryDetail() && this.model.showsPrimaryDetailInLabelStyle()) {
            secondLineBox.add(this.primaryLabel);
            secondLineBox.add(this.primaryValueLabel);
        }

        if (this.model.showsSecondaryDetail()) {
            secondLineBox.add(this.secondaryLabel);
            secondLineBox.add(this.secondaryValueLabel);
        }

        if (this.model.showsPrimaryDetail() || this.model.showsSecondaryDetail()) contentPane.add(secondLineBox);

        this.add(contentPane, STRINGS[0]);
    }

    @Override
    protected void updateProgressState() {
        // The steps below handle only label style with a bar present; the base class update runs
        // in every case.
        super.updateProgressState();

        if ((this.progressBar == null) || (this.model == null)
                || !this.model.isLabelStyle()) { return; }

        if (this.textLabel != null) {
            // Hides the text label when its text is exactly empty, so it takes no space.
            this.textLabel.setVisible(!"".equals(this.textLabel.getText()));
        }

        // State 0 gives an indeterminate, enabled bar; state 1 a full bar at its maximum; state 3
        // and every other state, including 2, an empty determinate bar at 0.
        if (this.model.getState() == 0) {
            this.progressBar.setIndeterminate(true);
            this.progressBar.setEnabled(true);

            return;
        } else if (this.model.getState() == 1) {
            this.progressBar.setIndeterminate(false);
            this.progressBar.setValue(this.progressBar.getMaximum());

            return;
        } else if (this.model.getState() == 3) {
            this.progressBar.setIndeterminate(false);
            this.progressBar.setValue(0);

            return;
        }

        this.progressBar.setIndeterminate(false);
        this.progressBar.setValue(0);
    }

    @Override
    protected void scheduleUpdate() {
        // The base scheduling runs first; each call then queues one more ProgressUpdater.
        super.scheduleUpdate();

        EventQueue.invokeLater(new ProgressUpdater(this));
    }

    /**
     * The name and description come from LocalizedText lookups, and the bar must already exist.
     */
    private void setAccessibleNames() {
        this.progressBar.getAccessibleContext().setAccessibleName(
                LocalizedText.getString(STRINGS[5]));
        this.progressBar.getAccessibleContext().setAccessibleDescription(
                LocalizedText.getString(STRINGS[4]));
    }

    public AccessibleContext getProgressBarAccessibleContext() {
        // Returns null before any bar has been built.
        if (this.progressBar == null) return null;

        return this.progressBar.getAccessibleContext();
    }

}
