/*
 * Sorts treemap nodes by the aggregate value each node has for the color field named in the model
 * settings. sortNodes copies the input array, picks an ascending or descending comparator from the
 * sort order and sorts the copy with Arrays.sort, so the caller's array keeps its order. Both
 * comparators look up the color field on every comparison and pass both nodes' aggregate values to
 * one shared UniversalComparator; the descending one only swaps the arguments.
 */
package com.daltevex.treemap;

import com.daltevex.utils.UniversalComparator;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Ordering of nodes by their color value.
 */
class ColorOrdering implements Ordering {

    @Override
    public MutableTreeMapNode[] sort(TreeMapModel treeMapModel, MutableTreeMapNode[] nodes, SortOrder sortOrder) {
        // Gives the same result as calling sortNodes directly, since the instance holds no state.
        return sortNodes(treeMapModel, nodes, sortOrder);
    }

    public static MutableTreeMapNode[] sortNodes(TreeMapModel treeMapModel, MutableTreeMapNode[] nodes, SortOrder sortOrder) {
        // Sorting works on a copy, so a new array is returned even when the input is already in
        // order.
        MutableTreeMapNode[] children = Arrays.copyOf(nodes, nodes.length);
        Comparator comparator;
        UniversalComparator universalComparator = new UniversalComparator();
        switch (sortOrder) {
            case Ascending:
                comparator = new AscendingColorComparator(treeMapModel, universalComparator);
                break;
            case Descending:
                comparator = new DescendingColorComparator(treeMapModel, universalComparator);
                break;
            default:
                // Any other sort order is rejected; a null sort order fails earlier, at the
                // switch, with a NullPointerException.
                throw new IllegalArgumentException();
        }

        // Arrays.sort on objects is stable, so nodes with equal color values keep their input
        // order in both directions.
        Arrays.sort(children, comparator);
        return children;
    }

    @Override
    public String toString() {
        return "By color";
    }

    private static class AscendingColorComparator implements Comparator {

        private final TreeMapModel treeMapModel;
        private final Comparator comparator;

        public AscendingColorComparator(TreeMapModel treeMapModel, Comparator comparator) {
            this.treeMapModel = treeMapModel;
            this.comparator = comparator;
        }

        public int compareNodes(MutableTreeMapNode o1, MutableTreeMapNode o2) {
            TreeMapField colorField = treeMapModel.getSettings().getColorTreeMapField();
            Object c1Color = treeMapModel.getAggregateValue(o1, colorField);
            Object c2Color = treeMapModel.getAggregateValue(o2, colorField);
            return comparator.compare(c1Color, c2Color);
        }

        @Override
        public int compare(Object o1, Object o2) {
            // The cast requires every array element to be a MutableTreeMapNode, or a
            // ClassCastException ends the sort.
            return compareNodes((MutableTreeMapNode) o1, (MutableTreeMapNode) o2);
        }
    }

    private static class DescendingColorComparator implements Comparator {

        private final TreeMapModel treeMapModel;
        private final Comparator comparator;

        public DescendingColorComparator(TreeMapModel treeMapModel, Comparator comparator) {
            this.treeMapModel = treeMapModel;
            this.comparator = comparator;
        }

        public int compareNodes(MutableTreeMapNode o1, MutableTreeMapNode o2) {
            TreeMapField colorField = treeMapModel.getSettings().getColorTreeMapField();
            Object c1Color = treeMapModel.getAggregateValue(o1, colorField);
            Object c2Color = treeMapModel.getAggregateValue(o2, colorField);
            // Swapping the arguments reverses the order without negating a result, which would
            // overflow for Integer.MIN_VALUE.
            return comparator.compare(c2Color, c1Color);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareNodes((MutableTreeMapNode) o1, (MutableTreeMapNode) o2);
        }
    }

}
