/*
 * Describes the data behind a scatter plot: the rows to draw, the shared probing, selection,
 * filter and coloring, and the axes chosen for x, y, second y and size. Each axis is exposed
 * twice, as a selection that can be changed and as the current axis model, and listeners can be
 * added to hear about changes.
 */
package com.daltevex.high_d.scatterplot;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.filter.Filter;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.visual.Visual;

public interface ScatterPlotModel<Color, Row, Column> {
    Visual<Color, Row, Column> getVisual();

    AxisGroupModel<Row, Column> getAxisGroupModel();

    MutableSingleSelection<Row> getProbing();

    MutableSelection<Row> getSelection();

    Filter<Row> getFilter();

    MutableColorMapping<Color, Row, Column> getColorMapping();

    MutableColoring<Color, Row> getColoring();

    int getObjectCount();

    Row getObject(int index);

    /**
     * These may return null when no axis is chosen; in DefaultScatterPlotModel the second y and
     * size axes start unset.
     */
    AxisModel<Row, Column> getXAxisModel();

    AxisModel<Row, Column> getYAxisModel();

    AxisModel<Row, Column> getY2AxisModel();

    AxisModel<Row, Column> getSizeAxisModel();

    /**
     * In DefaultScatterPlotModel, setting one of these selections updates the matching axis getter
     * above and notifies every scatter plot listener.
     */
    MutableSingleSelection<AxisModel<Row, Column>> getX();

    MutableSingleSelection<AxisModel<Row, Column>> getY();

    MutableSingleSelection<AxisModel<Row, Column>> getY2();

    MutableSingleSelection<AxisModel> getSize();

    DataFrame getDataFrame();

    DataFrame getAnnotationDataFrame();

    void addScatterPlotListener(ScatterPlotListener listener);

    void removeScatterPlotListener(ScatterPlotListener listener);
}
