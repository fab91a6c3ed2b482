/*
 * Declares the contract for an interactive plot of tree nodes: per-axis guides, range models and
 * screen transforms, two renderer lists, node lookup by point or rectangle, tooltips, input
 * listener registration, zooming and drilling. The type parameters leave the native component,
 * node, row, column, color and font types to each implementation.
 */
package com.daltevex.treeplot;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.plot.guide.Guide;
import com.daltevex.rubberband.RubberBand;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.transform.MutableOneDScreenTransform;
import com.daltevex.treemap.TreeMapToolTip;
import com.daltevex.treemap.crossplatform.Headless;

import java.awt.Dimension;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;

import jsinterop.annotations.JsIgnore;

public interface TreePlotView<Component, N, Row, Column, Color, Font> {

    // MODE: Minimal Enclosing Circle or Convex Hull
    static enum BoundingMode {
        /**
         * None adds a third choice beside the two modes named above; each constant overrides
         * toString, so MEC prints as "Minimal Enclosing Circle" rather than "MEC".
         */
        None {
            public String toString() {
                return "None";
            }
        },
        MEC {
            public String toString() {
                return "Minimal Enclosing Circle";
            }
        },
        CH {
            public String toString() {
                return "Convex Hull";
            }
        }
    }

    /**
     * The current bounding mode is held in a selection object, so it is read and changed through
     * that object rather than through a setter here.
     */
    MutableSingleSelection<BoundingMode> getBoundingMode();

    void repaint();

    Headless<Color, Font> getHeadless();

    boolean isShowTiming();

    void setShowTiming(boolean showTiming);

    void setModel(TreePlotModel<N, Row, Column, Color, Font> model);

    TreePlotModel<N, Row, Column, Color, Font> getModel();

    Guide<Component, Color, Font> getXGuide();

    Guide<Component, Color, Font> getYGuide();

    /**
     * Each axis has both a bounded range model and a screen transform, obtained separately.
     */
    MutableBoundedInterval getXRangeModel();

    MutableBoundedInterval getYRangeModel();

    MutableOneDScreenTransform getXCoordinateAxis();

    MutableOneDScreenTransform getYCoordinateAxis();

    void zoom(double x1, double y1, double x2, double y2);

    /**
     * Progressive and ordinary renderers are added to separate lists, read back through
     * getProgressiveRenderers and getRenderers.
     */
    void addProgressiveRenderer(TreePlotRenderer renderer);

    void addRenderer(TreePlotRenderer renderer);

    void setDirty(boolean dirty);

    boolean isDirty();

    void setDirtyShapes();

    float getZoomFactor();

    Shape getScreenShape(N node);

    Shape getRenderedShape(N node);

    Rectangle getScreenBounds(N node);

    N getNode(Point point);

    List<N> getNodes(Rectangle rectangle);

    RubberBand getRubberBand();

    Paint getPaint(N node, Shape shape, Rectangle bounds, boolean useGradientPaint);

    List<TreePlotRenderer> getProgressiveRenderers();

    List<TreePlotRenderer> getRenderers();

    /**
     * Hover and selection tooltips are separate objects, each with its own getter and setter.
     */
    TreePlotTooltipRenderer<Component, N, Row, Column, Color, Font> getTooltipRenderer();

    TreeMapToolTip<N, Row, Column, Color, Font> getToolTip();

    void setToolTip(TreeMapToolTip<N, Row, Column, Color, Font> toolTip);

    TreeMapToolTip<N, Row, Column, Color, Font> getSelectionToolTip();

    void setSelectionToolTip(TreeMapToolTip<N, Row, Column, Color, Font> toolTip);

    Point getToolTipPreferredLocation(N node);

    int getWidth();

    int getHeight();

    Component getNativeComponent();

    @JsIgnore
    Dimension getSize();

    @JsIgnore
    void addMouseListener(CPCanvas.MouseListener mouseListener);

    @JsIgnore
    void addMouseMotionListener(CPCanvas.MouseMotionListener mouseMotionListener);

    @JsIgnore
    void addMouseWheelListener(CPCanvas.MouseWheelListener mouseWheelListener);

    @JsIgnore
    void addKeyListener(CPCanvas.KeyListener keyListener);

    void addContextMenuListener(CPCanvas.ContextMenuListener contextMenuListener);

    /**
     * Takes int coordinates, while zoom takes doubles; drillDown and drillUp take no position.
     */
    void drill(int x, int y);

    void drillDown();

    void drillUp();

    void zoomIn();

    void zoomOut();
}
