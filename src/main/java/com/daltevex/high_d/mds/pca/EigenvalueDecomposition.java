package com.daltevex.high_d.mds.pca;

import org.apache.commons.math3.linear.EigenDecomposition;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Eigenvalues and eigenvectors of a symmetric matrix (such as a correlation matrix), in
 * ascending order of the eigenvalues.
 */
public class EigenvalueDecomposition {
    private final double[] eigenvalues;
    private final PCAMatrix vectors;

    public EigenvalueDecomposition(PCAMatrix matrix) {
        final EigenDecomposition decomposition = new EigenDecomposition(matrix);
        final double[] values = decomposition.getRealEigenvalues();
        final Integer[] order = new Integer[values.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Arrays.sort(order, Comparator.comparingDouble(i -> values[i]));
        eigenvalues = new double[values.length];
        final double[][] rows = new double[values.length][];
        for (int i = 0; i < order.length; i++) {
            eigenvalues[i] = values[order[i]];
            rows[i] = decomposition.getEigenvector(order[i]).toArray();
        }
        vectors = new PCAMatrix(rows);
    }

    /**
     * The eigenvalues, smallest first.
     */
    public double[] getRealEigenvalues() {
        return eigenvalues;
    }

    /**
     * The unit eigenvectors, one per row: row i belongs to eigenvalue i of
     * {@link #getRealEigenvalues()}.
     */
    public PCAMatrix getV() {
        return vectors;
    }
}
