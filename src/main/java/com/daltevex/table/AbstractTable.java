package com.daltevex.table;

import com.daltevex.filter.Filter;
import com.daltevex.filter.FilterListener;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.implementation.SimpleProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the toolkits' tables: keeps the data frame and the filter and follows both, updating the
 * table on each of their changes.
 */
public abstract class AbstractTable<Component, Color> implements Table<Component, Color> {

    private DataFrame<Object, Object, ?> dataFrame;
    private Filter<Object> filter;
    private final MutableProperty<InteractionMode> interactionMode = new SimpleProperty<>(InteractionMode.Select);

    /**
     * Keep the table in step with the frame and the filter, which hold them weakly.
     */
    private final DataFrameListener<Object, Object> dataFrameListener = event -> update(event.isStructureChanged());
    private final FilterListener<Object> filterListener = event -> update(false);

    @Override
    @SuppressWarnings("unchecked")
    public <R> void setModel(DataFrame<R, ?, ?> dataFrame, Filter<R> filter) {
        if (this.dataFrame != null) {
            this.dataFrame.removeDataFrameListener(dataFrameListener);
        }
        if (this.filter != null) {
            this.filter.removeFilterListener(filterListener);
        }
        this.dataFrame = (DataFrame<Object, Object, ?>) dataFrame;
        this.filter = (Filter<Object>) filter;
        if (dataFrame != null) {
            this.dataFrame.addWeakDataFrameListener(dataFrameListener);
        }
        if (filter != null) {
            this.filter.addWeakFilterListener(filterListener);
        }
        update(true);
    }

    protected DataFrame<Object, Object, ?> getDataFrame() {
        return dataFrame;
    }

    /**
     * The rows to show: those of the frame that the filter lets through, in the frame's order.
     */
    protected List<Object> getShownRows() {
        final List<Object> shown = new ArrayList<>();
        if (dataFrame != null) {
            for (Object row : dataFrame.rows()) {
                if (filter == null || !filter.isFiltered(row)) {
                    shown.add(row);
                }
            }
        }
        return shown;
    }

    /**
     * Shows the rows to show again, and the columns too when the frame's structure changed; called
     * on any thread.
     */
    protected abstract void update(boolean structureChanged);

    @Override
    public MutableProperty<InteractionMode> getInteractionMode() {
        return interactionMode;
    }
}
