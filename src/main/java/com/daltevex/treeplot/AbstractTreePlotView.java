/*
 * Base for a two-dimensional plot of a tree model, where each node is placed by two selected
 * numeric or temporal fields and drawn as a bubble, or, for inner nodes, as an enclosing circle or
 * hull. setModel wires the view's listeners into a model and fits both axis ranges to its data.
 * Each node's screen shape comes through a two-axis screen transform built on the x and y range
 * models. Shapes are cached per node, and the cache is cleared whenever the transform, bounding
 * mode, layout or bubble size changes. Hit testing, rubber-band picking, tooltips, drilling and
 * zooming all read these shapes, while subclasses supply the actual repaint and background
 * handling.
 */
package com.daltevex.treeplot;

import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.interval.BoundedInterval;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.plot.guide.Guide;
import com.daltevex.rubberband.RubberBand;
import com.daltevex.rubberband.ScreenTransformRubberBand;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.transform.MutableOneDScreenTransform;
import com.daltevex.transform.ScreenTransformEvent;
import com.daltevex.transform.ScreenTransformHelper;
import com.daltevex.transform.ScreenTransformListener;
import com.daltevex.transform.SimpleOneDScreenTransform;
import com.daltevex.transform.twod.MutableTwoDScreenTransform;
import com.daltevex.transform.twod.SimpleTwoDScreenTransform;
import com.daltevex.treemap.TreeMapEvent;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapListener;
import com.daltevex.treemap.TreeMapToolTip;
import com.daltevex.treemap.crossplatform.Headless;

import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses implement repaint(long) and setBackground; every state change here ends in repaint(),
 * the dirty flag or both, so a subclass decides when drawing happens.
 */
public abstract class AbstractTreePlotView<C, N, Row, Column, Color, Font> implements TreePlotView<C, N, Row, Column, Color, Font> {

    private final Headless<Color, Font> headless;
	protected TreePlotModel<N, Row, Column, Color, Font> model;

    /**
     * Starts at None, which falls to the default branch of getScreenShape, so inner nodes get no
     * shape until MEC or CH is selected.
     */
    private MutableSingleSelection<BoundingMode> boundingMode = new SimpleSingleSelection<TreePlotView.BoundingMode>(BoundingMode.None);
	private TreePlotTooltipRenderer<C, N, Row, Column, Color, Font> tooltipRenderer;

    /**
     * The treemap tooltip.
     */
    protected TreeMapToolTip<N, Row, Column, Color, Font> probingToolTip = null;
    /**
     * Stays null unless set; the selection listener only pushes the selected node to it when it is
     * non-null.
     */
    protected TreeMapToolTip<N, Row, Column, Color, Font> selectionToolTip = null;

    /**
     * Renderers in both lists run in the order they were added; adding to this list sets the dirty
     * flag, while adding to the second list only repaints.
     */
    private final List<TreePlotRenderer> progressiveRenderers;
    private final List<TreePlotRenderer> renderers;

    protected Guide<C, Color, Font> xGuide;
    protected Guide<C, Color, Font> yGuide;
    
	/**
	 * Minimum and maximum hold the full padded data range set by the axis resets, while value and
	 * extent hold the visible window that zoom changes.
	 */
	protected final MutableBoundedInterval xRangeModel;
	protected final MutableBoundedInterval yRangeModel;
	protected final MutableTwoDScreenTransform screenTransform;
	private RubberBand rubberBand;
	
	/**
	 * Per-node cache of screen shapes in pixels, shared by getScreenShape and getLeafScreenShape;
	 * a cached null reads the same as a missing entry, so nodes without a shape are recomputed on
	 * every lookup.
	 */
	protected final Map<N, Shape> shapes = new HashMap<N, Shape>();
	private boolean showTiming = false;
	/**
	 * Starts true so the first paint after construction sees the view as needing work.
	 */
	private boolean dirty = true;

    public AbstractTreePlotView(Headless<Color, Font> headless) {
        this.headless = headless;
        probingToolTip = new DefaultTreePlotToolTip<>(this);
        selectionToolTip = null;
		tooltipRenderer = new DefaultTreePlotTooltipRenderer<C, N, Row, Column, Color, Font>();

        // Progressive renderers
        progressiveRenderers = new ArrayList<TreePlotRenderer>();
        // Grid first, then parent nodes, then leaves, so leaf bubbles are drawn over the enclosing
        // shapes of their parents.
        progressiveRenderers.add(new GridTreePlotRenderer());
        progressiveRenderers.add(new NodesTreePlotRenderer(new ParentNodeRenderer<>()));
        progressiveRenderers.add(new NodesTreePlotRenderer(new LeafNodeRenderer<>()));

        // Always on renderers
        renderers = new ArrayList<TreePlotRenderer>();
        // Selection is drawn by a separate always-on renderer so selection changes only need a
        // repaint, not a dirty view.
        renderers.add(new NodesTreePlotRenderer(new SelectionNodeRenderer<>()));

		// Both axes start at 0 to 1 with the window covering the whole range, until a model is set
		// and the axis resets replace it.
		xRangeModel = new SimpleBoundedInterval(0f, 1f, 0.0f, 1f);
		yRangeModel = new SimpleBoundedInterval(0f, 1f, 0f, 1f);

        int xIndex = 0;
        int yIndex = 0;
        // Both one-dimensional transforms read their visible window from the range models, so any
        // zoom on a range model changes the screen transform and fires its listener below.
        screenTransform = new SimpleTwoDScreenTransform(
                new SimpleOneDScreenTransform(xRangeModel, xIndex),
                new SimpleOneDScreenTransform(yRangeModel, yIndex, true, false),
                xIndex, yIndex, 1d);
        rubberBand = new ScreenTransformRubberBand(screenTransform);
        // Dragging the rubber band only needs a redraw; shapes stay valid because the transform is
        // unchanged.
        rubberBand.getRubberBand().addSingleSelectionListener(new SingleSelectionListener<Rectangle2D>() {
            public void selectionChanged(SingleSelectionEvent<Rectangle2D> event) {
                repaint();
            }
        });

        // Cached shapes are in screen pixels, so any change to the transform makes every cached
        // shape stale and the cache must be cleared before the next paint.
        screenTransform.addScreenTransformListener(new ScreenTransformListener() {
            public void transformChanged(final ScreenTransformEvent event) {
                setDirtyShapes();
                repaint();
            }
        });
		
        // Switching between MEC, CH and None changes the shape of every inner node, so the cache
        // is cleared; setDirtyShapes also repaints.
        boundingMode.addSingleSelectionListener(new SingleSelectionListener<BoundingMode>() {
            public void selectionChanged(SingleSelectionEvent<BoundingMode> boundingModeSingleSelectionEvent) {
                setDirtyShapes();
            }
        });
	}

	public TreePlotModel<N, Row, Column, Color, Font> getModel() {
		return model;
	}

    /**
     * Only the model's color for the node is used; shape, bounds and gradient flag are ignored,
     * and a node without a color yields null.
     */
    public Paint getPaint(N node, Shape shape, Rectangle screenBounds, boolean useGradientPaint) {
        final CPColor color = model.getColor(node);
        if (color != null) {
            return new java.awt.Color(color.getRGB());
        } else {
            return null;
        }
    }

    public Guide<C, Color, Font> getXGuide() {
        return xGuide;
    }

    public Guide<C, Color, Font> getYGuide() {
        return yGuide;
    }

	public MutableBoundedInterval getXRangeModel() {
		return xRangeModel;
	}

	public MutableBoundedInterval getYRangeModel() {
		return yRangeModel;
	}

	public MutableOneDScreenTransform getXCoordinateAxis() {
        return screenTransform.getX();
    }

    public MutableOneDScreenTransform getYCoordinateAxis() {
        return screenTransform.getY();
    }

	// View Zoom Actions
	
	public void zoom(double minX, double maxX, double minY, double maxY) {
		// Converts a min/max pair into start and extent; for example zoom(2, 6, 0, 1) sets the x
		// window to start 2 with extent 4 and the y window to start 0 with extent 1.
		getXRangeModel().setValue(minX, maxX - minX);
		getYRangeModel().setValue(minY, maxY - minY);
	}

    /**
	 * Reset X axis
	 */
    protected void resetXAxis() {
        Double min;
        Double max;
        // With group-by on, bounds are taken over the current root only, and only when the
        // selection is a TreeMapField; otherwise both stay null and the range is left as it was.
        if (model.getSettings().getGroupBy()) {
            if (model.getXVariable().getSelected() instanceof TreeMapField) {
                min = model.getNumericMin(model.getXVariable().getSelected(), model.getCurrentRoot());
                max = model.getNumericMax(model.getXVariable().getSelected(), model.getCurrentRoot());
            } else {
                min = null;
                max = null;
            }
        } else {
            min = model.getNumericMin(model.getXVariable().getSelected());
            max = model.getNumericMax(model.getXVariable().getSelected());
        }
        // A missing minimum or maximum leaves the range, the window and the dirty flag untouched.
        if (min == null || max == null) {
            return;
        }

        // Special handling if min == max
        double delta = max - min;
        double epsilon;
        // Pads each side by 5% of the span, or by 1.05 when all values are equal; for example 10
        // to 30 becomes 9 to 31, and 5 to 5 becomes 3.95 to 6.05.
        if (delta <= 0) {
            epsilon = 1.05;
        } else {
            epsilon = .05 * delta;
        }
        min = min - epsilon;
        max = max + epsilon;

        // Both the full range and the visible window are set to the padded interval, so a reset
        // also drops any zoom on this axis.
        xRangeModel.setMinMax(min, max);
        xRangeModel.setValue(min, max - min);

        setDirty(true);
    }

	/**
	 * Reset Y axis
	 */
    protected void resetYAxis() {
        // Same steps as resetXAxis, applied to the y field and the y range model.
        Double min;
        Double max;
        if (model.getSettings().getGroupBy()) {
            if (model.getYVariable().getSelected() instanceof TreeMapField) {
                min = model.getNumericMin(model.getYVariable().getSelected(), model.getCurrentRoot());
                max = model.getNumericMax(model.getYVariable().getSelected(), model.getCurrentRoot());
            } else {
                min = null;
                max = null;
            }
        } else {
            min = model.getNumericMin(model.getYVariable().getSelected());
            max = model.getNumericMax(model.getYVariable().getSelected());
        }
        if (min == null || max == null) {
            return;
        }

        // Special handling if min == max
        double delta = max - min;
        double epsilon;
        if (delta <= 0) {
            epsilon = 1.05;
        } else {
            epsilon = .05 * delta;
        }
        min = min - epsilon;
        max = max + epsilon;

        yRangeModel.setMinMax(min, max);
        yRangeModel.setValue(min, max - min);

        setDirty(true);
    }

    public float getZoomFactor() {
        // Ratio of full range to visible extent per axis, with the smaller of the two returned; a
        // range of 0 to 10 showing 5 on x and 10 on y gives min(2, 1) = 1.
        final float x = (float) ((xRangeModel.getMaximum() - xRangeModel.getMinimum()) / xRangeModel.getExtent());
        final float y = (float) ((yRangeModel.getMaximum() - yRangeModel.getMinimum()) / yRangeModel.getExtent());
        return Math.min(x, y);
    }

	public boolean isShowTiming() {
		return showTiming;
	}

	public void setShowTiming(boolean showTiming) {
		// Only the flag changes here; subclasses are expected to read it while painting.
		this.showTiming = showTiming;
		repaint();
	}

    public void setModel(TreePlotModel<N, Row, Column, Color, Font> model) {
    	// Every listener added below is removed from the old model first, so a replaced model no
    	// longer drives this view.
    	if (this.model != null) {
            this.model.getSettings().removePropertyChangeListener("background", backgroundListener);

            this.model.getTreeMapModel().removeListener(treeMapListener);
            this.model.getSelection().removeSelectionListener(selectionListener);
            this.model.getProbing().removeSingleSelectionListener(probingListener);
            this.model.getHighlighting().removeSelectionListener(highlightingListener);
            this.model.getFilter().removeFilterListener(filterListener);
            this.model.getSearch().removeFilterListener(filterListener);

            this.model.getXVariable().removeSingleSelectionListener(xAxisListener);
            this.model.getYVariable().removeSingleSelectionListener(yAxisListener);
            this.model.getSettings().removePropertyChangeListener("sizeField", sizeFieldListener);        
            // Color field changes reuse the size field listener, which only sets the dirty flag.
            this.model.getSettings().removePropertyChangeListener("colorField", sizeFieldListener);
            this.model.getSettings().removePropertyChangeListener("gridColor", gridListener);
            this.model.getSettings().removePropertyChangeListener("gridThickness", gridListener);            
            this.model.getSettings().removePropertyChangeListener("groupBy", groupByListener);
            this.model.getSettings().removePropertyChangeListener("bubbleSize", bubbleSizeListener);
        }

        this.model = model;
        
        if (this.model != null) {
            model.getSettings().addPropertyChangeListener("background", backgroundListener);
            // Applied once now because the background listener only fires on later changes.
            setBackground(model.getSettings().getBackground());

            this.model.getTreeMapModel().addListener(treeMapListener);
            this.model.getSelection().addSelectionListener(selectionListener);
            this.model.getProbing().addSingleSelectionListener(probingListener);
            this.model.getHighlighting().addSelectionListener(highlightingListener);
            this.model.getFilter().addFilterListener(filterListener);
            // Filter and search share one listener, since both only need a delayed repaint.
            this.model.getSearch().addFilterListener(filterListener);
            
            model.getXVariable().addSingleSelectionListener(xAxisListener);
            model.getYVariable().addSingleSelectionListener(yAxisListener);
            model.getSettings().addPropertyChangeListener("sizeField", sizeFieldListener);
            model.getSettings().addPropertyChangeListener("colorField", sizeFieldListener);
            model.getSettings().addPropertyChangeListener("gridColor", gridListener);
            model.getSettings().addPropertyChangeListener("gridThickness", gridListener);
            model.getSettings().addPropertyChangeListener("groupBy", groupByListener);
            model.getSettings().addPropertyChangeListener("bubbleSize", bubbleSizeListener);
        }
        
        // Axes are fitted only after the listeners are attached and the model field is set,
        // because both resets read the new model's selected fields and bounds.
        if (this.model != null) {
            resetXAxis();
            resetYAxis();
        }
    }

    public TreePlotTooltipRenderer<C, N, Row, Column, Color, Font> getTooltipRenderer() {
		return tooltipRenderer;
	}
    
    /**
     * Temporarily points the shared probing tooltip at the requested node to ask for its location,
     * then restores the previous node; synchronized so two callers cannot interleave the swap and
     * restore.
     */
    public synchronized Point getToolTipPreferredLocation(N node) {
    	TreeMapToolTip toolTip = getToolTip();
    	Object n = toolTip.getNode();
    	toolTip.setNode(node);
    	Point location = toolTip.getPreferredLocation();
    	toolTip.setNode(n);
    	return location;
    }
    
    public void addProgressiveRenderer(TreePlotRenderer renderer) {
    	// A new progressive renderer changes what is drawn, so the view is marked dirty rather
    	// than only repainted.
    	progressiveRenderers.add(renderer);
    	setDirty(true);
    }
    
    public void addRenderer(TreePlotRenderer renderer) {
    	renderers.add(renderer);
    	repaint();
    }

    public List<TreePlotRenderer> getProgressiveRenderers() {
        // The live lists are returned, so callers can reorder or remove renderers directly,
        // without the dirty flag or repaint that the add methods trigger.
        return progressiveRenderers;
    }

    public List<TreePlotRenderer> getRenderers() {
        return renderers;
    }

    /**
     * Returns the screen shape for a given node.
     * @param node node
     * @return screen shape
     */
    public Shape getScreenShape(final N node) {
        // Cached shapes are reused until setDirtyShapes clears the map.
        Shape screenShape = shapes.get(node);
        if (screenShape == null) {
            final TreeMapField<N, Column> tmx = model.getXVariable().getSelected();
            final TreeMapField<N, Column> tmy = model.getYVariable().getSelected();

            // Both axes must have a valid, numeric or temporal field; otherwise no node gets a
            // shape.
            if (tmx == null || tmy == null || !tmx.isValid() || (!model.isNumericType(tmx) && !model.isTemporalType(tmx)) || !tmy.isValid() || (!model.isNumericType(tmy) && !model.isTemporalType(tmy))) {
                screenShape = null;
            } else if (model.isLeaf(node) || model.getSettings().getGroupBy()) {
                screenShape = getLeafScreenShape(node);
            } else {
                switch (getBoundingMode().getSelected()) {
                    case MEC:
                        // MEC asks the model for an enclosing ellipse in world coordinates; a null
                        // ellipse leaves the node without a shape.
                        final Ellipse2D ellipse2D = model.getMEC(node, tmx, tmy);
                        if (ellipse2D != null) {
                            final double leftWorld = ellipse2D.getMinX();
                            final double rightWorld = ellipse2D.getMaxX();
                            final double topWorld = ellipse2D.getMinY();
                            final double bottomWorld = ellipse2D.getMaxY();

                            // The ellipse's world minimum Y is converted to top and its maximum to
                            // bottom, and the ellipse starts at bottom with height top minus
                            // bottom, so the height is positive only when the y axis maps larger
                            // world values to smaller screen values.
                            final int left = getXCoordinateAxis().worldToScreen(leftWorld);
                            final int top = getYCoordinateAxis().worldToScreen(topWorld);
                            final int right = getXCoordinateAxis().worldToScreen(rightWorld);
                            final int bottom = getYCoordinateAxis().worldToScreen(bottomWorld);

                            screenShape = new Ellipse2D.Float(left, bottom, right - left, top - bottom);
                        } else {
                            screenShape = null;
                        }
                        break;
                    case CH:
                        // The convex hull comes from the model in world coordinates and is mapped
                        // through the same world-to-screen transform used for the axes.
                        screenShape = model.getCH(node, tmx, tmy).createTransformedShape(ScreenTransformHelper.worldToScreen(screenTransform.getX(), screenTransform.getY()));
                        break;
                    default:
                        screenShape = null;
                }
            }
            // The result is stored even when null; getLeafScreenShape may already have stored the
            // same value for leaves.
            shapes.put(node, screenShape);
        }
        return screenShape;
    }

    public Shape getLeafScreenShape(N node) {
        Shape screenShape = shapes.get(node);
        if (screenShape == null) {
            final TreeMapField<N, Column> tmx = model.getXVariable().getSelected();
            final TreeMapField<N, Column> tmy = model.getYVariable().getSelected();

            // Returns null unless the field checks pass, and then only for a leaf without
            // grouping, or for a direct child of the current root while grouping.
            if (tmx == null || tmy == null || !tmx.isValid() || (!getModel().isNumericType(tmx) && !getModel().isTemporalType(tmx)) || !tmy.isValid() || (!getModel().isNumericType(tmx) && !getModel().isTemporalType(tmx))) {
                screenShape = null;
            } else if ((!model.isLeaf(node) || model.getSettings().getGroupBy()) // Node is not a leaf, or groups are rendered
                    && !(model.getSettings().getGroupBy() && model.getParent(node) == model.getCurrentRoot()) // and node is not a first-level child when grouped by
                    ) {
                screenShape = null;
            } else {
                double x, y;
                // Aggregate values may be numbers or dates; dates are placed by their millisecond
                // time, and any other type leaves the node without a shape.
                final Object xValue = model.getAggregateValue(node, tmx);
                final Object yValue = model.getAggregateValue(node, tmy);

                final Number xNumber;
                if (xValue instanceof Number) {
                    xNumber = (Number) xValue;
                } else if (xValue instanceof Date) {
                    xNumber = ((Date) xValue).getTime();
                } else {
                    xNumber = null;
                }
                final Number yNumber;
                if (yValue instanceof Number) {
                    yNumber = (Number) yValue;
                } else if (yValue instanceof Date) {
                    yNumber = ((Date) yValue).getTime();
                } else {
                    yNumber = null;
                }

                if (xNumber == null || yNumber == null) {
                    screenShape = null;
                } else {
                    x = screenTransform.getX().worldToScreen(xNumber.doubleValue());
                    y = screenTransform.getY().worldToScreen(yNumber.doubleValue());

                    java.awt.geom.Rectangle2D r;
                    // With a valid size field each bubble's area scales with the node's size;
                    // otherwise all bubbles share the largest diameter.
                    if (model.getSettings().getSizeTreeMapField().isValid()) {
                        double size = model.getSize(node);

                        // Infinite, NaN, zero or negative sizes give no bubble at all.
                        if (Double.isInfinite(size) || Double.isNaN(size) || size <= 0) {
                            r = null;
                        } else {
                            // Work with diameter and square root of area
                            double min;
                            double max;
                            if (model.getSettings().getGroupBy()) {
                                min = 0;
                                max = model.getMaximumSize(model.getCurrentRoot());
                            } else {
                                min = 0;
                                max = model.getMaximumSize();
                            }
                            // Both size and maximum are turned into radii of circles of that area,
                            // so the diameter grows with the square root of the size and area
                            // stays proportional to it.
                            max = Math.sqrt(max / Math.PI);
                            size = Math.sqrt(size / Math.PI);

                            // With min fixed at 0 this only fails when the largest size is not
                            // positive, in which case every bubble gets the full diameter.
                            if (max - min > 0) {
                                double w, h;

                                if (size > 0 && !Double.isInfinite(size) && !Double.isNaN(size)) {
                                    // For example a size of 100π against a maximum of 400π gives
                                    // radii 10 and 20, a ratio of 0.5; with a bubble size end of
                                    // 0.1, a 500-pixel short screen side and zoom factor 1 the
                                    // diameter is 0.5 × 50 × 1 = 25 pixels.
                                    double diameter = size / max * (model.getSettings().getBubbleSizeInterval().getEnd() * Math.min(screenTransform.getScreenWidth(), screenTransform.getScreenHeight())) * getZoomFactor();
                                    // Bubbles never shrink below one pixel, so even tiny sizes
                                    // stay visible and pickable.
                                    w = Math.max(1d, diameter);
                                    h = Math.max(1d, diameter);

                                    r = new java.awt.geom.Rectangle2D.Double(x - w / 2d, y - h / 2d, w, h);
                                } else {
                                    r = null;
                                }
                            } else {
                                // Same diameter a node of the largest size would get.
                                double diameter = model.getSettings().getBubbleSizeInterval().getEnd() * Math.min(screenTransform.getScreenWidth(), screenTransform.getScreenHeight()) * getZoomFactor();
                                double w = Math.max(1d, diameter);
                                double h = Math.max(1d, diameter);

                                r = new java.awt.geom.Rectangle2D.Double(x - w / 2d, y - h / 2d, w, h);                                }
                        }
                    } else {
                        // Without a size field every bubble gets the bubble size end times the
                        // shorter screen side, scaled by the zoom factor.
                        double diameter = model.getSettings().getBubbleSizeInterval().getEnd() * Math.min(screenTransform.getScreenWidth(), screenTransform.getScreenHeight()) * getZoomFactor();
                        double w = Math.max(1d, diameter);
                        double h = Math.max(1d, diameter);

                        r = new java.awt.geom.Rectangle2D.Double(x - w / 2d, y - h / 2d, w, h);
                    }

                    if (r != null) {
                        // The bubble is the circle inscribed in the square centered on the node's
                        // screen position.
                        screenShape = new Ellipse2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
                    } else {
                        screenShape = null;
                    }
                }
            }
            shapes.put(node, screenShape);
        }
        return screenShape;
    }

    /**
     * Returns the shape actually rendered.
     * 
     * @param node node
     * @return shape
     */

    public Shape getRenderedShape(final N node) {
        // Subclasses that draw something other than the screen shape can override this.
        return getScreenShape(node);
    }

    /**
     * Integer bounds of the cached shape, or null when the node has no shape.
     */
    public Rectangle getScreenBounds(final N node) {
        final Shape shape = getScreenShape(node);
        if (shape != null) {
            return shape.getBounds();
        } else {
            return null;
        }
    }

    /**
     * Returns the node whose shape contains the point, trying exact shapes first and then bounds
     * widened by two pixels, so near misses on small bubbles still hit.
     */
    public N getNode(Point point) {
        if (model == null || point == null) {
            return null;
        }

        N node = model.getCurrentRoot();
        if (node != null) {
        	if (getModel().getSettings().getGroupBy()) {
                // While grouping only direct children of the current root have shapes, so only
                // they are tested.
                for (N child : model.getChildren(node)) {
                    Shape screenShape = getScreenShape(child);
                    if (screenShape != null && screenShape.contains(point.getX(), point.getY())) {
                        return child;
                    }
                }
                for (N child : model.getChildren(node)) {
                    Rectangle r = getScreenBounds(child);
                    if (r != null) {
                        // Widens the bounds by two pixels on each side; a 4 by 4 box at 10,10
                        // becomes an 8 by 8 box at 8,8.
                        r.setRect(r.x - 2, r.y - 2, r.width + 4, r.height + 4);
                        if (r.contains(point.getX(), point.getY())) {
                            return child;
                        }
                    }
                }
            } else {
                // Find leaf nodes first
                for (N child : model.depthFirstIterator(node)) {
                    // Without grouping only leaves are tested, in depth-first order, and the first
                    // hit wins.
                    if (model.isLeaf(child)) {
                        Shape screenShape = getScreenShape(child);
                        if (screenShape != null && screenShape.contains(point.getX(), point.getY())) {
                            return child;
                        }
                    }
                }

                // and then enlarged bounds of leaf nodes as fallback
                for (N child : model.depthFirstIterator(node)) {
                    if (model.isLeaf(child)) {
                        Rectangle r = getScreenBounds(child);
                        if (r != null) {
                            // Same two-pixel widening as the grouped case, applied to leaf bounds
                            // only.
                            r.setRect(r.x - 2, r.y - 2, r.width + 4, r.height + 4);
                            if (r.contains(point.getX(), point.getY())) {
                                return child;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Collects nodes whose shapes intersect the rectangle, such as a rubber-band area; returns
     * null only when there is no model or rectangle.
     */
    public List<N> getNodes(Rectangle r) {
        if (model == null || r == null) {
            return null;
        }

        List<N> nodes = new ArrayList<N>();
        N node = model.getCurrentRoot();
        if (getModel().getSettings().getGroupBy()) {
            for (N child : model.getChildren(node)) {
                Shape screenShape = getScreenShape(child);
                if (screenShape != null && screenShape.intersects(r)) {
                    nodes.add(child);
                }
            }
        } else {
            // The current root itself is added only if it is a leaf with an intersecting shape.
            Shape screenShape = getScreenShape(node);
            if (screenShape != null && screenShape.intersects(r)) {
                if (model.isLeaf(node)) {
                    nodes.add(node);
                }
            }
            // Descendants are all visited, since inner node shapes are not used to cut the search
            // short.
            collectLeaves(node, r, nodes);
        }

        return nodes;
    }

    /**
     * Recursively adds every leaf below the node whose shape intersects the rectangle; visits
     * children even when their parent's shape misses.
     */
    private N collectLeaves(N node, Rectangle r, List<N> nodes) {
        for (N child : model.getChildren(node)) {
            Shape screenShape = getScreenShape(child);
            if (screenShape != null && screenShape.intersects(r)) {
                if (model.isLeaf(child)) {
                    nodes.add(child);
                }
            }
            collectLeaves(child, r, nodes);
        }
        return node;
    }

    public void setDirty(boolean dirty) {
		// Only sets the flag; cached shapes survive until setDirtyShapes clears them.
		this.dirty = dirty;
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Marks the view dirty, drops every cached shape so the next lookup recomputes it against the
	 * current transform and settings, and repaints.
	 */
	public void setDirtyShapes() {
        this.dirty = true;
		this.shapes.clear();
		repaint();
	}

    public TreeMapToolTip<N, Row, Column, Color, Font> getToolTip() {
        return probingToolTip;     
    }

    public void setToolTip(TreeMapToolTip<N, Row, Column, Color, Font> tooltip) {
    	// Compared by reference so setting the same tooltip again does not trigger a repaint.
    	if (this.probingToolTip != tooltip) {
    		this.probingToolTip = tooltip;
    		repaint();
    	}
    }
    
    public TreeMapToolTip<N, Row, Column, Color, Font> getSelectionToolTip() {
        return selectionToolTip;
    }

    public void setSelectionToolTip(TreeMapToolTip<N, Row, Column, Color, Font> tooltip) {
    	if (this.selectionToolTip != tooltip) {
    		this.selectionToolTip = tooltip;
    		repaint();
    	}
    }

    public void repaint() {
        // A delay of zero asks the subclass for an immediate repaint.
        repaint(0);
    }

    /**
     * Repaint after a given number of milliseconds.
     *
     * @param delay delay in milliseconds
     */
    protected abstract void repaint(long delay);

    protected abstract void setBackground(CPColor<Color> color);

    // Listeners

    private final SingleSelectionListener<TreeMapField<N, Column>> xAxisListener = new SingleSelectionListener<TreeMapField<N, Column>>() {
        public void selectionChanged(SingleSelectionEvent<TreeMapField<N, Column>> event) {
            resetXAxis();
        }
    };

    private final SingleSelectionListener<TreeMapField<N, Column>> yAxisListener = new SingleSelectionListener<TreeMapField<N, Column>>() {
        public void selectionChanged(SingleSelectionEvent<TreeMapField<N, Column>> event) {
            resetYAxis();
        }
    };

    private final TreeMapListener treeMapListener = new TreeMapListener() {

        public void treeMapChanged(TreeMapEvent event) {
            // Layout and group-by changes can move every node, so both axes are refitted and the
            // shape cache cleared; any other tree map change only repaints.
            if (event.isLayoutChanged() || event.isGroupByChanged()) {
                resetXAxis();
                resetYAxis();
            }
            if (event.isGroupByChanged() || event.isLayoutChanged()) {
                setDirtyShapes();
            } else {
                repaint();
            }
        }

        public void tableModelChanged() {
        }
    };

    final SingleSelectionListener<N> probingListener = new SingleSelectionListener<N>() {
        public void selectionChanged(SingleSelectionEvent<N> event) {
            // The probed node may be null, which is passed to the tooltip as is.
            if (getToolTip() != null) {
                N probed = getModel().getProbing().getSelected();
                probingToolTip.showNode(probed);
            }
            repaint();
        }
    };


    final SelectionListener<N> highlightingListener = new SelectionListener<N>() {
        public void selectionChanged(SelectionEvent<N> event) {
            repaint();
        }
    };

    final SelectionListener<N> selectionListener = new SelectionListener<N>() {
        public void selectionChanged(SelectionEvent<N> event) {
            if (getSelectionToolTip() != null) {
                // The tooltip shows a node only when exactly one is selected; any other count
                // clears it.
                if (getModel().getSelection() != null && getModel().getSelection().getSelectedCount() == 1) {
                    // Reads the single element of the selected set through a one-element array.
                    N selected = getModel().getSelection().getSelectedSet().toArray((N[]) new Object[1])[0];
                    selectionToolTip.showNode(selected);
                } else {
                    selectionToolTip.showNode(null);
                }
            }

            repaint();
        }
    };

    private final FilterListener<N> filterListener = new FilterListener<N>() {
        public void filterChanged(FilterEvent event) {
            // Repaints after a 10 ms delay instead of immediately.
            repaint(10);

		}
	};

    /**
     * Grouping changes which nodes carry shapes and which bounds apply, so both axes are refitted
     * before the repaint.
     */
    private final PropertyChangeListener groupByListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            resetXAxis();
            resetYAxis();
            setDirty(true);
            repaint();
        }
    };

    private final PropertyChangeListener sizeFieldListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // Only the dirty flag is set; cached bubble sizes stay until the cache is cleared
            // elsewhere.
            setDirty(true);
        }
    };

    final PropertyChangeListener backgroundListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // Reads the current model's background rather than the event value, so it needs the
            // model field to be set.
            setBackground(model.getSettings().getBackground());
        }
    };

    final PropertyChangeListener gridListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            repaint();
        }
    };

    public RubberBand getRubberBand() {
    	return rubberBand;
    }

    public Headless<Color, Font> getHeadless() {
        return headless;
    }

    final PropertyChangeListener bubbleSizeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // Bubble size feeds every bubble's diameter, so all cached shapes are dropped.
            setDirtyShapes();
        }
    };

    public MutableSingleSelection<BoundingMode> getBoundingMode() {
        return boundingMode;
    }

    public java.awt.geom.Rectangle2D getWorld() {
        // Spans the full data range of both axes, not the visible window.
        java.awt.geom.Rectangle2D.Double ret = new java.awt.geom.Rectangle2D.Double();
        ret.setFrameFromDiagonal(xRangeModel.getMinimum(), yRangeModel.getMinimum(), xRangeModel.getMaximum(), yRangeModel.getMaximum());
        return ret;
    }


    /**
     * Double-click
     * Zoom into node.
     *
     * @param x x position relative
     * @param y y position relative
     */
    public void drill(int x, int y) {
        // Double-click handler: finds the node under the point and moves the current root down
        // into it or back to the tree root.
        TreePlotModel model = getModel();
        model.getCurrentRoot();
        // Probing is cleared first so the tooltip does not stay on a node that may leave the view.
        model.getProbing().clearSelection();

        Point point = new Point(x, y);
        if (point == null) {
            return;
        }

        N node = getNode(point);
        if (node == null) {
        } else {
            // A childless node sends the view back to the tree root; any other node becomes the
            // new current root.
            if (model.hasNoChildren(node)) {
                // Zoom(Quick)
                BoundedInterval xRange = getXRangeModel();
                BoundedInterval yRange = getYRangeModel();
                // Setting the window to the full range of each axis undoes any zoom before the
                // root changes.
                zoom(xRange.getMinimum(), xRange.getMaximum(), yRange.getMinimum(), yRange.getMaximum());

                // Drill up
                model.setCurrentRoot(model.getRoot());
            } else {
                // Zoom(Quick)
                BoundedInterval xRange = getXRangeModel();
                BoundedInterval yRange = getYRangeModel();
                zoom(xRange.getMinimum(), xRange.getMaximum(), yRange.getMinimum(), yRange.getMaximum());

                // Drill down
                model.setCurrentRoot(node);
            }
        }
    }

    /**
     * Drill down into selected node as child of the current root
     */
    public void drillDown() {
        TreePlotModel model = getModel();
        // Starts from the probed node, which may be deep in the tree.
        Object node = model.getProbing().getSelected();

        // Find first-level child of the current root
        if (node != null) {
            // Climbs parents until reaching a direct child of the current root; if the node is not
            // under the current root the climb ends at null and nothing happens.
            do {
                if (model.getParent(node) == model.getCurrentRoot()) {
                    break;
                }
                node = model.getParent(node);
            } while (node != null);
        }

        // Only a found child that itself has children becomes the new root, after the zoom is
        // reset to the full range.
        if (node != null && !model.hasNoChildren(node)) {
            // Zoom
            BoundedInterval xRange = getXRangeModel();
            BoundedInterval yRange = getYRangeModel();
            zoom(xRange.getMinimum(), xRange.getMaximum(), yRange.getMinimum(), yRange.getMaximum());

            // Drill down
            model.setCurrentRoot(node);
        }
    }

    public void drillUp() {
        TreePlotModel model = getModel();
        // Probing is cleared before moving up, as in drill.
        model.getProbing().clearSelection();

        // At the tree root there is no parent to move to, so nothing changes.
        if (!model.isRoot(model.getCurrentRoot())) {
            // Zoom(Quick)
            BoundedInterval xRange = getXRangeModel();
            BoundedInterval yRange = getYRangeModel();
            zoom(xRange.getMinimum(), xRange.getMaximum(), yRange.getMinimum(), yRange.getMaximum());

            // Drill up
            model.setCurrentRoot(model.getParent(model.getCurrentRoot()));
        }
    }

    /**
     * Zooms the window onto the first-level child of the current root that holds the probed node,
     * keeping the world's aspect ratio.
     */
    public void zoomIn() {
        TreePlotModel model = getModel();
        Object node = model.getProbing().getSelected();

        // Find first-level child of the current root
        if (node != null) {
            do {
                if (model.getParent(node) == model.getCurrentRoot()) {
                    break;
                }
                node = model.getParent(node);
            } while (node != null);
        }

        // Childless nodes and nodes without a shape are not zoomed into.
        if (node != null && !model.hasNoChildren(node)) {
            java.awt.geom.Rectangle2D screenRect = getScreenBounds((N) node);
            if (screenRect == null) {
                return;
            }
            // The node bounds are taken from screen into world coordinates before comparing with
            // the world.
            try {
                screenRect = ScreenTransformHelper.worldToScreen(screenTransform.getX(), screenTransform.getY()).createInverse().createTransformedShape(screenRect).getBounds2D();
            } catch (java.awt.geom.NoninvertibleTransformException e) {
                return;
            }
            java.awt.geom.Rectangle2D world = getWorld();
            double w = screenRect.getWidth();
            double h = screenRect.getHeight();
            // Scales the window to the world's aspect ratio while covering the node; a 2 by 2 node
            // in a 10 by 5 world gives s = max(0.2, 0.4) = 0.4, so the window is 4 by 2.
            double s = Math.max(w / world.getWidth(), h / world.getHeight());
            w = s * world.getWidth();
            h = s * world.getHeight();
            double x1 = screenRect.getX();
            double x2 = x1 + w;
            // The y interval keeps the top edge of the node bounds.
            double y1 = screenRect.getMaxY() - h;
            double y2 = screenRect.getMaxY();

            // Shifts the window back inside the world without changing its size; a window from 8
            // to 12 in a world ending at 10 becomes 6 to 10.
            if (x1 < world.getMinX()) {
                x1 = world.getMinX();
                x2 = x1 + w;
            }
            if (x2 > world.getMaxX()) {
                x1 = world.getMaxX() - w;
                x2 = world.getMaxX();
            }
            if (y1 < world.getMinY()) {
                y1 = world.getMinY();
                y2 = y1 + h;
            }
            if (y2 > world.getMaxY()) {
                y1 = world.getMaxY() - h;
                y2 = world.getMaxY();
            }
            // Setting the range models fires the transform listener, which clears the shape cache
            // and repaints.
            zoom(x1, x2, y1, y2);
        }
    }

    /**
     * Resets both windows to the full range of their axes.
     */
    public void zoomOut() {
        BoundedInterval xRange = getXRangeModel();
        BoundedInterval yRange = getYRangeModel();
        zoom(xRange.getMinimum(), xRange.getMaximum(), yRange.getMinimum(), yRange.getMaximum());
    }
}
