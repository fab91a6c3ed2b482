/*
 * A quadtree node covering part of a text shape. It splits its rectangle into four quadrants and
 * recurses only into those the shape touches, until nLevels reaches 0. The untranslated corner is
 * kept in origin so that a translation can be reapplied absolutely across the whole tree.
 */
package com.daltevex.treemap.tagcloud;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public final class HierarchicalBoundingBox {
    private Point2d origin = new Point2d();
    private Rectangle2D bounds = new Rectangle2D.Double();
    /**
     * Slots stay null for quadrants the shape misses, and every slot of a leaf stays null.
     */
    private HierarchicalBoundingBox[] children = new HierarchicalBoundingBox[4];
    private final boolean leaf;

    public HierarchicalBoundingBox(Rectangle2D rect, Shape textShape, int nLevels) {
        bounds.setRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        origin.set(rect.getX(), rect.getY());
        if (nLevels > 0) {
            leaf = false;
            final double halfWidth = rect.getWidth() / 2;
            final double halfHeight = rect.getHeight() / 2;
            for (int i = 0; i < 4; i++) {
                // With y growing downward, slot 0 is top right, 1 top left, 2 bottom left and 3
                // bottom right.
                final double xPos = i != 1 && i != 2 ? bounds.getX() + halfWidth : bounds.getX();
                final double yPos = i < 2 ? bounds.getY() : bounds.getY() + halfHeight;
                final Rectangle2D.Double quadrant = new Rectangle2D.Double(xPos, yPos, halfWidth, halfHeight);
                if (textShape.intersects(quadrant)) {
                    children[i] = new HierarchicalBoundingBox(quadrant, textShape, nLevels - 1);
                }
            }
        } else {
            leaf = true;
        }
    }

    public Rectangle2D getBounds() {
        return bounds;
    }

    public HierarchicalBoundingBox[] getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setTranslation(double xPos, double yPos) {
        // The position is origin plus offset, not the current bounds plus offset, so calls do not
        // accumulate.
        bounds.setRect(origin.x+ xPos, origin.y+ yPos, bounds.getWidth(), bounds.getHeight());
        if (!leaf) {
            for (HierarchicalBoundingBox child : children) {
                if (child != null) {
                    child.setTranslation(xPos, yPos);
                }
            }
        }
    }
}
