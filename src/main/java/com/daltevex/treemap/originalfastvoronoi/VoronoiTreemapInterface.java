package com.daltevex.treemap.originalfastvoronoi;

import com.daltevex.treemap.originalfastvoronoi.j2d.PolygonSimple;

import java.util.ArrayList;

/**
 * Splits a polygon into cells whose areas follow the area goals of a tree's nodes.
 */
public interface VoronoiTreemapInterface {

    void setRootPolygon(PolygonSimple polygon);

    /**
     * Each entry lists a node id followed by the ids of its children; the root has id 0.
     */
    void setTree(ArrayList<ArrayList<Integer>> tree);

    /**
     * The size each node id is to get, relative to its siblings.
     */
    void setAreaGoals(ArrayList<Tuple2ID> areaGoals);

    void setUseNegativeWeights(boolean useNegativeWeights);

    /**
     * Computes the cells, telling each node's as it is done.
     */
    void compute();
}
