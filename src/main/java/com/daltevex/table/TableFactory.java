package com.daltevex.table;

/**
 * Creates the tables of a UI toolkit.
 */
public interface TableFactory<Component, Color> {

    /**
     * A new table without a model.
     */
    Table<Component, Color> createTable();
}
