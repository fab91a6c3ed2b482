/*
 * Lays out five leaf children of sizes 4, 3, 2, 1 and 0, summing to 10, inside a 100 by 50 parent
 * at (10, 20) with each algorithm through breadthFirstLayout. Each test then checks the shapes
 * left on the children against that algorithm's rule. The layout helper also runs every algorithm
 * on an empty child array, which must not throw. Most checks go through bounding boxes with a 1e-9
 * tolerance; pie arcs are checked by their angles and Voronoi polygons by area.
 */
package com.daltevex.treemap;

import com.daltevex.treemap.originalfastvoronoi.OriginalFastVoronoiAlgorithm;
import org.junit.jupiter.api.Test;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The rule of each layout algorithm for children of sizes 4, 3, 2, 1 and 0 in a 100 x 50 parent,
 * and that a parent without children lays out nothing.
 */
class LayoutAlgorithmsTest {
    /**
     * Area 5000, so the children's shares are 2000, 1500, 1000, 500 and 0.
     */
    private static final Rectangle2D PARENT = new Rectangle2D.Double(10, 20, 100, 50);
    private static final double[] SIZES = {4, 3, 2, 1, 0};

    private static MutableTreeMapNode[] layout(Algorithm algorithm) {
        MutableTreeMapNode[] children = new MutableTreeMapNode[SIZES.length];
        double sum = 0;
        for (int i = 0; i < SIZES.length; i++) {
            children[i] = new LeafTreeMapNode(i, null);
            children[i].setSize(SIZES[i]);
            // The sum, 10, is passed as the total the algorithms divide by.
            sum += SIZES[i];
        }
        algorithm.breadthFirstLayout(PARENT, null, children, sum, 0, 0, null);
        assertDoesNotThrow(() -> algorithm.breadthFirstLayout(PARENT, null, new MutableTreeMapNode[0], 0, 0, 0, null));
        return children;
    }

    private static double area(Shape shape) {
        // The bounding-box area is exact only for rectangles.
        return shape.getBounds2D().getWidth() * shape.getBounds2D().getHeight();
    }

    private static void assertInside(Shape shape) {
        Rectangle2D b = shape.getBounds2D();
        // The 1e-9 slack lets edges that land on the parent's border pass despite floating-point
        // rounding.
        assertTrue(b.getMinX() >= PARENT.getMinX() - 1e-9 && b.getMaxX() <= PARENT.getMaxX() + 1e-9
                && b.getMinY() >= PARENT.getMinY() - 1e-9 && b.getMaxY() <= PARENT.getMaxY() + 1e-9, b.toString());
    }

    @Test
    void splitGivesAreasInProportionInsideTheParent() {
        MutableTreeMapNode[] nodes = layout(new SplitAlgorithm());
        for (int i = 0; i < SIZES.length; i++) {
            // Size 4 gives 5000 * 4 / 10 = 2000.
            assertEquals(5000 * SIZES[i] / 10, area(nodes[i].getShape()), 1e-9);
            assertInside(nodes[i].getShape());
        }
    }

    @Test
    void barsAreLongInProportionAndZeroGetsNone() {
        MutableTreeMapNode[] nodes = layout(new BarAlgorithm<>());
        // Only the first four children get bars; the zero-size child has no shape at all.
        for (int i = 0; i < 4; i++) {
            Rectangle2D bar = nodes[i].getShape().getBounds2D();
            // Heights are relative to the largest size: 4 fills 50, 1 gives 12.5; every bar is 25
            // wide and rests on the parent's bottom edge.
            assertEquals(50 * SIZES[i] / 4, bar.getHeight(), 1e-9);
            assertEquals(25, bar.getWidth(), 1e-9);
            assertEquals(PARENT.getMaxY(), bar.getMaxY(), 1e-9);
            assertInside(bar);
        }
        assertNull(nodes[4].getShape());
    }

    @Test
    void pieSlicesHaveAnglesInProportion() {
        MutableTreeMapNode[] nodes = layout(new PieAlgorithm<>());
        // Slices start at 90 degrees and have negative extents, so size 4 spans -144 and the next
        // slice starts at -54; the diameter 50 equals the parent's shorter side.
        double start = 90;
        for (int i = 0; i < SIZES.length; i++) {
            Arc2D arc = (Arc2D) nodes[i].getShape();
            assertEquals(-360 * SIZES[i] / 10, arc.getAngleExtent(), 1e-9);
            assertEquals(start, arc.getAngleStart(), 1e-9);
            assertEquals(50, arc.getWidth(), 1e-9);
            start -= 360 * SIZES[i] / 10;
        }
    }

    @Test
    void icicleStacksTheLevelInOneColumnWithHeightsInProportion() {
        IcicleAlgorithm<Object, Object, Object, Object, Object> icicle = new IcicleAlgorithm<>();
        icicle.depth = 2;
        MutableTreeMapNode[] nodes = layout(icicle);
        double y = PARENT.getY();
        // y accumulates, so each child must start where the one before ended; the zero-size child
        // gets height 0.
        for (int i = 0; i < SIZES.length; i++) {
            Rectangle2D r = nodes[i].getShape().getBounds2D();
            assertEquals(PARENT.getX(), r.getX(), 1e-9);
            // Half the parent's 100 width; the heights 20, 15, 10, 5 and 0 fill its 50.
            assertEquals(50, r.getWidth(), 1e-9);
            assertEquals(y, r.getY(), 1e-9);
            assertEquals(50 * SIZES[i] / 10, r.getHeight(), 1e-9);
            y += r.getHeight();
        }
    }

    @Test
    void matrixGivesEveryChildAnEqualSquareInsideTheParent() {
        MutableTreeMapNode[] nodes = layout(new MatrixLayout());
        for (MutableTreeMapNode node : nodes) {
            Rectangle2D r = node.getShape().getBounds2D();
            // Squares of 25 fit four to a row across 100, so the fifth child starts the second
            // row, 25 below the first.
            assertEquals(25, r.getWidth(), 1e-9);
            assertEquals(25, r.getHeight(), 1e-9);
            assertInside(r);
        }
        assertEquals(nodes[0].getShape().getBounds2D().getY() + 25, nodes[4].getShape().getBounds2D().getY(), 1e-9);
    }

    @Test
    void voronoiCellsHaveAreasNearTheirShareInsideTheParent() {
        MutableTreeMapNode[] nodes = layout(new OriginalFastVoronoiAlgorithm());
        for (int i = 0; i < SIZES.length; i++) {
            // The tolerance is 3% of the parent area, 150; the zero-size cell is checked by area
            // only.
            assertEquals(5000 * SIZES[i] / 10, ((com.daltevex.treemap.originalfastvoronoi.j2d.PolygonSimple) nodes[i].getShape()).getArea(), 5000 * 0.03);
            if (SIZES[i] > 0) {
                assertInside(nodes[i].getShape());
            }
        }
    }
}
