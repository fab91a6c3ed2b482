/*
 * Clicks the clustering component's button on 60 points spread over three far apart groups.
 * Through its binning dimension, the test checks that each row's cluster holds only points of the
 * row's own group and that there are 20 clusters.
 */
package com.daltevex.high_d.clustering;

import com.daltevex.crossplatform.swing.ComponentSearch;
import com.daltevex.high_d.HighDFactory;
import com.daltevex.high_d.clustering.swing.SwingClustering;
import com.daltevex.high_d.swing.SwingHighDFactory;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

/**
 * "Create Clusters" runs k-means (k = min(points, 20)) over the rows and bins each row by its
 * cluster: on three far apart groups no cluster mixes two groups.
 */
class SwingClusteringTest {

    @Test
    void createClustersBinsEachRowInAClusterOfItsOwnGroup() throws Exception {
        final int n = 60;
        final Object[] x = new Object[n], y = new Object[n];
        // A fixed seed keeps the jitter, and so the clusters, the same on every run.
        final Random random = new Random(3);
        for (int i = 0; i < n; i++) { // group i % 3 around (0, 0), (10, 10) or (20, 0)
            x[i] = i % 3 * 10 + random.nextDouble();
            y[i] = (i % 3 == 1 ? 10 : 0) + random.nextDouble();
        }
        final DataFrame<Integer, String, Object> frame = new DefaultDataFrame<>(new String[]{"X", "Y"},
                new Class<?>[]{Double.class, Double.class}, x, y);
        final HighDFactory factory = new SwingHighDFactory<>(frame);
        // A one-element array lets the lambda hand the component back to the test thread.
        final SwingClustering<Integer, String>[] clustering = new SwingClustering[1];
        // The component is built and its button clicked on the event dispatch thread;
        // invokeAndWait waits until both are done.
        SwingUtilities.invokeAndWait(() -> {
            clustering[0] = new SwingClustering<>(factory);
            ComponentSearch.find(clustering[0].getNativeComponent(), JButton.class).doClick();
        });

        final Set<Object> clusters = new HashSet<>();
        for (int row = 0; row < n; row++) {
            final HighD_Cluster<Integer> cluster = (HighD_Cluster<Integer>) clustering[0].binningDimension.getBin(row);
            clusters.add(cluster);
            for (High_DPoint<Integer> point : cluster.getCluster().getPoints()) {
                // Row r belongs to group r % 3, so every point in its cluster must share that
                // remainder.
                assertEquals(row % 3, point.getRow() % 3);
            }
        }
        // k = min(60, 20) = 20, and each cluster appears as its own bin.
        assertEquals(20, clusters.size());
    }
}
