package com.nokia.widgets.progress.views;

import com.nokia.widgets.progress.models.ProgressData;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * The window of a progress presenter. It follows its {@link ProgressData}: it can be
 * closed only while the data says so, and closing it sends a {@link ViewEvent#DONE}
 * event to its handlers.
 */
public abstract class ProgressDialog extends JDialog implements Observer {

    /** The progress view shown in the dialog. */
    protected ProgressView progressView;
    protected ProgressData data;

    private final List<ProgressEventHandler> handlers = new CopyOnWriteArrayList<ProgressEventHandler>();

    protected ProgressDialog(Window owner, ProgressView progressView) {
        super(owner);
        this.progressView = progressView;
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (data != null && data.isClosable()) {
                    fireEvent(new ViewEvent(ViewEvent.DONE));
                }
            }
        });
    }

    /**
     * Follows the given data instead of the former one.
     */
    public void setModel(ProgressData data) {
        if (this.data != null) {
            this.data.deleteObserver(this);
        }
        this.data = data;
        data.addObserver(this);
        update(data, null);
    }

    @Override
    public void update(Observable o, Object property) {
        setDefaultCloseOperation(data.isClosable() ? WindowConstants.HIDE_ON_CLOSE
                : WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    /**
     * Stops following the data and gives the progress view back.
     */
    public void release() {
        if (data != null) {
            data.deleteObserver(this);
        }
        if (progressView != null && progressView.getParent() != null) {
            progressView.getParent().remove(progressView);
        }
    }

    /**
     * Places the dialog over its owner, or in the middle of the screen.
     */
    public void setDefaultLocation() {
        setLocationRelativeTo(getOwner());
    }

    public void addHandler(ProgressEventHandler handler) {
        handlers.add(handler);
    }

    public void removeHandler(ProgressEventHandler handler) {
        handlers.remove(handler);
    }

    protected void fireEvent(ViewEvent event) {
        for (ProgressEventHandler handler : handlers) {
            handler.handleEvent(event);
        }
    }
}
