package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.UniqueIndex;

/**
 * View of another data frame through a recipe that picks and orders its rows and columns; without
 * a recipe all of them are shown in their order. The indices are rebuilt, and listeners told,
 * when the source, the recipe or the source's content changes.
 */
public class ReMappedDataFrame<R, C, V> extends AbstractDataFrame<R, C, V> {
    protected DataFrame<R, C, V> dataFrame;
    private ReMappedRecipe<R, C> recipe;
    private UniqueIndex<R> rowIndex;
    private UniqueIndex<C> columnIndex;

    /**
     * Held here because the source keeps it only weakly.
     */
    private final DataFrameListener<R, C> dataFrameListener = event -> update();

    /**
     * Either may be null until set.
     */
    public ReMappedDataFrame(DataFrame<R, C, V> dataFrame, ReMappedRecipe<R, C> recipe) {
        this.recipe = recipe;
        setDataFrame(dataFrame);
    }

    public void setDataFrame(DataFrame<R, C, V> dataFrame) {
        if (this.dataFrame != null) {
            this.dataFrame.removeDataFrameListener(dataFrameListener);
        }
        this.dataFrame = dataFrame;
        if (dataFrame != null) {
            dataFrame.addWeakDataFrameListener(dataFrameListener);
        }
        update();
    }

    public void setRecipe(ReMappedRecipe<R, C> recipe) {
        this.recipe = recipe;
        update();
    }

    private void update() {
        if (dataFrame == null) {
            rowIndex = null;
            columnIndex = null;
            return;
        }
        rowIndex = recipe != null ? recipe.buildRowIndex() : dataFrame.getRowIndex();
        columnIndex = recipe != null ? recipe.buildColumnIndex() : dataFrame.getColumnIndex();
        notifyDataFrameChanged(new DataFrameEvent<>(null, null, true));
    }

    @Override
    public UniqueIndex<R> getRowIndex() {
        return rowIndex;
    }

    @Override
    public UniqueIndex<C> getColumnIndex() {
        return columnIndex;
    }

    @Override
    public String getColumnName(C column) {
        return dataFrame.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(C column) {
        return dataFrame.getColumnClass(column);
    }

    @Override
    public V getValueAt(R row, C column) {
        return dataFrame.getValueAt(row, column);
    }
}
