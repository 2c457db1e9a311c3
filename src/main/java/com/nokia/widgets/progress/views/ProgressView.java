package com.nokia.widgets.progress.views;

import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.models.SimpleProgressModel;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The visual part of a progress: a panel that follows the model of its controller and
 * sends the user's actions to its handlers as {@link ViewEvent}s.
 * <p>
 * A change of a model property named in {@link #propertyKeys} lays the view out again
 * ({@link #buildLayout()}, then a {@link ViewEvent#RESIZE} event); any other change
 * schedules an update of the shown values.
 */
public abstract class ProgressView extends JPanel implements Observer, ActionListener {

    protected ProgressController controller;
    /** The names of the model properties whose change lays the view out again. */
    protected Collection<String> propertyKeys;
    /** The model the view observes. */
    protected ProgressModel progressModel;

    protected JLabel primaryLabel;
    protected JLabel primaryValueLabel;
    protected JLabel secondaryLabel;
    protected JLabel secondaryValueLabel;
    protected JLabel statusLabel;
    protected Icon enabledIcon;
    protected Icon disabledIcon;
    /** The button that cancels the progress; its action command is the event name. */
    protected JButton actionButton;

    private final List<ProgressEventHandler> handlers = new CopyOnWriteArrayList<ProgressEventHandler>();

    public ProgressView(ProgressController controller) {
        this.controller = controller;
        propertyKeys = new ArrayList<String>();
        propertyKeys.add(SimpleProgressModel.LABEL_STYLE);
        propertyKeys.add(SimpleProgressModel.ACTION_BUTTON);
        propertyKeys.add(SimpleProgressModel.PRIMARY_DETAIL);
        propertyKeys.add(SimpleProgressModel.SECONDARY_DETAIL);
        propertyKeys.add(SimpleProgressModel.PRIMARY_DETAIL_IN_LABEL_STYLE);
        primaryLabel = new JLabel("Progress:");
        primaryValueLabel = new JLabel();
        secondaryLabel = new JLabel("Completed:");
        secondaryValueLabel = new JLabel();
        enabledIcon = UIManager.getIcon("OptionPane.informationIcon");
        disabledIcon = UIManager.getLookAndFeel().getDisabledIcon(this, enabledIcon);
        actionButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        actionButton.setActionCommand(ViewEvent.CANCEL);
    }

    /**
     * Observes the given model instead of the former one and lays the view out for it.
     */
    public void setModel(ProgressModel model) {
        if (progressModel != null) {
            progressModel.deleteObserver(this);
        }
        progressModel = model;
        model.addObserver(this);
        buildLayout();
    }

    @Override
    public void update(Observable o, Object property) {
        if (!propertyKeys.contains(property)) {
            scheduleUpdate();
        } else if (EventQueue.isDispatchThread()) {
            buildLayout();
        } else {
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    buildLayout();
                }
            });
        }
    }

    /**
     * Starts a new layout: removes the components of the former one.
     */
    protected void buildLayout() {
        removeAll();
    }

    /**
     * Creates the status label of the label style, with the icon of the enabled state.
     */
    protected void createStatusLabel() {
        statusLabel = new JLabel(isEnabled() ? enabledIcon : disabledIcon);
    }

    /**
     * Ends a layout: tells the handlers that the view was laid out again.
     */
    protected void finishLayout() {
        fireEvent(new ViewEvent(ViewEvent.RESIZE));
    }

    /**
     * Updates the shown values later on the event dispatch thread.
     */
    protected void scheduleUpdate() {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateProgressState();
            }
        });
    }

    /**
     * Shows the details of the model: the percentage and the value of the maximum.
     */
    protected void updateProgressState() {
        if (!(progressModel instanceof SimpleProgressModel)) {
            return;
        }
        SimpleProgressModel m = (SimpleProgressModel) progressModel;
        int range = m.getMaximum() - m.getMinimum();
        int percent = range == 0 ? 0 : (m.getValue() - m.getMinimum()) * 100 / range;
        primaryValueLabel.setText(percent + "%");
        secondaryValueLabel.setText(m.getValue() + " / " + m.getMaximum());
    }

    /**
     * Lets the action button send its event to this view.
     */
    protected void setUpActionButton() {
        actionButton.removeActionListener(this);
        actionButton.addActionListener(this);
    }

    /**
     * Sends the action of the action button to the handlers as an event named by its
     * action command.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        fireEvent(new ViewEvent(e.getActionCommand()));
    }

    public void addEventHandler(ProgressEventHandler handler) {
        handlers.add(handler);
    }

    public void removeEventHandler(ProgressEventHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Sends the event to every handler; a handler may remove handlers meanwhile.
     */
    protected void fireEvent(ViewEvent event) {
        for (ProgressEventHandler handler : handlers) {
            handler.handleEvent(event);
        }
    }

    /**
     * Stops following the model and the action button and empties the view.
     */
    public void destroy() {
        if (progressModel != null) {
            progressModel.deleteObserver(this);
        }
        actionButton.removeActionListener(this);
        removeAll();
    }
}
