/*
 * Measures how well a 2-D map preserves high-dimensional distances, expressed as a normalised
 * stress value.
 */
package com.daltevex.high_d.mds.quality;

import com.daltevex.high_d.mds.MDSModel;
import com.daltevex.molap.dataframe.matrix.Matrix;

public class QualityEngine {

    public static <R> double computeStress(MDSModel map, Matrix<R, R> distanceTable) {
        // Compute Stress
        double squared_distances = 0;
        double norm = 0;
        for (int i = 0; i < map.getRowCount(); i++) {
            // Each unordered pair is visited once, with j > i. The distance table is read by
            // position, so its row order must match the map's.
            for (int j = i + 1; j < map.getRowCount(); j++) {
                // Compute distance between pivot point i and point j in hi-dim and lo-dim space
                double highdim_distance = distanceTable.getDouble(distanceTable.getRowKey(i), distanceTable.getColumnKey(j));

                double delta_x = map.getX(i) - map.getX(j);
                double delta_y = map.getY(i) - map.getY(j);
                double lowdim_distance = Math.sqrt(delta_x * delta_x + delta_y * delta_y);

                // Add to stress
                double delta_distance = lowdim_distance - highdim_distance;
                squared_distances += delta_distance * delta_distance;
                norm += lowdim_distance * lowdim_distance;
            }
        }

        // Divides the sum of squared errors by the sum of squared map distances: one pair with map
        // distance 3 and table distance 5 gives 4 / 9. Fewer than two rows gives 0 / 0, which is
        // NaN.
        return squared_distances / norm;
    }
}
