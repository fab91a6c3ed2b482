package com.daltevex.treemap;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.CPColor;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.license.LicenseModel;
import com.daltevex.rubberband.RubberBand;
import com.daltevex.transform.twod.TwoDScreenTransform;
import com.daltevex.treemap.crossplatform.Headless;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Shows a treemap model: maps the model's world shapes to the screen through the x and y range
 * models, paints through its renderers and answers which node lies under a point.
 */
public interface TreeMapView<C, N, Row, Column, Color, Font> {

    /**
     * Whether the progressive renderers paint into an image on a worker thread.
     */
    enum Progressive {
        Disabled,
        Enabled,
        /**
         * As Enabled, and the view repaints while the image is drawn.
         */
        Iterative
    }

    TreeMapModel<N, Row, Column, Color, Font> getModel();

    void setModel(TreeMapModel<N, Row, Column, Color, Font> model);

    C getNativeComponent();

    Dimension getSize();

    CPColor<Color> getBackground();

    void setLicenseModel(LicenseModel licenseModel);

    Headless<Color, Font> getHeadless();

    void repaint();

    boolean isDirty();

    void setDirty(boolean dirty);

    boolean isUpdateModelDimension();

    /**
     * Copies the view's size into the model's dimension, unless that is fixed or not updated.
     */
    void updateModelDimension();

    /**
     * Whether the view's size is copied into the model's dimension.
     */
    void setUpdateModelDimension(boolean updateModelDimension);

    Progressive getProgressive();

    boolean isShowTiming();

    // renderers

    Iterable<TreeMapRenderer> getPreRenderers();

    Iterable<TreeMapRenderer> getPreProgressiveRenderers();

    Iterable<TreeMapRenderer> getProgressiveRenderers();

    Iterable<TreeMapRenderer> getPostRenderers();

    TreeMapLabelRenderer<C, N, Row, Column, Color, Font> getLabelRenderer();

    void setLabelRenderer(TreeMapLabelRenderer<C, N, Row, Column, Color, Font> renderer);

    TreeMapHeaderRenderer<N, Row, Column, Color, Font> getHeaderRenderer();

    void setHeaderRenderer(TreeMapHeaderRenderer<N, Row, Column, Color, Font> renderer);

    TreeMapTooltipRenderer<C, N, Row, Column, Color, Font> getTooltipRenderer();

    void setTooltipRenderer(TreeMapTooltipRenderer<C, N, Row, Column, Color, Font> renderer);

    RenderingHints getRenderingHints();

    void setRenderingHints(RenderingHints renderingHints);

    TreeMapToolTip<N, Row, Column, Color, Font> getToolTip();

    void setToolTip(TreeMapToolTip<N, Row, Column, Color, Font> toolTip);

    TreeMapToolTip<N, Row, Column, Color, Font> getSelectionToolTip();

    void setSelectionToolTip(TreeMapToolTip<N, Row, Column, Color, Font> toolTip);

    // coordinates

    TwoDScreenTransform getScreenTransform();

    MutableBoundedInterval getXRangeModel();

    MutableBoundedInterval getYRangeModel();

    /**
     * The visible part of the world.
     */
    Rectangle2D getViewport();

    Rectangle2D getWorld();

    float getZoomFactor();

    double screenToWorldX(int x);

    double screenToWorldY(int y);

    int worldToScreenX(double x);

    int worldToScreenY(double y);

    /**
     * The node's shape on the screen.
     */
    Shape worldToScreen(N node);

    Shape worldToScreen(Shape shape);

    Rectangle worldToScreen(Rectangle2D rectangle);

    Rectangle2D worldToScreenPrecise(Rectangle2D rectangle);

    /**
     * The node's screen shape as the rendering paints it.
     */
    Shape getRenderedShape(N node);

    // interaction

    /**
     * The deepest node under the point, or null.
     */
    N getNode(Point point);

    /**
     * The leaves whose shapes meet the rectangle.
     */
    List<N> getNodes(Rectangle rectangle);

    boolean contains(Point point, Shape renderedShape);

    RubberBand getRubberBand();

    boolean isSelectionMode();

    void setSelectionMode(boolean selectionMode);

    void zoom(boolean animate, double xMinimum, double xMaximum, double yMinimum, double yMaximum);

    void zoomIn();

    void zoomOut();

    void drill(int x, int y);

    void drillDown();

    void drillUp();

    void addMouseListener(CPCanvas.MouseListener listener);

    void addMouseMotionListener(CPCanvas.MouseMotionListener listener);

    void addMouseWheelListener(CPCanvas.MouseWheelListener listener);

    void addKeyListener(CPCanvas.KeyListener listener);

    void addContextMenuListener(CPCanvas.ContextMenuListener listener);
}
