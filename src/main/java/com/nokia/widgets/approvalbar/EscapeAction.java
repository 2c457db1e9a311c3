package com.nokia.widgets.approvalbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action of the Esc key of an approval bar: it clicks the secondary button.
 */
public class EscapeAction extends AbstractAction {
    private final ApprovalBar bar;

    public EscapeAction(ApprovalBar bar) {
        this.bar = bar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        bar.getSecondaryButton().doClick();
    }
}
