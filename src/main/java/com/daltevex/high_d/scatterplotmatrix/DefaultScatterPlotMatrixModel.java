/*
 * Backs a scatter plot matrix with a data frame, a visual that holds probing, selection, filter
 * and coloring, and an axis group model whose order lists the axes. The constructors chain from a
 * data frame alone to the full set of parts: they build a color mapping, then a visual, then an
 * axis group model that reuses the visual's state. Row lookups go to the data frame, interaction
 * state to the visual, and axis positions to left-aligned axis locations. Only setLocation
 * notifies listeners.
 */
package com.daltevex.high_d.scatterplotmatrix;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.Property;
import com.daltevex.properties.implementation.SimpleProperties;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.MutableFilter;
import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.high_d.axis.locations.AxisLocations;
import com.daltevex.high_d.axis.locations.DefaultAxisLocations;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;

public class DefaultScatterPlotMatrixModel<Color, Row, C> extends AbstractScatterPlotMatrixModel<Color, Row, C> {
    private final DataFrame<Row, C, ?> dataFrame;

    private final Visual<Color, Row, C> visual;

    private final AxisGroupModel<Row, C> axisGroupModel;
    private final AxisLocations axisLocations;


    private final MutableProperties properties = new SimpleProperties();

    /**
     * Caps the number of axes that getAxisCount reports, and is shared with the axis locations;
     * its default is 40.
     */
    private final Property<Integer> maxDimensions = properties.createProperty("maxDimensions", 40);


    public DefaultScatterPlotMatrixModel(final DataFrame<Row, C, ?> dataFrame, final CPFactory<?, ?, ?, Color> factory) {
        // The factory must also be a ColorMapFactory, or the cast throws ClassCastException.
        this(dataFrame, new SimpleColorMapping<Color, Row, C>((ColorMapFactory) factory, dataFrame), factory);
    }

    public DefaultScatterPlotMatrixModel(final DataFrame<Row, C, ?> dataFrame, final MutableColorMapping<Color, Row, C> colorMapping, final CPFactory<?, ?, ?, Color> factory) {
        this(dataFrame, new SimpleVisual<Color, Row, C>(new SimpleVisualObjects<Row>(dataFrame), colorMapping), factory);
    }

    public DefaultScatterPlotMatrixModel(final DataFrame<Row, C, ?> dataFrame, final Visual<Color, Row, C> visual, final CPFactory<?, ?, ?, Color> factory) {
        // The axis group model shares the visual's probing, selection and filter, so axis
        // interactions and plot interactions act on the same state.
        this(dataFrame, visual, new DefaultAxisGroupModel<Row, C>(factory, "Root", dataFrame, (DataFrame) null, (SingleSelection) visual.getProbing(), (Selection) visual.getSelection(), visual.getFilter()));
    }

    /**
     * The axis locations are built from the given group model's axis order and the shared cap, so
     * they follow that group's axes.
     */
    public DefaultScatterPlotMatrixModel(final DataFrame<Row, C, ?> dataFrame, final Visual<Color, Row, C> visual, final AxisGroupModel<Row, C> axisGroupModel) {
        this.dataFrame = dataFrame;

        this.axisGroupModel = axisGroupModel;
        this.axisLocations = new DefaultAxisLocations(axisGroupModel.getAxisOrder(), maxDimensions);

        this.visual = visual;
    }


    public Visual<Color, Row, C> getVisual() {
        return visual;
    }

    public int getObjectCount() {
        return dataFrame.getRowCount();
    }

    public MutableSingleSelection<Row> getProbing() {
        return visual.getProbing();
    }

    public MutableSelection<Row> getSelection() {
        return visual.getSelection();
    }

    public MutableFilter<Row> getFilter() {
        return visual.getFilter();
    }

    public MutableColorMapping<Color, Row, C> getColorMapping() {
        return visual.getColorMapping();
    }

    public MutableColoring<Color, Row> getColoring() {
        return visual.getColoring();
    }

    /**
     * Maps a row index to its row key, e.g. index 0 gives the data frame's first key.
     */
    public Row getObject(int index) {
        return dataFrame.getRowKey(index);
    }

    public AxisModel getAxisModel(int c) {
        return axisGroupModel.getAxisOrder().get(c);
    }

    /**
     * Capped count, e.g. 55 axes in the order with a cap of 40 gives 40, while getVisibleAxisCount
     * returns the uncapped 55.
     */
    public int getAxisCount() {
        return Math.min(maxDimensions.getValue(), axisGroupModel.getAxisOrder().size());
    }

    public Double getLocation(AxisModel axisModel) {
        return axisLocations.getLocation(Alignment.Left, axisModel);
    }

    @Override
    public AxisGroupModel getAxisGroupModel() {
        return axisGroupModel;
    }

    public void setLocation(AxisModel axisModel, double location) {
        axisLocations.setLocation(Alignment.Left, axisModel, location);

        // Listeners learn of location changes only through this setter.
        firedScatterPlotMatrixChanged();
    }

    public int getVisibleAxisCount() {
        return axisGroupModel.getAxisOrder().size();
    }

}
