package com.daltevex.treemap.originalfastvoronoi;

import com.daltevex.treemap.originalfastvoronoi.j2d.PolygonSimple;

/**
 * Told the cells of each node's children as they are computed, and when all are done.
 */
public interface StatusObject {

    /**
     * The cells of the children of node id at the given level, in the order of their ids.
     */
    void finishedNode(int id, int level, int[] children, PolygonSimple[] cells);

    void finished();
}
