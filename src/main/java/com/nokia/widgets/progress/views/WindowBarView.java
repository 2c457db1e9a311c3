/*
 * Shows the presenter's progress view in an undecorated dialog, framed by a gray line and an
 * 8-pixel margin; the close behaviour and the DONE event come from ProgressDialog.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.progress.ProgressPresenter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * An undecorated progress window that holds only the progress view of the presenter.
 */
public class WindowBarView extends ProgressDialog {

    public WindowBarView(Window owner, ProgressPresenter presenter) {
        super(owner, presenter.getProgressView());
        // Swing allows this call only before the dialog becomes displayable, so it has to come
        // before pack().
        setUndecorated(true);
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(8, 8, 8, 8)));
        content.add(progressView, BorderLayout.CENTER);
        setContentPane(content);
        pack();
    }
}
