package com.daltevex.high_d.list;

import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.utils.UniversalComparator;

/**
 * List model
 */
public class DefaultListModel<R,C,V> extends AbstractListModel<Object> {
    private final ListContentModel<Object> listContentModel;

    /**
     * Creates a list model using column of data frame
     * @param dataFrame data frame
     * @param column column to create list with
     */
    public DefaultListModel(DataFrame<R,C,V> dataFrame, C column) {
        // The list shows the column's distinct non-null values, sorted by UniversalComparator.
        // Rows whose value is null appear only as missing rows in the index model.
        EfficientIndexModel indexModel = new EfficientIndexModel(dataFrame, column, new UniversalComparator());
        listContentModel = new DefaultListContentModel<Object>(indexModel);
    }

    /**
     * Returns list content model
     */
    public ListContentModel<Object> getListContentModel() {
        return listContentModel;
    }
}
