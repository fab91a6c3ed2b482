/*
 * An ordering that keeps nodes in their given order for a descending sort and returns a reversed
 * copy for an ascending sort. The input array is not modified in either case.
 */
package com.daltevex.treemap;

import java.util.Arrays;

/**
 * Keeps the original order of the nodes, reversing it for an ascending sort.
 */
class ReverseOrdering implements Ordering {

    @Override
    public MutableTreeMapNode[] sort(TreeMapModel model, MutableTreeMapNode[] treeMapNodes, SortOrder sortOrder) {
        switch (sortOrder) {
            case Ascending: {
                final MutableTreeMapNode[] array = Arrays.copyOf(treeMapNodes, treeMapNodes.length);
                reverse(array);
                return array;
            }
            case Descending:
                // Descending hands back the caller's own array rather than a copy.
                return treeMapNodes;
            default:
                // Any other SortOrder value is rejected.
                throw new IllegalArgumentException();
        }
    }

    public static void reverse(Object[] array) {
        // Swaps elements from both ends toward the middle. The middle element of an odd-length
        // array stays put, and empty or one-element arrays are left unchanged.
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            final Object tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }


    @Override
    public String toString() {
        return "Original";
    }
}
