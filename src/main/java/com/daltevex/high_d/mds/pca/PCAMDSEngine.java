/*
 * Places each data row on a 2-D map by principal component analysis. setParameters supplies the
 * target model, the data matrix and the correlation matrix, and must be called before the command
 * runs. The run command copies the correlations into a PCAMatrix and decomposes it. It then
 * reorders the eigenvalues and eigenvector rows, projects every data row, and writes the first two
 * components as X and Y. It works in one pass and then reports both one iteration and completion
 * to listeners.
 */
package com.daltevex.high_d.mds.pca;

import com.daltevex.high_d.mds.AbstractMDSEngine;
import com.daltevex.high_d.mds.MDSEngineEvent;
import com.daltevex.high_d.mds.MDSModel;
import com.daltevex.molap.dataframe.matrix.Matrix;
import com.daltevex.timer.CPExecutor;

public class PCAMDSEngine extends AbstractMDSEngine {

    /** Correlation matrix used for the eigenvalue decomposition */
    private Matrix correlations;

    /** Model receiving the positions of the points in the resulting map */
    private PCAModel pcaModel;

    /**
     * Table with data, row = dataset row, column = data field
     * Used for accessing the original high-dimensional data.
     */
    private Matrix matrixModel;

    public PCAMDSEngine(CPExecutor executor) {
        super(executor);
    }

    public PCAMDSEngine(PCAModel pcaModel, Matrix matrixModel, Matrix correlationsModel, CPExecutor executor) {
        this(executor);

        setParameters(pcaModel, matrixModel, correlationsModel);
    }

    @Override
    public MDSModel getModel() {
        return pcaModel;
    }

    /**
     * This engine works from correlations and keeps no distance table, so requesting one throws.
     */
    @Override
    protected com.daltevex.molap.dataframe.matrix.Matrix getDistanceTable() {
        throw new UnsupportedOperationException();
    }

    public void setParameters(PCAModel pcaModel, Matrix matrixModel, Matrix correlationsModel) {
        this.pcaModel = pcaModel;
        this.matrixModel = matrixModel;
        correlations = correlationsModel;
    }

    @Override
    public CPExecutor.Command createRunCommand() {
        return new CPExecutor.Command() {
            @Override
            public boolean execute() {
                // The copy is made by position. The correlation matrix must be square with one row
                // and column per data column, because the projection below indexes eigenvector
                // rows by data column.
                PCAMatrix matrix = new PCAMatrix(correlations.getRowCount(), correlations.getColumnCount());
                for (int row = 0; row < correlations.getRowCount(); row++) {
                    for (int column = 0; column < correlations.getColumnCount(); column++) {
                        matrix.set(row, column, correlations.getDouble(correlations.getRowKey(row), correlations.getColumnKey(column)));
                    }
                }

                EigenvalueDecomposition pca = new EigenvalueDecomposition(matrix);

                double[] eigenvalues = pca.getRealEigenvalues();
                double[][] eigenvectors = pca.getV().getArray();

                int n = eigenvalues.length;

            
                //reverse order to sort descendently and make absolute
                for (int i = 0; i < n / 2; i++) {
                    // Swapping i with n-1-i reverses both arrays. When n is odd, the middle
                    // eigenvalue is never passed through Math.abs; for n = 3, only indices 0 and 2
                    // are.
                    double tmp = eigenvalues[i];
                    eigenvalues[i] = Math.abs(eigenvalues[n - i - 1]);
                    eigenvalues[n - i - 1] = Math.abs(tmp);

                    double[] tmp1 = eigenvectors[i];
                    eigenvectors[i] = eigenvectors[n - i - 1];
                    eigenvectors[n - i - 1] = tmp1;
                }                              
                                        
                // An interrupt stops the loop between rows, and rows not yet reached keep their
                // previous positions.
                for (int row = 0; row < matrixModel.getRowCount() && !isInterrupted(); row++) {

                    double x = 0;
                    double y = 0;
                    double projection[] = new double[matrixModel.getColumnCount()];

                    for (int i = 0; i < matrixModel.getColumnCount(); i++) {
                        projection[i] = 0;
                        double length = 0;
                        for (int j = 0; j < matrixModel.getColumnCount(); j++) {
                            projection[i] += eigenvectors[i][j] * matrixModel.getDouble(matrixModel.getRowKey(row), matrixModel.getColumnKey(j));
                            length += eigenvectors[i][j] * eigenvectors[i][j];
                        }

                        // Divides by the squared norm of the eigenvector row and scales by the
                        // square root of its eigenvalue. For example, row values (1, 0), vector
                        // row (0.6, 0.8) and eigenvalue 4 give 0.6 / 1 * 2 = 1.2.
                        projection[i] /= length;
                        projection[i] *= Math.sqrt(eigenvalues[i]);
                    }


                    // Only the first two components reach the model, so the data needs at least
                    // two columns.
                    pcaModel.setX(row, projection[0]);
                    pcaModel.setY(row, projection[1]);
                }

                notifyEngineIterated(new MDSEngineEvent(PCAMDSEngine.this, 1));
                notifyEngineFinished(new MDSEngineEvent(PCAMDSEngine.this, 1));

                // The Sammon command likewise returns false only on its finishing call.
                return false;
            }
        };
    }
}
