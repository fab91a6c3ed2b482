/*
 * Lays out points in 2-D with Sammon's iterative mapping. setParameters provides the model, a
 * precomputed distance table and the iteration count. It must be called before createRunCommand,
 * which sizes its buffers from the model's row count. Each execute call performs one step: it
 * computes every point's new position from the old layout, recentres the layout on its mean and
 * notifies listeners. The call after the last step reports completion and returns false.
 */
package com.daltevex.high_d.mds.sammon;

import com.daltevex.high_d.mds.AbstractMDSEngine;
import com.daltevex.high_d.mds.MDSEngineEvent;
import com.daltevex.high_d.mds.MDSModel;
import com.daltevex.high_d.mds.MutableMDSModel;
import com.daltevex.molap.dataframe.matrix.Matrix;
import com.daltevex.timer.CPExecutor;

import java.util.Random;

public final class SammonMDSEngine extends AbstractMDSEngine {
    /**
     * Table with already normalized distances, indexed by column and row values
     */
    private Matrix _dist;

    private MutableMDSModel sammonModel;
    private Random _rand;
    /**
     * Step size that scales every position update.
     */
    private static double MAGIC = 0.2;
    private int length;

    public SammonMDSEngine(CPExecutor executor) {
        super(executor);
    }

    public SammonMDSEngine(MutableMDSModel sammonModel, Matrix dist, int length, CPExecutor executor) {
        this(executor);

        setParameters(sammonModel, dist, length);
    }

    @Override
    public MDSModel getModel() {
        return sammonModel;
    }

    @Override
    protected Matrix getDistanceTable() {
        return _dist;
    }

    public void setParameters(MutableMDSModel sammonModel, Matrix dist, int length) {
        this.sammonModel = sammonModel;
        _dist = dist;

        // The generator is reseeded on every setParameters call, so each run starts from the same
        // scatter.
        _rand = new Random(123);

        setLength(length);
    }

    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public CPExecutor.Command createRunCommand() {
        return new CPExecutor.Command() {
            // A value of -1 marks the first call, which scatters the points and then still
            // performs the first step.
            int progress = -1;

            int noc = sammonModel.getRowCount();

            // New positions go into these buffers first, so every point's step is computed from
            // the same old layout.
            double[] xu = new double[noc];
            double[] yu = new double[noc];

            @Override
            public boolean execute() {
                if (progress < 0) {
                    // Spread out points randomly
                    for (int iv = 0; iv < sammonModel.getRowCount(); iv++) {
                        double x = (_rand.nextInt() % sammonModel.getRowCount()) / (double) sammonModel.getRowCount();
                        double y = iv / (double) sammonModel.getRowCount();
                        sammonModel.setX(iv, x);
                        sammonModel.setY(iv, y);
                    }
                }

                // With length 3, calls one to three run steps at progress 0, 1 and 2, and the
                // fourth call finishes. With length 0, the first call only scatters and then
                // finishes.
                progress++;

                if (progress < length && !isInterrupted()) {
                    int rowCount = sammonModel.getRowCount();

                    // Initialize deltas.
                    for (int jv = 0; jv < rowCount; jv++) {
                        double e1y = 0.0;
                        double e2x = 0.0;
                        double e2y = 0.0;
                        double e1x = 0.0;

                        for (int kv = 0; kv < rowCount; kv++) {
                            // Skips the point itself and any pair without a table entry; the table
                            // is read by position.
                            if (jv != kv && _dist.isAvailable(kv, jv)) {
                                double dt = _dist.getDouble(kv, jv);
                                if (!Double.isNaN(dt)) {
                                    if (dt > 0) {
                                        double xd = sammonModel.getX(jv) - sammonModel.getX(kv);
                                        double yd = sammonModel.getY(jv) - sammonModel.getY(kv);
                                        double dpj = Math.sqrt(xd * xd + yd * yd);
                                        // Coincident points get a tiny distance so the divisions
                                        // below stay finite.
                                        if (dpj == 0)
                                            dpj = 0.0000000001;
                                        double dq = dt - dpj;
                                        double dr = (dt * dpj);

                                        // e1 accumulates the first derivative and e2 the second
                                        // derivative of the error for point jv. For example,
                                        // target 2, map distance 1, xd 1 and yd 0 give e1x = 0.5
                                        // and e2x = -0.5.
                                        e1x = e1x + ((xd * dq) / (dr));
                                        e1y = e1y + ((yd * dq) / (dr));
                                        e2x = e2x + ((dq - ((xd * xd * (1.0 + (dq / dpj))) / (dpj))) / dr);
                                        e2y = e2y + ((dq - ((yd * yd * (1.0 + (dq / dpj))) / (dpj))) / dr);
                                    } else {
                                        // Zero or negative target distances contribute nothing and
                                        // are only logged, as are NaN distances below.
                                        System.err.println("Identical entry " + kv + ", " + jv + ": " + dt);
                                    }
                                } else {
                                    System.err.println("Unknown distance comparing " + jv + " and " + kv);
                                }
                            }
                        }

                        // The new position is old + MAGIC * e1 / |e2|. The example above moves x
                        // by 0.2 * 0.5 / 0.5 = 0.2, away from a neighbour that sits closer than
                        // its target distance. A zero e2 leaves the coordinate unchanged.
                        if (e2x != 0.0)
                            xu[jv] = sammonModel.getX(jv) + (MAGIC * (e1x) / (Math.abs(e2x)));
                        else
                            xu[jv] = sammonModel.getX(jv);

                        if (e2y != 0.0)
                            yu[jv] = sammonModel.getY(jv) + (MAGIC * (e1y) / (Math.abs(e2y)));
                        else
                            yu[jv] = sammonModel.getY(jv);
                    }

                    // Move points into position, centered around their mean
                    int n = 0;
                    double xx = 0.0;
                    double yy = 0.0;

                    for (int jv = 0; jv < rowCount; jv++) {
                        double x = xu[jv];
                        double y = yu[jv];
                        // The mean covers only finite coordinates. If none are finite, n is 0 and
                        // the mean is NaN, so nothing is written below.
                        if (!Double.isNaN(x) && !Double.isNaN(y) && !Double.isInfinite(x) && !Double.isInfinite(y)) {
                            xx += x;
                            yy += y;
                            n++;
                        }
                    }
                    xx = xx / (double) n;
                    yy = yy / (double) n;

                    for (int jv = 0; jv < rowCount; jv++) {
                        double x = xu[jv] - xx;
                        double y = yu[jv] - yy;
                        // Points whose centred coordinates are NaN or infinite keep their old
                        // position. For example, new x values 1 and 3 become -1 and 1.
                        if (!Double.isNaN(x) && !Double.isNaN(y) && !Double.isInfinite(x) && !Double.isInfinite(y)) {
                            sammonModel.setX(jv, x);
                            sammonModel.setY(jv, y);
                        }
                    }

                    notifyEngineIterated(new MDSEngineEvent(SammonMDSEngine.this, progress));

                    return true;
                }

                // Reports completion with the full iteration count.
                notifyEngineFinished(new MDSEngineEvent(SammonMDSEngine.this, length));

                return false;
            }
        };
    }
}
