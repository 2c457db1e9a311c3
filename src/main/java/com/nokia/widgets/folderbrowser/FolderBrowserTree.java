/*
 * Shows the folder hierarchy of the platform file system view in a Swing tree and lets the user
 * create, rename and delete folders in place. FileNode lists a folder's subdirectories lazily, the
 * first time its children are counted or enumerated. ExpandListener moves that listing to a later
 * event: it vetoes the first expansion, shows a wait cursor and starts the edit timer, then
 * expands again once the children are present. Creating and renaming share the creatingNew,
 * renaming and editedFile fields. startEditing or createNewFolder opens the cell editor, and a
 * model change or a cancelled edit reaches commitEdit, which applies the name on disk or reports
 * an error and reopens editing.
 */
package com.nokia.widgets.folderbrowser;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.tree.TooltipTreeCellRenderer;
import com.nokia.widgets.util.LocalizedText;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree showing the structure of the file system that contains only folders.
 */

public class FolderBrowserTree extends JTree {

    /** The file system view. */
    static FileSystemView fileSystemView;

    /** The saved selection model. */
    TreeSelectionModel savedSelectionModel = null;

    /** The timer started while child nodes are being loaded. */
    private Timer editTimer = null;

    /** The load pending. */
    public boolean loadPending = false;

    /** The creating new. */
    public boolean creatingNew = false;

    /** The renaming. */
    public boolean renaming = false;

    /** The edited file. */
    private File editedFile;
    
    /** The model listener */
    private TreeModelHandler modelListener = new TreeModelHandler();
 
    /**
     * TreeModelHandler for detecting folder renames.
     */
    private class TreeModelHandler implements TreeModelListener {
        /**
         * @see javax.swing.event.TreeModelListener#treeNodesChanged(javax.swing.event.TreeModelEvent)
         */
        public void treeNodesChanged(TreeModelEvent e) {
            // DefaultTreeModel reports an edited value with the parent's path plus the child's
            // index, so the changed node is usually a child of the path's last component.
            FileNode node = (FileNode) e.getTreePath().getLastPathComponent();

             // When the root itself changed, the event has no child indices, so reading index 0
             // throws and the path's last node is kept as the changed node.
             try {
                 int index = e.getChildIndices()[0];
                 node = (FileNode) (node.getChildAt(index));
             } catch (NullPointerException exc) {}
         
             // Every node change, including the user object being replaced by the typed text, is
             // routed into commitEdit, which decides from creatingNew and renaming whether
             // anything must happen on disk.
             commitEdit(node); 
        }
        
        /**
         * @see javax.swing.event.TreeModelListener#treeNodesInserted(javax.swing.event.TreeModelEvent)
         */
        public void treeNodesInserted(TreeModelEvent e) { 
        }

        /**
         * @see javax.swing.event.TreeModelListener#treeNodesRemoved(javax.swing.event.TreeModelEvent)
         */
        public void treeNodesRemoved(TreeModelEvent e) {
        }

        /**
         * @see javax.swing.event.TreeModelListener#treeStructureChanged(javax.swing.event.TreeModelEvent)
         */
        public void treeStructureChanged(TreeModelEvent e) {
        }
    }
    
    /**
     * CellEditorListener listening for edit "finished" events.
     * Used to handle commit and validation of the folder name.
     */
    private class CellEditorHandler implements CellEditorListener
    {
        /**
         * @see javax.swing.event.CellEditorListener#editingCanceled(javax.swing.event.ChangeEvent)
         */
        public void editingCanceled(ChangeEvent e) {            
            // A cancelled edit may still carry a typed name, so this handler decides whether the
            // edit must be committed anyway.
            final FileNode node = (FileNode) FolderBrowserTree.this.getLastSelectedPathComponent();

            if (node == null) {
                return;
            }
            // The edit is committed when a new folder is pending, or when the selected node's
            // absolute path no longer matches the file recorded when editing began.
            if (creatingNew || (editedFile != null && !(editedFile.getAbsoluteFile().equals(node.getFile().getAbsoluteFile())))) {
                commitEdit(node);
                
                // If the commit left no folder on disk, the placeholder node is dropped later on
                // the event queue, after the current editor event has finished.
                if (!node.getFile().exists()) {
                    final TreePath selectionPath = FolderBrowserTree.this.getSelectionPath();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ((DefaultTreeModel)treeModel).removeNodeFromParent(node);
                            ((DefaultTreeModel)treeModel).reload();
                            // reload() collapses the displayed tree, so the parent path is
                            // expanded and selected again to keep the user's place.
                            expandPath(selectionPath.getParentPath());
                            setSelectionPath(selectionPath.getParentPath());
                        }                        
                    });
                }                
            }
            
            // The flags are cleared and editing is switched off in every case, so the next edit
            // starts from a clean state.
            creatingNew = false;
            renaming = false;
            setEditable(false);
        }

        /**
         * @see javax.swing.event.CellEditorListener#editingStopped(javax.swing.event.ChangeEvent)
         */
        public void editingStopped(ChangeEvent e) {            
        }        
    }

    /** Listener for tree expansions, which load child nodes on demand. */
    private class ExpandListener implements TreeWillExpandListener {
        /**
         * @see javax.swing.event.TreeWillExpandListener#treeWillExpand(javax.swing.event.TreeExpansionEvent)
         */
        public void treeWillExpand(TreeExpansionEvent event)
                throws ExpandVetoException {
            // While a deferred load is running, every expand and collapse is refused so the tree
            // cannot change shape under it.
            if (loadPending) {
                throw new ExpandVetoException(event);
            }

            final FolderBrowserTree tree = FolderBrowserTree.this;
            tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            final TreePath path = event.getPath();
            final FileNode node = (FileNode) path.getLastPathComponent();

            // First expansion of an unloaded node: the listing runs on a later event, this
            // expansion is vetoed, and expandPath reissues it afterwards. The second pass finds
            // the children loaded and falls through to the restore steps below.
            if (!node.isChildrenLoaded()) {
                loadPending = true;

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // getChildCount triggers loadChildren, which reads the directory from
                        // disk.
                        node.getChildCount(); // force children to be loaded
                        loadPending = false;

                        // expand the path again, now that the children are loaded
                        expandPath(path);
                    }
                });

                // The timer is started before the veto is thrown, so it is running while the load
                // waits on the event queue.
                tree.startEditTimer();

                throw new ExpandVetoException(event);
            }
            
            // This point is reached only once the node's children are loaded, so the wait cursor
            // set above is cleared here on the second pass.
            tree.restoreSelectionModel();

            tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        /**
         * @see javax.swing.event.TreeWillExpandListener#treeWillCollapse(javax.swing.event.TreeExpansionEvent)
         */
        public void treeWillCollapse(TreeExpansionEvent event)
                throws ExpandVetoException {
            // Collapses are refused during a deferred load for the same reason as expansions.
            if (loadPending) {
                throw new ExpandVetoException(event);
            }
        }
    }

    /**
     * Subclass of DefaultMutableTreeNode which allows lazy loading of child nodes,
     * and provides convenient access to the underlying File object.
     */
    static class FileNode extends DefaultMutableTreeNode {
        /**
         * False until the directory has been listed once; removeAllChildren sets it back to false
         * so the next access lists the folder again.
         */
        private boolean childrenLoaded = false;

        /**
         * Used for placeholder nodes; getFile returns null while the user object is not a File.
         */
        FileNode(String userObject) {
            super(userObject);
        }

        FileNode(File file) {
            super(file);
        }

        /**
         * Returns null when the user object is the typed text of an edit rather than a File, which
         * commitEdit relies on to tell an edited node apart.
         */
        public File getFile() {
            return (userObject instanceof File) ? (File) userObject : null;
        }

        public boolean isChildrenLoaded() {
            return childrenLoaded;
        }

        /**
         * Counting children forces the directory listing, so any JTree query about a node's size
         * can read the disk.
         */
        public int getChildCount() {
            if (!childrenLoaded) {
                loadChildren();
                childrenLoaded = true;
            }

            return super.getChildCount();
        }

        public Enumeration children() {
            if (!childrenLoaded) {
                loadChildren();
                childrenLoaded = true;
            }

            return super.children();
        }

        /**
         * Every node reports itself as a folder, so it shows an expand handle even before its
         * contents are known.
         */
        public boolean isLeaf() {
            return false;
        }

        public void removeAllChildren() {
            super.removeAllChildren();
            childrenLoaded = false;
        }

        private void loadChildren() {
            // The listing runs only when no children exist yet, so a node that already holds a
            // placeholder child does not get the directory read into it.
            if ((children == null) || (children.size() == 0)) {
                // The view is asked to apply file hiding, so hidden entries are left out of the
                // listing.
                File[] files = fileSystemView.getFiles(getFile(), true);
                
                // Sorting uses File's natural order, so children appear in path order.
                Arrays.sort(files);

                for (int i = 0; i < files.length; i++) {
                    File file = files[i];

                    // Plain files are skipped, and each directory is appended after the ones
                    // already inserted, keeping the sorted order.
                    if (file.isDirectory()) {
                        insert(new FileNode(file), (children == null) ? 0 : children.size());
                    }
                }
            } 
        }

        /**
         * The label is the system display name of the node's file, as given by the shared view.
         */
        public String toString() {            
            return fileSystemView.getSystemDisplayName(getFile());
        }
        

        /**
         * Two nodes are equal when their user objects are equal, whichever File or String each one
         * holds; hashCode below uses the same user object.
         */
        public boolean equals(Object other) {
            if (other instanceof FileNode) {
                FileNode otherNode = (FileNode) other;

                if (userObject.equals(otherNode.userObject)) {
                    return true;
                }
            }
            return false;
        }

        public int hashCode() {
            return 1 + ((userObject == null) ? 0 : userObject.hashCode());
        }
    }

    static {
        // A single view is shared by every tree and node and is set when the class loads, before
        // any constructor runs.
        fileSystemView = FileSystemView.getFileSystemView();
    }
    
    /** Creates a new instance of FolderBrowserTree. */
    public FolderBrowserTree() {
        // The tree's root is the first root that the file system view reports.
        super(new FileNode(fileSystemView.getRoots()[0]));

        addTreeWillExpandListener(new ExpandListener());

        // Only one node can be selected, which getSelectedFile, startEditing and deleteSelected
        // all depend on.
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        putClientProperty(strings[3], strings[2]);

        ((DefaultTreeModel)treeModel).addTreeModelListener(modelListener);
        
        // FolderCellRenderer swaps in icons for roots, drives and virtual folders.
        setCellRenderer(new FolderCellRenderer());
        
        
        // Editing is switched on briefly so the look and feel installs a default cell editor that
        // the cancel listener can be attached to, then switched off until startEditing or
        // createNewFolder needs it.
        setEditable(true);
        getCellEditor().addCellEditorListener(new CellEditorHandler());        
        setEditable(false);
        
        setDragEnabled(false);
        
        // A null argument selects the view's default directory, expanding the tree down to it.
        setSelectedDirectory(null);
    }

    /** Resets tree to the root node. */
    public void reset() 
    {    	
    	// A running edit is stopped first and cancelled if it cannot be stopped, so no editor
    	// remains on the model that is about to be replaced.
    	if (!stopEditing()) 
    	{
    		cancelEditing();    		
    	}
    	
    	creatingNew = false;
    	    
    	// The rename listener is moved from the old model to the new one, so it never listens to
    	// both at once.
    	if (treeModel != null) {
    		treeModel.removeTreeModelListener(modelListener);
    	}
    	
    	// The new model starts from a fresh, unloaded root, so folders are listed again from disk
    	// as they are expanded.
    	this.setModel(new DefaultTreeModel(new FileNode(fileSystemView.getRoots()[0]), false));
        
	    treeModel.addTreeModelListener(modelListener);
        
        setSelectionRow(0);
        scrollRowToVisible(0);
    }

    /**
     * Returns the file that is selected in the tree.
     *
     * @return The file selected in the tree.
     */
    public File getSelectedFile() 
    {
        FileNode node = (FileNode) getLastSelectedPathComponent();

        if (node != null) {
            File file = node.getFile();

            // Virtual nodes of the file system view, which have no real path, yield null instead
            // of a File.
            if (fileSystemView.isFileSystem(file)) {    // file exists and is not a virtual file
                return file;
            }
        }

        return null;        
    }

    /**
     * Sets the selected directory, and expands the tree to display it.
     *
     * @param directory The directory to select.
     */
    public void setSelectedDirectory(File directory) {
        if (directory == null) {
            directory = fileSystemView.getDefaultDirectory();
        }

        // findPath lists every folder between the root and the target as it walks, so this call
        // can read several directories.
        TreePath treePath = findPath(directory);

        setSelectionPath(treePath);
        scrollPathToVisible(treePath);
    }

    /**
     * Finds the <code>TreePath</code> corresponding to the specified <code>File</code>.
     *
     * @param file The file to locate.
     *
     * @return  the <code>TreePath</code> corresponding to <code>file</code>,
     *          or <code>null</code> if the file has not been loaded.
     */
    private TreePath findPath(File file) {

        // Recursion ends with null when the parent chain runs out without reaching the root's
        // file.
        if (file == null) {
            return null;
        }

        FileNode root = (FileNode) getModel().getRoot();

        if (root.getFile().equals(file)) {
            return (new TreePath(root));
        }

        // Recursive walk from the target up to the root, then back down. For root R and file
        // R/a/b, findPath(b) calls findPath(a), which calls findPath(R) and gets [R]; R's children
        // are searched for a to give [R, a], then a's children for b to give [R, a, b].
        TreePath path = findPath(fileSystemView.getParentDirectory(file));

        if (path != null) {
        	// Enumerating children loads that folder on demand, which is how deep paths become
        	// available without a prior expansion.
        	for (Enumeration children = ((FileNode) path.getLastPathComponent()).children(); children.hasMoreElements();) {
        		FileNode child = (FileNode) children.nextElement();

        		if (child.getFile().equals(file)) {
        			return path.pathByAddingChild(child);
        		}        		
        	} 
        }

        return null;
    }

    /**
     * Attempts to delete the currently selected file.
     *
     * @return <code>true</code> if the file was deleted successfully.
     */
    public boolean deleteSelected() 
    {    	
        File selectedFile = getSelectedFile();

        boolean success = false;

        // java.io.File.delete removes a directory only when it is empty, so a folder with contents
        // stays and false is returned.
        if (selectedFile != null && selectedFile.delete()) {
            success = true;

            TreePath selectionPath = this.getSelectionPath();

            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
            ((DefaultTreeModel)treeModel).removeNodeFromParent(selectedNode);
            ((DefaultTreeModel)treeModel).reload();
            // The node is removed from the model only after the disk delete succeeds; reload()
            // collapses the tree, so the parent is expanded and selected again.
            expandPath(selectionPath.getParentPath());
            setSelectionPath(selectionPath.getParentPath());
        }


        return success;
    }
    
    
    /**
     * Start editing.
     *
     * @param node The node which should start being edited
     */
    public void startEditing(FileNode node)
    {
        // A null argument edits the selected node, and with no selection nothing happens.
        if (node == null) {
            node = (FileNode) getLastSelectedPathComponent();
        }
        
        if (node != null) 
        { 
            if (!isEditable()) 
            {
                setEditable(true);
            }
            
	        // editedFile keeps the folder's current File so commitEdit can rename it or restore
	        // it; a node without a File leaves the previous value.
	        if (node.getFile() != null)
		       	editedFile = node.getFile();
	        
	        renaming = true;
            startEditingAtPath(new TreePath(node.getPath()));
        }

    }
    
    
    /**
     * Generates a new folder name that does not exist yet in the parent folder.
     * @param parent the parent folder node
     * @return the generated name
     */
    private String newFolderName(FileNode parent) 
    {
    	// The first candidate is the localized base name; while a folder of that name exists, the
    	// localized pattern is filled with a counter. If the base name and the counter-2 name both
    	// exist, the loop ends with the counter-3 name.
    	String folderName = LocalizedText.getString(strings[0]);
    	boolean exists;
    	
    	int counter = 2;
    	
    	do 
    	{
	    	exists = new File(parent.getFile(), folderName).exists();
	    	
	    	if (exists) 
	    	{
	    		StringBuffer sb = new StringBuffer();
	            Object[] arguments = new Object[1]; 
	            arguments[0] = String.valueOf(counter);
	            counter++;
	            sb.append(MessageFormat.format(LocalizedText.getString(strings[1]), arguments));
	            folderName = sb.toString();
	    	}
    	} while (exists);
    	
    	return folderName;
    }
    
    /**
     * Creates a new temporary folder in the tree. 
     * Editing needs to be done in order to set the folder name.
     * 
     * @param parent the node to edit if a new folder is already being created
     */
    public void createNewFolder(FileNode parent) 
    {
        // Editing is switched on here because the constructor left the tree non-editable.
        if (!this.isEditable())
        	setEditable(true);
        
    	FileNode child = parent;
    	TreePath selectionPath = this.getSelectionPath();
    			
    	// Without a selection there is no parent to create under, so the call does nothing.
    	if (selectionPath == null)
    		return;
    			    	
    	// On a first call, a placeholder node is built under the selected node. When creatingNew
    	// is already set, commitEdit passes in the failed node and editing simply restarts on it.
    	if (!creatingNew) 
    	{ 
    		creatingNew = true;
    		parent = (FileNode) selectionPath.getLastPathComponent();
            String name = newFolderName(parent);
            child = new FileNode(name);            
            // The placeholder gets a File in the parent folder right away, so editedFile records
            // the generated name for restoring after a failed attempt; nothing is created on disk
            // yet.
            child.setUserObject(new File(parent.getFile(), name));            
            editedFile = child.getFile();                        
            ((DefaultTreeModel)treeModel).insertNodeInto(child, parent, parent.getChildCount());
    	} 
    	
        startEditingAtPath(new TreePath(child.getPath()));  
    }
    
    /**
     * @param name the folder name to check
     * @return <code>true</code> if the name is not empty and not rejected by the pattern
     */
    private boolean isValidName(String name) {
        // The pattern is chosen from the lowercase value of a system property, by which of three
        // substrings it contains. A name is rejected if it is null, empty or matches the chosen
        // pattern in full.
        String regex = strings[4];
        
        String propertyValue = System.getProperty(strings[11]);
        propertyValue = propertyValue.toLowerCase();
        
        if (propertyValue.indexOf(strings[5]) != -1) 
        {
        	regex = strings[6];
        }          
        else if (propertyValue.indexOf(strings[10]) != -1)
        {
        	regex = strings[9];
        }             
        else if (propertyValue.indexOf(strings[8]) != -1)
        {
        	regex = strings[7];
        }        
        
        if (name == null || name.length() == 0 || name.matches(regex))
        	return false;
        
		return true;
    }
    
    /**
     * Updates the child file objects when a parent folder is renamed.
     * @param node the renamed node
     */
    private void updateChildFiles(FileNode node) 
    {
    	// Only children already loaded are updated; unloaded subtrees are listed later from the
    	// new path, and getChildCount is not reached for them, so no load is triggered.
    	if (node.isChildrenLoaded() && node.getChildCount() != 0)
    	{
    		for (Enumeration children = node.children(); children.hasMoreElements();)
    		{
    			FileNode child = (FileNode) children.nextElement();
    			
    			File oldFile = (File)child.getUserObject();
    			    			
    			// Each child keeps its own name but is rebased onto the parent's new path. If /a
    			// is renamed to /b, a loaded child /a/x becomes /b/x and its loaded children
    			// follow recursively.
    			File newFile = new File(node.getFile(), oldFile.getName());
    			child.setUserObject(newFile);    			    			
    			
    			if (child.isChildrenLoaded() && child.getChildCount() > 0)
    				updateChildFiles(child);
    		}
    	}
    }
    
    /**
     * Commit the edit and also perform the update of the model
     * @param commitNode the editing node
     */
    private void commitEdit(FileNode commitNode) 
    {   
        String suff = "";
        String strName;
        
        // After an edit the model holds the typed text, so getFile is null and the name is taken
        // from that text; a node that still holds a File keeps its file's name.
        if (commitNode.getFile() != null) {
            strName = commitNode.getFile().getName();
        } else {
	        strName = commitNode.getUserObject().toString().trim();
	        while (strName.endsWith(suff) == true) 
	        {
	            strName = strName.substring(0, strName.length() - 1).trim();
	        }
        }
        
        // folder creation
        if (creatingNew)
        {        	
            // The new folder is resolved against the folder of the placeholder's parent node.
            FileNode parent = (FileNode) commitNode.getParent();
            File newFile = new File(parent.getFile(), strName);
            
            // This name-start check runs before anything touches the disk; on failure the
            // generated File is put back and the editor reopens.
            if (newFile.getName().startsWith(suff)) 
            {
                FolderEditMessages.showNewFolderNameStartError(this);
            
                commitNode.setUserObject(editedFile);
                startEditing(commitNode);
            	return;
            }
            
            // mkdir both creates the folder and decides success; only then does the node keep the
            // new File and the creation state end.
            if (newFile.mkdir()) 
            {
                commitNode.setUserObject(newFile);
                
                creatingNew = false;
                editedFile = null;
                this.setEditable(false);
                return;
            }
                                               
            // After a failed mkdir the cause is reported in a fixed order: empty name, invalid
            // name, existing folder, then general failure.
            if (strName.length() == 0) 
            {
                // no name was entered
                FolderEditMessages.showNewFolderEmptyNameError(this);
            } 
            else if (!isValidName(newFile.getName()))
            {
                FolderEditMessages.showNewFolderInvalidNameError(this);
            }
            else if (newFile.exists()) 
            {
                FolderEditMessages.showNewFolderExistsError(this);
            } else 
            {
                FolderEditMessages.showNewFolderFailedError(this);
            } 
            
            // The generated File is put back and createNewFolder reopens the editor on the same
            // node, since creatingNew is still set.
            commitNode.setUserObject(editedFile);
            createNewFolder(commitNode);
        }
        else if (renaming)
        {                   
            FileNode parent = (FileNode) commitNode.getParent();
            File newFile = new File(parent.getFile(), strName);
            
            if (newFile.getName().startsWith(suff)) 
            {
                FolderEditMessages.showRenameNameStartError(this);
            
                commitNode.setUserObject(editedFile);
                startEditing(commitNode);
            	return;
            }
            
            // The rename happens on disk first, and the node is updated only if renameTo succeeds.
            if (editedFile.renameTo(newFile)) 
            {
                commitNode.setUserObject(newFile);
                
                // update the children files, since the commitNode
                // now has the new absolute path
                updateChildFiles(commitNode);
                
                renaming = false;
                this.setEditable(false);
                editedFile = null;
                return;
            }
            
            // The same order of error checks as for creation, followed by restoring the old File
            // and reopening the editor on the node.
            if (strName.length() == 0) 
            {
                // no name was entered
                FolderEditMessages.showRenameEmptyNameError(this);
            } 
            else if (!isValidName(newFile.getName()))
            {
                FolderEditMessages.showRenameInvalidNameError(this);
            }
            else if (newFile.exists()) 
            {
                FolderEditMessages.showRenameExistsError(this);
            } else 
            {
                FolderEditMessages.showRenameFailedError(this);
            } 
            
            commitNode.setUserObject(editedFile);
            startEditing(commitNode);
        }
    }
    
    /**
     * Restores the saved selection model.
     */
    private void restoreSelectionModel() {
        // The saved model is used once and then dropped, so later expansions leave the selection
        // model alone.
        if (savedSelectionModel != null) {
            this.setSelectionModel(savedSelectionModel);
            savedSelectionModel = null;
        }
    }
    
    /**
     * Starts the timer.
     */
    private void startEditTimer() {
        // A new timer is created on each deferred load and fires every 100 milliseconds with an
        // EditTimerAction bound to this tree; only the most recent one is kept.
        editTimer = new Timer(100, new EditTimerAction(this));
        editTimer.start();
    }    
    
    /**
     * Stops the edit timer.
     */
    final void stopEditTimer() {
        // Calling this before any load has happened does nothing.
        if (editTimer != null) {
            editTimer.stop();
        }        
    }        
    
    /**
     * Prints the details of a file.
     *
     * @param file to query
     */
    public static void printFileDetails(File file) {
    	
        // Writes one labelled line per attribute to standard output: path, display name, read and
        // write access, and the view's classifications of the file.
        System.out.println(new StringBuilder(strings[19]).append(file.getAbsolutePath()).toString());
        System.out.println(new StringBuilder(strings[13]).append(fileSystemView.getSystemDisplayName(file)).toString());
        System.out.println(new StringBuilder(strings[16]).append(file.canRead()).toString());
        System.out.println(new StringBuilder(strings[15]).append(file.canWrite()).toString());
        System.out.println(new StringBuilder(strings[12]).append(fileSystemView.isComputerNode(file)).toString());
        System.out.println(new StringBuilder(strings[14]).append(fileSystemView.isDrive(file)).toString());
        System.out.println(new StringBuilder(strings[20]).append(fileSystemView.isFileSystemRoot(file)).toString());
        System.out.println(new StringBuilder(strings[18]).append(fileSystemView.isFloppyDrive(file)).toString());
        System.out.println(new StringBuilder(strings[17]).append(fileSystemView.isTraversable(file)).toString());
        System.out.println(new StringBuilder(strings[21]).append(fileSystemView.isFileSystem(file)).toString());
        // printCount counts these calls only while LafUtils.enabled is set.
        if (LafUtils.enabled) {
            printCount++;
        }
    }

    // Renderer with custom icons for the root, drives and virtual folders.
    private static class FolderCellRenderer extends TooltipTreeCellRenderer {
        private static final String[] strings = decode(new String[] {
            "",
            "",
            "",
        }, new int[] {91, 81, 14, 80, 51});

        /**
         * Icons are read from UIManager once, when the renderer is built, so later look-and-feel
         * changes do not reach this renderer.
         */
        private Icon rootIcon = null;
        private Icon fileIcon = null;
        private Icon driveIcon = null;
        
        public FolderCellRenderer() {

            this.rootIcon = UIManager.getIcon(strings[2]);
            this.fileIcon = UIManager.getIcon(strings[1]);
            this.driveIcon = UIManager.getIcon(strings[0]);
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
                int row, boolean hasFocus) {
            // The superclass prepares the label and the default icon, which stays in place for
            // ordinary folders.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            if (value instanceof FileNode) {
                File file = ((FileNode) value).getFile();

                // Roots are checked before drives, and drives before virtual folders; the first
                // match sets the icon.
                if (fileSystemView.isRoot(file)) {
                    this.setIcon(rootIcon);
                    return this;
                } 

                if(fileSystemView.isDrive(file)) {
                    this.setIcon(driveIcon);
                    return this;
                }
                
                // virtual folders
                if (!fileSystemView.isFileSystem(file)) {
                    this.setIcon(fileIcon);
                } 
            } 

            return this;
        }
    }
    
    /**
     * Public counter raised by printFileDetails.
     */
    public static int printCount; 

    /**
     * Both this table and the renderer's are decoded once, when the class loads.
     */
    private static final String[] strings = decode(new String[] {
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
    }, new int[] {8, 11, 29, 57, 9});

    /**
     * Decodes the given texts by XOR-ing each character with the repeating key.
     */
    private static String[] decode(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // The key repeats along the text: character j is XOR-ed with key[j % key.length],
                // so with a five-element key, character 6 uses element 1.
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            // Decoded texts are interned, so equal results share one String instance.
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }
}
