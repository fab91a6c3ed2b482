/*
 * Holds the data behind a parallel coordinates plot and answers the model contract by delegation:
 * row count and row keys come from the data frame, while probing, selection, filter, coloring and
 * color mapping come from the Visual. Axes come from the axis hierarchy. The convenience
 * constructors build the pieces in a chain. First they create a SimpleVisual over the data frame,
 * then an axis hierarchy whose AxisFactory is given that visual's probing, selection and filter,
 * and the last constructor stores them. Axis visibility lives in each axis group's visible order,
 * and the range methods write min/max and interval values straight onto the axis models.
 */
package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.Property;
import com.daltevex.properties.implementation.SimpleProperties;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.MutableFilter;
import com.daltevex.high_d.axis.AxisFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy;
import com.daltevex.high_d.axis.hierarchy.DefaultAxisHierarchy;
import com.daltevex.high_d.axis.locations.AxisLocations;
import com.daltevex.high_d.axis.locations.DefaultAxisLocations;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.order.MutableVisibleOrder;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Default implementation of the parallel coordinates model.
 */
public class DefaultParallelCoordinatesModel<Color, Row, C> extends AbstractParallelCoordinatesModel<Color, Row, C> {

    /**
     * Not final, because setDataFrame replaces it. getObjectCount, getObject and getSelectedAxis
     * read it on each call, but the visual, axis hierarchy and cached axis locations keep whatever
     * they were built with.
     */
    private DataFrame<Row, C, ?> dataFrame;

    private final Visual<Color, Row, C> visual;
    private final ParallelCoordinatesSettings settings;
    private final AxisHierarchy<Row, C> axisHierarchy;

    // axis locations, created lazily per axis group
    private final Map<AxisGroupModel, AxisLocations> axisLocationsMap = new WeakHashMap<AxisGroupModel, AxisLocations>();

    private final MutableProperties properties = new SimpleProperties();
    /**
     * Passed to every DefaultAxisLocations this model creates; it starts at Integer.MAX_VALUE and
     * is registered in the properties set under the name maxDimensions.
     */
    private final Property<Integer> maxDimensions = properties.createProperty("maxDimensions", Integer.MAX_VALUE);

    public DefaultParallelCoordinatesModel(ColorMapFactory<Color> colorMapFactory, CPFactory factory, DataFrame<Row, C, ?> dataFrame) {
        // Wraps the data frame in a SimpleVisual whose color mapping is built from the given color
        // map factory, then continues to the constructor below.
        this(factory, dataFrame, new SimpleVisual<Color, Row, C>(new SimpleVisualObjects<Row>(dataFrame),
                new SimpleColorMapping<Color, Row, C>(colorMapFactory, dataFrame)));
    }

    public DefaultParallelCoordinatesModel(CPFactory factory, DataFrame<Row, C, ?> data,
                                           Visual<Color, Row, C> visual){
        // The AxisFactory receives the visual's probing, selection and filter, so axes built by
        // the hierarchy act on the same objects this model returns from getProbing, getSelection
        // and getFilter. The settings default to a new DefaultParallelCoordinatesSettings.
        this(data, visual, new DefaultAxisHierarchy<Row, C>(new AxisFactory<Row, C>(factory, data, null,
                        null, visual.getProbing(), visual.getSelection(), visual.getFilter()), factory,
                data, true, 10), new DefaultParallelCoordinatesSettings());
    }

    public DefaultParallelCoordinatesModel(DataFrame<Row, C, ?> dataFrame, Visual<Color, Row, C> visual, AxisHierarchy<Row, C> axisHierarchy, ParallelCoordinatesSettings settings) {
        this.dataFrame = dataFrame;
        this.visual = visual;
        this.axisHierarchy = axisHierarchy;
        this.settings = settings;
    }

    public void setDataFrame(DataFrame<Row, C, ?> dataFrame) {
        this.dataFrame = dataFrame;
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
    public MutableSingleSelection<Row> getProbing() {
        return visual.getProbing();
    }

    @Override
    public MutableSelection<Row> getSelection() {
        return visual.getSelection();
    }

    @Override
    public MutableFilter<Row> getFilter() {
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
    public Row getObject(int index) {
        return dataFrame.getRowKey(index);
    }

    @Override
    public ParallelCoordinatesSettings getSettings() {
        return settings;
    }

    @Override
    public AxisHierarchy<Row, C> getAxisHierarchy() {
        return axisHierarchy;
    }

    @Override
    public Iterable<AxisModel> getSelectedAxis() {
        // Walks the data frame's columns in their own order and keeps each axis whose button model
        // holds true; with no columns the list is empty.
        List<AxisModel> list = new ArrayList<AxisModel>();
        for (C c : dataFrame.columns()) {
            AxisModel axisModel = getAxisHierarchy().getAxisModel(c);
            MutableProperty<Boolean> buttonModel = axisModel.getButtonModel();
            if (buttonModel.getValue()) {
                list.add(axisModel);
            }
        }
        return list;
    }

    @Override
    public boolean isHidden(AxisModel axisModel) {
        // Hidden means only that the axis is not visible in the axis order of the group the
        // hierarchy places it in.
        return !axisHierarchy.getAxisGroup(axisModel).getAxisOrder().isVisible(axisModel);
    }

    @Override
    public void setHidden(AxisModel axisModel, boolean hidden) {
        // The visible flag is the inverse of hidden, and every call fires a change, even when the
        // axis was already in the requested state.
        axisHierarchy.getAxisGroup(axisModel).getAxisOrder().setVisible(axisModel, !hidden);
        fireParallelCoordinatesChanged();
    }

    @Override
    public void unhideAllAxis() {
        // Visits groups breadth first. Each setHidden call fires its own change, so a hierarchy
        // with 5 axes fires 6 changes, counting the final one below.
        for (AxisGroupModel<Row, C> axisGroup : axisHierarchy.getAxisGroupHierarchy().breadthFirstIterator()) {
            for (AxisModel axisModel : axisGroup.getAxisModels()) {
                setHidden(axisModel, false);
            }
        }
        fireParallelCoordinatesChanged();
    }

    @Override
    public AxisLocations getAxisLocations(AxisGroupModel group) {
        // Creates the locations for a group on first request and returns that same instance
        // afterwards. Because the map holds groups weakly, an entry can disappear once nothing
        // else references the group, and the next call then builds a new one.
        if (!axisLocationsMap.containsKey(group)) {
            DefaultAxisLocations axisLocations = new DefaultAxisLocations(group.getAxisOrder(), maxDimensions);
            axisLocationsMap.put(group, axisLocations);
            return axisLocations;
        } else {
            return axisLocationsMap.get(group);
        }
    }

    @Override
    public void showAllNumerical() {
        // Works only on the root group's order. iterableAll also yields hidden axes, so hidden
        // numerical axes that have a name become shown again. Unlike setHidden, no change is fired
        // here.
        MutableVisibleOrder<AxisModel<Row, C>> axisOrder = getAxisHierarchy().getAxisGroupHierarchy().getRoot().getAxisOrder();
        for (AxisModel<Row, C> axisModel : axisOrder.iterableAll()) {
            if (axisModel.isNumerical() && axisModel.getName() != null) {
                axisOrder.show(axisModel);

            }
        }
    }

    @Override
    public void makeDataRange(Iterable<AxisModel<Row, C>> axisModels) {
        for (AxisModel axisModel : axisModels) {
            final DataFrameHelper.ColumnStatistics statistics = axisModel.getColumnStatistics();
            // When the statistics lack a minimum or a maximum, the axis gets a NaN range instead.
            if (statistics.getMin() != null && statistics.getMax() != null) {
                axisModel.setMinMax(statistics.getMin().doubleValue(), statistics.getMax().doubleValue());
            }  else {
                axisModel.setMinMax(Double.NaN, Double.NaN);
            }
        }
    }

    @Override
    public void makeCommonRange(Iterable<AxisModel<Row, C>> axisModels) {
        // Makes two passes over the same iterable, so it must support being iterated twice: the
        // first pass finds the widest range and the second applies it. Axes with a null or NaN
        // bound do not count, yet still receive the common range. For example, ranges [0, 10] and
        // [-5, 3] give -5 and 10, and each interval becomes start -5 with length 15. If no axis
        // has usable bounds, nothing changes.
        Number minCommonValue = null;
        Number maxCommonValue = null;

        // get global min/max
        for (AxisModel axisModel : axisModels) {
            final Number min = axisModel.getMinimum();
            final Number max = axisModel.getMaximum();
            if ((min == null) || (max == null)) {
                continue;
            }

            final double minValue = min.doubleValue();
            final double maxValue = max.doubleValue();
            if (!Double.isNaN(minValue) && !Double.isNaN(maxValue)) {
                if ((minCommonValue == null) || (minCommonValue.doubleValue() > minValue)) {
                    minCommonValue = min;
                }

                if ((maxCommonValue == null) || (maxCommonValue.doubleValue() < maxValue)) {
                    maxCommonValue = max;
                }
            }
        }

        // set common range for all axes
        if (minCommonValue != null && maxCommonValue != null) {
            for (AxisModel axisModel : axisModels) {
                axisModel.setMinMax(minCommonValue.doubleValue(), maxCommonValue.doubleValue());
                // The interval takes a start and a length, not a start and an end, as in
                // resetRanges.
                axisModel.getInterval().setValue(minCommonValue.doubleValue(), maxCommonValue.doubleValue() - minCommonValue.doubleValue());
            }
        }
    }

    @Override
    public void resetRanges(Iterable<AxisModel<Row, C>> axisModels) {
        for (AxisModel axisModel : axisModels) {
            // Makes the interval span the whole axis range; for example, minimum 2 and maximum 7
            // give start 2 and length 5.
            axisModel.getInterval().setValue(axisModel.getMinimum(), axisModel.getMaximum() - axisModel.getMinimum());
        }
    }
}
