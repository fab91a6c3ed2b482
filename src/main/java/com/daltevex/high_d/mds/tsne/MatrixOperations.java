package com.daltevex.high_d.mds.tsne;

/**
 * The costly matrix arithmetic of t-SNE.
 */
public interface MatrixOperations {
    /**
     * The squared Euclidean distance between every two rows of the points: a symmetric matrix
     * with a zero diagonal.
     */
    double[][] squaredDistances(double[][] points);
}
