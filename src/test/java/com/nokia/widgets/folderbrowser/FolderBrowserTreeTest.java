/*
 * Drives a FolderBrowserTree over a temporary directory that holds two folders and a file. The
 * tests cover selecting a directory, loading its children, deleting and renaming folders, and
 * locking the selection while a load is pending. Children arrive through events queued on the
 * event dispatch thread, so the tests drain that queue with flush before checking the tree.
 */
package com.nokia.widgets.folderbrowser;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FolderBrowserTreeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Waits until every event queued so far on the event dispatch thread has run. A load can queue
     * a further event, which is why callers flush twice.
     */
    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Returns the file names of the child nodes already loaded under the path's last node, in tree
     * order.
     */
    private static List<String> childNames(TreePath path) {
        FolderBrowserTree.FileNode node = (FolderBrowserTree.FileNode) path.getLastPathComponent();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < node.getChildCount(); i++) {
            names.add(((FolderBrowserTree.FileNode) node.getChildAt(i)).getFile().getName());
        }
        return names;
    }

    private File makeDir() throws Exception {
        // The canonical root is used because the assertions compare it with equals against files
        // taken from the tree.
        File dir = tmp.getRoot().getCanonicalFile();
        assertTrue(new File(dir, "beta").mkdir());
        assertTrue(new File(dir, "alpha").mkdir());
        assertTrue(new File(dir, "notes.txt").createNewFile());
        return dir;
    }

    @Test
    public void listsSelectsAndDeletesTheFoldersOfADirectory() throws Exception {
        File dir = makeDir();
        FolderBrowserTree tree = new FolderBrowserTree();
        tree.setSelectedDirectory(dir);
        assertEquals(dir, tree.getSelectedFile());

        // the children load later on the event thread, then the node expands
        TreePath dirPath = tree.getSelectionPath();
        tree.expandPath(dirPath);
        flush();
        flush();
        assertTrue(tree.isExpanded(dirPath));
        // Folders are listed sorted by name, and the plain file notes.txt does not appear.
        assertEquals(List.of("alpha", "beta"), childNames(dirPath));

        File beta = new File(dir, "beta");
        tree.setSelectedDirectory(beta);
        assertEquals(beta, tree.getSelectedFile());
        // Deleting removes the folder from disk and from its parent node, and the selection then
        // moves to the parent.
        assertTrue(tree.deleteSelected());
        assertFalse(beta.exists());
        assertEquals(List.of("alpha"), childNames(dirPath));
        assertEquals(dir, tree.getSelectedFile());

        // with nothing selected there is nothing to delete
        tree.clearSelection();
        assertFalse(tree.deleteSelected());
    }

    @Test
    public void renameStartsEditingAndCancelLeavesTheFolder() throws Exception {
        File dir = makeDir();
        FolderBrowserTree tree = new FolderBrowserTree();
        File alpha = new File(dir, "alpha");
        tree.setSelectedDirectory(alpha);
        // The tree is not editable until a rename starts. startEditing(null) edits the selected
        // path and sets renaming, and cancelling clears both without touching the folder.
        assertFalse(tree.isEditable());

        tree.startEditing(null);
        assertTrue(tree.isEditing());
        assertTrue(tree.renaming);
        assertEquals(tree.getSelectionPath(), tree.getEditingPath());

        tree.cancelEditing();
        assertFalse(tree.isEditing());
        assertFalse(tree.renaming);
        assertFalse(tree.isEditable());
        assertTrue(alpha.isDirectory());
        assertEquals(alpha, tree.getSelectedFile());
    }

    @Test
    public void selectionIsLockedWhileLoadingAndTheEditTimerStops() throws Exception {
        File dir = makeDir();
        FolderBrowserTree tree = new FolderBrowserTree();
        tree.setSelectedDirectory(dir);
        TreePath dirPath = tree.getSelectionPath();
        TreeSelectionModel original = tree.getSelectionModel();

        // a tick while a load is pending puts the selection model aside: nothing can be selected
        tree.loadPending = true;
        // With loadPending set, one tick of the edit timer's action stores the real selection
        // model in savedSelectionModel. After that, setSelectionRow selects nothing.
        new EditTimerAction(tree).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
        assertSame(original, tree.savedSelectionModel);
        tree.setSelectionRow(0);
        assertNull(tree.getSelectionPath());
        tree.loadPending = false;

        // expanding loads the children; the loaded node's expansion puts the selection model back
        tree.expandPath(dirPath);
        // The expansion that follows the load puts the saved model back, clears the field and
        // keeps the earlier selection.
        flush();
        flush();
        assertTrue(tree.isExpanded(dirPath));
        assertSame(original, tree.getSelectionModel());
        assertNull(tree.savedSelectionModel);
        assertEquals(dirPath, tree.getSelectionPath());

        // The timer is private, so reflection reads it. After about 350 ms it must have stopped on
        // its own.
        Field field = FolderBrowserTree.class.getDeclaredField("editTimer");
        field.setAccessible(true);
        Timer timer = (Timer) field.get(tree);
        assertNotNull(timer);
        Thread.sleep(350);
        flush();
        assertFalse(timer.isRunning());
    }
}
