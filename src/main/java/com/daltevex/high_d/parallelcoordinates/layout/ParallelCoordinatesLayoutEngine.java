package com.daltevex.high_d.parallelcoordinates.layout;

/**
 * Computes the layout of a parallel coordinates view at its current size.
 */
public interface ParallelCoordinatesLayoutEngine {

    /**
     * @param axisWidth       the width of an axis's slider
     * @param beforeTrackGap  the pixels of a slider above its track
     * @param afterTrackGap   the pixels of a slider below its track
     */
    ParallelCoordinatesLayout doLayout(int axisWidth, int beforeTrackGap, int afterTrackGap);
}
