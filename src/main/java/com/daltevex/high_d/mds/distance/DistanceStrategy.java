/*
 * Contract for measuring the distance between two vectors keyed by K.
 */
package com.daltevex.high_d.mds.distance;

import com.daltevex.molap.dataframe.matrix.vector.Vector;

public interface DistanceStrategy<K> {
    double getDistance(Vector<K> vector1, Vector<K> vector2);
}
