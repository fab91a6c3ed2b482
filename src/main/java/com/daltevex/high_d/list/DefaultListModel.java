package com.daltevex.high_d.list;

import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.selection.MutableSelection;
import com.daltevex.utils.UniversalComparator;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

/**
 * List model
 */
public class DefaultListModel<R,C,V> extends AbstractListModel<Object> {
    private final ListContentModel<Object> listContentModel;
    private final DataFrame<R,C,V> dataFrame;
    private final IndexModel<Object> indexModel;
    /**
     * The rows selected through the list, or null for a list that selects none.
     */
    private MutableSelection<R> selection;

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
        this.dataFrame = dataFrame;
        this.indexModel = indexModel;
    }

    /**
     * A list whose selected values select the rows holding them in the given selection.
     */
    public DefaultListModel(DataFrame<R,C,V> dataFrame, C column, MutableSelection<R> selection) {
        this(dataFrame, column);
        this.selection = selection;
    }

    /**
     * Returns list content model
     */
    public ListContentModel<Object> getListContentModel() {
        return listContentModel;
    }

    public MutableSelection<R> getSelection() {
        return selection;
    }

    /**
     * Selects exactly the rows holding the objects at the given indices.
     */
    public void setSelectedObjects(int... indices) {
        if (selection == null) {
            return;
        }
        final List<R> rows = new ArrayList<R>();
        for (int index : indices) {
            for (int j = 0; j < indexModel.getRowCount(index); j++) {
                rows.add(dataFrame.getRowKey(indexModel.getRow(index, j)));
            }
        }
        selection.setSelectedIterable(rows);
    }

    /**
     * The indices of the objects that a selected row holds.
     */
    public int[] getSelectedObjects() {
        if (selection == null) {
            return new int[0];
        }
        return IntStream.range(0, listContentModel.getObjectCount()).filter(this::isObjectSelected).toArray();
    }

    private boolean isObjectSelected(int index) {
        for (int j = 0; j < indexModel.getRowCount(index); j++) {
            if (selection.isSelected(dataFrame.getRowKey(indexModel.getRow(index, j)))) {
                return true;
            }
        }
        return false;
    }
}
