/*
 * Checks FixedBinsHistogram's equal-width bins between a minimum and a maximum, its underflow and
 * overflow counts for values outside, and its active count, which skips rows the filter marks. It
 * also covers a single value, equal values, an inverted empty range and zero bins.
 */
package com.daltevex.high_d.distributions;

import com.daltevex.filter.SimpleFilter;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FixedBinsHistogramTest {

    @Test
    void binsCountRowsAndKeepTheActiveOnes() {
        final SimpleFilter<String> filter = new SimpleFilter<>();
        filter.setFiltered("c", true, this);
        // Five bins over [0, 10] are 2 wide, so bin 3 covers 6 to 8.
        final FixedBinsHistogram<String> histogram = new FixedBinsHistogram<>(5, 0, 10, filter);
        histogram.addValue("a", 6);    // an edge goes into the upper bin
        histogram.addValue("b", 10);   // the maximum into the last bin
        histogram.addValue("c", 7.5);  // counted, but filtered out
        // -1 lies below the minimum and 11 above the maximum.
        histogram.addValue("d", -1);
        histogram.addValue("e", 11);

        // Bin 3 holds a (6) and c (7.5); only a is active since c is filtered.
        assertEquals(2, histogram.getDensity(3));
        assertEquals(1, histogram.getActiveDensity(3));
        assertEquals("a", histogram.getActiveRowAtBin(3, 0));
        assertEquals(1, histogram.getDensity(4));
        assertEquals(1, histogram.getUnderflowBin());
        assertEquals(1, histogram.getOverflowBin());
        assertEquals(2, histogram.getMaxDensity());
        assertEquals(1, histogram.getMaxActiveDensity());
        assertEquals(6, histogram.getBinStartValue(3));
        assertEquals(8, histogram.getBinEndValue(3));
    }

    @Test
    void oneValueAllEqualAndEmpty() {
        final SimpleFilter<Integer> filter = new SimpleFilter<>();
        // With minimum and maximum both 5 the value 5 lands in the last bin, index 2.
        final FixedBinsHistogram<Integer> equal = new FixedBinsHistogram<>(3, 5, 5, filter);
        equal.addValue(0, 5);
        assertEquals(1, equal.getDensity(2));
        for (int row = 1; row < 4; row++) {
            equal.addValue(row, 5);
        }
        assertEquals(4, equal.getDensity(2));
        assertEquals(4, equal.getMaxActiveDensity());
        assertEquals(0, equal.getUnderflowBin() + equal.getOverflowBin());

        // An empty column's axis has its minimum above its maximum.
        final FixedBinsHistogram<Integer> empty = new FixedBinsHistogram<>(3, Double.MAX_VALUE, -Double.MAX_VALUE, filter);
        assertEquals(0, empty.getMaxDensity());

        // With no bins, 0.5 and 2 are counted nowhere, not even in overflow.
        final FixedBinsHistogram<Integer> noBins = new FixedBinsHistogram<>(0, 0, 1, filter);
        noBins.addValue(0, 0.5);
        noBins.addValue(1, 2);
        assertEquals(0, noBins.getMaxDensity() + noBins.getOverflowBin());
    }
}
