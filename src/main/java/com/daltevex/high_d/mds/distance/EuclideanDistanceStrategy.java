/*
 * Computes a Euclidean distance between two vectors, skipping cells that are missing from either
 * side instead of treating them as zero.
 */
package com.daltevex.high_d.mds.distance;

import com.daltevex.molap.dataframe.matrix.vector.Vector;

public final class EuclideanDistanceStrategy<K> implements DistanceStrategy<K> {

    /**
     * {@inheritDoc }
     */
    @Override
    public double getDistance(Vector<K> vectorModel1, Vector<K> vectorModel2) {
        double difference = 0;

        int count = 0;
        int column2 = 0;
        // Pairs cells by position, not by key, and stops at the end of the shorter vector.
        for (int column1 = 0; column1 < vectorModel1.size() && column2 < vectorModel2.size(); column1++, column2++) {
            K k1 = vectorModel1.getKey(column1);
            K k2 = vectorModel2.getKey(column2);
            // Only positions available in both vectors contribute; for example, (1, 2) and (4, 6)
            // give sqrt(9 + 16) = 5.
            if (vectorModel1.isAvailable(k1) && vectorModel2.isAvailable(k2)) {
                double f = vectorModel1.getDouble(k1);
                double g = vectorModel2.getDouble(k2);
                // With double arguments this call resolves to the double overload, which returns
                // the absolute difference.
                double diff = getDistance(f, g);
                difference += diff * diff;
                count++;
            }
        }

        // Returns NaN when no position was comparable, including when either vector is empty.
        if (count == 0) {
            return Double.NaN;
        } else {
            return Math.sqrt(difference);
        }
    }

    private double getDistance(Object f, Object g) {
        if (f == null || g == null) {
            return .5;
        } else if (f instanceof Number && g instanceof Number) {
            return getDistance(((Number) f).doubleValue(), ((Number) g).doubleValue());
        } else if (f.equals(g)) {
            return 0;
        }

        return 1;
    }

    private double getDistance(double f, double g) {
        return Math.abs(f - g);
    }
}
