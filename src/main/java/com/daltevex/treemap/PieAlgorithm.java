/*
 * Lays out children as pie wedges inside the largest square centred in the parent's bounds,
 * visiting nodes depth first. Wedges start at 90 degrees and run clockwise, each spanning its
 * size's share of 360 degrees.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * Pie layout. Only applicable if the shape of the parent node is a rectangle or an ellipse.
 *
 */
public class PieAlgorithm<N, Row, Column, Color, Font> extends AbstractAlgorithm<N, Row, Column, Color, Font> {

    @Override
    public Iterable<N> iterator(TreeMapModel<N, Row, Column, Color, Font> model, N root) {
        return model.depthFirstIterator(root);
    }

    @Override
    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSizes, int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker worker) {
        // Use the bounds of the shape
        Rectangle2D r = shape.getBounds2D();

        // Make it a square
        double size = Math.min(r.getWidth(), r.getHeight());
        // Centres the square along the longer side; e.g. bounds 100×60 at (0,0) give size 60,
        // x=20, y=0.
        double x = r.getX() + (r.getWidth() - size) / 2;
        double y = r.getY() + (r.getHeight() - size) / 2;

        Rectangle2D rect = new Rectangle2D.Double(x, y, size, size);
        double startAngle = 90.0;
        for (MutableTreeMapNode node : children) {
            // A negative extent makes Arc2D sweep clockwise; e.g. sizes 1 and 3 with sum 4 give
            // wedges from 90 to 0 degrees and from 0 to -270 degrees.
            double angle = node.getSize() * 360 / sumSizes;
            node.setShape(new Arc2D.Double(rect, startAngle, -angle, Arc2D.PIE));
            startAngle = startAngle - angle;
        }

        return false;
    }

    @Override
    public boolean isCompatible(Shape shape) {
        return (shape instanceof Rectangle2D || shape instanceof Ellipse2D);
    }

    @Override
    public boolean isSpaceFilling() {
        // Wedges inside a square leave the corners of a rectangular parent uncovered.
        return false;
    }

    @Override
    public String toString() {
        return "Pie";
    }
}
