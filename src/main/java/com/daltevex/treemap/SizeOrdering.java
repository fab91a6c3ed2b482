/*
 * Returns a new array of nodes sorted by size, ascending or descending as requested, and leaves
 * the input array in its original order.
 */
package com.daltevex.treemap;

import java.util.Arrays;
import java.util.Comparator;

class SizeOrdering implements Ordering {
    @Override
    public MutableTreeMapNode[] sort(final TreeMapModel model, final MutableTreeMapNode[] cells, SortOrder sortOrder) {
        // Sorting a shallow copy keeps the caller's array order intact while the node objects
        // themselves are shared.
        final MutableTreeMapNode[] result = Arrays.copyOf(cells, cells.length);
        final Comparator<MutableTreeMapNode> comparator;
        switch (sortOrder) {
            case Ascending:
                comparator = new AscendingSizeComparator<>();
                break;
            case Descending:
                comparator = new DescendingSizeComparator<>();
                break;
            // Any SortOrder other than Ascending or Descending is rejected with
            // IllegalArgumentException.
            default:
                throw new IllegalArgumentException();
        }
        // Arrays.sort on objects is stable, so nodes of equal size keep their input order.
        Arrays.sort(result, comparator);
        return result;
    }

    public String toString() {
        return "By size";
    }

    private static class AscendingSizeComparator<N extends MutableTreeMapNode> implements Comparator<N> {
        public int compareSizeAscending(final N a, final N b) {
            // Double.compare ranks NaN above every other size and treats -0.0 as smaller than 0.0.
            return Double.compare(a.getSize(), b.getSize());
        }

        @Override
        public int compare(N o1, N o2) {
            return compareSizeAscending(o1, o2);
        }
    }

    private static class DescendingSizeComparator<N extends MutableTreeMapNode> implements Comparator<N> {
        public int compareSizeDescending(final N a, final N b) {
            // Swapping the arguments reverses the order, so larger sizes come first.
            return Double.compare(b.getSize(), a.getSize());
        }

        @Override
        public int compare(N o1, N o2) {
            return compareSizeDescending(o1, o2);
        }
    }
}
