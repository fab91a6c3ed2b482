package com.daltevex.high_d.mds.tsne;

/**
 * Supplies the matrix arithmetic a t-SNE engine runs on, so a faster implementation can be
 * plugged in.
 */
public interface MatrixOperationsFactory {
    MatrixOperations createMatrixOperations();
}
