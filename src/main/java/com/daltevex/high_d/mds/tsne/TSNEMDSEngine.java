package com.daltevex.high_d.mds.tsne;

import com.daltevex.high_d.mds.AbstractMDSEngine;
import com.daltevex.high_d.mds.MDSEngineEvent;
import com.daltevex.high_d.mds.MDSModel;
import com.daltevex.high_d.mds.MutableMDSModel;
import com.daltevex.high_d.mds.distance.DistanceMatrix;
import com.daltevex.high_d.mds.distance.EuclideanDistanceStrategy;
import com.daltevex.molap.dataframe.matrix.Matrix;
import com.daltevex.timer.CPExecutor;

import java.util.Random;

/**
 * t-distributed stochastic neighbour embedding (exact, after van der Maaten and Hinton): rows
 * that are neighbours in the data get a high affinity, and the map is moved by gradient descent
 * until the Student-t affinities of the map points match them. Each execute call is one
 * iteration. Missing values count as 0.
 */
public class TSNEMDSEngine extends AbstractMDSEngine {
    private static final double PERPLEXITY = 30;
    private static final int ITERATIONS = 1000;
    /**
     * The affinities are multiplied by EXAGGERATION during the first iterations, so clusters form
     * early and far from each other.
     */
    private static final int EXAGGERATION_ITERATIONS = 250;
    private static final double EXAGGERATION = 12;

    private final MutableMDSModel model;
    private final Matrix data;
    private final MatrixOperations operations;

    public TSNEMDSEngine(MutableMDSModel model, Matrix data, MatrixOperationsFactory factory, CPExecutor executor) {
        super(executor);
        this.model = model;
        this.data = data;
        this.operations = factory.createMatrixOperations();
    }

    @Override
    public MDSModel getModel() {
        return model;
    }

    @Override
    protected Matrix getDistanceTable() {
        return new DistanceMatrix(data, new EuclideanDistanceStrategy());
    }

    @Override
    public CPExecutor.Command createRunCommand() {
        return new CPExecutor.Command() {
            private int iteration = -1;
            private double[][] p;
            private double[][] y;
            private double[][] update;
            private double[][] gains;

            @Override
            public boolean execute() {
                if (iteration < 0) {
                    p = computeAffinities();
                    final int n = p.length;
                    final Random random = new Random(123);
                    y = new double[n][2];
                    update = new double[n][2];
                    gains = new double[n][2];
                    for (int i = 0; i < n; i++) {
                        y[i][0] = random.nextGaussian() * 1e-4;
                        y[i][1] = random.nextGaussian() * 1e-4;
                        gains[i][0] = 1;
                        gains[i][1] = 1;
                    }
                    iteration = 0;
                }
                if (iteration < ITERATIONS && !isInterrupted()) {
                    step(p, y, update, gains, iteration);
                    for (int i = 0; i < y.length; i++) {
                        model.setX(i, y[i][0]);
                        model.setY(i, y[i][1]);
                    }
                    notifyEngineIterated(new MDSEngineEvent(TSNEMDSEngine.this, iteration));
                    iteration++;
                    return true;
                }
                notifyEngineFinished(new MDSEngineEvent(TSNEMDSEngine.this, iteration));
                return false;
            }
        };
    }

    /**
     * The joint affinities p(i,j) = (p(j|i) + p(i|j)) / 2n, where p(j|i) is a Gaussian around row
     * i whose width is searched until its perplexity is PERPLEXITY (or a third of the other rows,
     * when there are fewer).
     */
    private double[][] computeAffinities() {
        final int n = data.getRowCount();
        final double[][] x = new double[n][data.getColumnCount()];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < x[i].length; j++) {
                final double value = data.getDouble(i, j);
                x[i][j] = Double.isNaN(value) ? 0 : value;
            }
        }
        final double[][] distances = operations.squaredDistances(x);
        final double logPerplexity = Math.log(Math.max(1, Math.min(PERPLEXITY, (n - 1) / 3.0)));

        final double[][] conditional = new double[n][n];
        for (int i = 0; i < n; i++) {
            // Distances are taken relative to the nearest row, so exp never underflows to 0 for all.
            double nearest = Double.MAX_VALUE;
            for (int j = 0; j < n; j++) {
                if (j != i) {
                    nearest = Math.min(nearest, distances[i][j]);
                }
            }
            double beta = 1;
            double betaMin = Double.NEGATIVE_INFINITY;
            double betaMax = Double.POSITIVE_INFINITY;
            for (int tries = 0; tries < 50; tries++) {
                double sum = 0;
                double weighted = 0;
                for (int j = 0; j < n; j++) {
                    if (j != i) {
                        final double d = distances[i][j] - nearest;
                        conditional[i][j] = Math.exp(-d * beta);
                        sum += conditional[i][j];
                        weighted += d * conditional[i][j];
                    }
                }
                for (int j = 0; j < n; j++) {
                    conditional[i][j] /= sum;
                }
                final double difference = Math.log(sum) + beta * weighted / sum - logPerplexity;
                if (Math.abs(difference) < 1e-5) {
                    break;
                }
                if (difference > 0) {
                    betaMin = beta;
                    beta = betaMax == Double.POSITIVE_INFINITY ? beta * 2 : (beta + betaMax) / 2;
                } else {
                    betaMax = beta;
                    beta = betaMin == Double.NEGATIVE_INFINITY ? beta / 2 : (beta + betaMin) / 2;
                }
            }
        }

        final double[][] p = new double[n][n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                if (j != i) {
                    p[i][j] = Math.max((conditional[i][j] + conditional[j][i]) / (2.0 * n), 1e-12);
                }
            }
        }
        return p;
    }

    /**
     * One step of gradient descent with momentum and adaptive gains; the map stays centred on 0.
     */
    private void step(double[][] p, double[][] y, double[][] update, double[][] gains, int iteration) {
        final int n = y.length;
        final double exaggeration = iteration < EXAGGERATION_ITERATIONS ? EXAGGERATION : 1;
        final double momentum = iteration < EXAGGERATION_ITERATIONS ? 0.5 : 0.8;
        // The step grows with the number of rows, so large data sets converge in as many
        // iterations; small ones keep a step that does not overshoot.
        final double learningRate = Math.max(n / EXAGGERATION / 4, 50);

        final double[][] num = operations.squaredDistances(y);
        double sum = 0;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                num[i][j] = i == j ? 0 : 1 / (1 + num[i][j]);
                sum += num[i][j];
            }
        }

        final double[] mean = new double[2];
        for (int i = 0; i < n; i++) {
            for (int d = 0; d < 2; d++) {
                double gradient = 0;
                for (int j = 0; j < n; j++) {
                    gradient += 4 * (exaggeration * p[i][j] - num[i][j] / sum) * num[i][j] * (y[i][d] - y[j][d]);
                }
                gains[i][d] = Math.signum(gradient) != Math.signum(update[i][d]) ? gains[i][d] + 0.2 : gains[i][d] * 0.8;
                gains[i][d] = Math.max(gains[i][d], 0.01);
                update[i][d] = momentum * update[i][d] - learningRate * gains[i][d] * gradient;
            }
        }
        for (int i = 0; i < n; i++) {
            for (int d = 0; d < 2; d++) {
                y[i][d] += update[i][d];
                mean[d] += y[i][d] / n;
            }
        }
        for (int i = 0; i < n; i++) {
            y[i][0] -= mean[0];
            y[i][1] -= mean[1];
        }
    }
}
