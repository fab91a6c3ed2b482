/*
 * Declares the model a parallel coordinates view draws from: the objects it lists as
 * VisualObjects, the shared probing, selection, filter and coloring state, the axis hierarchy with
 * per-group axis locations, and listener registration. Its axis operations change state in place.
 * They hide or unhide axes, show numerical axes, and set ranges from the data, from a range common
 * to several axes, or back to each axis's full range.
 */
package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.filter.MutableFilter;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy;
import com.daltevex.high_d.axis.locations.AxisLocations;
import com.daltevex.visual.Visual;
import com.daltevex.visual.VisualObjects;

public interface ParallelCoordinatesModel<Color, O, C> extends VisualObjects<O> {
	Visual<Color, O, C> getVisual();
	MutableSingleSelection<O> getProbing();
	MutableSelection<O> getSelection();
	MutableFilter<O> getFilter();
	MutableColorMapping<Color, O, C> getColorMapping();
	MutableColoring<Color, O> getColoring();

	@Override
	int getObjectCount();

	@Override
	O getObject(int index);

	ParallelCoordinatesSettings getSettings();
	AxisHierarchy<O, C> getAxisHierarchy();

	void addParallelCoordinatesListener(ParallelCoordinatesListener parallelCoordinatesListener);
	void removeParallelCoordinateListener(ParallelCoordinatesListener parallelCoordinatesListener);

	/**
	 * In DefaultParallelCoordinatesModel, these are the axes whose button model is true, listed in
	 * data frame column order.
	 */
	Iterable<AxisModel> getSelectedAxis();

	boolean isHidden(AxisModel axisModel);
	void setHidden(AxisModel axisModel, boolean hidden);
	void unhideAllAxis();
    AxisLocations getAxisLocations(AxisGroupModel group);

    void showAllNumerical();
	void makeCommonRange(Iterable<AxisModel<O, C>> axisModels);
	void makeDataRange(Iterable<AxisModel<O, C>> axisModels);
	void resetRanges(Iterable<AxisModel<O, C>> axisModels);
}
