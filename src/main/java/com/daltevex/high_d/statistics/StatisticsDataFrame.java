package com.daltevex.high_d.statistics;

import com.daltevex.coloring.Coloring;
import com.daltevex.colormapping.ColorMapping;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.Filter;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.molap.dataframe.AbstractDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;
import com.daltevex.molap.series.Series;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

/**
 * Statistics of the columns of a data frame: one row per {@link Stat}, the frame's columns, and
 * as values the statistic of the column's numbers in the rows that the filter lets through (null
 * when there is no such number, e.g. in a text column). Each row is a position on the column's
 * axis, so it can serve as the annotation data frame of the axes. The values follow changes of the
 * frame and of the filter, and the listeners of this frame are told.
 */
public class StatisticsDataFrame<R, C> extends AbstractDataFrame<StatisticsDataFrame.Stat, C, Object> {

    public enum Stat {
        Minimum, Maximum, Mean, Median
    }

    private static final UniqueIndex<Stat> ROWS = new DefaultUniqueIndex<>(Stat.values());

    private final DataFrame<R, C, ?> dataFrame;
    private final Filter<R> filter;
    /**
     * The values of each column computed so far, one per statistic; cleared on every change.
     */
    private final Map<C, Double[]> values = new ConcurrentHashMap<>();

    /**
     * Held here because the frame and the filter hold them weakly.
     */
    private final DataFrameListener<R, C> dataFrameListener = event -> changed();
    private final FilterListener<R> filterListener = new FilterListener<R>() {
        @Override
        public void filterChanged(FilterEvent<R> event) {
            changed();
        }
    };

    /**
     * The probing, selection and colours of the visual are not read: the statistics follow the
     * filter only.
     *
     * @param filter the rows to leave out, or null to take every row
     */
    public StatisticsDataFrame(CPFactory factory, DataFrame<R, C, ?> dataFrame, SingleSelection<R> probing, Selection<R> selection,
                               Filter<R> filter, ColorMapping<?, R, C> colorMapping, Coloring<?, R> coloring) {
        this.dataFrame = dataFrame;
        this.filter = filter;
        dataFrame.addWeakDataFrameListener(dataFrameListener);
        if (filter != null) {
            filter.addWeakFilterListener(filterListener);
        }
    }

    private void changed() {
        values.clear();
        notifyDataFrameChanged(new DataFrameEvent<>(null, null, false));
    }

    @Override
    public UniqueIndex<Stat> getRowIndex() {
        return ROWS;
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        return dataFrame.getColumnIndex();
    }

    @Override
    public String getColumnName(C column) {
        return dataFrame.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(C column) {
        return Double.class;
    }

    @Override
    public Object getValueAt(Stat stat, C column) {
        return values.computeIfAbsent(column, this::compute)[stat.ordinal()];
    }

    /**
     * A column gives null for a row that is no statistic: the visual's annotation selection may
     * also hold the rows of other annotation frames (such as a control chart's lines).
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Series<Stat, Object> getColumn(C column) {
        return (Series) (Series<Object, Object>) row -> row instanceof Stat ? getValueAt((Stat) row, column) : null;
    }

    private Double[] compute(C column) {
        final DescriptiveStatistics statistics = new DescriptiveStatistics();
        for (R row : dataFrame.rows()) {
            final Object value = filter == null || !filter.isFiltered(row) ? dataFrame.getValueAt(row, column) : null;
            if (value instanceof Number && !Double.isNaN(((Number) value).doubleValue())) {
                statistics.addValue(((Number) value).doubleValue());
            }
        }
        final Double[] result = new Double[Stat.values().length];
        if (statistics.getN() > 0) {
            result[Stat.Minimum.ordinal()] = statistics.getMin();
            result[Stat.Maximum.ordinal()] = statistics.getMax();
            result[Stat.Mean.ordinal()] = statistics.getMean();
            result[Stat.Median.ordinal()] = statistics.getPercentile(50);
        }
        return result;
    }
}
