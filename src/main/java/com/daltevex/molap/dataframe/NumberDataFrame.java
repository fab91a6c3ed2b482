package com.daltevex.molap.dataframe;

import com.daltevex.molap.dataframe.matrix.AbstractMatrix;
import com.daltevex.molap.index.DefaultUniqueIndex;
import com.daltevex.molap.index.UniqueIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * The numeric columns of a data frame as a matrix, read live. A value that is not a number reads
 * as NaN (missing).
 */
public class NumberDataFrame<R, C> extends AbstractMatrix<R, C> {
    private final DataFrame<R, C, ?> dataFrame;
    private final UniqueIndex<C> columnIndex;

    /**
     * The numeric columns are those whose class is a Number at construction time.
     */
    public NumberDataFrame(DataFrame<R, C, ?> dataFrame) {
        this.dataFrame = dataFrame;
        final List<C> columns = new ArrayList<>();
        for (C column : dataFrame.columns()) {
            final Class<?> type = dataFrame.getColumnClass(column);
            if (type != null && Number.class.isAssignableFrom(type)) {
                columns.add(column);
            }
        }
        columnIndex = new DefaultUniqueIndex<>(columns, false);
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        return dataFrame.getRowIndex();
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        return columnIndex;
    }

    @Override
    public double getDouble(R row, C column) {
        final Object value = dataFrame.getValueAt(row, column);
        return value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
    }
}
