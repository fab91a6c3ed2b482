/*
 * Checks a statistics frame whose rows are statistics and whose columns are the source frame's
 * columns, and checks that it recomputes when the shared filter changes. A second test wraps it
 * for presentation beside an axis group built on the same frame and filter, and reads a statistic
 * back through an axis.
 */
package com.daltevex.high_d.statistics;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.filter.SimpleFilter;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.high_d.statistics.StatisticsDataFrame.Stat;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.selection.implementation.SimpleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class StatisticsDataFrameTest {

    /**
     * Four rows with keys 0 to 3; Value sorted is 1, 2, 4, 7, giving a mean of 14 / 4 = 3.5 and a
     * median of (2 + 4) / 2 = 3.
     */
    private final DataFrame<Integer, String, Object> frame = new DefaultDataFrame<>(new String[]{"Value", "Kind"},
            new Class<?>[]{Double.class, String.class},
            new Object[]{4.0, 1.0, 7.0, 2.0},
            new Object[]{"a", "b", "c", "d"});
    private final SimpleFilter<Integer> filter = new SimpleFilter<>();
    /**
     * The filter is the only collaborator given; the rest are null.
     */
    private final StatisticsDataFrame<Integer, String> statistics = new StatisticsDataFrame<>(SwingFactory.getInstance(), frame,
            null, null, filter, null, null);

    @Test
    void columnStatisticsFollowTheFilter() {
        assertEquals(1.0, statistics.getValueAt(Stat.Minimum, "Value"));
        assertEquals(7.0, statistics.getValueAt(Stat.Maximum, "Value"));
        assertEquals(3.5, statistics.getValueAt(Stat.Mean, "Value"));
        assertEquals(3.0, statistics.getValueAt(Stat.Median, "Value"));
        assertNull(statistics.getValueAt(Stat.Mean, "Kind")); // no numbers

        final int[] told = {0};
        statistics.addDataFrameListener(event -> told[0]++);
        // Row key 2 holds the 7.0, so the maximum falls to 4, the mean to 7 / 3, and the median of
        // 1, 2, 4 to 2.
        filter.setFiltered(2, true, null); // leaves 4, 1, 2
        // One filter change sends exactly one event to the statistics frame's listeners.
        assertEquals(1, told[0]);
        assertEquals(4.0, statistics.getValueAt(Stat.Maximum, "Value"));
        assertEquals(7.0 / 3, (Double) statistics.getValueAt(Stat.Mean, "Value"), 1e-12);
        assertEquals(2.0, statistics.getValueAt(Stat.Median, "Value"));
    }

    @Test
    void presentedWithNamesThenAxesAndReadByTheAxesAsAnnotation() {
        final DefaultAxisGroupModel<Integer, String> axes = new DefaultAxisGroupModel<>(SwingFactory.getInstance(), "Root", frame,
                statistics, new SimpleSingleSelection<>(), new SimpleSelection<>(), filter);
        final PresentationStatisticsDataFrame<Integer, String> presentation = new PresentationStatisticsDataFrame<>(SwingFactory.getInstance(), statistics, axes);

        // The presentation adds one leading column with a null key that holds each statistic's
        // name; the other columns follow the axes.
        assertEquals(axes.getAxisOrder().size() + 1, presentation.getColumnCount());
        assertNull(presentation.getColumnKey(0));
        assertEquals("Mean", presentation.getValueAt(Stat.Mean, null));
        assertEquals(3.5, presentation.getValueAt(Stat.Mean, "Value"));

        final AxisModel<Integer, String> value = axes.getAxisOrder().iterator().next();
        assertEquals("Value", value.getColumn());
        // The raw cast lets getValue be called with a Stat; the axis reads the statistics frame it
        // was given, so its mean matches the 3.5 above.
        assertEquals(3.5, ((AxisModel) value).getValue(1, Stat.Mean).doubleValue());
    }
}
