/*
 * Backs a distributions display with a data frame for the rows and a subset data frame that
 * creates and removes binned dimensions. Probing, selection, filter, color mapping and coloring
 * all come from a single visual object. The shorter constructors build that visual and wire it
 * into a root axis group. Axis positions are kept in an axis-location store over the group's axis
 * order and are read and written with left alignment. Rows are looked up by their index in the
 * data frame.
 */
package com.daltevex.high_d.distributions;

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
import com.daltevex.filter.Filter;
import com.daltevex.filter.MutableFilter;
import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.high_d.axis.locations.AxisLocations;
import com.daltevex.high_d.axis.locations.DefaultAxisLocations;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.subset.DistributionDimension;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;
import com.daltevex.visual.VisualObjects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DefaultDistributionsModel<Color, Row, Column, Value, Bin> extends AbstractDistributionsModel<Color, Row, Column, Value, Bin> implements VisualObjects<Row> {
    private final DataFrame<Row, Column, ?> dataFrame;
    private final SubsetDataFrame<Row, Column, Value> subsetDataFrame;
    private final Visual<Color, Row, Column> visual;
    private final com.daltevex.high_d.axis.AxisModel order;
    private final AxisGroupModel<Row, Column> axisGroupModel;
    /**
     * Row keys copied once at construction, in getObject order.
     */
    private final List<Row> sortedRow;
    private RowComparator rowComparator;
    private final AxisLocations axisLocations;
    private final MutableProperties properties;
    /**
     * Dimension limit handed to the axis locations; it starts at Integer.MAX_VALUE, which sets no
     * practical limit.
     */
    private final Property<Integer> maxDimensions;


    /**
     * Builds a default visual from the data frame and the color map factory, then chains to the
     * next constructor.
     */
    public DefaultDistributionsModel(final CPFactory<?, ?, ?, Color> factory,
                                     final ColorMapFactory<Color> colorMapFactory,
                                     final DataFrame<Row, Column, ?> dataFrame,
                                     final SubsetDataFrame<Row, Column, Value> subsetDataFrame) {
        this(factory, dataFrame, subsetDataFrame,
                new SimpleVisual<Color, Row, Column>(new SimpleVisualObjects<Row>(dataFrame),
                        new SimpleColorMapping<Color, Row, Column>(colorMapFactory, dataFrame)));
    }

    /**
     * Creates a root axis group over the data frame that shares the visual's probing, selection
     * and filter, so the axes and the model act on the same row state.
     */
    public DefaultDistributionsModel(final CPFactory<?, ?, ?, Color> factory,
                                     final DataFrame<Row, Column, ?> dataFrame,
                                     final SubsetDataFrame<Row, Column, Value> subsetDataFrame,
                                     final Visual<Color, Row, Column> visual) {
        this(dataFrame, subsetDataFrame, visual,
                new DefaultAxisGroupModel<Row, Column>(factory, "Root",
                        dataFrame, null, visual.getProbing(), visual.getSelection(), visual.getFilter()));
    }

    /**
     * The order of assignments matters. The axis locations need the group's axis order and
     * maxDimensions, and the row copy calls getObject, which reads dataFrame and order.
     */
    public DefaultDistributionsModel(final DataFrame<Row, Column, ?> dataFrame,
                                     final SubsetDataFrame<Row, Column, Value> subsetDataFrame,
                                     final Visual<Color, Row, Column> visual,
                                     final AxisGroupModel<Row, Column> axisGroupModel) {
        this.dataFrame = dataFrame;
        this.subsetDataFrame = subsetDataFrame;
        this.axisGroupModel = axisGroupModel;
        this.order = null;
        this.properties = new SimpleProperties();
        this.maxDimensions = properties.createProperty("maxDimensions", Integer.MAX_VALUE);
        this.axisLocations = new DefaultAxisLocations(axisGroupModel.getAxisOrder(), maxDimensions);

        this.visual = visual;
        this.sortedRow = new ArrayList<Row>();
        // Because order is null at this point, getObject returns the data frame's row keys, so
        // sortedRow holds them in index order.
        for (int r = 0; r < getObjectCount(); r++) {
            this.sortedRow.add(getObject(r));
        }


    }

    @Override
    public Visual<Color, Row, Column> getVisual() {
        return visual;
    }

    @Override
    public int getObjectCount() {
        return dataFrame.getRowCount();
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
    public Filter<Row> getFilter() {
        return visual.getFilter();
    }

    @Override
    public MutableColorMapping<Color, Row, Column> getColorMapping() {
        return visual.getColorMapping();
    }

    @Override
    public MutableColoring<Color, Row> getColoring() {
        return visual.getColoring();
    }

    @Override
    public Row getObject(int index) {
        if (order != null) {
            return sortedRow.get(index);
        } else {
            return dataFrame.getRowKey(index);
        }
    }

    /**
     * When an ordering axis is set, this does a binary search over sortedRow, which gives a
     * negative result for a row it cannot find. Otherwise the data frame supplies the row's
     * address.
     */
    @Override
    public int getIndex(Row row) {
        if (order != null) {
            return Collections.binarySearch(sortedRow, row, rowComparator);
        } else {
            return dataFrame.getRowAddress(row);
        }

    }

    private com.daltevex.high_d.axis.AxisModel getAxisModel(int c) {
        return axisGroupModel.getAxisOrder().get(c);
    }

    @Override
    public int getAxisCount() {
        return axisGroupModel.getAxisOrder().size();
    }

    /**
     * Always read with left alignment, which matches setLocation.
     */
    @Override
    public Double getLocation(AxisModel axisModel) {
        return axisLocations.getLocation(Alignment.Left, axisModel);
    }

    @Override
    public AxisGroupModel<Row, Column> getAxisGroupModel() {
        return axisGroupModel;
    }

    /**
     * Stores the new location first and then calls the inherited change notification, so listeners
     * see the new position.
     */
    @Override
    public void setLocation(AxisModel axisModel, double location) {
        axisLocations.setLocation(Alignment.Left, axisModel, location);
        firedDistributionsChanged();
    }

    /**
     * Counts every axis in the group's order, the same as getAxisCount.
     */
    public int getVisibleAxisCount() {
        return axisGroupModel.getAxisOrder().size();
    }

    /**
     * Dimensions come from the subset data frame. The view caches them per column and passes each
     * one back to removeDistributionDimension when it is evicted.
     */
    @Override
    public DistributionDimension<Row, Value, Bin> createDistributionDimension(Column column, DistributionDimension.DistributionStrategy distributionStrategy) {
        return subsetDataFrame.getDistributionDimension(column, distributionStrategy);
    }

    @Override
    public void removeDistributionDimension(DistributionDimension<Row, Value, Bin> distributionDimension) {
        subsetDataFrame.removeDimension(distributionDimension);
    }

    /**
     * Orders rows by their numeric value on one axis in ascending order, with rows that have no
     * value placed last. For example, values 2, none, 1 sort as 1, 2, none.
     */
    private class RowComparator implements Comparator<Row> {
        private final AxisModel axisModel;

        public RowComparator(AxisModel axisModel) {
            this.axisModel = axisModel;


        }

        @Override
        public int compare(Row o1, Row o2) {
            final Number v1 = axisModel.getValue(o1);
            if (v1 != null) {
                final Number v2 = axisModel.getValue(o2);
                if (v2 != null) {
                    // Double.compare places NaN above every other value, +infinity included.
                    int c = Double.compare(v1.doubleValue(), v2.doubleValue());
                    if (c == 0) return 0;
                    return c;
                } else {
                    return -1;
                }
            } else {
                final Number v2 = axisModel.getValue(o2);
                if (v2 != null) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }
}
