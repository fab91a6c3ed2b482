/*
 * Holds the state behind a scatter plot: a data frame, an optional annotation data frame, a visual
 * that supplies probing, selection, filter and coloring, and a root axis group whose axes can be
 * placed on x, y, second y and size. The constructor picks default x and y axes from the root's
 * axis order. It then registers a listener on each of the four axis selections, so that every
 * change copies the chosen axis into a cached field and calls fireScatterPlotChanged. Axis getters
 * return those cached fields, while row access reads the data frame directly.
 */
package com.daltevex.high_d.scatterplot;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.Filter;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;
import com.daltevex.visual.VisualObjects;

/**
 * Acts as the VisualObjects for its own rows: getObjectCount and getObject both read the data
 * frame, so an object index is a row index of that frame.
 */
public class DefaultScatterPlotModel<Color, Row, C> extends AbstractScatterPlotModel<Color, Row, C> implements VisualObjects<Row> {
    private final DataFrame<Row, C, ?> dataFrame;
    private final DataFrame<?, C, ?> annotationDataFrame;
    private final Visual<Color, Row, C> visual;

    /**
     * Axis selections that callers change; each gets a listener in the constructor that mirrors
     * its current value into the matching cached field below and then fires a change.
     */
    private final MutableSingleSelection<AxisModel<Row, C>> x = new SimpleSingleSelection<>();
    private final MutableSingleSelection<AxisModel<Row, C>> y = new SimpleSingleSelection<>();
    private final MutableSingleSelection<AxisModel<Row, C>> y2 = new SimpleSingleSelection<>();
    private final MutableSingleSelection<AxisModel> size = new SimpleSingleSelection<>();
    private final AxisGroupModel<Row, C> root;
    /**
     * Cached current axes returned by the getters; they are written only by the constructor's
     * default pick and by the selection listeners, so y2AxisModel stays null until the y2
     * selection is set.
     */
    private AxisModel<Row, C> xAxisModel;
    private AxisModel<Row, C> yAxisModel;
    private AxisModel<Row, C> y2AxisModel;
    private AxisModel<Row, C> sizeAxisModel;


    /**
     * Builds a default visual over the data frame, with a color mapping made from the given
     * factory, and passes it to the next constructor.
     */
    public DefaultScatterPlotModel(final CPFactory factory, final ColorMapFactory<Color> colorMapFactory, final DataFrame<Row, C, ?> dataFrame) {
        this(factory, colorMapFactory, dataFrame, new SimpleVisual<>(new SimpleVisualObjects<>(dataFrame), new SimpleColorMapping<>(colorMapFactory, dataFrame)));
    }

    /**
     * Creates a root axis group named "Root" over the data frame that shares the visual's probing,
     * selection and filter, so axis interactions and the plot act on one row state; no annotation
     * data frame is given.
     */
    public DefaultScatterPlotModel(final CPFactory factory, final ColorMapFactory<Color> colorMapFactory, final DataFrame<Row, C, ?> dataFrame, final Visual<Color, Row, C> visual) {
        this(dataFrame, null, visual,
                new DefaultAxisGroupModel<>(factory, "Root", dataFrame, null, visual.getProbing(), visual.getSelection(), visual.getFilter()));
    }

    /**
     * The root must not be null, since its axis order is read at once; annotationDataFrame may be
     * null, and getAnnotationDataFrame then returns null.
     */
    public DefaultScatterPlotModel(final DataFrame<Row, C, ?> dataFrame, final DataFrame<?, C, ?> annotationDataFrame, final Visual<Color, Row, C> visual, final AxisGroupModel<Row, C> root) {
        this.dataFrame = dataFrame;
        this.annotationDataFrame = annotationDataFrame;
        this.visual = visual;
        this.root = root;

        // Prefer the first two numerical axes, falling back to non-numerical ones
        for (final AxisModel<Row, C> axisModel : root.getAxisOrder()) {
            // Example: an axis order of [text A, num B, text C, num D] gives x = B and y = D here,
            // and the loop stops at D.
            if (axisModel.isNumerical()) {
                if (xAxisModel == null) {
                    xAxisModel = axisModel;
                } else if (yAxisModel == null) {
                    yAxisModel = axisModel;
                    break;
                }
            }
        }

        // Runs only when fewer than two numerical axes exist; with [num B, text A, text C], x
        // stays B and y becomes A, with [text A, text C] x = A and y = C, and with a single axis y
        // stays null.
        if (yAxisModel == null) {
            for (final AxisModel axisModel : root.getAxisOrder()) {
                if (!axisModel.isNumerical()) {
                    if (xAxisModel == null) {
                        xAxisModel = axisModel;
                    } else if (yAxisModel == null) {
                        yAxisModel = axisModel;
                        break;
                    }
                }
            }
        }

        // The size axis starts with no axis chosen.
        sizeAxisModel = null;

        // Listeners are registered before the defaults are pushed into the selections below, so
        // any change event raised by those setSelected calls reaches them.
        x.addSingleSelectionListener(new SingleSelectionListener<AxisModel<Row, C>>() {
            @Override
            public void selectionChanged(final SingleSelectionEvent<AxisModel<Row, C>> event) {
                xAxisModel = event.getCurrentSelection();
                // Fires only after the field is updated, so scatter plot listeners that call
                // getXAxisModel see the new axis.
                fireScatterPlotChanged();
            }
        });
        y.addSingleSelectionListener(new SingleSelectionListener<AxisModel<Row, C>>() {
            @Override
            public void selectionChanged(final SingleSelectionEvent<AxisModel<Row, C>> event) {
                yAxisModel = event.getCurrentSelection();
                fireScatterPlotChanged();
            }
        });
        y2.addSingleSelectionListener(new SingleSelectionListener<AxisModel<Row, C>>() {
            @Override
            public void selectionChanged(final SingleSelectionEvent<AxisModel<Row, C>> event) {
                y2AxisModel = event.getCurrentSelection();
                fireScatterPlotChanged();
            }
        });
        size.addSingleSelectionListener(new SingleSelectionListener<AxisModel>() {
            @Override
            public void selectionChanged(final SingleSelectionEvent<AxisModel> event) {
                sizeAxisModel = event.getCurrentSelection();
                fireScatterPlotChanged();
            }
        });
        // When the data frame has no axes, both selections stay empty and both getters return
        // null.
        if (xAxisModel != null) {
            x.setSelected(xAxisModel);
        }
        if (yAxisModel != null) {
            y.setSelected(yAxisModel);
        }
        if (sizeAxisModel != null) {
            size.setSelected(sizeAxisModel);
        }
    }

    @Override
    public int getObjectCount() {
        return dataFrame.getRowCount();
    }

    @Override
    public Visual<Color, Row, C> getVisual() {
        return visual;
    }

    @Override
    public AxisGroupModel getAxisGroupModel() {
        return root;
    }

    /**
     * This and the next four getters ask the visual on every call instead of caching, so the model
     * and anything else holding the same visual share one probing, selection, filter, color
     * mapping and coloring.
     */
    @Override
    public MutableSingleSelection<Row> getProbing() {
        return visual.getProbing();
    }

    @Override
    public MutableSelection<Row> getSelection() {
        return visual.getSelection();
    }

    @Override
    public Filter<Row> getFilter() {
        return visual.getFilter();
    }

    @Override
    public MutableColorMapping<Color, Row, C> getColorMapping() {
        return visual.getColorMapping();
    }

    @Override
    public MutableColoring<Color, Row> getColoring() {
        return visual.getColoring();
    }

    @Override
    public Row getObject(final int index) {
        // An index maps to the data frame's row key at that position, which is the object the plot
        // draws.
        return dataFrame.getRowKey(index);
    }

    /**
     * Setting this selection is how a caller changes the x axis; the listener then updates what
     * getXAxisModel returns and fires a change.
     */
    @Override
    public MutableSingleSelection<AxisModel<Row, C>> getX() {
        return x;
    }

    @Override
    public MutableSingleSelection<AxisModel<Row, C>> getY() {
        return y;
    }

    @Override
    public MutableSingleSelection<AxisModel<Row, C>> getY2() {
        return y2;
    }

    @Override
    public MutableSingleSelection<AxisModel> getSize() {
        return size;
    }

    @Override
    public DataFrame getDataFrame() {
        return dataFrame;
    }

    @Override
    public DataFrame getAnnotationDataFrame() {
        return annotationDataFrame;
    }

    @Override
    public AxisModel<Row, C> getXAxisModel() {
        return xAxisModel;
    }

    @Override
    public AxisModel<Row, C> getYAxisModel() {
        return yAxisModel;
    }

    @Override
    public AxisModel getY2AxisModel() {
        return y2AxisModel;
    }
    @Override
    public AxisModel getSizeAxisModel() {
        return sizeAxisModel;
    }

}
