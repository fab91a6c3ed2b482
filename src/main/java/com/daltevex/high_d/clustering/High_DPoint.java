package com.daltevex.high_d.clustering;

import org.apache.commons.math3.ml.clustering.Clusterable;

/**
 * A row of the data frame as a point for k-means: its normalized values on the axes of one group.
 */
public class High_DPoint<Row> implements Clusterable {
    private final Row row;
    private final int address;
    private final double[] point;

    /**
     * @param address the row's position in the data frame
     * @param point   one normalized value per axis
     */
    public High_DPoint(Row row, int address, double[] point) {
        this.row = row;
        this.address = address;
        this.point = point;
    }

    public Row getRow() {
        return row;
    }

    public int getAddress() {
        return address;
    }

    @Override
    public double[] getPoint() {
        return point;
    }
}
