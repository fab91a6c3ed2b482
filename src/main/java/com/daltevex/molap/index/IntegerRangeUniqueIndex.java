/*
 * Maps a run of consecutive integers to positions by subtracting start, storing only start and
 * size rather than a list of keys; key 7 in a range starting at 5 has address 2.
 */
package com.daltevex.molap.index;

import com.daltevex.index.AbstractIndex;

import java.util.AbstractList;

/**
 * Index over the integers from start to end, both included; empty when end is below start.
 */
public class IntegerRangeUniqueIndex extends AbstractIndex<Integer> implements UniqueIndex<Integer> {
    private final int start;
    private final int size;

    public IntegerRangeUniqueIndex(int start, int end) {
        this.start = start;
        // end - start + 1 is clamped at 0, so start 0 and end -1, as for an empty matrix, gives
        // size 0.
        this.size = Math.max(0, end - start + 1);
    }

    @Override
    public int getAddress(Integer key) {
        return contains(key) ? key - start : -1;
    }

    @Override
    public Iterable<Integer> keys() {
        return new AbstractList<Integer>() {
            @Override
            public Integer get(int index) {
                return getKey(index);
            }

            @Override
            public int size() {
                return size;
            }
        };
    }

    @Override
    public boolean contains(Integer key) {
        // Comparing key - start with size checks the upper bound without computing the end.
        return key != null && key >= start && key - start < size;
    }

    @Override
    public Integer getKey(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(index + " of " + size);
        }
        return start + index;
    }

    @Override
    public int getSize() {
        return size;
    }
}
