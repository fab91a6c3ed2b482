/*
 * Lays out a tree as an icicle: the root bounds are split into equal-width columns, one per level
 * below the root, and each group of children divides its parent's height in proportion to size.
 * startLayout must run before breadthFirstLayout, because the root branch divides by the depth it
 * computes. Child shapes are IcicleRectangle instances, which lets later calls tell nested
 * children (placed one column to the right of their parent) from the root's children (placed in
 * the first column).
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Icicle layout: each level gets a column of equal width and the children
 * split the height of their parent according to their size.
 */
public class IcicleAlgorithm<N, Row, Column, Color, Font> extends AbstractAlgorithm<N, Row, Column, Color, Font> {

    /**
     * Levels from the root down to its deepest leaf. startLayout sets it, and it stays 0 until
     * then.
     */
    int depth = 0;

    @Override
    public void startLayout(Rectangle2D bounds, TreeMapModel<N, Row, Column, Color, Font> model, N root, TreeMapWorker worker) {
        super.startLayout(bounds, model, root, worker);

        // Example: a root at level 1 whose deepest leaf is at level 4 gives depth 3, so each
        // column is a third of the bounds width.
        int max = findMaxLevel(model, root);
        depth = max - model.getLevel(root);
    }

    /**
     * Visits every node under root depth-first and keeps the largest level found among leaves. It
     * returns 0 if no leaf has a positive level.
     */
    private int findMaxLevel(TreeMapModel model, Object root) {
        int max = 0;
        for (Object object : model.depthFirstIterator(root)) {
            if (model.hasNoChildren(object)) {
                int level = model.getLevel(object);
                if (level > max) {
                    max = level;
                }
            }
        }
        return max;
    }

    @Override
    public boolean breadthFirstLayout(Shape parentShape, MutableTreeMapNode parentNode, MutableTreeMapNode[] childNodes, double sum, int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker worker) {
        // Only shapes created by this layout are IcicleRectangle, so any other shape is taken to
        // be the root's bounds.
        if (parentShape instanceof IcicleRectangle) {
            final Rectangle2D parent = parentShape.getBounds2D();

            // A nested parent already has one column's width, so its children reuse that width.
            final double levelWidth = parent.getWidth();

            double y = 0;
            for (MutableTreeMapNode child : childNodes) {
                // The child's share of the parent height. Example: sizes 2 and 6 with sum 8 give
                // 0.25 and 0.75, placed at offsets 0 and 0.25 of the parent height.
                final double height = child.getSize() / sum;
                // The child keeps the parent's top and height range and moves right by one column.
                child.setShape(new IcicleRectangle(parent.getX() + levelWidth, parent.getY() + parent.getHeight() * y, levelWidth, parent.getHeight() * height, parent.getWidth()));
                y += height;
            }
        } else {
            // Root Node
            final Rectangle2D parent = parentShape.getBounds2D();
            // The root's own rectangle gets no column; its width is split among the levels below
            // it.
            final double levelWidth = parent.getWidth() / depth;

            double y = 0;
            for (MutableTreeMapNode child : childNodes) {
                final double height = child.getSize() / sum;
                child.setShape(new IcicleRectangle(parent.getX(), parent.getY() + parent.getHeight() * y, levelWidth, parent.getHeight() * height, levelWidth));
                y += height;
            }
        }

        return false;
    }

    /**
     * A rectangle marking a shape made by this layout, which also carries a column width.
     */
    private static class IcicleRectangle extends Rectangle2D.Double {

        public double originalWidth;

        private IcicleRectangle(double x, double y, double width, double height, double originalWidth) {
            super(x, y, width, height);
            this.originalWidth = originalWidth;
        }

    }


    @Override
    public boolean isRenderingParentLabelSupported() {
        return true;
    }

    @Override
    public boolean isRenderingLeafLabelsSupported() {
        return true;
    }

    @Override
    public boolean isColorParent() {
        return true;
    }

    @Override
    public boolean isChildContained() {
        // Children sit in the column beside their parent, not inside its rectangle.
        return false;
    }

    @Override
    public boolean isCompatible(Shape shape) {
        return (shape instanceof Rectangle2D);
    }

    @Override
    public boolean isSpaceFilling() {
        return false;
    }



    @Override
    public String toString() {
        return "Icicle";
    }
}
