/*
 * Hosts a Canvas inside a Pane whose layout pass resizes the canvas to match, then updates the
 * model dimension and the axis ranges and asks for a repaint. Repaint requests are coalesced
 * through an atomic flag into one Platform.runLater task, which clears the canvas and, given a
 * model and a non-empty canvas, runs the pre, progressive and post renderers in turn on a fresh
 * JavaFXTGraphics before the overlays. Mouse and key listeners are forwarded to a handler on the
 * canvas. Setting a model points the shared labelings at JavaFX text measurement.
 */
package com.daltevex.treemap.javafx;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.javafx.JavaFXCanvasHandler;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.crossplatform.javafx.JavaFXLicenseNotice;
import com.daltevex.igraphics.CPColor;
import com.daltevex.license.LicenseModel;
import com.daltevex.treemap.AbstractTreeMapView;
import com.daltevex.treemap.LabelingFactory;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapRenderer;
import com.daltevex.treemap.TreeMapToolTip;
import com.daltevex.treemap.crossplatform.Headless;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

/**
 * Interactive treemap view on a JavaFX canvas: it paints the renderers of the view, then the
 * probing tooltip and the rubber band, on the JavaFX thread whenever a repaint is asked. Unless
 * the licence is valid, an unregistered notice lies over the treemap.
 */
public class JavaFXTreeMapView<N, Row, Column> extends AbstractTreeMapView<Node, N, Row, Column, Color, Font> {

    /**
     * Sizes with the given graphics when there is one, otherwise through a canvas-less
     * JavaFXTGraphics, so labelings can measure before any paint.
     */
    private static final Headless<Color, Font> HEADLESS = (label, tGraphics, width, height) ->
            tGraphics != null ? tGraphics.sizeLabel(label, width, height) : JavaFXTGraphics.sizeLabelHeadless(label, width, height);

    private Canvas canvas;
    private Pane nativeComponent;
    private JavaFXCanvasHandler handler;
    /**
     * True from the moment a paint is queued until that paint starts.
     */
    private final AtomicBoolean paintPending = new AtomicBoolean();

    public JavaFXTreeMapView() {
        super(HEADLESS);
        canvas = new Canvas();
        canvas.setFocusTraversable(true);
        // The canvas follows the pane's size, but only on a real change, so ordinary layout passes
        // neither rebuild ranges nor repaint.
        nativeComponent = new Pane(canvas) {
            @Override
            protected void layoutChildren() {
                if (canvas.getWidth() != getWidth() || canvas.getHeight() != getHeight()) {
                    canvas.setWidth(getWidth());
                    canvas.setHeight(getHeight());
                    // Runs before updateSize, which reads the model dimension.
                    updateModelDimension();
                    updateSize();
                    repaint();
                }
            }
        };
        // Created after the canvas, which it attaches to.
        handler = new JavaFXCanvasHandler(canvas);
        // Runs after nativeComponent exists, since the notice is shown on it.
        setLicenseModel(null);
    }

    @Override
    public void setModel(TreeMapModel<N, Row, Column, Color, Font> model) {
        // The shared labelings measure their labels with JavaFX text.
        if (model != null) {
            // These labelings are shared, so this affects every view using them.
            LabelingFactory.SURROUND.setHeadless(HEADLESS);
            LabelingFactory.COLORED_SURROUND.setHeadless(HEADLESS);
        }
        super.setModel(model);
    }

    @Override
    public void setLicenseModel(LicenseModel licenseModel) {
        JavaFXLicenseNotice.show(nativeComponent, licenseModel);
    }

    /**
     * Each axis range covers the larger of the model dimension and the canvas size; the extent is
     * the canvas size, as in Swing.
     */
    @Override
    protected void updateSize() {
        // Without a model or its dimension, the canvas size alone sets the ranges.
        final Dimension m = _model != null && _model.getSettings().getDimension() != null ? _model.getSettings().getDimension() : new Dimension(0, 0);
        final Dimension v = getSize();
        // e.g. a model of 800x600 on a 500x700 canvas gives ranges 0..800 and 0..700, with extents
        // 500 and 700.
        final double width = Math.max(m.getWidth(), v.getWidth());
        final double height = Math.max(m.getHeight(), v.getHeight());
        xRangeModel.setMinMax(0, width);
        yRangeModel.setMinMax(0, height);
        xRangeModel.setMaximumExtent(v.width);
        yRangeModel.setMaximumExtent(v.height);
        xRangeModel.setValue(0, xRangeModel.getMaximumExtent());
        // y shows the high end of its range, e.g. range 0..900 with extent 700 gives value 200.
        yRangeModel.setValue(height - yRangeModel.getMaximumExtent(), yRangeModel.getMaximumExtent());
        screenTransform.setScreenSize(v.width, v.height);
    }

    /**
     * The canvas size becomes the model's dimension, unless that is fixed.
     */
    @Override
    public void updateModelDimension() {
        // Applies only when the flag allows it and the model's dimension is not fixed.
        if (_model != null && isUpdateModelDimension() && !_model.getSettings().getDimensionFixed()) {
            _model.getSettings().setDimension(getSize());
        }
    }

    @Override
    public Dimension getSize() {
        // The superclass constructor asks before the canvas exists.
        return canvas != null ? new Dimension((int) canvas.getWidth(), (int) canvas.getHeight()) : new Dimension(0, 0);
    }

    @Override
    public CPColor<Color> getBackground() {
        // Always white, as a new colour on each call.
        return JavaFXFactory.getInstance().createRGBColor(255, 255, 255);
    }

    @Override
    public Node getNativeComponent() {
        return nativeComponent;
    }

    /**
     * Paints once on the JavaFX thread, however many repaints are asked before it runs.
     */
    @Override
    protected void repaint(long timeoutMs) {
        // compareAndSet lets only the first request queue a task; later ones return until that
        // task clears the flag; nothing is queued before the canvas exists.
        if (canvas != null && paintPending.compareAndSet(false, true)) {
            Platform.runLater(() -> {
                // Cleared before painting, so a request made during the paint queues another pass
                // rather than being lost.
                paintPending.set(false);
                paint();
            });
        }
    }

    private void paint() {
        // Cleared first, so no stale pixels remain even when nothing is drawn.
        canvas.getGraphicsContext2D().clearRect(0, 0, canvas.getWidth(), canvas.getHeight());
        if (_model == null || canvas.getWidth() <= 0 || canvas.getHeight() <= 0) {
            return;
        }
        final JavaFXTGraphics tg = new JavaFXTGraphics(canvas.getGraphicsContext2D());
        tg.setBackground(getBackground());
        for (Iterable<TreeMapRenderer> renderers : java.util.List.of(getPreRenderers(), getProgressiveRenderers(), getPostRenderers())) {
            for (TreeMapRenderer renderer : renderers) {
                renderer.paint(tg, this, null);
            }
        }

        final TreeMapToolTip<N, Row, Column, Color, Font> toolTip = getToolTip();
        if (toolTip != null && toolTip.getType() == TreeMapToolTip.ToolTipType.Painted) {
            final Point position = toolTip.getPopupLocation();
            // Measured with this frame's graphics, then stored on the tooltip.
            final Dimension size = toolTip.getPreferredSize(tg);
            if (position != null && size != null) {
                toolTip.setSize(size);
                // The tooltip paints from its own origin, clipped to its size; restore undoes both
                // the translate and the clip.
                tg.save();
                tg.translate(position.x, position.y);
                tg.clip(new Rectangle2D.Double(0, 0, size.getWidth(), size.getHeight()));
                toolTip.paintBackground(tg);
                toolTip.paintText(tg);
                tg.restore();
            }
        }

        if (getRubberBand().getRubberBand().isActive()) {
            final com.daltevex.igraphics.Rectangle2D r = getRubberBand().getRubberBandScreen();
            tg.save();
            tg.setStroke(JavaFXFactory.getInstance().getBlack());
            tg.setLineWidth(1);
            // 10 on, 2 off, 2 on, 2 off: a dash-dot line, one unit wide in black.
            tg.setLineDash(new double[]{10.0, 2.0, 2.0, 2.0});
            tg.stroke(new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight()));
            tg.restore();
        }
    }

    @Override
    public void addMouseListener(CPCanvas.MouseListener l) {
        // Each listener kind is forwarded to the handler on the canvas.
        handler.addMouseListener(l);
    }

    @Override
    public void addMouseMotionListener(CPCanvas.MouseMotionListener l) {
        handler.addMouseMotionListener(l);
    }

    @Override
    public void addMouseWheelListener(CPCanvas.MouseWheelListener l) {
        handler.addMouseWheelListener(l);
    }

    @Override
    public void addKeyListener(CPCanvas.KeyListener l) {
        handler.addKeyListener(l);
    }

    @Override
    public void addContextMenuListener(CPCanvas.ContextMenuListener l) {
        handler.addContextMenuListener(l);
    }
}
