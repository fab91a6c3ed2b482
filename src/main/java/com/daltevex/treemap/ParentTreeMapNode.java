/*
 * Represents a grouping node of the tree map: it owns a list of child nodes, has no row, and
 * derives geometry from its descendants. add() records each child and sets its parent. It also
 * files children that are themselves ParentTreeMapNode instances into a second list and into a
 * lazily built, softly referenced name index that findChild reads. getMEC and getCH gather the
 * children's x/y values as Spoint objects in normalized space, link them into a hull cycle with
 * computeConvexHull, and convert the result back to world coordinates. Both results are cached per
 * pair of field indices, and nested parents feed their own circle or points into the enclosing
 * parent's computation.
 */
package com.daltevex.treemap;

import com.daltevex.treeplot.Spoint;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MutableTreeMapNode with children and no row.
 *
 */
public class ParentTreeMapNode<N extends AbstractTreeMapNode<N, Row, Column, Color, Font>, Row, Column, Color, Font> extends AbstractTreeMapNode<N, Row, Column, Color, Font> {
    private final Object name;
    /**
     * Stays null until the first add(), which is how hasNoChildren tells a group that never
     * received children from one that has.
     */
    private List<N> children;
    /**
     * Subset of children that are ParentTreeMapNode instances, in insertion order; null until such
     * a child is added.
     */
    private List<N> parentChildren;
    /**
     * Maps a node name to a parent-type child and is held softly so the collector may drop it;
     * getChildrenByName rebuilds it from children whenever it is missing or cleared.
     */
    private SoftReference<Map<Object, N>> childrenByName;
    private final TreeMapField<N, Column> groupByField;
    private final TreeMapField<N, Column> childrenGroupByField;
    /**
     * Set to the shape given to setShape, then replaceable by setNestedShape; a later setShape
     * resets it again.
     */
    private Shape nestedShape;
    /**
     * Both caches are keyed by the x and y field indices and also store null results, so
     * containsKey rather than a null check decides a hit.
     */
    private Map<Pair<Column, Column>, Ellipse2D> minEnclosingCircles;
    private Map<Pair<Column, Column>, GeneralPath> convexHulls;

    public ParentTreeMapNode(Object name, TreeMapModel<N, Row, Column, Color, Font> model, TreeMapField<N, Column> groupByField, TreeMapField<N, Column> childrenGroupByField) {
        super(model);
        this.name = name;
        this.groupByField = groupByField;
        this.childrenGroupByField = childrenGroupByField;
    }

    @Override
    public Row getRow() {
        return null;
    }

    @Override
    public TreeMapField<N, Column> getGroupByField() {
        return groupByField;
    }

    @Override
    public TreeMapField<N, Column> getChildrenGroupByField() {
        // When no children grouping field was given, the size field from the model settings is
        // used instead.
        return childrenGroupByField != null ? childrenGroupByField : model.getSettings().getSizeTreeMapField();
    }

    @Override
    public int getChildCount() {
        return children != null ? children.size() : 0;
    }

    @Override
    public boolean hasNoChildren() {
        // Tests the list reference, not its size, so it is true only while add() has never been
        // called.
        return children == null;
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public Iterable<N> getChildren() {
        return children != null ? children : Collections.<N>emptyList();
    }

    @Override
    public Iterable<N> getChildrenOfTypeParent() {
        return parentChildren != null ? parentChildren : Collections.<N>emptyList();
    }

    @Override
    public void add(N child) {
        if (children == null) {
            children = new ArrayList<N>();
        }
        children.add(child);
        child.setParent(getSelf());

        // Only parent-type children go into parentChildren and the name index; leaf children are
        // reachable through children alone.
        if (child instanceof ParentTreeMapNode) {
            if (parentChildren == null) {
                parentChildren = new ArrayList<N>();
            }
            parentChildren.add(child);

            // The index is updated only if it still exists; if it was never built or has been
            // cleared, the next getChildrenByName builds it from children, which already holds
            // this child.
            if (childrenByName != null) {
                Map<Object, N> map = childrenByName.get();
                if (map != null) {
                    map.put(child.getNodeName(), child);
                }
            }
        }
    }

    /**
     * Returns the live index, rebuilding it and wrapping it in a new SoftReference when it was
     * never built or the collector cleared it; a caller holding the returned map keeps it
     * reachable.
     */
    Map<Object, N> getChildrenByName() {
        if (childrenByName == null) {
            Map<Object, N> map = buildChildrenByName();
            childrenByName = new SoftReference<Map<Object, N>>(map);
            return map;
        } else {
            Map<Object, N> map = childrenByName.get();
            if (map == null) {
                map = buildChildrenByName();
                childrenByName = new SoftReference<Map<Object, N>>(map);
            }
            return map;
        }
    }

    Map<Object, N> buildChildrenByName() {
        Map<Object, N> map = new HashMap<Object, N>();
        // Leaves are skipped; with duplicate names the later child in list order overwrites the
        // earlier entry.
        for (AbstractTreeMapNode child: getChildren()) {
            if (child instanceof ParentTreeMapNode) {
                map.put(child.getNodeName(), (N) child);
            }
        }
        return map;
    }

    @Override
    public N findChild(Object name) {
        // Returns null for names that match no parent-type child, including names of leaf
        // children.
        return getChildrenByName().get(name);
    }

    @Override
    public Object getNodeName() {
        return name;
    }

    @Override
    public void setShape(Shape shape) {
        super.setShape(shape);
        // Keeps the nested shape equal to the main shape until setNestedShape replaces it.
        nestedShape = shape;
    }

    @Override
    public Shape getNestedShape() {
        return nestedShape != null ? nestedShape : getShape();
    }

    @Override
    public void setNestedShape(Shape shape) {
        nestedShape = shape;
    }

    public Ellipse2D getMEC(TreeMapField<N, Column> xVariable, TreeMapField<N, Column> yVariable) {
        if (minEnclosingCircles == null) {
            minEnclosingCircles = new HashMap<Pair<Column, Column>, Ellipse2D>();
        }

        Pair<Column, Column> pair = Pair.create(xVariable.getIndex(), yVariable.getIndex());
        if (minEnclosingCircles.containsKey(pair)) {
            return minEnclosingCircles.get(pair);
        }

        Spoint center = null;
        double radius = 0;

        // Points are in normalized space; computeConvexHull links the hull vertices into a cycle
        // through chnext, which the search below walks.
        List<Spoint> points = collectCirclePoints(xVariable, yVariable);
        computeConvexHull(points);
        // One point gives a circle of radius zero at that point; no points leave center null, so a
        // null ellipse is stored and returned.
        if (points.size() == 1) {
            center = points.get(0);
        } else if (points.size() > 1) {

            double smallestAngle;
            Spoint first = points.get(0);
            Spoint u = first;
            Spoint v = u.chnext;
            Spoint w;
            // With exactly two points the pair itself is the diameter and the search is skipped.
            if (points.size() != 2) {
                while (true) {
                    // closing triangle: find smallest angle
                    w = null;
                    // The search starts from the first hull vertex and its chnext neighbour as a
                    // candidate diameter u–v and visits every other hull vertex once around the
                    // cycle.
                    smallestAngle = 180;
                    Spoint candidate = first;
                    do {
                        if (candidate != u && candidate != v) { // skip the two endpoints of the diameter
                            // Keeps the vertex w with the smallest angle value returned for
                            // candidate between u and v; 180 is the starting bound.
                            double angle = Spoint.angleBetweenPoints(u, candidate, v);
                            if (angle < smallestAngle) {
                                smallestAngle = angle;
                                w = candidate;
                            }
                        }
                        assert candidate != null;
                        candidate = candidate.chnext;
                    } while (candidate != first);

                    // if no angle is below 90 degrees, then u and v form a diameter
                    if (smallestAngle >= 90) {
                        // A null w below selects the circle that has u and v as its diameter.
                        w = null;
                        break;
                    }

                    // move u or v in order to compute the smallest circle covering u, v and a third point.
                    if (Spoint.angleBetweenPoints(w, v, u) > 90) {
                        // When the angle reported for (w, v, u) exceeds 90, w replaces v and the
                        // search restarts with the new pair.
                        v = w;
                        continue;
                    }
                    // Otherwise, if the angle for (v, u, w) is at most 90, u, v and w define the
                    // circle; if not, w replaces u and the loop repeats.
                    if (Spoint.angleBetweenPoints(v, u, w) <= 90) {
                        break;
                    }
                    u = w;
                }
            } else {
                w = null;
            }

            if (w == null) {
                assert v != null;
                assert u != null;
                // Midpoint of u and v; e.g. u=(0,0), v=(2,0) gives center (0,0)+(2,0)·0.5=(1,0)
                // and radius 1.
                center = u.add(v.subtract(u).scale(0.5));
                radius = u.distance(center);
            } else {
                // a and b are half of the vectors from u to w and from u to v, so u+a and u+b are
                // the midpoints of the sides uw and uv.
                Spoint a = w.subtract(u).scale(0.5);
                assert v != null;
                Spoint b = v.subtract(u).scale(0.5);
                Spoint normalA = a.normalLeft();
                Spoint normalB = b.normalLeft();
                assert u != null;
                // The perpendicular bisectors of those sides meet at the center of the circle
                // through u, v and w; a null intersection leaves center null and the ellipse null.
                center = Spoint.infiniteLineIntersection(u.add(a), normalA, u.add(b), normalB);
                if (center != null) {
                    radius = center.distance(u);
                }
            }
        }

        Ellipse2D.Double ellipse;
        if (center != null) {
            // convert coordinates
            Number x1 = normalizedToWorld(center.x - radius, xVariable);
            // Each bounding corner is converted separately with its own field, and width and
            // height are the differences of the converted corners, so x and y may scale
            // differently.
            Number y1 = normalizedToWorld(center.y - radius, yVariable);
            Number x2 = normalizedToWorld(center.x + radius, xVariable);
            Number y2 = normalizedToWorld(center.y + radius, yVariable);
            ellipse = new Ellipse2D.Double(x1.doubleValue(), y1.doubleValue(), x2.doubleValue() - x1.doubleValue(), y2.doubleValue() - y1.doubleValue());
        } else {
            ellipse = null;
        }

        minEnclosingCircles.put(pair, ellipse);

        return ellipse;
    }

    public GeneralPath getCH(TreeMapField<N, Column> xVariable, TreeMapField<N, Column> yVariable) {
        if (convexHulls == null) {
            convexHulls = new HashMap<Pair<Column, Column>, GeneralPath>();
        }

        Pair<Column, Column> pair = Pair.create(xVariable.getIndex(), yVariable.getIndex());
        if (convexHulls.containsKey(pair)) {
            return convexHulls.get(pair);
        }

        // Unlike getMEC, every leaf descendant contributes its own point, gathered recursively by
        // collectSpoints.
        List<Spoint> points = collectSpoints(xVariable, yVariable);
        computeConvexHull(points);

        GeneralPath generalPath = new GeneralPath();
        // With no points the path stays empty and that empty path is cached; a single point yields
        // a moveTo followed by closePath, since its chprev is itself.
        if (points.size() > 0) {
            Spoint first = points.get(0);
            Spoint vh;   // current vertex
            vh = first;
            {
                Number x = normalizedToWorld(Double.valueOf(first.x), xVariable);
                Number y = normalizedToWorld(Double.valueOf(first.y), yVariable);
                generalPath.moveTo(x.doubleValue(), y.doubleValue());
            }
            int i = 1;
            // Walks the hull backwards through chprev until it returns to first, adding one lineTo
            // per vertex.
            while (vh.chprev != null && vh.chprev != first) {
                vh = vh.chprev;

                Number x = normalizedToWorld(Double.valueOf(vh.x), xVariable);
                Number y = normalizedToWorld(Double.valueOf(vh.y), yVariable);
                generalPath.lineTo(x.doubleValue(), y.doubleValue());

                i++;
            }
            generalPath.closePath();
        }
        convexHulls.put(pair, generalPath);
        return generalPath;
    }

    /**
     * Computes the convex hull of the linked list of points starting at the first entry,
     * linking the hull vertices through chnext and chprev.
     */
    void computeConvexHull(List<Spoint> spoints) {
        int top = 0;            // number of entries in the stack
        double h;               // Height of point p from current hull-segment

        // The list is used only for its size and first element; the remaining points are reached
        // through the next chain, whose head addPoint keeps at index 0.
        if ( spoints.size() < 1 ) {
            return;
        }

        Spoint first = spoints.get(0);

        // there's only one point
        if (spoints.size() == 1) {
            // A single point forms a one-vertex cycle pointing at itself in both directions.
            first.chprev = first;
            first.chnext = first;
            return;
        }

        // there are only two points
        if ( spoints.size() == 2 ) {
            // Two points form a two-vertex cycle, each being both chnext and chprev of the other.
            first.chnext = first.next;
            first.chprev = first.next;
            first.next.chprev = first;
            first.next.chnext = first;
            return;
        }

        // The first two entries of the next chain seed a stack whose top is t0 and whose lower
        // entries are reached via chprev; top counts its entries.
        Spoint t0;
        // the first two points MUST be in the hull
          t0 = first;
          t0.chnext = null;
          ++top;
          t0 = first.next;
          t0.chnext = null;
          t0.chprev = first;
          first.chnext = t0;
          first.chprev = null;
          ++top;

        // build the upper hull
        Spoint p;
        for ( p = first.next.next; p != null; p = p.next ) {
            p.chprev = null;
            p.chnext = null;

            do {
                // h is twice the signed area of the triangle t0.chprev, t0, p; while it is
                // positive and more than one entry remains, t0 is popped and its links cleared.
                h = t0.chprev.x*(t0.y - p.y) + t0.x*(p.y - t0.chprev.y)+ p.x * (t0.chprev.y - t0.y);
                if ( h > 0 ) {
                    // remove the current top of the stack
                    t0 = t0.chprev;
                    t0.chnext.chprev = null;
                    t0.chnext = null;
                    --top;
                }
            } while(h > 0 && top > 1);

            // go to next point
            p.chprev = t0;
            // p is then pushed, so the last point of the chain ends up on top of the upper-hull
            // stack.
            t0.chnext = p;
            t0 = p;
            ++top;
        }

        // Walks next to the first point whose chnext is still null.
        for ( p = first; p.chnext != null; p = p.next ); // find the last entry in the list of points

        assert (p != first);

        // build the lower hull
        Spoint t1;
        // A second stack starts at that point and closes the cycle to first through chnext; the
        // lower hull grows from here, linking each new entry through chnext to the previous top.
        t1 = p;
        t1.chnext = first;
        t1.chprev = null;
        first.chprev = t1;
        top = 2;
        for ( p = t1.next; p != null; p = p.next ) {
            // Points already linked by the upper hull are skipped, so no point is pushed twice.
            if (p.chnext != null) {
                // filter out hull-points
                continue;
            }

            do {
                // Same area test, with the neighbour taken through chnext; a negative value pops
                // t1, mirroring the upper hull with the opposite turn direction.
                h = t1.chnext.x*(t1.y - p.y) + t1.x*(p.y - t1.chnext.y)+ p.x * (t1.chnext.y - t1.y);
                if ( h < 0 ) {
                    // remove the current top of the stack
                    t1 = t1.chnext;
                    t1.chprev.chnext = null;
                    t1.chprev = null;
                    --top;
                }
            } while (h < 0 && top > 1);

            // go to next point
            p.chnext = t1;
            t1.chprev = p;
            t1 = p;
            ++top;
        }
    }

    /**
     * Each child whose hasNoChildren is true adds one point from its aggregated x and y values;
     * every other child adds the points at the minimum and maximum x and y of its own cached
     * circle, so the recursion ends at those childless nodes.
     */
    private List<Spoint> collectCirclePoints(TreeMapField<N, Column> xVariable, TreeMapField<N, Column> yVariable) {
        List<Spoint> points = new ArrayList<Spoint>();

        Spoint anchor = null;
        for (AbstractTreeMapNode child : getChildren()) {
            if (child.hasNoChildren()) {
                anchor = addPoint(points, anchor, worldToNormalized((Number) ((TreeMapModel)model).getAggregateValue(child, xVariable), xVariable), worldToNormalized((Number) ((TreeMapModel)model).getAggregateValue(child, yVariable), yVariable));
            } else {
                // use mec's recursively
                Ellipse2D mec = ((ParentTreeMapNode)child).getMEC(xVariable, yVariable);
                // A child whose circle is null adds no points.
                if ( mec != null ) {
                    Number minX = worldToNormalized(mec.getMinX(), xVariable);
                    Number centerX = worldToNormalized(mec.getCenterX(), xVariable);
                    Number maxX = worldToNormalized(mec.getMaxX(), xVariable);
                    Number minY = worldToNormalized(mec.getMinY(), yVariable);
                    Number centerY = worldToNormalized(mec.getCenterY(), yVariable);
                    Number maxY = worldToNormalized(mec.getMaxY(), yVariable);
                    anchor = addPoint(points, anchor, minX, centerY);
                    anchor = addPoint(points, anchor, centerX, minY);
                    anchor = addPoint(points, anchor, centerX, maxY);
                    anchor = addPoint(points, anchor, maxX, centerY);
                }
            }
        }

        return points;
    }

    /**
     * Builds the list of normalized points of the leaf descendants of a node.
     */
    List<Spoint> collectSpoints(TreeMapField<N, Column> xVariable, TreeMapField<N, Column> yVariable) {
        // Each child without children adds one point; every other child adds all points of its own
        // recursive collection, so the list covers every such descendant.
        List<Spoint> points = new ArrayList<Spoint>();

        Spoint anchor = null;
        for (AbstractTreeMapNode child : getChildren()) {
            if (child.hasNoChildren()) {
                anchor = addPoint(points, anchor, worldToNormalized((Number) ((TreeMapModel)model).getAggregateValue(child, xVariable), xVariable), worldToNormalized((Number) ((TreeMapModel)model).getAggregateValue(child, yVariable), yVariable));
            } else {
                // use hulls recursively
                List<Spoint> inflatedChildrenPoints = ((ParentTreeMapNode)child).collectSpoints(xVariable, yVariable);
                for (Spoint p : inflatedChildrenPoints) {
                    anchor = addPoint(points, anchor, p.x, p.y);
                }
            }
        }

        return points;
    }

    /**
     * Returns the anchor, the first point accepted; later points are linked into its next chain by
     * Insert.
     */
    private Spoint addPoint(List<Spoint> points, Spoint anchor, Number x, Number y) {
        Spoint spoint;
        // A null aggregate on either axis drops the point entirely.
        if (x != null && y != null) {
            spoint = new Spoint(x.doubleValue(), y.doubleValue());
        } else {
            spoint = null;
        }

        if (spoint != null) {
            if (anchor == null) {
                anchor = spoint;
                points.add(0, anchor);
            } else {
                // A point Insert refuses is not added; one that became the chain head (no prev)
                // goes to index 0, keeping get(0) the start of the next chain that
                // computeConvexHull and getMEC rely on.
                if (anchor.Insert(spoint)) {
                    if (spoint.prev == null) {
                        points.add(0, spoint);
                    } else {
                        points.add(spoint);
                    }
                }
            }
        }

        return anchor;
    }
}
