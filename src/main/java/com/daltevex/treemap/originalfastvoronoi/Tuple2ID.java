package com.daltevex.treemap.originalfastvoronoi;

/**
 * The id of a node with a value, e.g. the area it is to get.
 */
public class Tuple2ID {
    public final int id;
    public final double value;

    public Tuple2ID(int id, double value) {
        this.id = id;
        this.value = value;
    }
}
