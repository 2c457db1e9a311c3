package com.nokia.widgets.folderbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Ticks while a folder browser loads the children of a node. While the load is pending the tree's
 * selection model is put aside (the tree then allows no selection); the tree puts it back when the
 * loaded node expands. Once nothing is pending any more the timer is stopped.
 */
public class EditTimerAction implements ActionListener {

    private final FolderBrowserTree tree;

    public EditTimerAction(FolderBrowserTree tree) {
        this.tree = tree;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!tree.loadPending) {
            tree.stopEditTimer();
            // a timer of an earlier load, replaced by a later one, stops itself
            if (e.getSource() instanceof Timer) {
                ((Timer) e.getSource()).stop();
            }
            return;
        }
        if (tree.savedSelectionModel == null) {
            tree.savedSelectionModel = tree.getSelectionModel();
            tree.setSelectionModel(null);
        }
    }
}
