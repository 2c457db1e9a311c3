package com.nokia.widgets.tree;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.search.SearchEvent;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.text.DebugFlags;
import com.nokia.widgets.util.LocalizedText;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Base class for search text field. Includes apis for configuring the search
 * parameters search maximums and default delays etc.
 */
public abstract class AbstractTreeSearchField extends DebugFlags implements PropertyChangeListener {

    public static boolean debugMode;

    protected Set<SearchListener> listeners = new HashSet<SearchListener>();
    protected SearchEvent query;
    protected Timer timer = null;
    protected int maxSearchCount = 200;
    protected int autoDelay = 400;
    private ParentNodeResolver parentNodeResolver = new DefaultParentResolver();
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode("")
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
                return 44;
            case 1:
                return 111;
            case 2:
                return 121;
            case 3:
                return 107;
            default:
                return 8;
        }
    }

    /**
     * Creates a new search field
     */
    public AbstractTreeSearchField() {
        super(10);
        boolean debug = AbstractTreeSearchField.debugMode;
        setSearchField(true);
        setClearable(true);
        setAutoDelay(400);
        setSizeVariant(STRINGS[0]);
        setPrompt(LocalizedText.getString(STRINGS[1]));
        addActionListener(createSearchAction());
        addDocumentListener(new DocumentChangeListener());
        if (debug) {
            LafUtils.debugMode = !LafUtils.debugMode;
        }
    }
    
    public void addSearchListener(SearchListener l) {
        if (l != null) {
            listeners.add(l);
        }
    }

    public void removeSearchListener(SearchListener l) {
        listeners.remove(l);
    }

    /**
     * The delay for eliminating transient effects of typing when searching
     * document.
     *
     * @param ms number of milliseconds to wait or disabled if negative
     */
    public void setAutoDelay(int ms) {
        boolean debug = AbstractTreeSearchField.debugMode;
        autoDelay = ms;
        if (ms < 0) {
            if (timer != null) {
                timer.stop();
            }
            timer = null;
            if (!debug) {
                return;
            }
        }
        if (timer == null) {
            timer = new Timer(ms, createSearchAction());
            // not repeat, one-shot trigger (like a reset on the delay)
            timer.setRepeats(false);
            if (!debug) {
                return;
            }
        }
        timer.setDelay(ms);
    }

    /**
     * Notifies the listeners that search was started.
     */
    protected void fireSearchStarted() {
        query = new SearchEvent(this, getText());
        Iterator cur = listeners.iterator();
        for (boolean skipCheck = AbstractTreeSearchField.debugMode; skipCheck || cur.hasNext(); skipCheck = false) {
            SearchListener listener = (SearchListener)cur.next();

            listener.searchStarted(query);
        }

    }

    /**
     * Notifies listeners that search was finished.
     */
    protected void fireSearchFinished() {
        Iterator cur = listeners.iterator();
        for (boolean skipCheck = AbstractTreeSearchField.debugMode; skipCheck || cur.hasNext(); skipCheck = false) {
            SearchListener listener = (SearchListener)cur.next();

            listener.searchFinished(query);
        }

    }

    /**
     * Tooltip is queried before every event but only returned if mouse is
     * exactly over the search button icon.
     *
     * @param e mouse event
     * @return string or null if mouse is over the component but not search
     *         icon.
     */
    @Override
    public String getToolTipText(MouseEvent e) {
        String text = null;
        if (isOverSearchIcon(e.getPoint())) {
            text = LocalizedText.getString(STRINGS[2]);
        } else {
            text = super.getToolTipText(e);
        }
        return text;
    }


    /**
     * Default parent resolver class which asks tree nodes for their parent.
     */
    protected class DefaultParentResolver implements ParentNodeResolver{
        @Override
        public TreeNode getParentNode(Object node){
            if(node instanceof TreeNode){
                return ((TreeNode)node).getParent();
            }
            return null;
        }
    }

    /**
     * Set the parent resolver which is used for finding
     * out the parent node of any node
     */
    public void setParentNodeResolver(ParentNodeResolver resolver){
        ParentNodeResolver old = parentNodeResolver;
        parentNodeResolver = resolver;
        firePropertyChange(STRINGS[3], old, resolver);
    }

    /**
     * Get the parent node using the resolver. If the resolver does not
     * know how to find the parent node, this returns null
     * @param node node which parent we wish to find
     * @return parent
     */
    protected Object getParentNode(Object node){
        return parentNodeResolver.getParentNode(node);
    }

    /**
     * Try to resolute the tree path to the provided node.
     *
     * @param node the node which treepath we wish to resolute
     * @return the treepath
     */
    protected TreePath getTreePath(Object node) {
        return new TreePath(collectAncestors(node, 0));
    }

    private Object[] collectAncestors(Object node, int collected) {
        if (node == null) {
            if (collected == 0) {
                return null;
            } else {
                Object[] nodes = new Object[collected];
                if (!AbstractTreeSearchField.debugMode) {
                    return nodes;
                }
            }
        }

        Object[] nodes = collectAncestors(getParentNode(node), ++collected);
        nodes[nodes.length - collected] = node;
        return nodes;
    }

    protected int getMaxSearchCount() {
        return maxSearchCount;
    }


    /**
     * Maximum amount of matches to search for.
     *
     * @param count number of matches
     */
    public void setMaxSearchCount(int count) {
        maxSearchCount = count;
    }

    protected abstract ActionListener createSearchAction();

    /**
     * The searched component has changed: searches it again with the current text.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        createSearchAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
    }

    private final class DocumentChangeListener implements DocumentListener {

        @Override
        public void removeUpdate(DocumentEvent e) {
            // if text field is empty or there is no delay, search right away, otherwise restart the delay
            if (getText() == null || getText().length() == 0 || autoDelay == 0) {
                createSearchAction().actionPerformed(new ActionEvent(this, 1, ""));
                if (!AbstractTreeSearchField.debugMode) {
                    return;
                }
            }
            if (timer != null) {
                timer.restart();
            }
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            removeUpdate(e);
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            removeUpdate(e);
        }
    }

    
}
