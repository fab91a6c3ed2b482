/*
 * Lays out children by splitting a rectangle in two, over and over. Nodes keep their input order,
 * and the leading run whose running size total comes closest to half the total forms one group,
 * with the rest forming the other. Each cut crosses the longer side in proportion to the two
 * groups' sizes, and a single remaining node gets the whole rectangle as its shape. Only
 * rectangular bounds count as compatible.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

class SplitAlgorithm extends AbstractAlgorithm {
    @Override
    public boolean breadthFirstLayout(Shape bounds, MutableTreeMapNode parent, MutableTreeMapNode[] children, double areaBudget, int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker treeMapWorker) {
        // Non-rectangular bounds are reduced to their bounding box.
        final Rectangle2D rectangle2D = bounds.getBounds2D();
        // A mutable copy is needed because layoutSplit removes nodes from the list it receives.
        final List<MutableTreeMapNode> nodeList = new ArrayList<>();
        for (final MutableTreeMapNode c : children) {
            nodeList.add(c);
        }
        layoutSplit(nodeList, rectangle2D);
        return false;
    }

    private boolean layoutSplit(List<MutableTreeMapNode> nodes, final Rectangle2D rectangle2D) {
        if (nodes.size() == 0) {
            return true;
        } else if (nodes.size() == 1) {
            final MutableTreeMapNode node = nodes.get(0);
            node.setShape(rectangle2D);
            return true;
        }

        List<MutableTreeMapNode> leftNodes = new ArrayList<>();
        List<MutableTreeMapNode> rightNodes = new ArrayList<>();
        final double totalSize = sumSizes(nodes);
        final double targetSize = totalSize / 2.0;

        double size = 0;
        double largestSize = 0;
        // The left group grows while the running sum moves closer to the target. For sizes 4, 3,
        // 2, 1 the target is 5 and the sums are 4 then 7; because |5-7| > |5-4| the loop stops,
        // leaving 4 on the left and 3, 2, 1 on the right.
        for (final ListIterator<MutableTreeMapNode> i = nodes.listIterator(); i.hasNext();) {
            final MutableTreeMapNode node = i.next();
            size += node.getSize();

            if (Math.abs(targetSize - size) > Math.abs(targetSize - largestSize)) {
                break;
            }
            largestSize = size;
            // With non-negative sizes the first node always passes the test, and keeping the last
            // node back makes sure both groups are non-empty. Each recursive call therefore gets a
            // shorter list.
            if (i.hasNext()) { // never move the last node to leftNodes
                i.remove();
                leftNodes.add(node);
            }
        }
        // The loop removed the left group from nodes, so the remaining list is the right group;
        // the caller's list is changed in place.
        rightNodes = nodes;

        final Rectangle2D.Double r1;
        final Rectangle2D.Double r2;
        // The cut crosses the longer side. A 100x50 rectangle with left sizes totalling 4 and
        // right sizes totalling 6 gives a 40-wide part and a 60-wide part; a square is cut
        // horizontally.
        if (rectangle2D.getWidth() > rectangle2D.getHeight()) {
            // If every size is zero, the ratio is 0/0 and the dimensions become NaN.
            r1 = new Rectangle2D.Double(rectangle2D.getX(), rectangle2D.getY(), rectangle2D.getWidth() * (sumSizes(leftNodes) / (sumSizes(leftNodes) + sumSizes(rightNodes))), rectangle2D.getHeight());
            // The second part is the remainder of the width, so the two parts together cover the
            // whole rectangle.
            r2 = new Rectangle2D.Double(rectangle2D.getX() + r1.getWidth(), rectangle2D.getY(), rectangle2D.getWidth() - r1.getWidth(), rectangle2D.getHeight());
        } else {
            r1 = new Rectangle2D.Double(rectangle2D.getX(), rectangle2D.getY(), rectangle2D.getWidth(), rectangle2D.getHeight() * (sumSizes(leftNodes) / (sumSizes(leftNodes) + sumSizes(rightNodes))));
            r2 = new Rectangle2D.Double(rectangle2D.getX(), rectangle2D.getY() + r1.getHeight(), rectangle2D.getWidth(), rectangle2D.getHeight() - r1.getHeight());
        }

        layoutSplit(leftNodes, r1);
        layoutSplit(rightNodes, r2);

        return false;
    }

    private double sumSizes(final List<MutableTreeMapNode> nodes) {
        double size = 0;
        for (final MutableTreeMapNode node : nodes) {
            size += node.getSize();
        }
        return size;
    }

    /**
     * Only Rectangle2D bounds count as compatible, which matches the rectangle splitting above.
     */
    public boolean isCompatible(final Shape shape) {
        return shape instanceof Rectangle2D;
    }

    private static String splitName() {
        return "Split";
    }

    public String toString() {
        return splitName();
    }

}
