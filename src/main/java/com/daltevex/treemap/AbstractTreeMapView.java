/*
 * Base for a tree map view. It keeps a pannable, zoomable viewport in two range models that drive
 * a two-axis screen transform, maps model nodes to screen shapes (with a cache), and holds four
 * ordered renderer lists that a concrete view draws. It attaches listeners to a model's structure,
 * properties, filter, search, settings, probing and selection, and turns their events into cache
 * resets, dirty marks or delayed repaints. Subclasses supply repaint and updateSize. Hit testing,
 * rubber-band node collection, drilling and zooming all go through getRenderedShape, so they match
 * what is drawn.
 */
package com.daltevex.treemap;

import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.interval.BoundedInterval;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.rubberband.RubberBand;
import com.daltevex.rubberband.ScreenTransformRubberBand;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.transform.OneDScreenTransform;
import com.daltevex.transform.RangesScreenTransformCoordinator;
import com.daltevex.transform.ScreenTransformEvent;
import com.daltevex.transform.ScreenTransformHelper;
import com.daltevex.transform.ScreenTransformListener;
import com.daltevex.transform.SimpleOneDScreenTransform;
import com.daltevex.transform.twod.MutableTwoDScreenTransform;
import com.daltevex.transform.twod.SimpleTwoDScreenTransform;
import com.daltevex.transform.twod.TwoDScreenTransform;
import com.daltevex.treemap.crossplatform.Headless;
import com.daltevex.treemap.tagcloud.TextShape;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base {@link com.daltevex.treemap.TreeMapView} implementation.
 */
public abstract class AbstractTreeMapView<C, N, Row, Column, Color, Font> implements TreeMapView<C, N, Row, Column, Color, Font> {
    /**
     * Horizontal viewport in world units: minimum and maximum bound the world, start and extent
     * are the visible window; it feeds the x axis of screenTransform.
     */
    protected final MutableBoundedInterval xRangeModel;
    /**
     * Vertical counterpart of xRangeModel, feeding the y axis of screenTransform.
     */
    protected final MutableBoundedInterval yRangeModel;
    /**
     * Built over both range models; its change events clear the shape cache, so any pan or zoom
     * invalidates every cached screen shape.
     */
    protected final MutableTwoDScreenTransform screenTransform;

    /**
     * Renderers drawn first on each paint (background, then parents); adding one only repaints and
     * does not mark the view dirty.
     */
    protected final List<TreeMapRenderer> _preRenderers;

    /**
     * Node renderers run ahead of the progressive renderers; adding one marks the view dirty so
     * drawn output is rebuilt.
     */
    protected final List<TreeMapRenderer> _preProgressiveRenderers;

    /**
     * List of node renderers that are used during progressive rendering.
     */
    protected final List<TreeMapRenderer> _progressiveRenderers;

    /**
     * List of post renderers that are used f.e. to paint the selected node.
     */
    protected final List<TreeMapRenderer> _postRenderers;

    /**
     * Screen shape of the nodes
     */
    protected final Map<N, Shape> _shapes;

    /**
     * Keeps the probing tooltip on the probed node; getSelected may be null, which is passed on to
     * showNode unchanged.
     */
    final SingleSelectionListener<N> probingSelectionListener = new SingleSelectionListener<N>() {
        public void selectionChanged(SingleSelectionEvent<N> e) {

            if (getToolTip() != null) {
                N selected = getModel().getProbing().getSelected();
                probingToolTip.showNode(selected);
            }

            repaint();
        }
    };

    /**
     * The selection tooltip shows a node only when the selection is active and holds exactly one
     * node; zero or several nodes pass null, which clears it.
     */
    final SelectionListener<N> selectionListener = new SelectionListener<N>() {
        public void selectionChanged(SelectionEvent<N> e) {

            if (getSelectionToolTip() != null) {
                if (getModel().getSelection().isActive() && getModel().getSelection().getSelectedCount() == 1) {
                    N selected = getModel().getSelection().iterator().next();
                    selectionToolTip.showNode(selected);
                } else {
                    selectionToolTip.showNode(null);
                }
            }

            repaint();
        }
    };


    /**
     * A layout change moves nodes, so cached screen shapes are dropped; any other change keeps the
     * shapes and only marks the view dirty.
     */
    private final TreeMapListener treeMapListener = new TreeMapListener() {
        public void treeMapChanged(TreeMapEvent e) {
            if (e.isLayoutChanged()) {
                resetShapes();
                repaint();
            } else {
                markDirty();
            }
        }

        @Override
        public void tableModelChanged() {

        }
    };

    /**
     * Only the "progress" property clears the shape cache, and its repaint is requested with a 300
     * ms delay, while every other property repaints at once without touching the cache.
     */
    private final PropertiesListener propertiesListener = new PropertiesListener() {
        public void propertyChanged(Object name, PropertyEvent propertyEvent) {
            if (!"progress".equals(name)) {
                repaint();
            } else {
                resetShapes();
                repaint(300);
            }
        }
    };

    /**
     * Filter and search changes share this listener and only request a repaint after 10 ms; the
     * shape cache is kept.
     */
    private final FilterListener<N> filterListener = new FilterListener<N>() {
        public void filterChanged(FilterEvent e) {
            repaint(10);
        }
    };


    /**
     * Names that change the needed size call updateSize, "dimensionFixed" calls
     * updateModelDimension, and every settings event ends in a repaint, including names not tested
     * here.
     */
    private final PropertiesListener settingsListener = new PropertiesListener() {
        public void propertyChanged(Object name, PropertyEvent propertyEvent) {
            if ("dimension".equals(name) || "labeling".equals(name)
                    || "heightField".equals(name) || "groupByField".equals(name)) {
                updateSize();
            } else if ("dimensionFixed".equals(name)) {

                updateModelDimension();
            }

            repaint();
        }
    };


    /**
     * Current model, or null when the view is detached; setModel moves all listeners between
     * models.
     */
    protected TreeMapModel<N, Row, Column, Color, Font> _model;

    protected TreeMapLabelRenderer<C, N, Row, Column, Color, Font> labelRenderer;
    protected TreeMapHeaderRenderer<N, Row, Column, Color, Font> headerRenderer;
    protected TreeMapTooltipRenderer<C, N, Row, Column, Color, Font> tooltipRenderer;
    protected RenderingHints _renderingHints;

    /**
     * Tooltip driven by probing; created in the constructor, it may be replaced or set to null
     * through setToolTip, which disables probing tooltip updates.
     */
    protected TreeMapToolTip probingToolTip = null;
    protected TreeMapToolTip selectionToolTip = null;
    /**
     * When toggled through setUpdateModelDimension, updateModelDimension runs again at once.
     */
    private boolean updateModelDimensionEnabled = true;

    /**
     * Fallback mode, used only when the model's settings give no progressive mode.
     */
    protected TreeMapView.Progressive _progressive = TreeMapView.Progressive.Disabled;

    /**
     * When true, show rendering duration
     * When false, do not show it.
     * Default is false.
     */
    protected boolean _showTiming = false;
    /**
     * Only stored and returned here; changing it triggers no repaint.
     */
    private boolean selectionMode = true;
    private RubberBand rubberBand;

    /**
     * Whether the view needs to be rendered again.
     */
    private boolean dirty = true;
    /**
     * Returned as is by getHeadless.
     */
    private final Headless<Color, Font> headless;


    /**
     * Renderer order matters: each list is drawn in insertion order, so later renderers paint over
     * earlier ones. Subclass repaint and updateSize are called from here, before any subclass
     * field is set, so they must cope with that.
     */
    public AbstractTreeMapView(Headless<Color, Font> headless) {
        this.headless = headless;
        _preRenderers = new ArrayList<TreeMapRenderer>();
        _preProgressiveRenderers = new ArrayList<TreeMapRenderer>();
        _progressiveRenderers = new ArrayList<TreeMapRenderer>();
        _postRenderers = new ArrayList<TreeMapRenderer>();
        _shapes = new HashMap<N, Shape>();

        // Pre renderers: background first, then parent nodes; each add also requests a repaint.
        addPreRenderer(new BackgroundRenderer<N>());
        addPreRenderer(new NodeRenderer<>(new ParentRendering(), 0));

        // The second argument separates two uses of the same rendering kind (0 and 1), as also
        // seen in the post renderers.
        addPreProgressiveRenderer(new NodeRenderer<>(new NodeRendering(false), 0));
        addPreProgressiveRenderer(new NodeRenderer<>(new NodeRendering(false), 1));

        addProgressiveRenderer(new NodeRenderer<>(new NodeRendering(true), 0));
        addProgressiveRenderer(new NodeRenderer<>(new ContentRenderer(), 0));

        addProgressiveRenderer(new NodeRenderer<>(new ParentBorderRendering(), 0));
        addProgressiveRenderer(new NodeRenderer<>(new ParentHighlightRendering(), 0));

        // Post renderers draw again on top of the progressive output, ending with highlight and
        // selection.
        addPostRenderer(new NodeRenderer<>(new NodeRendering(true), 1));
        addPostRenderer(new NodeRenderer<>(new ContentRenderer(), 1));
        addPostRenderer(new NodeRenderer<>(new HighlightAndSelectionPainter()));

        labelRenderer = new DefaultTreeMapLabelRenderer<C, N, Row, Column, Color, Font>();
        headerRenderer = new DefaultTreeMapHeaderRenderer<N, Row, Column, Color, Font>();
        tooltipRenderer = new DefaultTreeMapTooltipRenderer<C, N, Row, Column, Color, Font>();

        probingToolTip = new DefaultTreeMapToolTip<>(this);
        selectionToolTip = null;

        // The view starts with a zero-size world and viewport; updateModelDimension and updateSize
        // below fill in the real dimensions.
        int width = 0;
        int height = 0;
        xRangeModel = new SimpleBoundedInterval(0, width, 0, width);
        yRangeModel = new SimpleBoundedInterval(0, height, 0, height);
        // Only the y axis transform receives the two extra true flags; worldToScreen and zoomIn
        // keep to the orientation it sets.
        screenTransform = new SimpleTwoDScreenTransform(
                new SimpleOneDScreenTransform(xRangeModel, width),
                new SimpleOneDScreenTransform(yRangeModel, height, true, true), width, height, 1.0);
        rubberBand = new ScreenTransformRubberBand(screenTransform);
        // A rubber band change only repaints; nodes are not collected here.
        rubberBand.getRubberBand().addSingleSelectionListener(new SingleSelectionListener<Rectangle2D>() {
            public void selectionChanged(SingleSelectionEvent<Rectangle2D> rectangle2DSingleSelectionEvent) {
                repaint();
            }
        });
        // Constructed for its effect on the two range models; the instance is not kept.
        new RangesScreenTransformCoordinator(xRangeModel, yRangeModel);

        // Every transform change (pan, zoom, resize) invalidates the cached screen shapes before
        // repainting.
        screenTransform.addScreenTransformListener(new ScreenTransformListener() {
            public void transformChanged(ScreenTransformEvent e) {
                resetShapes();
                repaint();
            }
        });

        // Model dimension is set before size, the same order setModel uses; the minimum extents
        // are set afterwards.
        updateModelDimension();
        updateSize();

        // shouldn't be 0
        xRangeModel.setMinimumExtent(10);
        yRangeModel.setMinimumExtent(10);


    }

    @Override
    public Headless<Color, Font> getHeadless() {
        return headless;
    }

    @Override
    public boolean isUpdateModelDimension() {
        return updateModelDimensionEnabled;
    }

    /**
     * Calls updateModelDimension only on a real change, so setting the same value twice does
     * nothing.
     */
    @Override
    public void setUpdateModelDimension(boolean updateModelDimension) {
        if (updateModelDimensionEnabled != updateModelDimension) {
            updateModelDimensionEnabled = updateModelDimension;
            updateModelDimension();
        }
    }

    /**
     * Returns the progressive rendering mode, taken from the model settings when set there.
     *
     * @return the progressive rendering mode
     */
    @Override
    public Progressive getProgressive() {
        // A non-null mode in the model settings wins over the field; with no model the field is
        // returned.
        if (getModel() != null && getModel().getSettings().getProgressive() != null) {
            return getModel().getSettings().getProgressive();
        } else {
            return _progressive;
        }
    }

    /**
     * Returns true when the rendering duration is shown.
     * Default is false
     *
     * @return true when showing rendering timing otherwise false
     */
    @Override
    public boolean isShowTiming() {
        return _showTiming;
    }

    @Override
    public void setModel(final TreeMapModel<N, Row, Column, Color, Font> model) {
        // Listeners come off the old model before the swap, so it can no longer repaint or reset
        // this view.
        if (_model != null) {
            _model.removeListener(treeMapListener);
            _model.getProperties().removePropertiesListener(propertiesListener);
            _model.getFilter().removeFilterListener(filterListener);
            _model.getSearch().removeFilterListener(filterListener);
            _model.getSettings().getProperties().removePropertiesListener(settingsListener);
            _model.getProbing().removeSingleSelectionListener(probingSelectionListener);
            _model.getSelection().removeSelectionListener(selectionListener);
        }
        // A null model detaches the view.
        _model = model;

        // Cached shapes belong to the old model's nodes, so they are dropped even when the new
        // model is null.
        resetShapes();

        // All seven listeners are attached only for a non-null model; the dimension and size are
        // updated in both cases.
        if (model != null) {
            model.addListener(treeMapListener);
            model.getProperties().addPropertiesListener(propertiesListener);
            model.getFilter().addFilterListener(filterListener);
            model.getSearch().addFilterListener(filterListener);
            model.getSettings().getProperties().addPropertiesListener(settingsListener);
            model.getProbing().addSingleSelectionListener(probingSelectionListener);
            model.getSelection().addSelectionListener(selectionListener);
        }

        updateModelDimension();
        updateSize();
    }

    @Override
    public TreeMapModel<N, Row, Column, Color, Font> getModel() {
        return _model;
    }

    /**
     * Pre renderers only need a repaint; the dirty flag stays as it is.
     */
    protected void addPreRenderer(TreeMapRenderer renderer) {
        _preRenderers.add(renderer);
        repaint();
    }

    /**
     * Progressive lists mark the view dirty because their output has to be rebuilt, not just
     * repainted.
     */
    protected void addPreProgressiveRenderer(TreeMapRenderer renderer) {
        _preProgressiveRenderers.add(renderer);
        markDirty();
    }

    protected void addProgressiveRenderer(TreeMapRenderer renderer) {
        _progressiveRenderers.add(renderer);
        markDirty();
    }

    protected void addPostRenderer(TreeMapRenderer renderer) {
        _postRenderers.add(renderer);
        repaint();
    }

    /**
     * Unlike setDirty, this also requests a repaint.
     */
    void markDirty() {
        dirty = true;
        repaint();
    }

    /**
     * Only stores the flag; no repaint is requested.
     */
    @Override
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Clears the cached screen shapes and marks the view dirty.
     */
    void resetShapes() {
        // Set before clearing so any clear also forces the view to be drawn again.
        dirty = true;
        if (_shapes != null) {
            // Locks on the same map as worldToScreen(N), so a lookup never sees a half-cleared
            // cache.
            synchronized (_shapes) {
                _shapes.clear();
            }
        }
    }

    /**
     * Returns the screen shape of the node, cached until the shapes are reset.
     *
     * @param node TreeMap node
     * @return shape of the node
     */
    @Override
    public Shape worldToScreen(N node) {
        // Computes a node's screen shape once and reuses it until resetShapes; a null node returns
        // null and is not cached, and the lock keeps the get and put together.
        synchronized (_shapes) {
            Shape shape = _shapes.get(node);
            if (shape == null) {
                if (node != null) {

                    // Needs a model; the model's world shape is mapped through
                    // worldToScreen(Shape).
                    shape = worldToScreen(_model.getShape(node));
                    _shapes.put(node, shape);
                }
            }
            return shape;
        }
    }

    @Override
    public Shape worldToScreen(Shape shape) {
        // Rectangles go axis by axis through worldToScreenPrecise so they stay rectangles with
        // double precision; text shapes transform themselves; any other shape goes through the
        // affine transform built from both axes.
        if (shape instanceof java.awt.geom.Rectangle2D) {
            shape = worldToScreenPrecise((java.awt.geom.Rectangle2D) shape);
        } else if (shape instanceof TextShape) {
            final AffineTransform transform = ScreenTransformHelper.worldToScreen(screenTransform.getX(), screenTransform.getY());
            shape = ((TextShape) shape).createTransformedShape(transform);
        } else {
            final AffineTransform transform = ScreenTransformHelper.worldToScreen(screenTransform.getX(), screenTransform.getY());
            shape = transform.createTransformedShape(shape);
        }
        return shape;
    }

    /**
     * Returns the shape of the node as rendered on screen by the current rendering settings.
     *
     * @param node TreeMap node
     * @return shape of node
     */
    @Override
    public Shape getRenderedShape(N node) {
        // The rendering settings may inset or reshape the cached screen shape, and hit testing
        // uses this result so clicks match what is painted.
        return _model.getSettings().getRendering().getRenderedShape(this, _model, node, worldToScreen(node));
    }

    @Override
    public java.awt.geom.Rectangle2D getViewport() {
        // Visible window in world units, from start to start plus extent; e.g. x start 100 with
        // extent 400 spans 100 to 500.
        final java.awt.geom.Rectangle2D.Double viewport = new java.awt.geom.Rectangle2D.Double();
        viewport.setFrameFromDiagonal(xRangeModel.getStart(), yRangeModel.getStart(),
                xRangeModel.getStart() + xRangeModel.getExtent(),
                yRangeModel.getStart() + yRangeModel.getExtent());
        return viewport;
    }

    @Override
    public java.awt.geom.Rectangle2D getWorld() {
        // Whole world, from each range's minimum to its maximum, regardless of the current zoom.
        final java.awt.geom.Rectangle2D.Double world = new java.awt.geom.Rectangle2D.Double();
        world.setFrameFromDiagonal(xRangeModel.getMinimum(), yRangeModel.getMinimum(),
                xRangeModel.getMaximum(), yRangeModel.getMaximum());
        return world;
    }

    @Override
    public double screenToWorldX(int x) {
        return getXTransform().screenToWorld(x);
    }

    @Override
    public double screenToWorldY(int y) {
        return getYTransform().screenToWorld(y);
    }

    @Override
    public int worldToScreenX(double x) {
        return getXTransform().worldToScreen(x);
    }

    @Override
    public int worldToScreenY(double y) {
        return getYTransform().worldToScreen(y);
    }

    @Override
    public MutableBoundedInterval getXRangeModel() {
        return xRangeModel;
    }

    @Override
    public MutableBoundedInterval getYRangeModel() {
        return yRangeModel;
    }

    private OneDScreenTransform getXTransform() {
        return screenTransform.getX();
    }

    private OneDScreenTransform getYTransform() {
        return screenTransform.getY();
    }

    @Override
    public Iterable<TreeMapRenderer> getPreRenderers() {
        return _preRenderers;
    }

    @Override
    public Iterable<TreeMapRenderer> getPreProgressiveRenderers() {
        return _preProgressiveRenderers;
    }

    /**
     * List of node renderers that are used during progressive rendering.
     *
     * @return the progressive renderers
     */
    @Override
    public Iterable<TreeMapRenderer> getProgressiveRenderers() {
        return _progressiveRenderers;
    }

    @Override
    public Iterable<TreeMapRenderer> getPostRenderers() {
        return _postRenderers;
    }

    /**
     * Turns corner coordinates into start and extent, e.g. xMinimum 100 and xMaximum 500 give
     * start 100, extent 400; the transform listener then clears the cache and repaints.
     */
    @Override
    public void zoom(boolean animate, double xMinimum, double xMaximum, double yMinimum, double yMaximum) {
        getXRangeModel().setValue(xMinimum, xMaximum - xMinimum);
        getYRangeModel().setValue(yMinimum, yMaximum - yMinimum);
    }

    /**
     * Returns the deepest and smallest node at this position.
     *
     * @param point mouse location
     * @return Returns the selected node
     */
    @Override
    public N getNode(Point point) {
        // Returns null when there is no model or point, when the point is outside the root's
        // rendered shape, or when the hit is the root itself. It also returns null for a node
        // excluded by the filter or the search.
        if (_model != null && point != null) {
            // The root's rendered shape is checked first, so points outside it never start the
            // recursive search.
            N currentRoot = _model.getCurrentRoot();
            if (currentRoot != null) {
                final Shape shape = getRenderedShape(currentRoot);
                if (shape != null && contains(point, shape)) {
                    N node = findNodeAt(_model, currentRoot, point);
                    // Because findNodeAt returns its parent argument when no child matches, a miss
                    // inside the root comes back as the root and is rejected here.
                    if (node != null && (node != currentRoot) && !_model.getFilter().isFiltered(node) && !_model.getSearch().isFiltered(node)) {
                        return node;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the deepest matching node, or parent itself when no child matches; callers compare
     * the result with what they passed in to tell a miss from a hit.
     */
    private N findNodeAt(TreeMapModel<N, Row, Column, Color, Font> model, N parent, Point point) {
        for (N n : model.getChildren(parent)) {

            // Only the filter is checked while descending; search exclusion is tested once, by
            // getNode, on the final result.
            if (model.getFilter().isFiltered(n)) {
                continue;
            }

            final Shape shape = getRenderedShape(n);

            // Depth is measured from the current root, not the tree root, so drilling changes
            // which levels are shown.
            final int depth = model.getLevel(parent) - model.getLevel(model.getCurrentRoot());
            final Algorithm algorithm = model.getSettings().getFieldSettings(model.getGroupByField(parent)).getAlgorithm();
            final boolean displayDepth = model.getSettings().getDepth().display(depth + 1);

            // Children are searched only when their level is displayed and the parent's group-by
            // algorithm accepts the parent's shape.
            if (displayDepth && algorithm.isCompatible(model.getShape(parent))) {
                // Node without a rendered shape: search its children
                if (shape == null && !model.hasNoChildren(parent)) {
                    N result = findNodeAt(model, n, point);
                    // A result equal to n means nothing was hit inside n, so the loop moves on to
                    // the next sibling.
                    if (result != n) {
                        return result;
                    }
                } else if (contains(point, shape)) {
                    // The point is inside this child, so the search goes into its children; if
                    // none matches, the child itself comes back.
                    return findNodeAt(model, n, point);
                } else if (!model.getSettings().getFieldSettings(model.getGroupByField(parent)).getAlgorithm().isChildContained()) {
                    // Children may lie outside of their parent's shape
                    if (contains(point, shape)) {
                        return n;
                    } else {
                        N result = findNodeAt(model, n, point);
                        if (result != n) {
                            return result;
                        }
                    }
                }
            }
        }
        return parent;
    }

    /**
     * Text shapes are tested by their bounding box, so a point between glyphs still counts as a
     * hit; other shapes use their exact outline.
     */
    @Override
    public boolean contains(Point point, Shape renderedShape) {
        if (renderedShape instanceof TextShape) {
            return renderedShape.getBounds2D().contains(point);
        } else {
            return renderedShape.contains(point.getX(), point.getY());
        }
    }

    /**
     * Returns leaf nodes whose rendered shape intersects rect, null when there is no model or
     * rect, and an empty list when the current root does not intersect.
     */
    @Override
    public List<N> getNodes(Rectangle rect) {
        if (_model != null && rect != null) {
            List<N> nodes = new ArrayList<N>();
            N currentRoot = _model.getCurrentRoot();
            if (getRenderedShape(currentRoot).intersects(rect)) {
                // A current root without children is the only leaf to report.
                if (_model.hasNoChildren(currentRoot)) {
                    nodes.add(currentRoot);
                }
                collectNodes(_model, currentRoot, rect, nodes);
            }
            return nodes;
        } else {
            return null;
        }
    }

    /**
     * Descends only into nodes whose rendered shape intersects rect, adding leaves only; inner
     * nodes are walked but never added, and null shapes cut off their whole subtree. The returned
     * parent is not used by getNodes.
     */
    private N collectNodes(TreeMapModel<N, Row, Column, Color, Font> model, N parent, Rectangle rect, List<N> nodes) {
        for (N n : model.getChildren(parent)) {
            final Shape shape = getRenderedShape(n);
            if (shape != null && shape.intersects(rect)) {
                if (model.hasNoChildren(n)) {
                    nodes.add(n);
                }
                collectNodes(model, n, rect, nodes);
            }
        }
        return parent;
    }

    /**
     * Returns the current rubber band
     *
     * @return Current selection rubber band
     */
    @Override
    public RubberBand getRubberBand() {
        return rubberBand;
    }

    @Override
    public Rectangle worldToScreen(java.awt.geom.Rectangle2D rect) {
        // Both edges are rounded separately and then subtracted, so rectangles that share a world
        // edge also share a screen edge with no gap or overlap.
        int x1 = (int) Math.round(screenTransform.getX().worldToScreenPrecise(rect.getMinX()));
        int x2 = (int) Math.round(screenTransform.getX().worldToScreenPrecise(rect.getMaxX()));
        int y1 = (int) Math.round(screenTransform.getY().worldToScreenPrecise(rect.getMinY()));
        int y2 = (int) Math.round(screenTransform.getY().worldToScreenPrecise(rect.getMaxY()));

        int width = x2 - x1;
        int height = y2 - y1;

        // A reversed span, where the mapped maximum falls before the minimum, gives an empty
        // rectangle at the first corner instead of a negative size.
        if (width >= 0 && height >= 0) {
            return new Rectangle(x1, y1, width, height);
        } else {
            return new Rectangle(x1, y1, 0, 0);
        }
    }

    /**
     * Same as the integer version without rounding; a negative width or height again yields an
     * empty rectangle at the first corner.
     */
    @Override
    public java.awt.geom.Rectangle2D worldToScreenPrecise(java.awt.geom.Rectangle2D rect) {
        double x1 = screenTransform.getX().worldToScreenPrecise(rect.getMinX());
        double x2 = screenTransform.getX().worldToScreenPrecise(rect.getMaxX());
        double y1 = screenTransform.getY().worldToScreenPrecise(rect.getMinY());
        double y2 = screenTransform.getY().worldToScreenPrecise(rect.getMaxY());

        double width = x2 - x1;
        double height = y2 - y1;

        if (width < 0 || height < 0) {
            return new java.awt.geom.Rectangle2D.Double(x1, y1, 0, 0);
        } else {
            return new java.awt.geom.Rectangle2D.Double(x1, y1, width, height);
        }
    }

    @Override
    public float getZoomFactor() {
        // Ratio of the largest allowed extent to the current extent per axis, e.g. 1000 over 250
        // gives 4; the smaller axis factor is returned.
        float xLevel = (float) (xRangeModel.getMaximumExtent() / xRangeModel.getExtent());
        float yLevel = (float) (yRangeModel.getMaximumExtent() / yRangeModel.getExtent());
        return Math.min(xLevel, yLevel);
    }


    @Override
    public TreeMapLabelRenderer<C, N, Row, Column, Color, Font> getLabelRenderer() {
        return labelRenderer;
    }

    /**
     * Repaints only when a different renderer instance is set; setting the same one again does
     * nothing.
     */
    @Override
    public void setLabelRenderer(TreeMapLabelRenderer<C, N, Row, Column, Color, Font> renderer) {
        if (labelRenderer != renderer) {
            labelRenderer = renderer;
            repaint();
        }
    }

    @Override
    public TreeMapHeaderRenderer<N, Row, Column, Color, Font> getHeaderRenderer() {
        return headerRenderer;
    }

    @Override
    public void setHeaderRenderer(TreeMapHeaderRenderer<N, Row, Column, Color, Font> renderer) {
        if (headerRenderer != renderer) {
            headerRenderer = renderer;
            repaint();
        }
    }

    @Override
    public TreeMapTooltipRenderer<C, N, Row, Column, Color, Font> getTooltipRenderer() {
        return tooltipRenderer;
    }

    @Override
    public void setTooltipRenderer(TreeMapTooltipRenderer<C, N, Row, Column, Color, Font> renderer) {
        if (tooltipRenderer != renderer) {
            tooltipRenderer = renderer;
            repaint();
        }
    }

    @Override
    public RenderingHints getRenderingHints() {
        return _renderingHints;
    }

    /**
     * Always repaints, even when the same hints are set again.
     */
    @Override
    public void setRenderingHints(RenderingHints renderingHints) {
        _renderingHints = renderingHints;
        repaint();
    }

    @Override
    public TreeMapToolTip<N, Row, Column, Color, Font> getToolTip() {
        return probingToolTip;
    }

    /**
     * Setting null turns off tooltip updates in probingSelectionListener.
     */
    @Override
    public void setToolTip(TreeMapToolTip<N, Row, Column, Color, Font> tooltip) {
        if (probingToolTip != tooltip) {
            probingToolTip = tooltip;
            repaint();
        }
    }

    @Override
    public TreeMapToolTip<N, Row, Column, Color, Font> getSelectionToolTip() {
        return selectionToolTip;
    }

    /**
     * Setting null turns off tooltip updates in selectionListener.
     */
    @Override
    public void setSelectionToolTip(TreeMapToolTip<N, Row, Column, Color, Font> tooltip) {
        if (selectionToolTip != tooltip) {
            selectionToolTip = tooltip;
            repaint();
        }
    }


    /**
     * A delay of zero asks for an immediate repaint; listeners pass 10 or 300 ms to delay theirs.
     */
    @Override
    public void repaint() {
        repaint(0);
    }

    abstract protected void repaint(long timeoutMs);

    abstract protected void updateSize();


    @Override
    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Sets the selection mode.
     *
     * @param newValue New selection mode
     */
    @Override
    public void setSelectionMode(boolean newValue) {
        selectionMode = newValue;
    }

    @Override
    public TwoDScreenTransform getScreenTransform() {
        return screenTransform;
    }

    /**
     * The current node becomes the child of the current root node that contains (x, y).
     * If the child node doesn't have any children, the root node is selected. If no child
     * contains the point, nothing happens.
     *
     * @param x the x coordinate in screen space
     * @param y the y coordinate in screen space
     */
    @Override
    public void drill(int x, int y) {
        // Requires a model; a null model fails at the first call.
        TreeMapModel model = getModel();

        N root = (N) model.getCurrentRoot();

        // Close the tooltip
        model.getProbing().clearSelection();

        Point point = new Point(x, y);
        if (point == null) {
            return;
        }
        List<N> nodes = new ArrayList<N>();
        // Breadth-first order visits the current root first, so the first non-leaf hit is normally
        // the root and the second is the child under the point; e.g. root R, then child A with
        // children, gives nodes R and A, and A becomes the current root.
        for (Object node : model.breadthFirstIterator(root)) {
            final Shape shape = getRenderedShape((N) node);
            if (shape != null && contains(point, shape)) {
                // Hitting a leaf resets the view to the whole world and makes the tree root the
                // current root again.
                if (model.hasNoChildren(node)) {
                    // Go back to the root node
                    final java.awt.geom.Rectangle2D world = getWorld();
                    zoom(false, world.getMinX(), world.getMaxX(), world.getMinY(), world.getMaxY());
                    model.setCurrentRoot(model.getRoot());
                    break;
                } else {
                    nodes.add((N) node);
                }
                if (nodes.size() > 1) {
                    // Select the first child
                    final java.awt.geom.Rectangle2D world = getWorld();
                    // The view is reset to the whole world before the root changes, so the new
                    // root is shown unzoomed.
                    zoom(false, world.getMinX(), world.getMaxX(), world.getMinY(), world.getMaxY());
                    model.setCurrentRoot(nodes.get(1));
                    break;
                }
            }
        }
    }

    /**
     * The child of the current root node that contains the probed node becomes the current root,
     * unless it has no children.
     */
    @Override
    public void drillDown() {
        TreeMapModel model = getModel();

        // Walks up from the probed node to the ancestor whose parent is the current root; if no
        // such ancestor exists the walk ends with null and nothing happens.
        N selection = (N) model.getProbing().getSelected();
        if (selection != null) {
            do {
                if (model.getParent(selection) == model.getCurrentRoot()) {
                    break;
                }
                selection = (N) model.getParent(selection);
            } while (selection != null);
        }

        // A leaf cannot become the current root; otherwise the ranges are set to their full
        // minimum-to-maximum span before the root changes.
        if (selection != null && (!model.hasNoChildren(selection))) {
            BoundedInterval xRange = getXRangeModel();
            BoundedInterval yRange = getYRangeModel();
            zoom(false, xRange.getMinimum(), xRange.getMaximum(), yRange.getMinimum(), yRange.getMaximum());
            model.setCurrentRoot(selection);
        }

    }

    /**
     * Moves the root node one level up.
     */
    @Override
    public void drillUp() {
        TreeMapModel model = getModel();

        // Close the tooltip
        model.getProbing().clearSelection();

        // At the tree root nothing changes; otherwise the view is reset to its full range and the
        // parent becomes the current root.
        if (!model.isRoot(model.getCurrentRoot())) {
            BoundedInterval xRange = getXRangeModel();
            BoundedInterval yRange = getYRangeModel();
            zoom(false, xRange.getMinimum(), xRange.getMaximum(), yRange.getMinimum(), yRange.getMaximum());
            model.setCurrentRoot((N) model.getParent(model.getCurrentRoot()));
        }
    }

    /**
     * Zooms into the child of the current root that contains the probed node.
     */
    @Override
    public void zoomIn() {
        TreeMapModel model = getModel();

        // Same upward walk as drillDown, this time to find the child of the current root that
        // contains the probed node.
        @SuppressWarnings({"unchecked"})
        N probing = (N) model.getProbing().getSelected();
        N root = (N) model.getCurrentRoot();

        N selection = probing;
        if (selection != null) {
            do {
                if (model.getParent(selection) == root) {
                    break;
                }
                selection = (N) model.getParent(selection);
            } while (selection != null);
        }

        if (selection != null && (!model.hasNoChildren(selection))) {
            // The child's bounds are stretched to the world's aspect ratio by the larger of the
            // two ratios, so the whole child stays visible; e.g. a 200 by 200 child in a 1000 by
            // 500 world gives ratios 0.2 and 0.4, so the window becomes 400 by 200.
            java.awt.geom.Rectangle2D rect = model.getBounds(selection);
            final java.awt.geom.Rectangle2D world = getWorld();

            double width = rect.getWidth();
            double height = rect.getHeight();

            double stretch = Math.max(width / world.getWidth(), height / world.getHeight());

            width = stretch * world.getWidth();
            height = stretch * world.getHeight();

            double x1 = rect.getX();
            double x2 = x1 + width;
            // The y window is mirrored against the world's top; e.g. a child at y 50 with height
            // 200 in a world up to 500 gives y1 250 and y2 450.
            double y1 = world.getMaxY() - (rect.getY() + height);
            double y2 = world.getMaxY() - rect.getY();

            // Move the rectangle back inside the world
            if (x1 < world.getMinX()) {
                x1 = world.getMinX();
                x2 = x1 + width;
            }
            if (x2 > world.getMaxX()) {
                x1 = world.getMaxX() - width;
                x2 = world.getMaxX();
            }
            if (y1 < world.getMinY()) {
                y1 = world.getMinY();
                y2 = y1 + height;
            }
            if (y2 > world.getMaxY()) {
                y1 = world.getMaxY() - height;
                y2 = world.getMaxY();
            }

            zoom(true, x1, x2, y1, y2);
        }
    }

    /**
     * Zooms out to the whole world.
     */
    @Override
    public void zoomOut() {
        // Resets the viewport to the full world with animate set to true.
        final java.awt.geom.Rectangle2D world = getWorld();
        zoom(true, world.getMinX(), world.getMaxX(), world.getMinY(), world.getMaxY());
    }
}
