package com.daltevex.molap.dataframe;

import com.daltevex.molap.index.UniqueIndex;

/**
 * Rows and columns addressed by key (R and C) or by position, as their two indices give them: what
 * the data frames and the matrices share.
 */
public abstract class AbstractIndexedTable<R, C> {

    public abstract UniqueIndex<R> getRowIndex();

    public abstract UniqueIndex<C> getColumnIndex();

    public int getRowCount() {
        return getRowIndex().getSize();
    }

    public int getColumnCount() {
        return getColumnIndex().getSize();
    }

    public R getRowKey(int address) {
        return getRowIndex().getKey(address);
    }

    public C getColumnKey(int address) {
        return getColumnIndex().getKey(address);
    }

    public int getRowAddress(R row) {
        return getRowIndex().getAddress(row);
    }

    public int getColumnAddress(C column) {
        return getColumnIndex().getAddress(column);
    }
}
