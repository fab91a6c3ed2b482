/*
 * Computes the squared Euclidean distance between each pair of rows with a triple loop over the
 * rows and their coordinates, working out each pair once.
 */
package com.daltevex.high_d.mds.tsne;

/**
 * Matrix arithmetic in plain Java.
 */
public class JavaMatrixOperations implements MatrixOperations {

    @Override
    public double[][] squaredDistances(double[][] points) {
        final int n = points.length;
        final double[][] distances = new double[n][n];
        for (int i = 0; i < n; i++) {
            // Starting at i + 1 skips the diagonal, which keeps Java's default 0, and each sum is
            // mirrored to both cells.
            for (int j = i + 1; j < n; j++) {
                double sum = 0;
                for (int k = 0; k < points[i].length; k++) {
                    final double d = points[i][k] - points[j][k];
                    sum += d * d;
                }
                distances[i][j] = sum;
                distances[j][i] = sum;
            }
        }
        return distances;
    }
}
