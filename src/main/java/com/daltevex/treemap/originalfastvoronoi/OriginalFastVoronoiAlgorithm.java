/*
 * Lays out the children of one treemap node as Voronoi cells inside the parent's shape.
 * breadthFirstLayout describes a one-level tree in which the children get ids 1 to n, pairs each
 * id with the child's size as an area goal, and sets a root polygon taken from the shape. It then
 * runs VoronoiTreemap, whose status callback writes each computed cell back onto the matching
 * child. A single child simply takes the parent's shape, and an empty child array changes nothing.
 */
package com.daltevex.treemap.originalfastvoronoi;

import com.daltevex.treemap.AbstractAlgorithm;
import com.daltevex.treemap.MutableTreeMapNode;
import com.daltevex.treemap.TreeMapWorker;
import com.daltevex.treemap.originalfastvoronoi.j2d.PolygonSimple;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class OriginalFastVoronoiAlgorithm extends AbstractAlgorithm {

    @Override
    public String toString() {
        return "Fast Voronoi (Original)";
    }

    @Override
    public boolean breadthFirstLayout(Shape shape, final MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSizes, int horizontalVanishingPoint, int verticalVanishingPoint, final TreeMapWorker worker) {
        // Only more than one child needs the Voronoi computation; exactly one child reuses the
        // parent shape, and zero children fall through untouched.
        if (children.length > 1) {
            StatusObject status = new StatusObject() {
                @Override
                public void finishedNode(int id, int level, int[] childIds, PolygonSimple[] cells) {
                    if (cells != null) {
                        for (int i = 0; i < cells.length; i++) {
                            PolygonSimple polygonSimple = cells[i];

                            MutableTreeMapNode mutableTreeMapNode = children[i];
                            mutableTreeMapNode.setShape(polygonSimple);
                        }

                    }
                }

                @Override
                public void finished() {
                }
            };
            VoronoiTreemapInterface vt = new VoronoiTreemap(status);

            // A PolygonSimple is used as is; any other shape is reduced to its bounding box, e.g.
            // a rectangle at (10,20) sized 100x50 gives corners (10,20), (110,20), (110,70),
            // (10,70).
            if (shape instanceof PolygonSimple) {
                vt.setRootPolygon((PolygonSimple) shape);
            } else {
                Rectangle2D rectangle = shape.getBounds2D();
                final PolygonSimple boundaryPolygon = new PolygonSimple(4);
                boundaryPolygon.add(rectangle.getMinX(), rectangle.getMinY());
                boundaryPolygon.add(rectangle.getMaxX(), rectangle.getMinY());
                boundaryPolygon.add(rectangle.getMaxX(), rectangle.getMaxY());
                boundaryPolygon.add(rectangle.getMinX(), rectangle.getMaxY());
                vt.setRootPolygon(boundaryPolygon);
            }

            // The single list holds 0 followed by 1 to n, e.g. [0, 1, 2, 3] for three children;
            // these ids must match those used in the area goals below.
            ArrayList<ArrayList<Integer>> _tree = new ArrayList<ArrayList<Integer>>();
            ArrayList<Integer> _children = new ArrayList<Integer>();

            _children.add(0);

            for (int i = 0; i < children.length; i++) {
                MutableTreeMapNode child = children[i];
                _children.add(i + 1);
            }
            _tree.add(_children);

            vt.setTree(_tree);
            // area goals are taken from the sizes of the children
            ArrayList<Tuple2ID> areaGoals = new ArrayList<Tuple2ID>();
            // Goal ids are i+1 so that they line up with the ids in the tree list and with cell
            // index i in the callback.
            for (int i = 0; i < children.length; i++) {
                MutableTreeMapNode child = children[i];
                areaGoals.add(new Tuple2ID(i + 1, child.getSize()));
            }
            vt.setAreaGoals(areaGoals);

            vt.setUseNegativeWeights(false);

            // Child shapes are set only through finishedNode in the status callback, not by a
            // return value here.
            vt.compute();

        } else if (children.length == 1) {
            children[0].setShape(shape);
        }

        // Returns false whichever branch ran.
        return false;
    }

    /**
     * Accepts exactly the two shape kinds that breadthFirstLayout turns into a root polygon
     * without losing their outline: a Rectangle2D equals its own bounding box.
     */
    public boolean isCompatible(Shape shape) {
        return shape instanceof Rectangle2D || shape instanceof PolygonSimple;
    }
}
