/*
 * Gives a distributions view its rows, shared visual state, axis layout and binned dimensions. The
 * view owns each dimension's lifetime: it creates one per column through
 * createDistributionDimension, caches it, and hands it back through removeDistributionDimension
 * when the axis is removed, its bin type or bin count changes, or the view switches models.
 */
package com.daltevex.high_d.distributions;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.filter.Filter;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.molap.subset.DistributionDimension;
import com.daltevex.visual.Visual;

/**
 * Data, visual state and axis layout behind a distributions view.
 */
public interface DistributionsModel<Color, Row, Column, Value, Bin> {

    Visual<Color, Row, Column> getVisual();

    MutableSingleSelection<Row> getProbing();

    MutableSelection<Row> getSelection();

    Filter<Row> getFilter();

    MutableColorMapping<Color, Row, Column> getColorMapping();

    MutableColoring<Color, Row> getColoring();

    int getObjectCount();

    /**
     * Valid indices run from 0 to getObjectCount() - 1.
     */
    Row getObject(int index);

    /**
     * Inverse of getObject(int).
     */
    int getIndex(Row row);

    Double getLocation(AxisModel axisModel);

    int getAxisCount();

    AxisGroupModel<Row, Column> getAxisGroupModel();

    /**
     * The default model notifies distributions listeners after every location change.
     */
    void setLocation(AxisModel axisModel, double location);

    void addDistributionsListener(DistributionsListener listener);

    void removeDistributionsListener(DistributionsListener listener);

    /**
     * Each created dimension should be released through removeDistributionDimension once its
     * column's binning changes or its axis is removed.
     */
    DistributionDimension<Row, Value, Bin> createDistributionDimension(Column column, DistributionDimension.DistributionStrategy distributionStrategy);

    /**
     * On a model switch, the view calls this on the old model for every cached dimension.
     */
    void removeDistributionDimension(DistributionDimension<Row, Value, Bin> distributionDimension);
}
