package com.daltevex.high_d.parallelcoordinatesmatrix;

import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel;
import com.daltevex.molap.dataframe.DataFrame;

/**
 * Parallel coordinates over a data frame, plus the group of axes whose pairs the matrix shows:
 * its visible axes, in their order.
 */
public interface ParallelCoordinatesMatrixModel<Color, Row, C> extends ParallelCoordinatesModel<Color, Row, C> {

    AxisGroupModel<Row, C> getAxisGroupModel();

    DataFrame<Row, C, ?> getDataFrame();
}
