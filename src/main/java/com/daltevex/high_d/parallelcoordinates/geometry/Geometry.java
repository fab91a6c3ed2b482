package com.daltevex.high_d.parallelcoordinates.geometry;

/**
 * How a row is drawn across the axes of parallel coordinates.
 */
public enum Geometry {
    /** Straight segments from axis to axis. */
    Polylines
}
