package com.daltevex.high_d.scatterplotmatrix;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.filter.MutableFilter;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.visual.Visual;

/**
 * Model behind a scatter plot matrix. It holds the shared probing, selection, filter and coloring
 * of the plotted objects, plus the axes and the location assigned to each axis.
 */
public interface ScatterPlotMatrixModel<Color, O, C> {

    Visual<Color, O, C> getVisual();

    MutableSingleSelection<O> getProbing();

    MutableSelection<O> getSelection();

    MutableFilter<O> getFilter();

    MutableColorMapping<Color, O, C> getColorMapping();

    MutableColoring<Color, O> getColoring();

    int getObjectCount();

    O getObject(int index);

    /**
     * Location previously given to the axis through setLocation; the boxed return type allows
     * null.
     */
    Double getLocation(AxisModel axisModel);

    int getAxisCount();

    AxisModel getAxisModel(int index);

    AxisGroupModel getAxisGroupModel();

    /**
     * Sets the location for the given axis.
     *
     * @param axisModel an {@link AxisModel}.
     * @param location  the location.
     */
    void setLocation(AxisModel axisModel, double location);

    /**
     * Adds a listener to this model.
     *
     * @param listener a {@link ScatterPlotMatrixListener}.
     */
    void addScatterPlotMatrixListener(final ScatterPlotMatrixListener listener);

    /**
     * Removes a listener from this model.
     *
     * @param listener a {@link ScatterPlotMatrixListener}.
     */
    void removeScatterPlotMatrixListener(final ScatterPlotMatrixListener listener);

}
