/*
 * Wraps an Apache Commons Math cluster with a numeric id so it can serve as a bin with a readable
 * label.
 */
package com.daltevex.high_d.clustering;

import org.apache.commons.math3.ml.clustering.Cluster;

public class HighD_Cluster<Row> {
    private final int clusterId;

    private final Cluster<High_DPoint<Row>> cluster;

    public HighD_Cluster(int clusterId, Cluster<High_DPoint<Row>> cluster) {
        this.clusterId = clusterId;
        this.cluster = cluster;
    }

    public Cluster<High_DPoint<Row>> getCluster() {
        return cluster;
    }

    @Override
    public String toString() {
        // Label such as "Cluster #3 (42)": the id, then the point count.
        return "Cluster #" + clusterId + " (" + cluster.getPoints().size() + ")";
    }
}
