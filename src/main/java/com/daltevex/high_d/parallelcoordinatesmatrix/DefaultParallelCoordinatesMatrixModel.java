/*
 * A parallel coordinates model that also keeps its data frame and an axis group for the matrix
 * view. The first constructor lets the superclass build the axes from the frame and takes the root
 * group of the resulting hierarchy. The second takes a ready visual, group, hierarchy and
 * settings.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy;
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesSettings;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.visual.Visual;

/**
 * The parallel coordinates model of a data frame, whose axis group is the root of its axes.
 */
public class DefaultParallelCoordinatesMatrixModel<Color, Row, C> extends DefaultParallelCoordinatesModel<Color, Row, C> implements ParallelCoordinatesMatrixModel<Color, Row, C> {

    /**
     * Returned by getDataFrame; the matrix view hands it to each per-row plot model it builds.
     */
    private final DataFrame<Row, C, ?> dataFrame;
    /**
     * The matrix view listens to this group's axis order and rebuilds its rows on any change.
     */
    private final AxisGroupModel<Row, C> axisGroupModel;

    /**
     * As {@link DefaultParallelCoordinatesModel}: the numerical columns' axes, the first ten shown.
     */
    public DefaultParallelCoordinatesMatrixModel(DataFrame<Row, C, ?> dataFrame, ColorMapFactory<Color> colorMapFactory, CPFactory factory) {
        super(colorMapFactory, factory, dataFrame);
        this.dataFrame = dataFrame;
        // Read only after the superclass constructor has run.
        this.axisGroupModel = getAxisHierarchy().getAxisGroupHierarchy().getRoot();
    }

    /**
     * The caller supplies both the group and the hierarchy.
     */
    public DefaultParallelCoordinatesMatrixModel(DataFrame<Row, C, ?> dataFrame, Visual<Color, Row, C> visual, AxisGroupModel<Row, C> axisGroupModel, AxisHierarchy<Row, C> axisHierarchy, ParallelCoordinatesSettings settings) {
        super(dataFrame, visual, axisHierarchy, settings);
        this.dataFrame = dataFrame;
        this.axisGroupModel = axisGroupModel;
    }

    @Override
    public AxisGroupModel<Row, C> getAxisGroupModel() {
        return axisGroupModel;
    }

    @Override
    public DataFrame<Row, C, ?> getDataFrame() {
        return dataFrame;
    }
}
