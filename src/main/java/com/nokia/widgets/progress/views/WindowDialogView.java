/*
 * Shows the data's status text above the presenter's progress view in a decorated dialog, and
 * refreshes that text whenever the followed ProgressData notifies.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.progress.ProgressPresenter;
import com.nokia.widgets.progress.models.ProgressData;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A decorated progress dialog: the status text of the data above the progress view of
 * the presenter.
 */
public class WindowDialogView extends ProgressDialog {

    private final JLabel statusText = new JLabel();

    public WindowDialogView(Window owner, ProgressPresenter presenter) {
        super(owner, presenter.getProgressView());
        JPanel content = new JPanel(new BorderLayout(0, 6));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        content.add(statusText, BorderLayout.NORTH);
        content.add(progressView, BorderLayout.CENTER);
        setContentPane(content);
        pack();
    }

    @Override
    public void update(Observable o, Object property) {
        // The super call runs first so the close operation keeps following isClosable().
        super.update(o, property);
        String status = data.getStatus();
        statusText.setText(status);
        // A null or empty status hides the label, so BorderLayout leaves no room for it.
        statusText.setVisible(status != null && status.length() > 0);
        // Only a STATUS change repacks, and only once the dialog is displayable; setModel passes
        // null as the property and so never repacks here.
        if (ProgressData.STATUS.equals(property) && isDisplayable()) {
            pack();
        }
    }
}
