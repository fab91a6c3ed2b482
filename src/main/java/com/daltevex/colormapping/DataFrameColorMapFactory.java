package com.daltevex.colormapping;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.utils.UniversalComparator;

import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

/**
 * Makes the colour map that suits the values of a data frame column.
 */
public final class DataFrameColorMapFactory {
    private DataFrameColorMapFactory() {
    }

    public static <Color, R, C> MutableColorMap<Color> createColorMap(ColorMapFactory<Color> factory, DataFrame<R, C, ?> dataFrame, C column) {
        final DataFrameHelper.ColumnStatistics statistics = DataFrameHelper.getColumnStatistics(dataFrame, column);
        return createColorMap(factory, dataFrame, column, statistics.getMin(), statistics.getMax());
    }

    /**
     * A column with numbers, given by their min and max, gets a ramp over min..max; a column of
     * dates a ramp over its first to last date; any other column a map of its values as
     * categories.
     */
    public static <Color, R, C> MutableColorMap<Color> createColorMap(ColorMapFactory<Color> factory, DataFrame<R, C, ?> dataFrame, C column, Number min, Number max) {
        if (min != null && max != null) {
            return factory.createAutoContinuousColorMap(min, max);
        }
        Long first = null;
        Long last = null;
        for (R row : dataFrame.rows()) {
            final Object value = dataFrame.getValueAt(row, column);
            if (value instanceof Date) {
                final long time = ((Date) value).getTime();
                first = first == null ? time : Math.min(first, time);
                last = last == null ? time : Math.max(last, time);
            }
        }
        if (first != null) {
            return factory.createAutoContinuousColorMap(first, last);
        }
        return createQualitativeColorMap(factory, dataFrame, column);
    }

    /**
     * The column's distinct non-null values become the categories, in the order of
     * {@link UniversalComparator}.
     */
    public static <Color, R, C> MutableColorMap<Color> createQualitativeColorMap(ColorMapFactory<Color> factory, DataFrame<R, C, ?> dataFrame, C column) {
        final Set<Object> values = new TreeSet<Object>(new UniversalComparator());
        for (R row : dataFrame.rows()) {
            final Object value = dataFrame.getValueAt(row, column);
            if (value != null) {
                values.add(value);
            }
        }
        return factory.createQualitativeColorMap(values);
    }
}
