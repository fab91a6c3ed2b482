/*
 * Checks that dragging the interval of an axis made by AxisFactory over the numeric "Value" column
 * marks rows in the shared SimpleFilter. It does so on the plain frame and also when the axis sits
 * on a SubsetDataFrame over the same filter. The filter holds the rows that lie outside the
 * interval, so each assertion lists the excluded rows. Setting the interval back to the full data
 * range leaves the filter inactive.
 */
package com.daltevex.high_d.axis;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.filter.SimpleFilter;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.selection.implementation.SimpleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import org.junit.jupiter.api.Test;

import java.util.Set;
import java.util.TreeSet;

import static org.junit.jupiter.api.Assertions.*;

class AxisFilteringTest {

    /**
     * Five rows whose Value column reads 5, 1, 3, 2, 4 for rows 0 to 4, so the data range is [1,
     * 5].
     */
    private static DataFrame<Integer, String, Object> frame() {
        return new DefaultDataFrame<>(new String[]{"Value", "Kind"}, new Class<?>[]{Double.class, String.class},
                new Object[]{5.0, 1.0, 3.0, 2.0, 4.0},
                new Object[]{"b", "a", "c", "a", "b"});
    }

    /**
     * The axes share the caller's filter, which is how a change of interval shows up in it; subset
     * is null when the axis works on the frame directly.
     */
    private static AxisFactory<Integer, String> factory(DataFrame<Integer, String, Object> frame, SubsetDataFrame<Integer, String, Object> subset, SimpleFilter<Integer> filter) {
        return new AxisFactory<>(SwingFactory.getInstance(), frame, subset, null,
                new SimpleSingleSelection<>(), new SimpleSelection<>(), filter);
    }

    /**
     * Copies the rows the filter currently marks into a sorted set so it can be compared with
     * Set.of.
     */
    private static Set<Integer> filtered(SimpleFilter<Integer> filter) {
        final Set<Integer> rows = new TreeSet<>();
        filter.forEach(rows::add);
        return rows;
    }

    @Test
    void rangeKeepsExactlyTheRowsInsideRowByRow() {
        final SimpleFilter<Integer> filter = new SimpleFilter<>();
        final AxisModel<Integer, String> axis = factory(frame(), null, filter).getAxisModel("Value");
        assertTrue(axis instanceof DefaultAxisModel);
        final MutableBoundedInterval interval = axis.getInterval();
        assertEquals(1.0, interval.getMinimum());
        assertEquals(5.0, interval.getMaximum());

        interval.setStart(2.0);
        interval.setEnd(4.5);
        assertEquals(Set.of(0, 1), filtered(filter)); // 5.0 and 1.0 lie outside [2, 4.5]

        interval.setStart(1.5); // widening lets 2.0 stay, narrowing the end drops 4.0
        interval.setEnd(3.0);
        // In [1.5, 3] only rows 2 (3.0) and 3 (2.0) stay, so rows 0, 1 and 4 are filtered.
        assertEquals(Set.of(0, 1, 4), filtered(filter));

        // The second argument is added to the start: 1 + 4 reaches 5, so the interval covers the
        // whole data range and no row is left out.
        interval.setValue(1.0, 4.0);
        assertFalse(filter.isActive());
    }

    /**
     * A range whose start lies above its end filters the band between them, both bounds included.
     */
    @Test
    void aDescendingRangeKeepsTheRowOnAMovedBoundFiltered() {
        final SimpleFilter<Integer> filter = new SimpleFilter<>();
        final MutableBoundedInterval interval = factory(frame(), null, filter).getAxisModel("Value").getInterval();
        // Start 4 plus -3 gives an end of 1, below the start.
        interval.setValue(4.0, -3.0);
        assertEquals(Set.of(1, 2, 3, 4), filtered(filter)); // 1.0, 3.0, 2.0 and 4.0 lie in [1, 4]

        interval.setStart(3.0); // 4.0 leaves the band, 3.0 stays in it
        assertEquals(Set.of(1, 2, 3), filtered(filter));
        interval.setEnd(2.0); // 1.0 leaves the band, 2.0 stays in it
        assertEquals(Set.of(2, 3), filtered(filter));
    }

    @Test
    void rangeOverASubsetFiltersThroughTheDimension() {
        final SimpleFilter<Integer> filter = new SimpleFilter<>();
        final DataFrame<Integer, String, Object> frame = frame();
        // The subset reads the same filter, so it shows only the rows the axis lets through.
        final SubsetDataFrame<Integer, String, Object> subset = new SubsetDataFrame<>(frame, filter, null);
        final AxisModel<Integer, String> axis = factory(frame, subset, filter).getAxisModel("Value");
        assertNotNull(axis.getDimension());

        // 2 + 2 gives [2, 4], which leaves out rows 0 (5.0) and 1 (1.0); the subset keeps the
        // other three.
        axis.getInterval().setValue(2.0, 2.0);
        assertEquals(Set.of(0, 1), filtered(filter));
        assertEquals(3, subset.getRowCount());

        axis.getInterval().setValue(1.0, 4.0);
        assertFalse(filter.isActive());
    }
}
