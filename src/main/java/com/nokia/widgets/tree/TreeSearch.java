package com.nokia.widgets.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Search class that searches the provided tree.
 */
public class TreeSearch extends AbstractTreeSearchField {

    protected JTree tree;
    protected List<SearchMatch> matches = new LinkedList<SearchMatch>();
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XOR-decodes a string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ keyAt(index));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 3;
            case 1:
                return 1;
            case 2:
                return 82;
            case 3:
                return 71;
            default:
                return 19;
        }
    }

    /**
     * Constructor
     *
     * @param tree the tree to be searched
     */
    public TreeSearch(JTree tree) {
        super();
        this.tree = tree;
    }

    /**
     * Get the list of searchmatches
     *
     * @return list of searchmatches
     */
    public List<SearchMatch> getMatches() {
        return matches;
    }

    public JTree getTree(){
        return tree;
    }

    /**
     * Start the search
     */
    public void search() {
        fireSearchStarted();
        matches.clear(); //clear list of matches

        tree.stopEditing(); //stop any editing before searching

        tree.putClientProperty(STRINGS[3], null);
        String searchString = getText();           //get original search text

        tree.putClientProperty(STRINGS[5], searchString);

        if (searchString == null || searchString.length() == 0) {
            tree.repaint();
            fireSearchFinished();
            return;
        }

        String regex = searchString.replaceAll(STRINGS[2],
                                           STRINGS[4]).toUpperCase();
        Pattern pattern = Pattern.compile(regex);

        try {
            Iterator<?> it = createIterator();
            searchNodes(it, pattern);
        } catch (NullPointerException e) {
            // the search stops here; matches found so far are kept
        }
        fireSearchFinished();
    }

    /**
     * Create the default actionlistener for this search type. This can
     * be overridden by any subclasses if some specific action
     * is required.
     *
     * @return actionlistener
     */
    @Override
    protected ActionListener createSearchAction() {
        return new SearchActionListener();
    }

    /**
     * Create the iterator used for searching the tree
     * @return iterator
     */
    protected Iterator<?> createIterator() {
        return new TreeModelIterator(tree.getModel());
    }
    
    protected void searchNodes(Iterator<?> it, Pattern pattern){
        boolean debug = AbstractTreeSearchField.debugMode;
        
        TreePath selectedPath = tree.getSelectionPath(); // Store the current selection 

        String parsed = pattern.pattern().replaceAll(STRINGS[1], STRINGS[0]);
        for (boolean enter = debug; enter || it.hasNext(); enter = false) {
            if (maxSearchCount != -1 && getMatches().size() > maxSearchCount && !debug) {
                break; //enough matches found
            }
            Object node = it.next();

            if (!tree.isRootVisible() && getParentNode(node) == null && !debug) {
                continue; //skip this as it is the root node (because root node visibility has been set to false)
            }

            TreePath path = getTreePath(node);
            int row = tree.getRowForPath(path);

            //get the string representation of the node
            String value =
                tree.convertValueToText(node, tree.isRowSelected(row),
                           tree.isExpanded(row), true, row, false);
            Matcher matcher = pattern.matcher(value.toUpperCase());


            //expand the tree if we find the search string
            //within a node. This check has to be done within a while loop,
            //as a node can contain the string in multiple places.
            boolean doExpand = true;
            boolean skipFind = debug;
            while (skipFind || matcher.find()) {
                skipFind = false;
                getMatches().add(new SearchMatch(path, parsed, matcher.start()));
                if (doExpand) {
                    tree.expandPath(path.getParentPath());
                    doExpand = false;
                }
            }
        }

        //make sure the first match scolls to the view and is the current match
        if (getMatches().size() > 0) {
            SearchMatch match = getMatches().get(0);
            tree.scrollPathToVisible(match.getPath());
            tree.putClientProperty(STRINGS[3], match);
        }
        if (selectedPath != null) {
            tree.setSelectionPath(selectedPath);
        }
    }

    public final class SearchActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent ev) {
            search();
        }
    }


}
