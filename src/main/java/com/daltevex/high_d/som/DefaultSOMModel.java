package com.daltevex.high_d.som;

import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.visual.Visual;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A self-organizing map of the rows the visual's filter lets through: a grid of nodes, each with a
 * weight vector over the visible numerical axes, whose values are taken as shares of the axes'
 * ranges (0..1). Training moves the node that best matches a random row, and its grid neighbours,
 * toward that row; listeners are told once a training has run.
 */
public class DefaultSOMModel<Color, Row, Column> extends AbsractSOMModel<Color, Row, Column> {
    private final DataFrame<Row, Column, ?> dataFrame;
    private final Visual<Color, Row, Column> visual;
    private final AxisGroupModel<Row, Column> axisGroupModel;
    private final int width;
    /**
     * One weight vector per node, the grid's nodes row by row; random until trained.
     */
    private final double[][] weights;
    private final Random random = new Random(0);

    /**
     * A map without data: training does nothing.
     */
    public DefaultSOMModel() {
        this(null, null, null, 0, 0);
    }

    public DefaultSOMModel(DataFrame<Row, Column, ?> dataFrame, Visual<Color, Row, Column> visual, AxisGroupModel<Row, Column> axisGroupModel, int width, int height) {
        this.dataFrame = dataFrame;
        this.visual = visual;
        this.axisGroupModel = axisGroupModel;
        this.width = width;
        this.weights = new double[width * height][];
    }

    @Override
    public Visual<Color, Row, Column> getVisual() {
        return visual;
    }

    @Override
    public AxisGroupModel getAxisGroupModel() {
        return axisGroupModel;
    }

    @Override
    public DataFrame getDataFrame() {
        return dataFrame;
    }

    /**
     * Runs the given number of steps; the learning rate falls linearly from 0.5 toward 0 and the
     * neighbourhood radius from half the grid toward half a node over them.
     */
    public void train(int steps) {
        final double[][] data = getData(null);
        if (data.length == 0 || weights.length == 0) {
            return;
        }
        final double radius0 = Math.max(width, weights.length / width) / 2.0;
        for (int t = 0; t < steps; t++) {
            final double remaining = 1 - (double) t / steps;
            final double rate = 0.5 * remaining;
            final double radius = Math.max(0.5, radius0 * remaining);
            final double[] x = data[random.nextInt(data.length)];
            final int best = getBestMatchingNode(x);
            for (int node = 0; node < weights.length; node++) {
                final int dx = node % width - best % width;
                final int dy = node / width - best / width;
                final double influence = rate * Math.exp(-(dx * dx + dy * dy) / (2 * radius * radius));
                for (int d = 0; d < x.length; d++) {
                    if (!Double.isNaN(x[d])) {
                        weights[node][d] += influence * (x[d] - weights[node][d]);
                    }
                }
            }
        }
        firedSOMChanged();
    }

    /**
     * The mean distance of the rows to their best-matching nodes.
     */
    public double getQuantizationError() {
        final double[][] data = getData(null);
        double sum = 0;
        for (double[] x : data) {
            sum += Math.sqrt(distance(x, weights[getBestMatchingNode(x)]));
        }
        return data.length > 0 ? sum / data.length : 0;
    }

    public int getGridWidth() {
        return width;
    }

    public int getGridHeight() {
        return width > 0 ? weights.length / width : 0;
    }

    /**
     * The rows the filter lets through, grouped by the node that matches each best: one list per
     * node, the grid's nodes row by row.
     */
    public List<List<Row>> getNodeRows() {
        final List<Row> rows = new ArrayList<Row>();
        final double[][] data = getData(rows);
        final List<List<Row>> nodeRows = new ArrayList<List<Row>>();
        for (int node = 0; node < weights.length; node++) {
            nodeRows.add(new ArrayList<Row>());
        }
        for (int i = 0; i < data.length; i++) {
            nodeRows.get(getBestMatchingNode(data[i])).add(rows.get(i));
        }
        return nodeRows;
    }

    private int getBestMatchingNode(double[] x) {
        int best = 0;
        for (int node = 1; node < weights.length; node++) {
            if (distance(x, weights[node]) < distance(x, weights[best])) {
                best = node;
            }
        }
        return best;
    }

    /**
     * Squared Euclidean distance over the values that are not missing.
     */
    private static double distance(double[] x, double[] w) {
        double sum = 0;
        for (int d = 0; d < x.length; d++) {
            if (!Double.isNaN(x[d])) {
                sum += (x[d] - w[d]) * (x[d] - w[d]);
            }
        }
        return sum;
    }

    /**
     * The normalized values of the rows not filtered, whose keys go into the given list unless it
     * is null; the nodes get random weights of the same dimension if theirs differ (first use, or
     * other axes shown).
     */
    private double[][] getData(List<Row> rows) {
        if (dataFrame == null) {
            return new double[0][];
        }
        final List<AxisModel<Row, Column>> axes = new ArrayList<AxisModel<Row, Column>>();
        for (AxisModel<Row, Column> axisModel : axisGroupModel.getAxisOrder()) {
            if (axisModel.isNumerical()) {
                axes.add(axisModel);
            }
        }
        final List<double[]> data = new ArrayList<double[]>();
        for (Row row : dataFrame.rows()) {
            if (!visual.getFilter().isFiltered(row)) {
                final double[] x = new double[axes.size()];
                for (int d = 0; d < x.length; d++) {
                    final Number value = axes.get(d).getValue(row);
                    x[d] = value != null ? axes.get(d).getNormalized(value.doubleValue()) : Double.NaN;
                }
                data.add(x);
                if (rows != null) {
                    rows.add(row);
                }
            }
        }
        for (int node = 0; node < weights.length; node++) {
            if (weights[node] == null || weights[node].length != axes.size()) {
                weights[node] = random.doubles(axes.size()).toArray();
            }
        }
        return data.toArray(new double[0][]);
    }
}
