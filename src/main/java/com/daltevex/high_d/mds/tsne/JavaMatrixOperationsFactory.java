/*
 * Singleton factory whose shared instance hands out a new JavaMatrixOperations on each
 * createMatrixOperations call.
 */
package com.daltevex.high_d.mds.tsne;

public class JavaMatrixOperationsFactory implements MatrixOperationsFactory {

    private static JavaMatrixOperationsFactory ourInstance = new JavaMatrixOperationsFactory();

    public static JavaMatrixOperationsFactory getInstance() {
        return ourInstance;
    }

    /**
     * Private, so getInstance is the only way to get the factory.
     */
    private JavaMatrixOperationsFactory() {
    }

    public MatrixOperations createMatrixOperations() {
        return new JavaMatrixOperations();
    }
}
