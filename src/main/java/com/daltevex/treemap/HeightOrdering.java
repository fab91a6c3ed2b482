/*
 * Sorts treemap nodes by the aggregate value each node has for the height field named in the model
 * settings. sort copies the input array, picks an ascending or descending comparator from the sort
 * order and sorts the copy with Arrays.sort, leaving the caller's array as it was. Both
 * comparators read the height field anew on each comparison and pass the two aggregate values to
 * one shared UniversalComparator; the descending one swaps the arguments.
 */
package com.daltevex.treemap;

import com.daltevex.utils.UniversalComparator;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Ordering of nodes by their height value.
 */
class HeightOrdering implements Ordering {


    @Override
    public MutableTreeMapNode[] sort(TreeMapModel treeMapModel, MutableTreeMapNode[] nodes, SortOrder sortOrder) {
        MutableTreeMapNode[] children = Arrays.copyOf(nodes, nodes.length);
        Comparator comparator;
        UniversalComparator universalComparator = new UniversalComparator();
        switch (sortOrder) {
            case Ascending:
                comparator = new AscendingHeightComparator(treeMapModel, universalComparator);
                break;
            case Descending:
                comparator = new DescendingHeightComparator(treeMapModel, universalComparator);
                break;
            default:
                // Any other sort order is rejected; a null one throws a NullPointerException at
                // the switch.
                throw new IllegalArgumentException();
        }

        // Arrays.sort on objects is stable, so nodes with equal heights keep their input order,
        // also when descending.
        Arrays.sort(children, comparator);
        return children;
    }

    @Override
    public String toString() {
        return "By height";
    }

    private static class AscendingHeightComparator implements Comparator {

        private final TreeMapModel treeMapModel;
        private final Comparator comparator;

        public AscendingHeightComparator(TreeMapModel treeMapModel, Comparator comparator) {
            this.treeMapModel = treeMapModel;
            this.comparator = comparator;
        }

        public int compareNodes(MutableTreeMapNode o1, MutableTreeMapNode o2) {
            TreeMapField heightField = treeMapModel.getSettings().getHeightTreeMapField();
            Object c1Height = treeMapModel.getAggregateValue(o1, heightField);
            Object c2Height = treeMapModel.getAggregateValue(o2, heightField);
            return comparator.compare(c1Height, c2Height);
        }

        @Override
        public int compare(Object o1, Object o2) {
            // The cast requires every array element to be a MutableTreeMapNode, or a
            // ClassCastException ends the sort.
            return compareNodes((MutableTreeMapNode) o1, (MutableTreeMapNode) o2);
        }
    }

    private static class DescendingHeightComparator implements Comparator {

        private final TreeMapModel treeMapModel;
        private final Comparator comparator;

        public DescendingHeightComparator(TreeMapModel treeMapModel, Comparator comparator) {
            this.treeMapModel = treeMapModel;
            this.comparator = comparator;
        }

        public int compareNodes(MutableTreeMapNode o1, MutableTreeMapNode o2) {
            TreeMapField heightField = treeMapModel.getSettings().getHeightTreeMapField();
            Object c1Height = treeMapModel.getAggregateValue(o1, heightField);
            Object c2Height = treeMapModel.getAggregateValue(o2, heightField);
            // Reversed by swapping the arguments rather than negating, which avoids overflow when
            // the result is Integer.MIN_VALUE.
            return comparator.compare(c2Height, c1Height);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareNodes((MutableTreeMapNode) o1, (MutableTreeMapNode) o2);
        }
    }

}
