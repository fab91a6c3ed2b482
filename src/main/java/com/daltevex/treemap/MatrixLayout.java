/*
 * Lays children out as equal squares in a row-major grid inside the parent's bounding rectangle,
 * leaving unused cells and leftover area blank. breadthFirstLayout gets one side length from
 * computeSquareSize, then places squares left to right and wraps to a new row before a square
 * would cross the right edge. A lone child takes the whole shape.
 */
package com.daltevex.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Square-grid layout. Imposes a matrix grid to fill the layout area. If one or more grid cells are empty, these cells remain blank.
 * The layout area is not space-filling.
 */
class MatrixLayout extends AbstractAlgorithm {
    public MatrixLayout() {
    }

    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSize, int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker worker) {
        if (children.length == 0) {
            return true;
        } else if (children.length == 1) {
            children[0].setShape(shape);
            return true;
        }

        Rectangle2D rect = shape.getBounds2D();

        double size = computeSquareSize(rect.getWidth(), rect.getHeight(), children.length);

        double x = rect.getX();
        double y = rect.getY();
        int count = 0;
        int row = 0;
        for (MutableTreeMapNode node : children) {
            node.setShape(new Rectangle2D.Double(x, y, size, size));
            count++;
            x = rect.getX() + count * size;
            // Wraps when the next square would overrun the width: with width 100 and size 25, the
            // fourth square still fits at x 75, then count 4 gives 125 > 100 and starts a new row.
            if ((count + 1) * size > rect.getWidth()) {
                x = rect.getX();
                count = 0;
                row++;
                y = rect.getY() + row * size;
            }
        }

        return false;
    }

    protected double computeSquareSize(double width, double height, int length) {
        // Chooses a column count so the grid's shape follows the area's aspect ratio, then keeps
        // the smaller side that fits both ways: 100 by 50 with 8 items gives 4 columns, 2 rows and
        // side 25.
        double nCols = Math.ceil(Math.sqrt(width * length / height));
        double sizeX = width / nCols;
        double sizeY = height / Math.ceil( (double)length / nCols);
        return Math.min(sizeX, sizeY);
    }

    public boolean isCompatible(Shape shape) {
        return (shape instanceof Rectangle2D);
    }

    public boolean isSpaceFilling() {
        return false;
    }

    private static String getName() {
        return "Matrix";
    }

    public String toString() {
        return getName();
    }


}
