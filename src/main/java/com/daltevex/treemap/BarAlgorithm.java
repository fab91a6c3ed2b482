/*
 * Sizes and places the children of one rectangular parent as bars whose length is proportional to
 * each child's size relative to the largest child. Bars either rise from the parent's bottom edge
 * or extend rightward from its left edge. Only the parent's bounding rectangle is used, so only
 * Rectangle2D outlines are accepted, and the bars leave part of the parent empty. Children are
 * enumerated depth-first for this algorithm.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Lays out nodes in a bar chart.
 *
 */
public class BarAlgorithm<N, Row, Column, Color, Font> extends AbstractAlgorithm<N, Row, Column, Color, Font> {

    public static enum Orientation {
        Vertical,
        Horizontal
    }

    /**
     * Chooses the axis that shows the size: Horizontal sets bars side by side with varying height,
     * Vertical stacks them with varying width.
     */
    private final Orientation orientation;
    /**
     * Fraction of the parent's extent along the stacking axis that goes to gaps; each shown bar
     * gets an equal share, half before it and half after it.
     */
    private final double margin;

    /**
     * Creates a horizontal bar algorithm.
     */
    public BarAlgorithm() {
        this(0, Orientation.Horizontal);
    }

    /**
     * Creates a bar algorithm
     * @param margin proportion margin between bars
     */
    public BarAlgorithm(double margin, Orientation orientation) {
        this.margin = margin;
        this.orientation = orientation;
    }

    @Override

    public Iterable<N> iterator(TreeMapModel<N, Row, Column, Color, Font> treeMapModel, N parent) {
        return treeMapModel.depthFirstIterator(parent);
    }

    @Override
    public boolean breadthFirstLayout(Shape parentShape, MutableTreeMapNode parent, MutableTreeMapNode[] nodes, double sumSizes, int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker worker) {

        final Rectangle2D parentRect = parentShape.getBounds2D();

        // One pass finds the largest size, which gets the full length, and counts the children
        // with positive size, which alone get a bar slot.
        double maxSize = 0;
        int countShown = 0;
        for (MutableTreeMapNode child : nodes) {
            if (child.getSize() > maxSize) {
                maxSize = child.getSize();
            }
            if (child.getSize() > 0) {
                ++countShown;
            }
        }

        switch (orientation) {
            case Vertical:
                // If no child has a positive size, these divisions by zero are never used, because
                // every child then gets a null shape.
                final double verticalMarginHeight = parentRect.getHeight() * margin / countShown;
                final double height = parentRect.getHeight() * (1 - margin) / countShown;
                double yPos = parentRect.getMinY() + verticalMarginHeight / 2;
                for (MutableTreeMapNode child : nodes) {
                    if (child.getSize() > 0) {
                        final double width = parentRect.getWidth() * child.getSize() / maxSize;
                        child.setShape(new Rectangle2D.Double(parentRect.getMinX(), yPos, width, height));
                        yPos += height + verticalMarginHeight;
                    } else {
                        child.setShape(null);
                    }
                }
                break;
            case Horizontal:
                // Example: width 100, margin 0.2 and four shown bars give 5-unit gaps and 20-unit
                // bars starting at 2.5, 27.5, 52.5 and 77.5, with the last ending 2.5 short of the
                // right edge.
                final double horizontalMarginWidth = parentRect.getWidth() * margin / countShown;
                final double width = parentRect.getWidth() * (1 - margin) / countShown;
                double xPos = parentRect.getMinX() + horizontalMarginWidth / 2;
                for (MutableTreeMapNode child : nodes) {
                    if (child.getSize() > 0) {
                        final double h = parentRect.getHeight() * child.getSize() / maxSize;
                        child.setShape(new Rectangle2D.Double(xPos, parentRect.getMaxY() - h, width, h));
                        xPos += width + horizontalMarginWidth;
                    } else {
                        child.setShape(null);
                    }
                }
                break;
        }

        return false;
    }

    @Override
    public boolean isCompatible(Shape outline) {
        return outline instanceof Rectangle2D;
    }

    @Override
    public boolean isSpaceFilling() {
        return false;
    }

    @Override
    public String toString() {
        return "Bar";
    }
}
