package com.daltevex.molap.dataframe;

import java.util.Set;

/**
 * A change of a data frame. Null affected rows or columns mean that any may have changed.
 */
public class DataFrameEvent<R, C> {
    private final Set<R> affectedRows;
    private final Set<C> affectedColumns;
    private final boolean structureChanged;

    /**
     * @param structureChanged whether rows or columns were added, removed or reordered, rather than
     *                         values changed in place
     */
    public DataFrameEvent(Set<R> affectedRows, Set<C> affectedColumns, boolean structureChanged) {
        this.affectedRows = affectedRows;
        this.affectedColumns = affectedColumns;
        this.structureChanged = structureChanged;
    }

    public Set<R> getAffectedRows() {
        return affectedRows;
    }

    public Set<C> getAffectedColumns() {
        return affectedColumns;
    }

    public boolean isStructureChanged() {
        return structureChanged;
    }
}
