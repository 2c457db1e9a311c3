/*
 * Builds a Swing chart on a grid-bag layout: buildLayout places the title, an optional legend, a
 * color strip, zoom buttons, a PlotPanel and three axis labels, reading its settings from the
 * property map. Series arrive either as GraphModel lists or through setDataSet, which wraps each
 * Series in a GraphModel, records the renderer and can listen for data set events that add, remove
 * or replace models and retype the axes. Axis models report changes through axisChanged, which
 * rebuilds the whole layout. Dragging over the plot and releasing zooms into an x range and pushes
 * an UndoState, so the zoom buttons can restore earlier data, spans and markers. The panel can
 * also export its data as CSV or clipboard text and render itself into an image.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.AxisFactory;
import com.nokia.widgets.chart.AxisListener;
import com.nokia.widgets.chart.ChartDefaults;
import com.nokia.widgets.chart.GraphPanel;
import com.nokia.widgets.chart.GraphRenderer;
import com.nokia.widgets.chart.data.AreaSeries;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSet;
import com.nokia.widgets.chart.data.DataSetListener;
import com.nokia.widgets.chart.data.Series;
import com.nokia.widgets.chart.impl.AxisModel.Marker;
import com.nokia.widgets.chart.impl.AxisModel.Range;
import com.nokia.widgets.chart.impl.AxisModel.Span;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.util.ImageUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Swing panel that draws a chart together with its title, legend,
 * axis labels and an optional zoom history.
 */
public class ChartPanel extends JPanel implements GraphPanel, AxisListener,
    PropertyChangeListener, DataSetListener,
    ClipboardOwner, MouseListener, MouseMotionListener {
    /**
     * Holds either the caller's object or, once addTitle has turned a String into a JLabel, that
     * label; updateFonts styles it only when it is a Component.
     */
    private Object title;
    /**
     * Axis model of type 2 in setAxis and getAxis; may be null, and the listener and label code
     * checks for that.
     */
    private AxisModel xAxisModel;
    private AxisModel yLeftAxisModel;
    private AxisModel yRightAxisModel;
    /**
     * Models shown in the legend and plot, in legend order; replaceGraphModels empties and refills
     * this same list object rather than replacing it.
     */
    private List<GraphModel> graphModels = new ArrayList<GraphModel>();
    /**
     * Outer legend container in the grid; updateLegend hides it and clears its border when there
     * are no models or the legend property is false.
     */
    private JPanel legendPanel;
    /**
     * Holds one LegendItem per model; updateLegend and clear dispose of each item before removing
     * them.
     */
    private JPanel legendItems;
    private Border emptyBorder = BorderFactory.createEmptyBorder();
    /**
     * Recreated by each buildLayout, so every rebuild swaps in a new plot; most methods here call
     * it without a null check and need the layout to exist.
     */
    private PlotPanel plot;
    private JLabel xAxisLabel;
    /**
     * Recreated by each buildLayout together with the other two axis labels.
     */
    private AxisLabel yLeftAxisLabel;
    private AxisLabel yRightAxisLabel;
    /**
     * Chart settings keyed by entries of TEXTS; many reads cast the value unchecked, so those keys
     * must hold a value of the expected type, from initDefaults or from the caller.
     */
    private Map properties = new HashMap();
    /**
     * When false, rebuild does nothing; switching it back on through setAutomaticRepaintEnabled
     * runs one rebuild to catch up.
     */
    private boolean automaticRepaint = true;
    /**
     * Only stored and returned; nothing in this class draws with it.
     */
    private GraphRenderer customRenderer;
    /**
     * LegendItems from the last layoutLegend pass, kept so propertyChange can refresh their fonts
     * without a rebuild.
     */
    private List legendEntries = new ArrayList();
    /**
     * Data set used by export, copy and zoom; replaceGraphModels first sets it to a DataSet built
     * from the models, and setDataSet then puts the caller's set in its place.
     */
    private DataSet dataSet;
    /**
     * Renderer given to the four-argument setDataSet; reused for series that arrive through
     * seriesAdded and for non-area series in seriesChanged.
     */
    private GraphRenderer renderer;
    /**
     * Renderers of the current models that are forwarded mouse moves; being a set, a renderer
     * shared by several models appears once.
     */
    private Set<GraphRenderer> activeRenderers;
    private boolean pointsVisible = true;
    /**
     * Built in buildLayout with one color property; its color is replaced by a second property
     * when the color strip is added.
     */
    private ColorSwatch colorSwatch;
    /**
     * Built on the first right click and then reused for later clicks.
     */
    private JPopupMenu contextMenu;
    /**
     * True from the first drag event until a zoom runs in selectRange; while true, later drag
     * events keep the original dragStart.
     */
    private boolean selecting;
    /**
     * Point on the plot where the current drag began, read by findSelection.
     */
    private Point dragStart;
    /**
     * Zoom snapshots with the newest on top; undo(false) pops one and undo(true) returns to the
     * bottom one, and buildLayout adds the zoom buttons only while this is not empty.
     */
    private Stack<UndoState> history = new Stack<UndoState>();
    private JPanel zoomPanel;
    /**
     * When set, loops run their first pass without checking their
     * condition and several branches take their alternate path.
     */
    public static boolean branchFlag;
    /** Encoded strings used as property keys, labels and settings. */
    private static final String[] TEXTS;

    static {
        // Decoded once when the class loads; the code refers to entries by position, such as
        // TEXTS[90], so the order of this array carries meaning.
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", ""
        };
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Each output entry sits at the same index as its encoded form.
            TEXTS[index] = decodeText(encoded[index]);
        }
    }

    /**
     * Decodes one entry of the string table.
     *
     * @param encoded the encoded text.
     * @return the decoded, interned text.
     */
    private static String decodeText(final String encoded) {
        // toCharArray gives a fresh array, so the argument String itself is left untouched.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask is picked by position modulo 5 and so repeats every five characters; for
            // example indexes 2 and 7 both use the case 2 mask.
            switch (index % 5) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 61;
                    break;
                default:
                    mask = 29;
                    break;
            }
            // XOR with a mask is its own inverse, so applying the same mask sequence again would
            // give back the input.
            chars[index] = (char) (chars[index] ^ mask);
        }
        // intern returns the pooled instance, so equal decoded texts end up as one shared String
        // object.
        return new String(chars).intern();
    }

    /**
     * Creates a chart panel.
     *
     * @param title chart title (String or Component).
     * @param xAxisModel Chart X axis model.
     * @param yLeftAxisModel Chart left Y axis model.
     * @param yRightAxisModel Chart right Y axis model.
     * @param properties Chart property map.
     */
    public ChartPanel(final Object title, final AxisModel xAxisModel,
                      final AxisModel yLeftAxisModel,
                      final AxisModel yRightAxisModel,
                      final Map properties) {
        // The GridBagLayout receives the components that buildLayout adds; the true argument asks
        // for double buffering.
        super(new GridBagLayout(), true);
        this.title = title;
        this.xAxisModel = xAxisModel;
        this.yLeftAxisModel = yLeftAxisModel;
        this.yRightAxisModel = yRightAxisModel;
        // Created before any models can be set, since replaceGraphModels and addGraphModel add to
        // it.
        activeRenderers = new HashSet<GraphRenderer>();

        // Defaults are stored before the caller's map so that caller entries overwrite them, and
        // both come before buildLayout, which reads many keys with unchecked casts.
        initDefaults();
        if (properties != null) {
            setChartProperties(properties);
        }

        // Creates the plot and labels, which the later listener callbacks and setters use
        // directly, so it must run before any axis change can arrive.
        buildLayout();
        // Each registered axis model calls axisChanged on change, which rebuilds the layout.
        if (this.xAxisModel != null) {
            this.xAxisModel.addAxisListener(this);
        }
        if (this.yLeftAxisModel != null) {
            this.yLeftAxisModel.addAxisListener(this);
        }
        if (this.yRightAxisModel != null) {
            this.yRightAxisModel.addAxisListener(this);
        }
        // Only the mouse listener goes on the panel itself; buildLayout registers the motion
        // listener on the plot.
        addMouseListener(this);
        // Registers for the theme property changes handled in propertyChange.
        NokiaLookAndFeel.addThemeListener(this);
    }

    /**
     * Creates a chart panel.
     *
     * @param title chart title (String or Component).
     * @param xAxisModel Chart X axis model.
     * @param yLeftAxisModel Chart left Y axis model.
     * @param yRightAxisModel Chart right Y axis model.
     */
    public ChartPanel(final Object title, final AxisModel xAxisModel,
                      final AxisModel yLeftAxisModel,
                      final AxisModel yRightAxisModel) {
        // Passing null skips setChartProperties, so only the defaults from initDefaults apply.
        this(title, xAxisModel, yLeftAxisModel, yRightAxisModel, null);
    }

    /**
     * Clears the chart and resets the plot.
     */
    public void reset() {
        // clear empties the models and detaches the listeners before the plot resets itself.
        clear();
        plot.reset();
    }

    /**
     * Sets the left Y axis and the X axis to fit the value types of the
     * first point of the data set.
     * @param dataSet sets a new DataSet
     */
    public void updateAxes(final DataSet dataSet) {
//CHECKSTYLE:OFF
        final boolean flag = branchFlag;
//CHECKSTYLE:ON
        if (dataSet.getSeries().size() > 0 && ((Series) dataSet.getSeries().get(0)).getPointCount() > 0) {
            // Only the first point of the first series decides both axis types; an empty data set,
            // or a first series with no points, leaves the axes unchanged.
            final DataPoint dataPoint = (DataPoint) ((Series)
                dataSet.getSeries().get(0)).getPoints().get(0);
            if (dataPoint != null) {
                // Axis type 0 is the left Y axis, 2 the X axis.
                yAxis: {
                    // Without branchFlag the first matching type wins: Double or Float gives a
                    // decimal axis, Date a date axis, Long a long axis and any other type a
                    // category axis. With branchFlag set, a Double point passes on through the
                    // later tests and ends in the else branch, so a category axis is set last.
                    if (dataPoint.getY() instanceof Double
                        || dataPoint.getY() instanceof Float) {
                        // The new axis takes over the current label text, so the shown caption
                        // survives the type change; each setAxis call also runs a full rebuild.
                        setAxis(AxisFactory.createDecimalAxis
                            (0, yLeftAxisLabel.getText(),
                                 dataSet.getYValues()));
                        if (!flag) {
                            break yAxis;
                        }
                    }
                    if (dataPoint.getY() instanceof Date) {
                        setAxis(AxisFactory.createDateAxis
                            (0, yLeftAxisLabel.getText(),
                                 dataSet.getYValues()));
                        if (!flag) {
                            break yAxis;
                        }
                    }
                    if (dataPoint.getY() instanceof Long) {
                        setAxis(AxisFactory.createLongAxis
                            (0, yLeftAxisLabel.getText(),
                                 dataSet.getYValues()));
                        // With branchFlag set, the long axis is replaced right away by a category
                        // axis.
                        if (flag) {
                            setAxis(AxisFactory.createCategoryAxis
                                (0, yLeftAxisLabel.getText(),
                                     dataSet.getYValues()));
                        }
                    } else {
                        setAxis(AxisFactory.createCategoryAxis
                            (0, yLeftAxisLabel.getText(),
                                 dataSet.getYValues()));
                    }
                }
                // The x axis, type 2, follows the same order but returns after a match; with
                // branchFlag set each match falls through to the category axis at the end.
                if (dataPoint.getX() instanceof Double
                    || dataPoint.getX() instanceof Float) {
                    setAxis(AxisFactory.createDecimalAxis
                        (2, xAxisLabel.getText(),
                             dataSet.getXValues()));
                    if (!flag) {
                        return;
                    }
                }
                if (dataPoint.getX() instanceof Date) {
                    setAxis(AxisFactory.createDateAxis
                        (2, xAxisLabel.getText(),
                             dataSet.getXValues()));
                    if (!flag) {
                        return;
                    }
                }
                if (dataPoint.getX() instanceof Long) {
                    setAxis(AxisFactory.createLongAxis
                        (2, xAxisLabel.getText(),
                             dataSet.getXValues()));
                    if (!flag) {
                        return;
                    }
                }
                // Without branchFlag, reached for any x type other than Double, Float, Date or
                // Long, for example a String.
                setAxis(AxisFactory.createCategoryAxis
                    (2, xAxisLabel.getText(),
                         dataSet.getXValues()));
            }
        }
    }

//CHECKSTYLE:OFF
    /**
     * Replaces the series models and detaches the current data set.
     *
     * @param list the series models.
     */
    public void setGraphModels(final List<GraphModel> list) {
        // Stops listening so events from the detached set no longer reach this panel; the renderer
        // is dropped because the given models bring their own.
        if (dataSet != null) {
            dataSet.removeDataSetListener(this);
            dataSet = null;
            renderer = null;
        }
        // replaceGraphModels then builds a new, unwatched DataSet from the models' series.
        replaceGraphModels(list);
    }

    /**
     * Sets a new DataSet into the chart panel.
     * @param dataSet Data set.
     * @param pointsVisible Sets points of data visible.
     * @param renderer Renderer used for every series.
     * @param automaticRepaint Sets flag to listen to data set changes.
     */
    public void setDataSet(final DataSet dataSet,
                           final boolean pointsVisible,
                           final GraphRenderer renderer,
                           final boolean automaticRepaint) {
        final boolean flag = branchFlag;
        // Detaches from the previous set so its later events stop reaching this panel.
        if (this.dataSet != null) {
            this.dataSet.removeDataSetListener(this);
        }
        // Each series gets a model with the same renderer and point visibility; when branchFlag is
        // set, skipCheck lets the first pass run before hasNext is tested.
        Iterator iterator = dataSet.getSeries().iterator();
        List list = new ArrayList();
        boolean skipCheck = flag;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            Series series = (Series) iterator.next();
            list.add(new GraphModel(series, pointsVisible, renderer));
        }
        // replaceGraphModels sets dataSet to a set built from the models; the caller's set then
        // takes its place for export, copy and zoom.
        replaceGraphModels(list);
        this.dataSet = dataSet;
        this.renderer = renderer;
        this.pointsVisible = pointsVisible;
        // While listening, seriesAdded, seriesRemoved and seriesChanged keep the models and axes
        // in step with later edits of the set.
        if (automaticRepaint) {
            this.dataSet.addDataSetListener(this);
        }
    }
//CHECKSTYLE:ON
    /**
     * Sets a new DataSet into the chart panel. Only series that carry their
     * own renderer are shown.
     * @param dataSet Data set.
     * @param pointsVisible Sets points of data visible.
     * @param automaticRepaint Sets flag to listen to data set changes.
     */
    public void setDataSet(final DataSet dataSet,
                           final boolean pointsVisible,
                           final boolean automaticRepaint) {
//CHECKSTYLE:OFF
        final boolean flag = branchFlag;
        if (this.dataSet != null) {
            this.dataSet.removeDataSetListener(this);
        }
        Iterator iterator = dataSet.getSeries().iterator();
        List list = new ArrayList();
        boolean skipCheck = flag;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            Object obj = iterator.next();
            // Series that are not AreaSeries get no model, so they are absent from the legend and
            // model list though they remain in the stored data set used for export.
            if (obj instanceof AreaSeries) {
                AreaSeries areaSeries = (AreaSeries) obj;
                list.add(new GraphModel(areaSeries, pointsVisible,
                        areaSeries.getRenderer()));
            }
        }
        replaceGraphModels(list);
        this.dataSet = dataSet;
        // The renderer field keeps its earlier value, which seriesAdded and seriesChanged later
        // use for non-area series.
        this.pointsVisible = pointsVisible;
        if (automaticRepaint) {
            this.dataSet.addDataSetListener(this);
        }
    }
//CHECKSTYLE:ON
    /**
     * Adds the series.
     * @param graphModel the series.
     */
    public void addGraphModel(final GraphModel graphModel) {
        // The renderer learns its chart before the model is drawn; adding it to the set has no
        // effect when it is already there.
        graphModel.getRenderer().setChart(this);
        activeRenderers.add(graphModel.getRenderer());
        graphModels.add(graphModel);
        updateLegend();
        plot.repaint();
        // Keeps the attached data set in step with the models, so exports include the new series.
        if (dataSet != null) {
            dataSet.addSeries(graphModel.getSeries());
        }
    }

    /**
     * Removes the series.
     * @param name the name/identifier for the series.
     */
    public void removeGraphModel(final String name) {
//CHECKSTYLE:OFF
        final boolean flag = branchFlag;
        // Removes the first model whose name equals the argument; without branchFlag the loop
        // leaves right after the removal, so the iterator is not used after the list changed.
        Iterator iterator = graphModels.iterator();
        boolean skipCheck = flag;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            // The removed model's renderer stays in activeRenderers.
            GraphModel graphModel = (GraphModel) iterator
                    .next();
            if (graphModel.getName().equals(name)) {
                graphModels.remove(graphModel);
                if (!flag) {
                    break;
                }
            }
        }
//CHECKSTYLE:ON
        updateLegend();
        plot.repaint();
    }

    /**
     * Sets the x axis model.
     *
     * @param xAxisModel the axis model.
     */
    public void setXAxisModel(final AxisModel xAxisModel) {
        // Moves the listener before the field changes, so the replaced model no longer triggers
        // rebuilds.
        moveAxisListener(this.xAxisModel, xAxisModel);
        this.xAxisModel = xAxisModel;
        if (this.xAxisModel != null) {
            // The label follows the model's label; with branchFlag set it is cleared right after.
            xAxisLabel.setText(this.xAxisModel.getLabel());
            if (branchFlag) {
                xAxisLabel.setText("");
            }
        } else {
            xAxisLabel.setText("");
        }
        // The plot gets the model directly; this setter runs no rebuild.
        plot.setXAxisModel(this.xAxisModel);
    }

    /**
     * Sets the y axis model.
     * @param yLeftAxisModel the axis model.
     */
    public void setYLeftAxisModel(final AxisModel yLeftAxisModel) {
        // Same steps as setXAxisModel, applied to the left Y axis.
        moveAxisListener(this.yLeftAxisModel, yLeftAxisModel);
        this.yLeftAxisModel = yLeftAxisModel;
        if (this.yLeftAxisModel != null) {
            yLeftAxisLabel.setText(this.yLeftAxisModel.getLabel());
            if (branchFlag) {
                yLeftAxisLabel.setText("");
            }
        } else {
            yLeftAxisLabel.setText("");
        }
        plot.setYLeftAxisModel(this.yLeftAxisModel);
    }

    /**
     * Sets the right Y axis model.
     *
     * @param yRightAxisModel the axis model.
     */
    public void setYRightAxisModel(final AxisModel yRightAxisModel) {
        // Same steps as setXAxisModel, applied to the right Y axis.
        moveAxisListener(this.yRightAxisModel, yRightAxisModel);
        this.yRightAxisModel = yRightAxisModel;
        if (this.yRightAxisModel != null) {
            yRightAxisLabel.setText(this.yRightAxisModel.getLabel());
            if (branchFlag) {
                yRightAxisLabel.setText("");
            }
        } else {
            yRightAxisLabel.setText("");
        }
        plot.setYRightAxisModel(this.yRightAxisModel);
    }

    /**
     * Stops listening to the old axis model and starts listening to the new one.
     *
     * @param oldModel the axis model replaced, or null.
     * @param newModel the new axis model, or null.
     */
    private void moveAxisListener(final AxisModel oldModel, final AxisModel newModel) {
        // Either argument may be null; passing the same model for both removes and then adds the
        // listener again.
        if (oldModel != null) {
            oldModel.removeAxisListener(this);
        }
        if (newModel != null) {
            newModel.addAxisListener(this);
        }
    }

    /**
     * Assigns a custom renderer.
     *
     * @param customRenderer the new custom renderer or null.
     */
    public void setCustomRenderer(final GraphRenderer customRenderer) {
        this.customRenderer = customRenderer;
    }

    /**
     * Gets a custom renderer.
     *
     * @return the custom renderer or null.
     */
    public GraphRenderer getCustomRenderer() {
        return customRenderer;
    }

    /**
     * Gets the current series list.
     *
     * @return the list of series models.
     */
    public List<GraphModel> getGraphModels() {
        // Returns the live list, not a copy; edits made through it skip updateLegend, the renderer
        // setup and the repaint.
        return graphModels;
    }

    /**
     * Sets a chart property key-value set.
     * Keys and values can be anything.
     *
     * @param properties the property map.
     */
    public void setChartProperties(final Map properties) {
        // Merges into the existing map, overwriting keys already present; unlike setProperty it
        // does not rebuild.
        this.properties.putAll(properties);
    }

    /**
     * Returns the value of a chart property.
     *
     * @param name the property key
     * @return the property value, or null if it is not set
     */
    public Object lookupProperty(final Object name) {
        // Same lookup as getProperty but accepts a key of any type.
        return properties.get(name);
    }

    /**
     * Enables or disables drawing of the series in the chart.
     *
     * @param paintEnabled true if drawing is wanted.
     */
    public void setGraphPaintingEnabled(final boolean paintEnabled) {
        plot.setGraphPaintingEnabled(paintEnabled);
        // Only enabling repaints; disabling shows on the next paint.
        if (paintEnabled) {
            plot.repaint();
        }
    }

    /**
     * Returns the accessibility context of the plot.
     *
     * @return accessibility context of the plot, or null without a plot
     */
    public AccessibleContext getPlotAccessibleContext() {
        // plot is null only before the first buildLayout has run.
        return plot == null ? null : plot.getAccessibleContext();
    }

    /**
     * Enables or disables editing for legend components.
     *
     * @param editingEnabled true if editing is enabled for legend components.
     */
    public void setEditingEnabled(final boolean editingEnabled) {
//CHECKSTYLE:OFF
        final boolean flag = branchFlag;
        // Components other than LegendItem are skipped.
        for (int index = 0; (flag && index == 0)
                || index < legendItems.getComponents().length; index++) {
            Component comp = legendItems.getComponents()[
                index];
            if (comp instanceof LegendItem) {
                ((LegendItem) comp).setEditingEnabled(
                    editingEnabled);
            }
        }
//CHECKSTYLE:ON
    }

    /**
     * Repaints the chart.
     */
    public void repaintPlot() {
        plot.repaint();
    }

    /**
     * Repaints the chart. The complete layout is re-layed out.
     */
    public void rebuild() {
        // With automatic repaint off, property and axis changes do not reach the layout until
        // setAutomaticRepaintEnabled(true) runs a rebuild.
        if (automaticRepaint) {
            // removeAll drops every child, and buildLayout then creates a new plot, legend
            // containers and axis labels, so earlier references to those components are no longer
            // shown.
            removeAll();
            buildLayout();
            // buildLayout leaves the new legend container empty, so updateLegend fills it for the
            // current models.
            updateLegend();
            plot.repaint();
            repaint();
        }
    }

    /**
     * Rebuilds the legend and shows or hides it.
     */
    protected void updateLegend() {
//CHECKSTYLE:OFF
        final boolean flag = branchFlag;
        // The legend is hidden when there are no models or when the legend property is false; the
        // unchecked cast needs that key to hold a Boolean.
        if (graphModels.isEmpty()
                || !((Boolean) properties.get(TEXTS[90]))) {
            legendPanel.setBorder(null);
            legendItems.setVisible(false);
            legendPanel.setVisible(false);
            if (!flag) {
                return;
            }
        }
        // Old items are disposed and removed before layoutLegend adds new ones for the current
        // models.
        for (int index = 0; (flag && index == 0)
                || index < legendItems.getComponentCount(); index++) {
            ((LegendItem) legendItems
                .getComponent(index)).dispose();
        }
        legendItems.removeAll();
        layoutLegend();
        // The empty border is applied only when this second property is true; otherwise the legend
        // keeps its current border.
        if ((Boolean) properties
                .get(TEXTS[91])) {
            legendPanel.setBorder(emptyBorder);
        }
        legendItems.setVisible(true);
        legendPanel.setVisible(true);
        // revalidate is needed because the number of children has changed.
        legendPanel.revalidate();
        legendPanel.repaint();
//CHECKSTYLE:ON
    }

    /**
     * Replaces the series list.
     *
     * @param list the series list.
     */
    protected void replaceGraphModels(final List<GraphModel> list) {
//CHECKSTYLE:OFF
        final boolean flag = branchFlag;
        // Refills the existing list instead of keeping the caller's list, so later edits of that
        // list do not reach the panel.
        graphModels.clear();
        activeRenderers.clear();
        graphModels.addAll(list);
        // The new DataSet holds exactly the models' series, in model order.
        dataSet = new DataSet();
        for (int index = 0; (flag && index == 0)
                || index < graphModels.size(); index++) {
            // Each renderer learns its chart and joins the set that receives mouse moves.
            graphModels.get(index).getRenderer().setChart(this);
            activeRenderers.add(
                graphModels.get(index).getRenderer());
            dataSet.addSeries(graphModels
                .get(index).getSeries());
        }
        updateLegend();
        plot.repaint();
//CHECKSTYLE:ON
    }

    /**
     * Initializes chart default values. Each default is stored under the
     * key with the same index in the string table.
     */
    private void initDefaults() {
        // Each later unchecked cast of a property relies on a value of the right type being
        // present, either stored here or given by the caller.
        properties.put(TEXTS[44], ChartDefaults.DEFAULT_FOR_KEY_44);
        properties.put(TEXTS[65], ChartDefaults.DEFAULT_FOR_KEY_65);
        properties.put(TEXTS[37], ChartDefaults.DEFAULT_FOR_KEY_37);
        properties.put(TEXTS[33], ChartDefaults.DEFAULT_FOR_KEY_33);
        properties.put(TEXTS[42], ChartDefaults.DEFAULT_FOR_KEY_42);
        properties.put(TEXTS[40], ChartDefaults.DEFAULT_FOR_KEY_40);
        properties.put(TEXTS[62], ChartDefaults.DEFAULT_FOR_KEY_62);
        properties.put(TEXTS[18], ChartDefaults.DEFAULT_FOR_KEY_18);
        properties.put(TEXTS[55], ChartDefaults.DEFAULT_FOR_KEY_55);
        properties.put(TEXTS[45], Boolean.TRUE);
        properties.put(TEXTS[31], ChartDefaults.DEFAULT_FOR_KEY_31);
        properties.put(TEXTS[57], ChartDefaults.DEFAULT_FOR_KEY_57);
        properties.put(TEXTS[30], ChartDefaults.DEFAULT_FOR_KEY_30);
        properties.put(TEXTS[54], ChartDefaults.DEFAULT_FOR_KEY_54);
        properties.put(TEXTS[47], ChartDefaults.DEFAULT_FOR_KEY_47);
        properties.put(TEXTS[59], false);
        properties.put(TEXTS[34], false);
        properties.put(TEXTS[20], ChartDefaults.DEFAULT_FOR_KEY_20);
        properties.put(TEXTS[60], ChartDefaults.DEFAULT_FOR_KEY_60);
        properties.put(TEXTS[21], ChartDefaults.DEFAULT_FOR_KEY_21);
        properties.put(TEXTS[27], ChartDefaults.DEFAULT_FOR_KEY_27);
        properties.put(TEXTS[49], ChartDefaults.DEFAULT_FOR_KEY_49);
        properties.put(TEXTS[35], ChartDefaults.DEFAULT_FOR_KEY_35);
        properties.put(TEXTS[66], ChartDefaults.DEFAULT_FOR_KEY_66);
        properties.put(TEXTS[56], ChartDefaults.DEFAULT_FOR_KEY_56);
        properties.put(TEXTS[16], ChartDefaults.DEFAULT_FOR_KEY_16);
        properties.put(TEXTS[64], ChartDefaults.DEFAULT_FOR_KEY_64);
        // Literal values are autoboxed, so this 1 is stored as an Integer and true or false as
        // Boolean.
        properties.put(TEXTS[23], 1);
        properties.put(TEXTS[26], ChartDefaults.DEFAULT_FOR_KEY_26);
        properties.put(TEXTS[36], ChartDefaults.DEFAULT_FOR_KEY_36);
        properties.put(TEXTS[53], ChartDefaults.DEFAULT_FOR_KEY_53);
        properties.put(TEXTS[29], ChartDefaults.DEFAULT_FOR_KEY_29);
        properties.put(TEXTS[22], ChartDefaults.DEFAULT_FOR_KEY_22);
        properties.put(TEXTS[41], ChartDefaults.DEFAULT_FOR_KEY_41);
        properties.put(TEXTS[52], ChartDefaults.DEFAULT_FOR_KEY_52);
        properties.put(TEXTS[32], ChartDefaults.DEFAULT_FOR_KEY_32);
        // Some defaults are themselves string table entries rather than ChartDefaults constants.
        properties.put(TEXTS[25], TEXTS[67]);
        properties.put(TEXTS[51], ChartDefaults.DEFAULT_FOR_KEY_51);
        properties.put(TEXTS[61], ChartDefaults.DEFAULT_FOR_KEY_61);
        properties.put(TEXTS[58], TEXTS[24]);
        properties.put(TEXTS[17], true);
        properties.put(TEXTS[28], true);
        properties.put(TEXTS[50], ChartDefaults.DEFAULT_FOR_KEY_50);
        properties.put(TEXTS[48], ChartDefaults.DEFAULT_FOR_KEY_48);
        // A new Insets object is made for each panel, so changing one panel's stored insets does
        // not touch another.
        properties.put(TEXTS[46], new Insets(12, 12, 12, 12));
        properties.put(TEXTS[39], Color.WHITE);
        properties.put(TEXTS[38], TEXTS[43]);
        properties.put(TEXTS[19], true);
        properties.put(TEXTS[63], false);
    }

    /**
     * Builds the chart layout.
     */
    private void buildLayout() {
//CHECKSTYLE:OFF
        final boolean flag = branchFlag;
//CHECKSTYLE:ON
        final Color legendColor = (Color)
            lookupProperty(TEXTS[3]);
        // These insets pad the title, the legend and the axis labels toward the outer edges of the
        // panel.
        final Insets insets = (Insets)
            lookupProperty(TEXTS[1]);
        final JPanel colorPanel = new JPanel();

        colorPanel.setOpaque(false);
        colorPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        // colorPanel holds the swatch and a label side by side; it is added to the layout further
        // down only when the span conditions hold.
        c.insets = new Insets(0, 10, 0, 10);
        c.anchor = GridBagConstraints.WEST;
        // The swatch is 25 by 25 pixels, which its paint method uses as the frame size.
        colorSwatch = new ColorSwatch(
            25, 25, (Color) lookupProperty(TEXTS[0]));
        LabelFactory label =
            new LabelFactory((String)
                lookupProperty(TEXTS[7]));
        colorSwatch.setMinimumSize(new Dimension(20, 20));
        colorPanel.setBackground(Color.WHITE);
        colorPanel.add(colorSwatch, c);
        c.gridx++;
        // The label takes most of any extra width in the strip.
        c.weightx = 0.9;
        c.fill = GridBagConstraints.HORIZONTAL;
        colorPanel.add(label, c);
        legendPanel = new JPanel(new GridBagLayout());
        legendPanel.setBackground(legendColor);
        // Items fill the grid that layoutLegend sets up inside this container.
        legendItems = new LegendPanel(this, new GridBagLayout());
        legendItems.setBackground(legendColor);
        // Boolean.TRUE.equals copes with a missing or non-Boolean value, unlike the casts used
        // elsewhere.
        if (Boolean.TRUE.equals(getProperty(TEXTS[13]))) {
            legendItems.setBorder(
                    BorderFactory.createEmptyBorder(6, 12, 4, 12));
            if (flag) {
                legendItems.setBorder(
                    BorderFactory.createEmptyBorder(2, 2, 2, 2));
            }
        } else {
            legendItems.setBorder(
                    BorderFactory.createEmptyBorder(2, 2, 2, 2));
        }
        // The item grid is pinned to the top left of the legend at its natural size.
        legendPanel.add(legendItems, new GridBagConstraints(0, 0, 1, 1,
            0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(2, 2, 2, 2), 0, 0));
        final String legendPos = (String) lookupProperty(
            TEXTS[10]);
        // xOffset and yOffset shift the plot, labels, strip and zoom row when the legend takes the
        // left column or an upper row.
        int xOffset = 0;
        int yOffset = 0;
        legendPosition: {
            // Without branchFlag the first matching position adds the legend and leaves the block.
            // For the left position, the legend takes column 0 and xOffset 1 moves the left label
            // to column 1, the plot to column 2 and the right label to column 3. An unmatched
            // value reaches the last add, which puts the legend in row 4, below the x label in row
            // 3.
            if (TEXTS[11].compareTo(legendPos) == 0) {
                add(legendPanel,
                    new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, insets.right), 0, 0));
                if (!flag) {
                    break legendPosition;
                }
            }
            if (TEXTS[5].compareTo(legendPos) == 0) {
                add(legendPanel,
                    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, insets.left, 0, 0), 0, 0));
                xOffset = 1;
                if (!flag) {
                    break legendPosition;
                }
            }
            if (TEXTS[12].compareTo(legendPos) == 0) {
                add(legendPanel,
                    new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.SOUTH, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
                yOffset = 1;
                if (!flag) {
                    break legendPosition;
                }
            }
            if (TEXTS[9].compareTo(legendPos) == 0) {
                // The anchor depends on whether any zoom history exists when the layout is built.
                final int anchor = history.isEmpty()
                    ? GridBagConstraints.EAST : GridBagConstraints.SOUTH;
                add(legendPanel,
                    new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                        anchor, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, insets.right), 0, 0));
                yOffset = 1;
                if (!flag) {
                    break legendPosition;
                }
            }
            add(legendPanel,
                new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH,
                    GridBagConstraints.NONE,
                    new Insets(0, 0, insets.bottom, 0), 0, 0));
        }
        // add the title
        setBackground(legendColor);
        // Added after the legend, so addTitle can read whether the legend panel is visible.
        addTitle(insets, xOffset, yOffset);

        // The color strip appears only when both Boolean properties are true and the x axis has at
        // least one span; it spans the whole width in row 1 plus yOffset.
        if (Boolean.valueOf(((Boolean) lookupProperty(TEXTS[6]))
                .booleanValue())
            && Boolean
                    .valueOf(((Boolean) lookupProperty(
                        TEXTS[2])).booleanValue())
            && xAxisModel.getSpans() != null
            && xAxisModel.getSpans().size() > 0) {
            final Color colorValue =
                (Color) lookupProperty(TEXTS[4]);
            // The swatch color given at construction is replaced with this second color property.
            colorSwatch.color = colorValue;
            add(colorPanel,
                new GridBagConstraints(0 + xOffset, 1 + yOffset, GridBagConstraints.REMAINDER, 1,
                    0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));
        }

        // The zoom buttons appear only after a zoom, since selectRange pushes a snapshot before
        // its rebuild.
        if ((Boolean) lookupProperty(
                TEXTS[8])
            && !history.isEmpty()) {
            zoomPanel = createZoomPanel();
            add(zoomPanel,
                new GridBagConstraints(1 + xOffset, 1 + yOffset, 1, 1,
                    0.0, 0.0, GridBagConstraints.LINE_END,
                    GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0), 0, 0));
        }

        // A new plot each time; the motion listener goes on it so dragging and hovering over the
        // plot reach mouseDragged and mouseMoved.
        plot = new PlotPanel(this, xAxisModel, yLeftAxisModel, yRightAxisModel);
        add(plot,
                new GridBagConstraints(1 + xOffset, 2 + yOffset, 1, 1,
                    1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        plot.addMouseMotionListener(this);

        // The labels are created here, and updateFonts, which styles all three, must come after
        // them.
        addYLeftAxisLabel(insets, xOffset, yOffset);
        addYRightAxisLabel(insets, xOffset, yOffset);
        addXAxisLabel(insets, xOffset, yOffset);
        updateFonts();
    }

    /**
     * Adds a component at the top position for the title.
     *
     * @param insets Offsets for the component.
     * @param xOffset X location for the component.
     * @param yOffset Y location for the component.
     */
    protected void addTitle(final Insets insets, final int xOffset,
                            final int yOffset) {
        // The 12-pixel gap below the title is used only when the legend panel is hidden at the
        // time of the call.
        final int titleYInset = legendPanel.isVisible() ? 0 : 12;
        if (title instanceof String) {
            // The field now holds the new JLabel, so later rebuilds take the Component branch and
            // reuse this label.
            title = new JLabel((String) title);
            ((JLabel) title).setForeground(new Color(0, 0, 102));
            add((JLabel) title,
                        new GridBagConstraints(0 + xOffset, 0,
                            GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL, new Insets(
                                insets.top, insets.left, titleYInset, 0),
                            0, 0));
            if (!branchFlag) {
                return;
            }
        }
        // A Component title spans the top row from column xOffset to the end; a title of any other
        // type is not shown.
        if (title instanceof Component) {
            add((Component) title,
                        new GridBagConstraints(0 + xOffset,
                            0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                GridBagConstraints.HORIZONTAL,
                            new Insets(insets.top,
                                insets.left, titleYInset, 0), 0, 0));
        }
    }

    /**
     * Adds a component at the center bottom position for the axis label.
     *
     * @param insets Offsets for the component.
     * @param xOffset X location for the component.
     * @param yOffset Y location for the component.
     */
    protected void addXAxisLabel(final Insets insets, final int xOffset,
                                 final int yOffset) {
        // The label is empty when there is no model or the hide property is true; the unchecked
        // Boolean cast is reached only when a model exists.
        if (xAxisModel != null
            && !((Boolean) lookupProperty(TEXTS[85]))) {
            xAxisLabel = new JLabel(xAxisModel.getLabel());
            if (branchFlag) {
                xAxisLabel = new JLabel("");
            }
        } else {
            xAxisLabel = new JLabel("");
        }

        // Placed below the plot in row 3 plus yOffset, with the bottom inset.
        add(xAxisLabel,
                new GridBagConstraints(1 + xOffset, 3 + yOffset, 1, 1,
                    0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.NONE, new Insets(0, 0, insets.bottom, 0),
                    0, 0));
    }

    /**
     * Adds a component at the right side of the graph.
     *
     * @param insets Offsets for the component
     * @param xOffset X location for the component.
     * @param yOffset Y location for the component.
     */
    protected void addYRightAxisLabel(final Insets insets,
                                      final int xOffset, final int yOffset) {
        // Unlike the left and x labels, no property hides this label.
        if (yRightAxisModel != null) {
            yRightAxisLabel = new AxisLabel(
                    yRightAxisModel.getLabel(), false, this);
            if (branchFlag) {
                yRightAxisLabel = new AxisLabel("", false, this);
            }
        } else {
            yRightAxisLabel = new AxisLabel("", false, this);
        }
        // Column 2 plus xOffset is right of the plot, and weighty 1.0 matches the plot's vertical
        // weight in that row.
        add(yRightAxisLabel,
                new GridBagConstraints(2 + xOffset, 2 + yOffset, 1, 1, 0.0,
                    1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, insets.right), 0, 0));
    }

    /**
     * Adds a component at the left side of the graph.
     *
     * @param insets Offsets for the component
     * @param xOffset X location for the component.
     * @param yOffset Y location for the component.
     */
    protected void addYLeftAxisLabel(final Insets insets,
                                     final int xOffset, final int yOffset) {
        // The label is empty when there is no model or the hide property is true; the cast is
        // reached only when a model exists.
        if (yLeftAxisModel != null
            && !((Boolean) lookupProperty(TEXTS[71]))) {
            yLeftAxisLabel = new AxisLabel(
                    yLeftAxisModel.getLabel(), false, this);
            if (branchFlag) {
                yLeftAxisLabel = new AxisLabel("", false, this);
            }
        } else {
            yLeftAxisLabel = new AxisLabel("", false, this);
        }
        // Column 0 plus xOffset is left of the plot, in the plot's row.
        add(yLeftAxisLabel,
                new GridBagConstraints(0 + xOffset, 2 + yOffset, 1, 1, 0.0,
                    1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(0, insets.left, 0, 0), 0, 0));
    }

    /**
     * Updates the chart's current fonts.
     */
    private void updateFonts() {
        // Font size is the property font's size plus the look and feel's offset; a 12-point font
        // with an offset of 2 gives 14 points.
        if (title instanceof Component) {
            final Font titleFont = (Font) lookupProperty(
                TEXTS[84]);
            final Font newFont = titleFont.deriveFont((float)
                (titleFont.getSize()
                + NokiaLookAndFeel.getFontSizeOffset()));
            ((Component) title).setForeground((Color) lookupProperty(
                TEXTS[81]));
            ((Component) title).setFont(newFont);
        }
        // All three axis labels share one derived font and one color.
        final Font axisFont = (Font) lookupProperty(
            TEXTS[83]);
        final Font newAxisFont = axisFont.deriveFont((float)
            (axisFont.getSize()
                    + NokiaLookAndFeel.getFontSizeOffset()));
        Color axisColor = (Color) lookupProperty(
            TEXTS[82]);
        xAxisLabel.setForeground(axisColor);
        yLeftAxisLabel.setForeground(axisColor);
        yRightAxisLabel.setForeground(axisColor);
        xAxisLabel.setFont(newAxisFont);
        yLeftAxisLabel.setFont(newAxisFont);
        yRightAxisLabel.setFont(newAxisFont);
    }

    /**
     * Positions the legend.
     */
    private void layoutLegend() {
//CHECKSTYLE:OFF
        final boolean flag = branchFlag;
        // Items fill a column from the top and then move right; gridx is the column and gridy the
        // row.
        GridBagConstraints gbc =
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 8), 0, 0);
        // Starts from the built-in count; a non-null entry at TEXTS[88] makes the count come from
        // TEXTS[86]. Otherwise more than 8 models give count / 4 + 1 columns while that is at most
        // 4: 9 models give 3, 12 give 4, and 16 would give 5, so the built-in count stays.
        int columns = ChartDefaults.BUILT_IN_ROWS;
        columnCount: {
            if (properties.get(TEXTS[88]) != null) {
                columns = (Integer) properties.get(TEXTS[86]);
                if (!flag) {
                    break columnCount;
                }
            }
            if (graphModels.size() > 8) {
                int count = graphModels.size();
                int maxColumns = (count / 4) + 1;
                columns = maxColumns <= 4 ? maxColumns : columns;
            }
        }
        final List list = new ArrayList(graphModels);
        final int visibleItems = list.size();
        int itemsPerColumn;
        // Rounds up: 10 items in 3 columns give 10 / 3 + 1 = 4 per column, so the columns hold 4,
        // 4 and 2 items.
        if (visibleItems % columns == 0) {
            itemsPerColumn = visibleItems / columns;
        } else {
            itemsPerColumn = (visibleItems / columns) + 1;
        }

        // Unless the property is true, the models are listed in reverse, so the last added comes
        // first.
        if (!(Boolean) properties
                .get(TEXTS[87])) {
            Collections.reverse(list);
        }
        // Rebuilt in step with the legend container so propertyChange reaches the current items.
        legendEntries.clear();
        for (int index = 0; (flag && index == 0)
                || index < list.size(); index++) {
            final GraphModel graphModel = (GraphModel) list.get(index);
            final LegendItem legendItem = new LegendItem(this, graphModel);
            legendItem.setToolTipText(graphModel.getToolTip());
            legendEntries.add(legendItem);
            legendItems.add(legendItem, gbc);
            // The layout stores its own copy of the constraints on add, so the changes made to gbc
            // from here on affect only the next item.
            gbc.gridy++;
            // The last column gets no gap on its right side.
            if (gbc.gridx == columns - 1 && !flag) {
                gbc.insets = new Insets(0, 0, 0, 0);
            } else {
                gbc.insets = new Insets(0, 0, 0, 8);
            }
            // After itemsPerColumn rows, the next item starts a new column at row 0.
            if (gbc.gridy == itemsPerColumn) {
                gbc.gridy = 0;
                gbc.gridx++;
            }
        }
    }
//CHECKSTYLE:ON

    /**
     * {@inheritDoc}
     * @param key String for which to assign a value.
     * @param value The value of the property.
     */
    @Override
    public void setProperty(final String key, final Object value) {
        final Object currentValue = properties.get(key);
        // Rebuilds only when the key is absent or the value differs by equals; storing an equal
        // value does nothing.
        if (currentValue == null || !currentValue.equals(value)) {
            properties.put(key, value);
            rebuild();
        }
    }

    /**
     * {@inheritDoc}
     * @return JPanel The current base panel of the chart.
     */
    @Override
    public JPanel getPanel() {
        return this;
    }

    /**
     * {@inheritDoc}
     * @return Map The current properties available for the chart.
     */
    @Override
    public Map getProperties() {
        // Returns the live map, so direct edits skip the rebuild that setProperty runs.
        return properties;
    }

    /**
     * {@inheritDoc}
     * Axis type 2 is the X axis, 0 the left Y axis and 1 the right Y axis.
     * @param axis to be set for the chart
     */
    @Override
    public void setAxis(final Axis axis) {
//CHECKSTYLE:OFF
        final boolean flag = branchFlag;
//CHECKSTYLE:ON
        final int axisType = axis.getAxisType();
        // The casts accept only AxisModel axes. For a type other than 0, 1 or 2, getAxis returns
        // null, the listener is still added, no field changes, and the final rebuild still runs.
        moveAxisListener((AxisModel) getAxis(axisType), (AxisModel) axis);
        // Without branchFlag each known type rebuilds and returns; with it, the x and left
        // branches fall through to the checks below and the final rebuild.
        if (axisType == 2) {
            xAxisModel = (AxisModel) axis;
            if (!flag) {
                rebuild();
                return;
            }
        }
        if (axisType == 0) {
            yLeftAxisModel = (AxisModel) axis;
            if (!flag) {
                rebuild();
                return;
            }
        }
        if (axisType == 1) {
            yRightAxisModel = (AxisModel) axis;
        }
        rebuild();
    }

    /**
     * {@inheritDoc}
     * @param key Text for which to get the property value.
     * @return The value of the property.
     */
    @Override
    public Object getProperty(final String key) {
        return getProperties().get(key);
    }

    /**
     * {@inheritDoc}
     * @param automatic boolean.
     */
    @Override
    public void setAutomaticRepaintEnabled(final boolean automatic) {
        final boolean oldValue = automaticRepaint;
        automaticRepaint = automatic;
        // Only the change from off to on rebuilds, catching up on changes that rebuild skipped
        // meanwhile.
        if (automatic && !oldValue) {
            rebuild();
        }
    }

    /**
     * {@inheritDoc}
     * @param axisType 2 for the X axis, 0 for the left Y axis,
     * 1 for the right Y axis.
     * @return the axis, or null for another type
     */
    @Override
    public Axis getAxis(final int axisType) {
        if (axisType == 2) {
            return xAxisModel;
        } else if (axisType == 0) {
            return yLeftAxisModel;
        } else if (axisType == 1) {
            return yRightAxisModel;
        } else {
            return null;
        }
    }

    /**
     * Saves the current chart as an image file. Off the event dispatch
     * thread the work is handed over to it. A failure is thrown as an
     * unchecked exception.
     * @param path path of the image file.
     */
    @Override
    public void saveImage(final String path) {
        // Off the event dispatch thread, a SaveImageTask runs there through invokeAndWait while
        // this thread blocks until it is done.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(
                    new SaveImageTask(this, path));
                return;
            } catch (Exception e) {
                // Catching InterruptedException clears the thread's interrupt status, so it is set
                // again before the cause is wrapped; with branchFlag set the exception is not
                // thrown and the image is written from the calling thread.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                if (!branchFlag) {
                    throw new IllegalStateException(e);
                }
            }
        }
        try {
            // The cast relies on getChartImage returning the BufferedImage it builds; the format
            // name comes from the string table, whatever the file's extension.
            ImageIO.write((BufferedImage) getChartImage(),
                          TEXTS[80], new File(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * {@inheritDoc}
     * @return The chart image.
     */
    @Override
    public Image getChartImage() {
        // A panel that was never laid out has width 0, so it is given its preferred size and laid
        // out before painting; that size then stays on the panel.
        Dimension d = getSize();
        if (d.width == 0) {
            d = getPreferredSize();
            setSize(d);
            doLayout();
        }
        // Opaque is switched on so the background is painted into the image, then the earlier
        // setting is put back.
        boolean isOpaque = isOpaque();
        setOpaque(true);
        BufferedImage im = ImageUtil.createImage(
            d.width, d.height);
        Graphics2D g = im.createGraphics();
        // The clip covers the whole image, so paint draws every child into it.
        g.setClip(new Rectangle(0, 0, d.width, d.height));
        paint(g);
        g.dispose();
        setOpaque(isOpaque);

        return im;
    }

    /**
     * {@inheritDoc}
     * @return Color The current background color.
     */
    @Override
    public Color getBackground() {
        // When no background is set or inherited, a color looked up through LafUtils under a
        // string table key is used.
        return super.getBackground() != null
            ? super.getBackground()
            : LafUtils.color(TEXTS[14]);
    }

    /**
     * Removes all series and legend items and detaches this panel from the
     * axis models and the data set.
     */
    @Override
    public void clear() {
//CHECKSTYLE:OFF
        final boolean flag = branchFlag;
//CHECKSTYLE:ON
        graphModels.clear();
        // Legend items are disposed and removed, but updateLegend is not called, so the legend
        // container stays as it was.
        for (int index = 0; (flag && index == 0)
                || index < legendItems.getComponentCount(); index++) {
            ((LegendItem) legendItems.getComponent(index)).dispose();
        }
        legendItems.removeAll();
        // The fields keep their models, so the panel stops reacting to axis changes until a setter
        // such as setXAxisModel or setAxis adds the listener again; rebuild does not.
        if (xAxisModel != null) {
            xAxisModel.removeAxisListener(this);
        }
        if (yLeftAxisModel != null) {
            yLeftAxisModel.removeAxisListener(this);
        }
        if (yRightAxisModel != null) {
            yRightAxisModel.removeAxisListener(this);
        }
        // The renderers are dropped together with the data set.
        if (dataSet != null) {
            dataSet.removeDataSetListener(this);
            dataSet = null;
            renderer = null;
            activeRenderers.clear();
        }
        plot.clear();
    }

    /**
     * Used to set the title for the chart panel. The label can be anything.
     * A String is changed into a JLabel.
     * @param title Set the title for the chart.
     */
    @Override
    public void setTitle(final Object title) {
        // addTitle turns a String into a JLabel during the rebuild; with automatic repaint off the
        // new title waits for the next rebuild.
        this.title = title;
        rebuild();
    }

    /**
     * Updates the legend entries and the fonts when the watched property
     * changes.
     * @param evt the property change event
     */
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
//CHECKSTYLE:OFF
        final boolean flag = branchFlag;
//CHECKSTYLE:ON
        if (TEXTS[89].equals(evt.
                getPropertyName())) {
            // Only the event named by TEXTS[89] is handled; the legend items, axis labels and plot
            // fonts are then refreshed in place without a rebuild.
            for (int index = 0; (flag && index == 0)
                    || index < legendEntries.size(); index++) {
                ((LegendItem) (legendEntries.get(index)))
                    .updateFont();
            }
            updateFonts();
            plot.updateFonts();
            plot.repaint();
        }
    }

    /**
     * {@inheritDoc}
     * @param axis the changed axis.
     */
    @Override
    public void axisChanged(final Axis axis) {
        // A change to any watched axis rebuilds the whole layout, which also creates a new plot.
        rebuild();
    }

    /**
     * {@inheritDoc}
     * @param dataSet .
     * @param series .
     */
    @Override
    public void seriesAdded(final DataSet dataSet, final Series series) {
        // The new series gets the renderer and point visibility stored by the last setDataSet
        // call; updateAxes then retypes both axes from the first point.
        addGraphModel(new GraphModel(series, pointsVisible, renderer));
        updateAxes(dataSet);
    }

    /**
     * {@inheritDoc}
     * @param dataSet .
     * @param series .
     */
    @Override
    public void seriesRemoved(final DataSet dataSet, final Series series) {
        // Removal is by name, so the first model with that name goes even if it wraps another
        // series object.
        removeGraphModel(series.getName());
        updateAxes(dataSet);
    }

    /**
     * {@inheritDoc}
     * @param dataSet .
     * @param series .
     */
    @Override
    public void seriesChanged(final DataSet dataSet, final Series series) {
//CHECKSTYLE:OFF
        final boolean flag = branchFlag;
//CHECKSTYLE:ON
        GraphModel newModel = null;
        boolean skipCheck = flag;
        int index = 0;
        // Replaces the first model whose name matches at the same index, so the legend order is
        // kept; an AreaSeries brings its own renderer, other series use the stored one.
        while (skipCheck || index < graphModels.size()) {
            skipCheck = false;
            if (graphModels.get(index).getName()
                    .equals(series.getName())) {
                graphModels.remove(index);
                if (series instanceof AreaSeries) {
                    newModel = new GraphModel(
                            series, pointsVisible,
                            ((AreaSeries) series).getRenderer());
                } else {
                    newModel = new GraphModel(series, pointsVisible,
                            renderer);
                }
                graphModels.add(index, newModel);
                // Leaves the loop as soon as the list has been changed.
                break;
            }
            index++;
        }

        // When no model matched, nothing is replaced, but the legend, axes and plot are still
        // refreshed.
        if (newModel != null) {
            newModel.getRenderer().setChart(this);
        }
        updateLegend();
        updateAxes(dataSet);
        plot.repaint();
    }

    /**
     * Copies the chart data to the system clipboard as tab separated text.
     */
    @Override
    public void copyToClipboard() {
//CHECKSTYLE:OFF
        boolean flag = branchFlag;
        // Builds a tab separated table: a header with the left axis label and each series name,
        // then one row per point of the first series with its x value and each series' y value at
        // the same index. Two series A and B give a header of the label, A and B separated by
        // tabs; every series is assumed to have at least as many points as the first.
        String rowEnd = System.getProperty(TEXTS[70]);
        List seriesList = dataSet.getSeries();
        StringBuffer sb = new StringBuffer();
        sb.append(yLeftAxisModel.getLabel() + '\t');
        for (int index = 0; (flag && index == 0)
                || index < seriesList.size(); index++) {
            sb.append(((Series) seriesList.get(index)).getName());
            if (index < seriesList.size() - 1) {
                sb.append('\t');
            }
        }
        sb.append(rowEnd);
        for (int row = 0; (flag && row == 0)
                || row < ((Series) seriesList.get(0)).getPointCount(); row++) {
            for (int col = 0; (flag && col == 0)
                    || col < seriesList.size() + 1; col++) {
                if (col == 0) {
                    sb.append(((DataPoint) ((Series) dataSet.getSeries()
                              .get(0)).getPoints().get(row)).getX().toString());
                }
                if (col != 0 || flag) {
                    sb.append(((DataPoint) ((Series) dataSet.getSeries()
                              .get(col - 1)).getPoints().get(row)).getY().toString());
                }
                if (col == seriesList.size()) {
                    sb.append(rowEnd);
                    if (flag) {
                        sb.append('\t');
                    }
                } else {
                    sb.append('\t');
                }
            }
            // setContents runs once per row with the text built so far, so the last call leaves
            // the whole table on the clipboard; this panel is passed as the owner.
            StringSelection contents = new StringSelection(sb.toString());
            try {
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                        contents, this);
            } catch (Exception e) {
                // Clipboard failures are printed and the loop goes on.
                e.printStackTrace();
            }
        }
//CHECKSTYLE:ON
    }

 //CHECKSTYLE:OFF
    /**
     * Outputs the current chart data into a comma separated values file.
     *
     * @param directory directory the file chooser starts in, or null.
     */
    @Override
    public void exportCsv(final String directory) {
        final boolean flag = branchFlag;
        final String rowEnd = System.getProperty(TEXTS[68]);
        JFileChooser fc;
        // Without branchFlag, a null directory opens the chooser at its default location.
        if (directory == null && !flag) {
            fc = new JFileChooser();
        } else {
            fc = new JFileChooser(directory);
        }
        CsvFileFilter filter = new CsvFileFilter(this);
        fc.setFileFilter(filter);
        int returnVal = fc.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File csvFile = fc.getSelectedFile();
            // When the CSV filter is still selected and the chosen path has no dot, the string
            // table's extension is appended; the dot test covers the whole path, so a dot in a
            // folder name also counts.
            if (fc.getFileFilter() == filter && fc.getSelectedFile().toString().lastIndexOf('.') == -1) {
                csvFile = new File(fc.getSelectedFile().getPath() + TEXTS[69]);
            }
            // Collect the distinct x values of all series.
            Vector xValues = new Vector();
            // Keeps first-seen order: the x values of series 0, then new ones from series 1, and
            // so on; series x values 1, 2 and 2, 3 give 1, 2, 3.
            for (int i = 0; (flag && i == 0) || i < dataSet.getSeriesCount(); i++) {
                List seriesXValues = ((Series) dataSet.getSeries().get(i)).getXValues();
                for (int j = 0; (flag && j == 0) || j < seriesXValues.size(); j++) {
                    if (!xValues.contains(seriesXValues.get(j))) {
                        xValues.add(seriesXValues.get(j));
                    }
                }
            }
            // data[k][j] is the y value of series k at distinct x value j, or null where that
            // series has no point there; if a series holds the same x twice, its later point wins.
            Object[][] data = new Object[dataSet.getSeriesCount()][xValues.size()];
            for (int j = 0; (flag && j == 0) || j < xValues.size(); j++) {
                for (int k = 0; (flag && k == 0) || k < dataSet.getSeriesCount();
                    k++) {
                    List points = ((Series) dataSet.getSeries().get(k)).getPoints();
                    for (int d = 0; (flag && d == 0) || d < points.size();
                        d++) {
                        if (((DataPoint) points.get(d)).getX().equals(xValues.get(j))) {
                            data[k][j] = ((DataPoint) points.get(d)).getY();
                        }
                    }
                }
            }
            // try-with-resources closes the writer even when a write fails; FileWriter replaces
            // any existing file.
            try (FileWriter fw = new FileWriter(csvFile)) {
                List sets = dataSet.getSeries();
                // The header is the left axis label followed by the series names, separated by
                // commas.
                fw.write(yLeftAxisModel.getLabel() + ',');
                for (int i = 0; (flag && i == 0) || i < sets.size();
                    i++) {
                    fw.write(((Series) sets.get(i)).getName());
                    if (i < sets.size() - 1) {
                        fw.write(',');
                    }
                }
                fw.write(rowEnd);
                for (int row = 0; (flag && row == 0) || row < xValues.size();
                    row++) {
                    for (int col = 0; (flag && col == 0) || col < dataSet.getSeriesCount() + 1;
                        col++) {
                        // Column 0 is the x value, and a missing y leaves an empty field. With the
                        // example above, the row for x 1 becomes 1, then series 0's y, then an
                        // empty field for series 1, before the row ending.
                        if (col == 0) {
                            fw.write(xValues.get(row).toString());
                        } else if (data[col - 1][row] != null) {
                            fw.write(data[col - 1][row].toString());
                            if (flag) {
                                fw.write(xValues.get(row).toString());
                            }
                        }
                        if (col == dataSet.getSeriesCount()) {
                            fw.write(rowEnd);
                            if (flag) {
                                fw.write(',');
                            }
                        } else {
                            fw.write(',');
                        }
                    }
                }
            } catch (IOException e) {
                // Write failures are printed and not rethrown.
                e.printStackTrace();
            }
        }
    }
//CHECKSTYLE:ON
    /**
     * Lets the user export the chart data into a file.
     */
    @Override
    public void showExportDialog() {
        // Passing null starts the chooser at its default location.
        exportCsv(null);
    }

    /**
     * {@inheritDoc}
     * @param clipboard Clipboard
     * @param transferable Transferable
     */
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable transferable) {
        // Nothing to do when another owner takes the clipboard.
    }

    /**
     * Shows the context menu on a right click when it is enabled.
     * @param evt mouse event.
     */
    @Override
    public void mouseClicked(final MouseEvent evt) {
        // The menu needs a value at TEXTS[74] and a Boolean true at TEXTS[78]; the second is read
        // with an unchecked cast.
        if (getProperty(TEXTS[74])
                != null) {
            if ((Boolean) getProperty(TEXTS[78])) {
                if (evt.getButton() == MouseEvent.BUTTON3) { //CHECKSTYLE:OFF
                    // Built once and reused; its actions call back into this panel.
                    if (contextMenu == null) { //CHECKSTYLE:ON
                        contextMenu = new JPopupMenu();
                        JMenuItem exportData =
                            new JMenuItem(TEXTS[75]);
                        JMenuItem copyData =
                            new JMenuItem(TEXTS[76]);
                        exportData.addActionListener(new ActionListener() {

                             @Override
                             public void actionPerformed(final ActionEvent e) {
                                 contextMenu.setVisible(false);
                                 // Runs the CSV export starting in the chooser's default
                                 // directory.
                                 showExportDialog();
                             }
                        });
                        copyData.addActionListener(new ActionListener() {
                             @Override
                             public void actionPerformed(final ActionEvent e) {
                                 contextMenu.setVisible(false);
                                 copyToClipboard();
                             }
                        });
                        contextMenu.add(exportData);
                        contextMenu.add(copyData);
                        JMenuItem exportImage =
                            new JMenuItem(TEXTS[77]);
                        exportImage.addActionListener(new ActionListener() {

                            @Override
                            public void actionPerformed(final ActionEvent e) {
                                contextMenu.setVisible(false);
                                // This chooser has no parent and no filter, and saveImage uses the
                                // string table's format whatever extension the chosen name has.
                                final JFileChooser fc = new JFileChooser();
                                if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                                    final File selectedFile = fc.getSelectedFile();
                                    final String fileName = selectedFile.getPath();
                                    saveImage(fileName);
                                }
                            }
                        });

                        contextMenu.add(exportImage);
                    }
                    // The component's screen origin plus the event offset gives the click's screen
                    // point, which is what a popup's setLocation takes.
                    Point point = evt.getComponent().getLocationOnScreen();
                    point.x += evt.getX();
                    point.y += evt.getY();
                    contextMenu.setLocation(point);
                    contextMenu.setVisible(true);
                    if (!branchFlag) {
                        return;
                    }
                }
                // A click with another button hides an open menu.
                if (contextMenu != null) {
                    contextMenu.setVisible(false);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     * @param evt mouse event.
     */
    @Override
    public void mouseEntered(final MouseEvent evt) {
    }

    /**
     * {@inheritDoc}
     * @param evt mouse event.
     */
    @Override
    public void mouseExited(final MouseEvent evt) {
//CHECKSTYLE:OFF
        final boolean flag = branchFlag;
//CHECKSTYLE:ON
        if (renderer instanceof MouseMotionListener) {
            ((MouseMotionListener) renderer).mouseMoved(evt);
        }
        // Sends the exit event to every active renderer that listens to motion, as a mouseMoved
        // call, then repaints the plot.
        Iterator iterator = activeRenderers.iterator();
        boolean skipCheck = flag;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            GraphRenderer activeRenderer = (GraphRenderer) iterator.next();
            if (activeRenderer instanceof MouseMotionListener) {
                ((MouseMotionListener) activeRenderer).mouseMoved(evt);
            }
        }
        plot.repaint();
    }

    /**
     * {@inheritDoc}
     * @param evt mouse event.
     */
    @Override
    public void mousePressed(final MouseEvent evt) {
    }

    /**
     * {@inheritDoc}
     * @param evt mouse event.
     */
    @Override
    public void mouseReleased(final MouseEvent evt) {
        // A zoom needs a first-button release on the plot while a drag is in progress; the
        // property at TEXTS[79] is cast unchecked before the other tests.
        if ((Boolean) getProperty(TEXTS[79])
            && evt.getComponent() == plot
            && evt.getButton() == MouseEvent.BUTTON1
            && selecting) {
            selectRange(evt);
        }

    }

    /**
     * Walks the data set's x values in order: first becomes the first value placed at or right of
     * the release point, last the value just before the first one at or right of the drag start,
     * with the axis bounds as fallback. For x 10, 20, 30 at 100, 200 and 300, a drag from 150 to
     * 250 gives last 10 and first 30, so the selection runs 10 to 30. For Comparable values a
     * selection results only when first is greater than last; dragging from 250 to 150 gives 20
     * and 20 and no selection.
     */
    private Selection findSelection(final Object min,
            final Object max, final MouseEvent evt) {
        Object first = null;
        Object last = null;
        Object prev = null;
        for (Object xValue : dataSet.getXValues()) {
            final double location = plot.getXPosition(xValue);
            if (location >= evt.getX()) {
                if (first == null) {
                    first = xValue;
                }
            }
            if (location >= dragStart.x) {
                if (last == null) {
                    last = prev;
                }
            }
            prev = xValue;
        }
        if (first == null) {
            first = max;
        }
        if (last == null) {
            last = min;
        }
        if (last instanceof Comparable
            && first instanceof Comparable
            && ((Comparable) first).compareTo(last) <= 0) {
            return new Selection(null, null);
        } else {
            return new Selection(last, first);
        }
    }

    /**
     * Performs the actual selection based on the latest
     * mouse coordinates.
     *
     * @param evt the mouse event containing the position to
     * which the selection is extended
     */
    private void selectRange(final MouseEvent evt) {
//CHECKSTYLE:OFF
        final boolean flag = branchFlag;
        // Cleared first, so the next drag records a new start even when this call zooms nothing.
        selecting = false;
        // The axis bounds are the first and last axis values, so the axis must hold at least one
        // value.
        final Object minX = xAxisModel.getValues().get(0);
        final Object maxX = xAxisModel.getValues().get(xAxisModel.getValues().size() - 1);
        final Selection selection = findSelection(minX, maxX, evt);
        if (selection.isComplete()) {
            // Compared by identity: nothing zooms only when both ends are the bound objects
            // themselves.
            if (selection.getStart() != minX || selection.getEnd() != maxX) {
                final List list = dataSet.getSeries();
                final List resultList = new ArrayList();
                final List oldList = new ArrayList();
                Iterator it = list.iterator();
                boolean skipCheck = flag;
                while (skipCheck || it.hasNext()) {
                    skipCheck = false;
                    final Series serie = (Series) it.next();
                    // the points from start to end, also where the series lacks either x value
                    final List xValues = dataSet.getXValues();
                    // Counts this series' x values that come before the selection start and those
                    // at or before its end, by position in the data set's x list; the two counts
                    // bound the sublist. With data set x values 1, 2, 3, 4, series x values 1, 3,
                    // 4 and a selection 2 to 3, the counts are 1 and 2, keeping only x 3. This
                    // assumes the series lists its x values in the data set's order.
                    int startIndex = 0;
                    int endIndex = 0;
                    for (Object x : serie.getXValues()) {
                        final int at = xValues.indexOf(x);
                        startIndex += at < xValues.indexOf(selection.getStart()) ? 1 : 0;
                        endIndex += at <= xValues.indexOf(selection.getEnd()) ? 1 : 0;
                    }
                    Series newSerie = null;
                    Series oldSerie = null;
                    // The trimmed copy keeps the series' style and, for an AreaSeries, its
                    // renderer.
                    if (serie instanceof AreaSeries) {
                        final AreaSeries areaSerie = (AreaSeries) serie;
                        newSerie = new AreaSeries(areaSerie, areaSerie.getRenderer());
                        newSerie.setStyle(areaSerie.getStyle());
                        newSerie.setValues(areaSerie.getXValues()
                                           .subList(startIndex, endIndex), areaSerie.getYValues()
                                           .subList(startIndex, endIndex));

                        oldSerie = new AreaSeries(areaSerie, areaSerie.getRenderer());
                        oldSerie.setStyle(areaSerie.getStyle());
                        oldSerie.setValues(areaSerie.getXValues(), areaSerie.getYValues());
                    } else {
                        newSerie = Series.create(serie.getName(), serie.getStyle(),
                            serie.getXValues().subList(startIndex, endIndex),
                            serie.getYValues().subList(startIndex, endIndex));

                        oldSerie = Series.create(serie.getName(), serie.getStyle(),
                            serie.getXValues(), serie.getYValues());
                    }
                    // Attributes are carried over to the trimmed series.
                    newSerie.setAttributes(serie.getAttributes());
                    resultList.add(newSerie);
                    oldList.add(oldSerie);
                }
                // The axis spans and markers are trimmed to the selection before the snapshot
                // takes the untrimmed lists.
                List spans = clipRanges(
                    selection.getStart(),
                    selection.getEnd(),
                    xAxisModel.getSpans());
                List markers = clipRanges(
                    selection.getStart(),
                    selection.getEnd(),
                    xAxisModel.getMarkers());
                // The snapshot holds the current dataSet object and the axis's span and marker
                // lists as they are before the zoom.
                UndoState snapshot = new UndoState(
                    dataSet, xAxisModel.getSpans(),
                    xAxisModel.getMarkers());
                history.push(snapshot);
                // replaceSeries retypes the axes, which replaces xAxisModel, so the trimmed ranges
                // are then added to the new x axis model.
                replaceSeries(resultList);
                applyAnnotations(spans, markers);

                // This rebuild shows the zoom buttons, since the history is no longer empty.
                rebuild();
            }
        }
//CHECKSTYLE:ON
    }

    /**
     * The first series picks the path: AreaSeries go through the three-argument setDataSet so each
     * keeps its own renderer, others share the stored renderer; the list must not be empty.
     */
    private void replaceSeries(final List<Series> seriesList) {
        final Series[] seriesArray =
            new Series[seriesList.size()];
        final DataSet sampleDataSet =
            new DataSet(seriesList.toArray(seriesArray));
        if (seriesList.get(0) instanceof AreaSeries) {
            setDataSet(sampleDataSet, pointsVisible,
                    automaticRepaint);
            updateAxes(sampleDataSet);
            if (!branchFlag) {
                return;
            }
        }
        setDataSet(sampleDataSet, pointsVisible,
            renderer, automaticRepaint);
        updateAxes(sampleDataSet);
    }

    private void applyAnnotations(
            final List<Range> spans,
            final List<Range> markers) {
//CHECKSTYLE:OFF
        final boolean flag = branchFlag;
        // Only Marker entries of the marker list, with their labels, and Span entries of the span
        // list are added.
        if (!markers.isEmpty()) {
            final Iterator it = markers.iterator();
            boolean skipCheck = flag;
            while (skipCheck || it.hasNext()) {
                skipCheck = false;
                final Range range = (Range) it.next();
                if (range instanceof Marker) {
                    final Marker marker = (Marker) range;
                    xAxisModel.addMarker(marker.getStart(), marker.getEnd(), marker.getLabel());
                }
            }
        }
        if (!spans.isEmpty()) {
            final Iterator it = spans.iterator();
            boolean skipCheck = flag;
            while (skipCheck || it.hasNext()) {
                skipCheck = false;
                final Range range = (Range) it.next();
                if (range instanceof Span) {
                    final Span span = (Span) range;
                    xAxisModel.addSpan(span.getSpanStart(), span.getSpanEnd());
                }
            }
        }
//CHECKSTYLE:ON
    }

    /**
     * With revert true, the bottom snapshot, taken before the first zoom, is restored and the
     * history emptied; otherwise the newest snapshot is popped, undoing one zoom.
     */
    void undo(final boolean revert) {
//CHECKSTYLE:OFF
        final boolean flag = branchFlag;
        if (!history.isEmpty()) {
            UndoState snapshot;
            if (revert) {
                snapshot = history.firstElement();
                history.clear();
                if (flag) {
                    snapshot = history.pop();
                }
            } else {
                snapshot = history.pop();
            }
            DataSet sampleDataSet = snapshot.getDataSet();
            // Clears the set installed by the last zoom; the snapshot refers to the set that was
            // current before that zoom, a different object.
            dataSet.clear();
            // Same choice as replaceSeries, based on the snapshot's first series.
            if (sampleDataSet.getSeries().get(0) instanceof AreaSeries){
                setDataSet(sampleDataSet, pointsVisible, automaticRepaint);
                if (flag) {
                    setDataSet(sampleDataSet, pointsVisible, renderer, automaticRepaint);
                }
            } else {
                setDataSet(sampleDataSet, pointsVisible, renderer, automaticRepaint);
            }
            // updateAxes makes a new x axis model, so the snapshot's markers and spans are added
            // to that new model.
            updateAxes(sampleDataSet);
            if (snapshot.getMarkers() != null) {
                Iterator it = snapshot.getMarkers().iterator();
                boolean skipCheck = flag;
                while (skipCheck || it.hasNext()) {
                    skipCheck = false;
                    Marker marker = (Marker) it.next();
                    xAxisModel.addMarker(marker.getStart(), marker.getEnd(), marker.getLabel());
                }
            }
            if (snapshot.getSpans() != null) {
                Iterator it = snapshot.getSpans().iterator();
                boolean skipCheck = flag;
                while (skipCheck || it.hasNext()) {
                    skipCheck = false;
                    Span span = (Span) it.next();
                    xAxisModel.addSpan(span.getSpanStart(), span.getSpanEnd());
                }
            }
            // If the history is now empty, the rebuilt layout has no zoom buttons.
            rebuild();
        }
//CHECKSTYLE:ON
    }

    /**
     * Keeps each range that overlaps min to max, cut to those bounds, and drops results that
     * shrink to one point. With min 10 and max 20, 5 to 15 becomes 10 to 15, 25 to 30 is dropped,
     * and 20 to 25 becomes 20 to 20 and is dropped. A null list gives an empty result.
     */
    private List<Range> clipRanges(final Object min,
            final Object max,
            final List<? extends Range> ranges) {
        final boolean flag = branchFlag;
        final List newRanges = new ArrayList();
        if (ranges != null) {
            Iterator it = ranges.iterator();
            boolean skipCheck = flag;
            while (skipCheck || it.hasNext()) {
                skipCheck = false;
                Range range = (Range) it.next();
                final Object minRange = range.getStart();
                final Object maxRange = range.getEnd();
                if (((Comparable) maxRange).compareTo(min) >= 0
                    && (((Comparable) minRange).compareTo(max) <= 0 || flag)) {
                    Object minClip = minRange;
                    Object maxClip = maxRange;
                    if (((Comparable) minRange).compareTo(min) < 0) {
                        minClip = min;
                    }
                    if (((Comparable) maxRange).compareTo(max) > 0) {
                        maxClip = max;
                    }
                    if (!minClip.equals(maxClip)) {
                        // The type of every output entry follows the first input entry: Span
                        // copies when it is a Span, otherwise Marker copies that keep each entry's
                        // label.
                        if (ranges.get(0) instanceof Span) {
                            newRanges.add(new Span(minClip, maxClip));
                            if (!flag) {
                                continue;
                            }
                        }
                        newRanges.add(new Marker(minClip, maxClip, ((Marker) range).getLabel()));
                    }
                }
            }
        }
        return newRanges;
    }

    /**
     * {@inheritDoc}
     * @param evt mouse event.
     */
    @Override
    public void mouseDragged(final MouseEvent evt) {
        // Only the first drag event of a gesture records dragStart; selecting stays true until
        // selectRange runs, so if the release starts no zoom the next drag keeps the old start.
        if ((Boolean) lookupProperty(TEXTS[15])) {
            if (!selecting) {
                dragStart = evt.getPoint();
                selecting = true;
            }
        }
    }

    /**
     * {@inheritDoc}
     * @param evt mouse event.
     */
    @Override
    public void mouseMoved(final MouseEvent evt) {
//CHECKSTYLE:OFF
        final boolean flag = branchFlag;
        // Passes the move to the stored renderer and to each active renderer that listens to
        // motion, then repaints the plot on every move.
        if (renderer instanceof MouseMotionListener) {
            ((MouseMotionListener) renderer).mouseMoved(evt);
        }
        Iterator iterator = activeRenderers.iterator();
        boolean skipCheck = flag;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            GraphRenderer activeRenderer = (GraphRenderer) iterator.next();
            if (activeRenderer instanceof MouseMotionListener) {
                ((MouseMotionListener) activeRenderer).mouseMoved(evt);
            }
        }
        plot.repaint();
//CHECKSTYLE:ON
    }

    /**
     * Two buttons side by side, one wired to UndoListener and one to ResetListener, both given
     * this panel; their captions come from the string table.
     */
    private JPanel createZoomPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        final JButton stepUndo = new JButton(TEXTS[73]);
        stepUndo.addActionListener(new UndoListener(this));
        panel.add(stepUndo);
        final JButton resetZoom = new JButton(TEXTS[72]);
        resetZoom.addActionListener(new ResetListener(this));
        panel.add(resetZoom);
        return panel;
    }

    /**
     * Simple class to present color changes.
     */
    static class ColorSwatch extends JLabel {
        /**
         * Read by paint; buildLayout also sets this field directly when the color strip is used.
         */
        private Color color;
        private int width;
        private int height;

        /**
         * Constructor method.
         *
         * @param width Width of swatch.
         * @param height Height of swatch.
         * @param color Color of swatch.
         */
        ColorSwatch(final int width, final int height, final Color color) {
            this.width = width;
            this.height = height;
            this.color = color;
            setPreferredSize(new Dimension(this.width, this.height));
        }

        /**
         * Changes the color of the swatch.
         *
         * @param color The new color of the swatch.
         */
        public void setPaintColor(final Color color) {
            // Does not repaint; the new color shows on the next paint.
            this.color = color;
        }

        /**
         * Paints the swatch color with a light gray frame.
         *{@inheritDoc}
         * @param g Graphics to use.
         */
        @Override
        public void paint(final Graphics g) {
            g.setColor(color);
            // Fills inside a 2-pixel margin and frames the outermost pixels, using the stored size
            // rather than the current bounds: a 25 by 25 swatch gets a 21 by 21 fill at 2, 2 and a
            // frame from 0 to 24.
            g.fillRect(2, 2, width - 4, height - 4);
            g.setColor(Color.LIGHT_GRAY);
            g.drawRect(0, 0, width - 1, height - 1);
            // The label's own painting follows on top of the swatch.
            super.paint(g);
        }
    }

    /**
     * A chosen x range, start before end; a null end means there is nothing to zoom.
     */
    private static class Selection {
        Object start;
        Object end;

        /**
         * Creates a selection.
         *
         * @param start Start x value.
         * @param end End x value.
         */
        public Selection(final Object start, final Object end) {
            this.start = start;
            this.end = end;
        }

        /**
         * Method to get start x value.
         *
         * @return Object Start x value.
         */
        public Object getStart() {
            return start;
        }

        /**
         * Method to return end x value.
         *
         * @return Object End x value.
         */
        public Object getEnd() {
            return end;
        }

        /**
          * Method to check if start and end are ready,
          * i.e. is selection complete.
          *
          * @return boolean true if start and end not null.
          */
        public boolean isComplete() {
            if (start == null || end == null) {
                return false;
            } else {
                return true;
            }
        }
    }

    // Stores a data set with the x axis spans and markers so that a zoom
    // step can be undone.
    private class UndoState {
        /**
         * The data set and lists are stored as passed, without copying here.
         */
        private DataSet dataSet;
        private List<Span> spans;
        private List<Marker> markers;

        /**
         * Constructor of UndoState object.
         *
         * @param dataSet DataSet object to associate with.
         * @param spans Span objects to associate with.
         * @param markers Marker objects to associate with.
         */
        public UndoState(
            final DataSet dataSet,
            final List<Span> spans,
            final List<Marker> markers) {
            this.dataSet = dataSet;
            this.spans = spans;
            this.markers = markers;
        }

        /**
         * Returns stored DataSet object.
         *
         * @return DataSet currently associated with this state.
         */
        public DataSet getDataSet() {
            return dataSet;
        }

        /**
         * Returns stored Span objects.
         *
         * @return List Span objects currently associated with this state.
         */
        public List<Span> getSpans() {
            return spans;
        }

        /**
         * Returns stored Marker objects.
         *
         * @return List Marker objects currently associated with this state.
         */
        public List<Marker> getMarkers() {
            return markers;
        }
    }
}
