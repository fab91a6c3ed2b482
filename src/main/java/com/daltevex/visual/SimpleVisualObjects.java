/*
 * Presents a data frame's rows as visual objects by position: the count and each row key come
 * straight from the frame, so positions follow the frame's own row order.
 */
package com.daltevex.visual;

import com.daltevex.molap.dataframe.DataFrame;

/**
 * The rows of a data frame, in the frame's order.
 */
public class SimpleVisualObjects<Row> implements VisualObjects<Row> {
    private final DataFrame<Row, ?, ?> dataFrame;

    public SimpleVisualObjects(DataFrame<Row, ?, ?> dataFrame) {
        this.dataFrame = dataFrame;
    }

    @Override
    public int getObjectCount() {
        return dataFrame.getRowCount();
    }

    @Override
    public Row getObject(int index) {
        return dataFrame.getRowKey(index);
    }
}
