package com.daltevex.high_d.parallelcoordinatesmatrix;

/**
 * Controller of a {@link ParallelCoordinatesMatrixView}; a null view unbinds it.
 */
public interface ParallelCoordinatesMatrixController {

    void setView(ParallelCoordinatesMatrixView view);
}
