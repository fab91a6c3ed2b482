package com.daltevex.table;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.filter.Filter;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.properties.MutableProperty;

/**
 * A read-only table of a data frame's rows, columns and values in a UI toolkit.
 */
public interface Table<Component, Color> extends CPComponent<Component> {

    /**
     * What pressing a row does: Select selects it in the table, None nothing.
     */
    enum InteractionMode {Select, None}

    /**
     * Select unless set otherwise.
     */
    MutableProperty<InteractionMode> getInteractionMode();

    /**
     * Shows the frame and follows its changes.
     *
     * @param filter the rows to leave out, or null to show every row
     */
    <R> void setModel(DataFrame<R, ?, ?> dataFrame, Filter<R> filter);
}
