/*
 * Checks SubsetDataFrame and its dimensions over a six-row frame of names and values, with null in
 * the last row. Each dimension writes the rows it rejects into the shared filter, and the subset
 * shows only rows that pass every dimension. Listeners of the frame and of a dimension are told of
 * each change. Further tests count rows per bin for categorical, custom and distribution
 * dimensions, and trace values through the distribution strategies, including empty and
 * single-value columns.
 */
package com.daltevex.molap.subset;

import com.daltevex.filter.SimpleFilter;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SubsetDataFrameTest {

    /**
     * Rows 0 to 5 hold the names a, b, a, c, b, null and the values 12, 11, 9, 8, 7, null.
     */
    private static DataFrame<Integer, String, Object> frame() {
        return new DefaultDataFrame<>(new String[]{"Name", "Value"}, new Class<?>[]{String.class, Integer.class},
                new Object[]{"a", "b", "a", "c", "b", null},
                new Object[]{12, 11, 9, 8, 7, null});
    }

    private static List<Integer> rows(DataFrame<Integer, ?, ?> frame) {
        final List<Integer> rows = new ArrayList<>();
        frame.rows().forEach(rows::add);
        return rows;
    }

    @Test
    void subsetKeepsTheRowsInBothDimensionsAndTellsItsListeners() {
        final SimpleFilter<Integer> filter = new SimpleFilter<>();
        // The rows left out by the dimensions are written into this filter.
        final SubsetDataFrame<Integer, String, Object> subset = new SubsetDataFrame<>(frame(), filter, null);
        final OrdinalDimension<Integer, String, Object> value = subset.getOrdinalDimension("Value");
        final CategoricalDimension<Integer, String, Object> name = subset.getCategoricalDimension("Name");
        final int[] frameEvents = {0};
        final List<String> dimensionEvents = new ArrayList<>();
        subset.addDataFrameListener(event -> frameEvents[0]++);
        final DimensionListener<Integer> listener = new DimensionListener<Integer>() {
            @Override
            public void dimensionChanged(DimensionEvent<Integer> event) {
                dimensionEvents.add(event.getDimension().getName());
            }

            @Override
            public void selectedCountChanged() {
            }
        };
        name.addDimensionListener(listener);

        // The range runs from 12 down to 8.5, keeping 12, 11 and 9 in rows 0 to 2; row 5's null is
        // left out.
        value.filterRange(12, 8.5);
        assertEquals(Arrays.asList(0, 1, 2), rows(subset));
        // Of rows 0 to 2, only rows 0 and 2 are a, so they remain.
        name.filterExact("a", "c");
        assertEquals(Arrays.asList(0, 2), rows(subset));
        // The frame sends one event for each filter change.
        assertEquals(2, frameEvents[0]);
        // The listener on the Name dimension is called for both changes, including the Value
        // filter's, and each event names Name.
        assertEquals(Arrays.asList("Name", "Name"), dimensionEvents);
        assertTrue(filter.isFiltered(1) && filter.isFiltered(5) && !filter.isFiltered(2));

        // Each dimension counts what the other filters let through, not its own filter.
        assertEquals(2, name.getActiveDensity("a"));
        // For a, rows 0 and 2 pass the value range; for b, row 1 does; c's row 3 fails it, so c
        // counts 0.
        assertEquals(1, name.getActiveDensity("b"));
        assertEquals(0, name.getActiveDensity("c"));
        // Only bins with rows left appear among the active bins.
        assertEquals(Arrays.asList("a", "b"), list(name.getActiveBins()));
        assertEquals(Arrays.asList(0, 2), name.getRows("a"));

        // Clearing the value range leaves the name filter in place: a and c match rows 0, 2 and 3.
        value.filterAll();
        assertEquals(Arrays.asList(0, 2, 3), rows(subset));
        // Removing the last filtering dimension brings back all six rows and leaves the filter
        // inactive.
        subset.removeDimension(name);
        assertEquals(6, subset.getRowCount());
        assertFalse(filter.isActive());
    }

    @Test
    void binningCountsRowsPerBin() {
        // Built from the frame alone, with no filter passed.
        final SubsetDataFrame<Integer, String, Object> subset = new SubsetDataFrame<>(frame());
        final CategoricalDimension<Integer, String, Object> name = subset.getCategoricalDimension("Name");
        // Bins come sorted, with null first.
        assertEquals(Arrays.asList(null, "a", "b", "c"), list(name.getBins()));
        assertEquals(2, name.getDensity("a"));
        assertEquals(1, name.getDensity(null));
        assertEquals(2, name.getMaxDensity());

        // Without a binning strategy the dimension has no bins.
        final SingleBinningDimension<Integer, Boolean> large = subset.getBinningDimension("Large", null);
        assertEquals(0, large.getBins().size());
        large.setBinningStrategy(new SingleBinningDimension.SingleBinningStrategy<Integer, Boolean>() {
            @Override
            public boolean isBinnable(Integer row) {
                // Rows with a null value are kept out of every bin.
                return subset.getValueAt(row, "Value") != null;
            }

            @Override
            public Boolean rowToBin(Integer row) {
                // Values of 10 or more go to true: 12 and 11 do, while 9, 8 and 7 do not, so false
                // has 3 rows.
                return (Integer) subset.getValueAt(row, "Value") >= 10;
            }
        });
        assertEquals("Large", large.getName());
        assertEquals(3, large.getDensity(false));
        large.filterExact(true);
        // Keeping true leaves rows 0 and 1, and Name then counts one b, in row 1.
        assertEquals(Arrays.asList(0, 1), rows(subset));
        assertEquals(1, name.getActiveDensity("b"));
    }

    @Test
    void distributionDimensionBinsTheNumbersOfItsColumn() {
        final SubsetDataFrame<Integer, String, Object> subset = new SubsetDataFrame<>(frame());
        final DistributionDimension<Integer, Object, Integer> value =
                subset.getDistributionDimension("Value", new FixedDistributionStrategy(2, 7, 12));
        assertEquals(Arrays.asList(0, 1), list(value.getBins()));
        assertEquals(3, value.getDensity(0));
        assertEquals(2, value.getDensity(1));
        assertEquals(9.5, value.getBinEndValue(0));
        // Keeping bin 1 leaves rows 0 and 1.
        value.filterExact(1);
        assertEquals(Arrays.asList(0, 1), rows(subset));
    }

    @Test
    void strategiesPutValuesIntoTheirBins() {
        final FixedDistributionStrategy fixed = new FixedDistributionStrategy(4, 0, 8);
        // Four bins of width 2 over 0 to 8: 1.99 is in bin 0, 2 starts bin 1, the maximum 8 lands
        // in the last bin, and -1 and 9, outside the range, are clamped to bins 0 and 3.
        assertEquals(Arrays.asList(0, 0, 1, 3, 0, 3), bins(fixed, 0, 1.99, 2, 8, -1, 9));
        assertFalse(fixed.isBinnable(Double.NaN));

        // The arguments follow the empty case below: count, minimum, mean, deviation, maximum.
        final FixedSigmaDistributionStrategy sigma = new FixedSigmaDistributionStrategy(4, 0, 10, 2, 20);
        // With mean 10 and deviation 2, bin 0 runs from the minimum 0 to 8, so 7.9 is still in bin
        // 0; 9 is in bin 1, 10 in bin 2, and the last bin ends at the maximum 20.
        assertEquals(Arrays.asList(0, 0, 1, 2, 3), bins(sigma, 3, 7.9, 9, 10, 19));
        assertEquals(0, sigma.getBinStartValue(0));
        assertEquals(8, sigma.getBinStartValue(1));
        assertEquals(20, sigma.getBinEndValue(3));

        final AutoSigmaDistributionStrategy autoSigma = new AutoSigmaDistributionStrategy(10, 0, 5, 2, 10);
        // Asked for 10 bins over 0 to 10, it keeps 10; 7.5 falls in bin 7 and the maximum 10 in
        // the last, bin 9.
        assertEquals(10, autoSigma.getBinCount());
        assertEquals(Arrays.asList(0, 7, 9), bins(autoSigma, 0, 7.5, 10));

        // Quartiles of 1..8 are 2.25 and 6.75: width 2 * 4.5 / 8^(1/3) = 4.5, so 2 bins of 3.5.
        final GenedataDistributionStrategy auto = new GenedataDistributionStrategy(new Number[]{1, 2, 3, 4, 5, 6, 7, 8, null}, 8);
        // The null entry is left out; the bins run from 1 to 4.5 and from 4.5 to 8, so 4 is in bin
        // 0 and 5 in bin 1.
        assertEquals(2, auto.getBinCount());
        assertEquals(Arrays.asList(0, 1), bins(auto, 4, 5));
    }

    @Test
    void strategiesOfEmptyAndOneValueColumnsMakeOneBin() {
        // An axis over no values has the extremes the wrong way round and a NaN mean and deviation.
        final List<DistributionDimension.DistributionStrategy> empty = Arrays.asList(
                new FixedDistributionStrategy(0, Double.MAX_VALUE, -Double.MAX_VALUE),
                new FixedSigmaDistributionStrategy(0, Double.MAX_VALUE, Double.NaN, Double.NaN, -Double.MAX_VALUE),
                new AutoSigmaDistributionStrategy(0, Double.MAX_VALUE, Double.NaN, Double.NaN, -Double.MAX_VALUE),
                new GenedataDistributionStrategy(new Number[0], 0));
        for (DistributionDimension.DistributionStrategy strategy : empty) {
            // Even with nothing to bin, each strategy yields one bin, starting at 0.
            assertEquals(1, strategy.getBinCount());
            assertEquals(0, strategy.getBinStartValue(0));
        }

        final List<DistributionDimension.DistributionStrategy> single = Arrays.asList(
                new FixedDistributionStrategy(1, 5, 5),
                new FixedSigmaDistributionStrategy(1, 5, 5, 0, 5),
                new AutoSigmaDistributionStrategy(1, 5, 5, 0, 5),
                new GenedataDistributionStrategy(new Number[]{5}, 1));
        for (DistributionDimension.DistributionStrategy strategy : single) {
            // A single value of 5 gives one bin from 5 to 5, holding that value.
            assertEquals(1, strategy.getBinCount());
            assertEquals(0, strategy.valueToBin(5));
            assertEquals(5, strategy.getBinStartValue(0));
            assertEquals(5, strategy.getBinEndValue(0));
        }

        // A subset over a column with no rows.
        final SubsetDataFrame<Integer, String, Object> subset = new SubsetDataFrame<>(
                new DefaultDataFrame<>(new String[]{"V"}, new Class<?>[]{Double.class}, new Object[0]));
        final DistributionDimension<Integer, Object, Integer> none = subset.getDistributionDimension("V", empty.get(0));
        assertEquals(Arrays.asList(0), list(none.getBins()));
        // Its lone bin holds no rows.
        assertEquals(0, none.getMaxDensity());
    }

    /**
     * Maps each value to its bin with the given strategy, keeping the order of the values.
     */
    private static List<Integer> bins(DistributionDimension.DistributionStrategy strategy, double... values) {
        final List<Integer> bins = new ArrayList<>();
        for (double value : values) {
            bins.add(strategy.valueToBin(value));
        }
        return bins;
    }

    private static <T> List<T> list(Iterable<T> iterable) {
        final List<T> list = new ArrayList<>();
        iterable.forEach(list::add);
        return list;
    }
}
