/*
 * Checks matrices built over data frames: the numeric view of a frame, column correlations and
 * normalization of each column from its minimum to its maximum. It then checks a distance matrix
 * wrapped in a cache and in a calibration, and a plain mutable matrix.
 */
package com.daltevex.molap.dataframe.matrix;

import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.molap.dataframe.NumberDataFrame;
import com.daltevex.molap.index.IntegerRangeUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MatrixTest {

    @Test
    void correlationOfTheNumericColumns() {
        // x = 1, 2, 3 and w = 1, 3, 2 deviate by (-1, 0, 1) and (-1, 1, 0): r = 1 / 2.
        final NumberDataFrame<Integer, String> numbers = new NumberDataFrame<>(new DefaultDataFrame<>(
                new String[]{"x", "name", "w", "y"}, new Class<?>[]{Integer.class, String.class, Double.class, Double.class},
                new Object[]{1, 2, 3, null}, new Object[]{"a", "b", "c", "d"}, new Object[]{1.0, 3.0, 2.0, 5.0}, new Object[]{-2.0, -4.0, -6.0, 1.0}));
        // The String column is dropped, leaving x, w and y.
        assertEquals(3, numbers.getColumnCount());
        // Row 3 has a null x, which reads as not available.
        assertFalse(numbers.isAvailable(3, 0));

        final ColumnCorrelationMatrix<Integer, String> correlations = new ColumnCorrelationMatrix<>(numbers);
        assertEquals(1, correlations.getDouble("x", "x"), 1e-12);
        assertEquals(0.5, correlations.getDouble("x", "w"), 1e-12);
        // In the three rows that have an x, y is -2 times x, so the two correlate at -1.
        assertEquals(-1, correlations.getDouble("y", "x"), 1e-12);
        // Positions follow the numeric columns x, w, y, so (2, 1) is (y, w); the matrix is
        // symmetric.
        assertEquals(correlations.getDouble("w", "y"), correlations.getDouble(2, 1), 1e-12);

        final NormalizedMatrix<Integer, String> normalized = new NormalizedMatrix<>(numbers, new StatMatrix<>(numbers));
        // x spans 1 to 3, so row 1's value of 2 becomes (2 - 1) / 2 = 0.5.
        assertEquals(0.5, normalized.getDouble(1, "x"));
        // Row 2's y of -6 is the column's minimum, so it normalizes to 0; w's value of 2 within 1
        // to 5 gives (2 - 1) / 4 = 0.25.
        assertEquals(0, normalized.getDouble(2, "y"), 1e-12);
        assertEquals(0.25, normalized.getRowVector(2).getDouble("w"), 1e-12);
    }

    @Test
    void distancesCachedAndCalibrated() {
        // Points 0, 1 and 3 on a line: distances 1, 3 and 2.
        final double[] points = {0, 1, 3};
        final Matrix<Integer, Integer> distances = new AbstractMatrix<Integer, Integer>() {
            private final UniqueIndex<Integer> index = new IntegerRangeUniqueIndex(0, 2);

            @Override
            public UniqueIndex<Integer> getRowIndex() {
                return index;
            }

            @Override
            public UniqueIndex<Integer> getColumnIndex() {
                return index;
            }

            @Override
            public double getDouble(Integer row, Integer column) {
                // The test matrix rejects diagonal reads, so the cache must answer (1, 1) with 0
                // itself.
                assertNotEquals(row, column);
                return Math.abs(points[row] - points[column]);
            }
        };

        final CacheDistanceMatrix<Integer> cache = new CacheDistanceMatrix<>(distances);
        // Distances are |points[row] - points[column]|, so (0, 2) is 3 - 0 = 3.
        assertEquals(3, cache.getDouble(0, 2));
        assertEquals(2, cache.getDouble(2, 1));
        assertEquals(0, cache.getDouble(1, 1));
        assertTrue(cache.isAvailable(1, 1));

        // Largest 3 becomes 100; 1 becomes 100 * (0.25 + 0.75 / 3) = 50.
        final CalibratedDistanceMatrix<Integer> calibrated = new CalibratedDistanceMatrix<>(distances, 0.25, 100);
        assertEquals(50, calibrated.getDouble(0, 1), 1e-9);
        assertEquals(100, calibrated.getDouble(2, 0), 1e-9);

        // A fresh 2 x 2 matrix has no values until setDouble fills a cell, after which getValueAt
        // returns it as a Double.
        final SimpleMutableMatrix mutable = new SimpleMutableMatrix(2, 2);
        assertFalse(mutable.isAvailable(0, 1));
        mutable.setDouble(0, 1, 4);
        assertEquals(4.0, mutable.getValueAt(0, 1));
    }
}
