package com.daltevex.crossplatform.javafx;

import com.daltevex.crossplatform.AbstractAveragingLayer;
import com.daltevex.crossplatform.AbstractCanvas;
import com.daltevex.crossplatform.AbstractDensityLayer;
import com.daltevex.crossplatform.swing.layer.filter.AntiAliasingBufferedImageOp;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.GraphicsContextDrawing;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.IDrawingListener;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Rectangle;
import com.daltevex.igraphics.javafx.JavaFXIGraphics;
import com.daltevex.igraphics.pressure.Pressure;
import com.daltevex.palette.FixedPalette;
import com.daltevex.timer.CPTimer;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.PixelFormat;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

/**
 * Canvas on JavaFX nodes: a resizable pane holding one JavaFX canvas per layer, stacked in the
 * order the layers were added. A layer is drawn again (prepared) at the pane's size from a timer
 * on the JavaFX application thread after its drawing reports a change; plain layers
 * ({@link #addLayer(IDrawing)}) are drawn again at once. The pane receives the input events.
 */
public class JavaFXCanvas extends AbstractCanvas<Node> {

    /**
     * Draws the content of a layer onto its cleared JavaFX canvas.
     */
    private interface Painter {
        void paint(IDrawing drawing, GraphicsContext gc, int width, int height);
    }

    private static final class Layer {
        private final IDrawing drawing;
        private final Painter painter;
        private final boolean direct;
        private final Canvas node = new Canvas();
        private IDrawingListener listener;

        private Layer(IDrawing drawing, Painter painter, boolean direct) {
            this.drawing = drawing;
            this.painter = painter;
            this.direct = direct;
            node.setMouseTransparent(true);
        }

        /**
         * Clears the layer at the size and draws it there unless its drawing is inactive.
         */
        private void prepare(int width, int height) {
            node.setWidth(width);
            node.setHeight(height);
            GraphicsContext gc = node.getGraphicsContext2D();
            gc.clearRect(0, 0, width, height);
            if (drawing.isActive() && width > 0 && height > 0) {
                gc.save();
                painter.paint(drawing, gc, width, height);
                gc.restore();
            }
        }
    }

    private final List<Layer> layers = new CopyOnWriteArrayList<>();
    /**
     * The listener attached to each drawing, so that removeAllLayers can detach it.
     */
    private final Map<IDrawing, IDrawingListener> drawings = new ConcurrentHashMap<>();
    /**
     * Guarded by its own monitor.
     */
    private final Set<Layer> dirtyLayers = new HashSet<>();
    private final Pane pane = new Pane() {
        private double width = -1;
        private double height = -1;

        @Override
        protected void layoutChildren() {
            super.layoutChildren();
            if (getWidth() != width || getHeight() != height) {
                width = getWidth();
                height = getHeight();
                if (topCanvas != null) {
                    topCanvas.setWidth(width);
                    topCanvas.setHeight(height);
                }
                notifySizeChanged((int) width, (int) height);
                render();
                schedulePrepare();
            }
        }
    };
    private final JavaFXCanvasHandler handler = new JavaFXCanvasHandler(pane);
    private final CPTimer timer = new JavaFXTimer(50, true);
    /**
     * The canvas on top of all layers that {@link #getIGraphics()} draws on; made on first use.
     */
    private Canvas topCanvas;

    public JavaFXCanvas() {
        timer.addTimerListener(this::prepare);
    }

    /**
     * Runs on the JavaFX application thread: now when called there, else later.
     */
    static void runOnFXThread(Runnable runnable) {
        if (Platform.isFxApplicationThread()) {
            runnable.run();
        } else {
            Platform.runLater(runnable);
        }
    }

    /**
     * A graphics on a canvas above all layers; what it draws stays until drawn over.
     */
    @Override
    public IGraphics getIGraphics() {
        if (topCanvas == null) {
            topCanvas = new Canvas(pane.getWidth(), pane.getHeight());
            topCanvas.setMouseTransparent(true);
            pane.getChildren().add(topCanvas);
        }
        return new JavaFXIGraphics(topCanvas.getGraphicsContext2D());
    }

    @Override
    public void addLayer(GraphicsContextDrawing drawing) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addLayer(IDrawing drawing) {
        add(new Layer(drawing, painter(null, 1), true));
    }

    @Override
    public void addBufferedLayer(IDrawing drawing) {
        add(new Layer(drawing, painter(null, 1), false));
    }

    /**
     * Density colours each pixel from the palette by how crowded it is; AlphaBlended draws in the
     * palette's last colour at half opacity, Opaque in that colour, and Print draws it like a
     * plain layer.
     */
    @Override
    public void addDensityLayer(Rendering rendering, IDrawing drawing, Pressure pressure, PaletteProvider paletteProvider) {
        switch (rendering) {
            case Density:
                add(new Layer(drawing, new DensityPainter(pressure, paletteProvider), false));
                break;
            case AlphaBlended:
                add(new Layer(drawing, painter(paletteProvider.getPalette().getColor(1.0), 0.5), false));
                break;
            case Opaque:
                add(new Layer(drawing, painter(paletteProvider.getPalette().getColor(1.0), 1), false));
                break;
            case Print:
                add(new Layer(drawing, painter(paletteProvider.getPalette().getColor(1.0), 1), true));
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Density gives each pixel the mean of the colours drawn on it; the other renderings draw the
     * colours as they come.
     */
    @Override
    public void addAveragingLayer(Rendering rendering, IDrawing drawing) {
        add(new Layer(drawing, rendering == Rendering.Density ? new AveragingPainter() : painter(null, 1), rendering == Rendering.Print));
    }

    private void add(Layer layer) {
        layers.add(layer);
        IDrawingListener listener = layer.direct ? this::render : () -> schedulePrepare(layer);
        layer.listener = listener;
        drawings.put(layer.drawing, listener);
        layer.drawing.addIDrawingListener(listener);
        runOnFXThread(() -> {
            pane.getChildren().add(topCanvas != null ? pane.getChildren().indexOf(topCanvas) : pane.getChildren().size(), layer.node);
            layer.prepare((int) getWidth(), (int) getHeight());
        });
    }

    /**
     * Draws in the colour (or in the drawing's own colours when null) with the opacity.
     */
    private static Painter painter(CPColor<Color> color, double alpha) {
        return (drawing, gc, width, height) -> {
            if (color != null) {
                gc.setFill(color.getNativeColor());
                gc.setStroke(color.getNativeColor());
            }
            gc.setGlobalAlpha(alpha);
            drawing.draw(new JavaFXIGraphics(gc), null, width, height, new Rectangle(0, 0, width, height));
        };
    }

    /**
     * The removed layers disappear at once; their drawings are no longer listened to.
     */
    @Override
    public void removeAllLayers() {
        final List<Layer> removed = new ArrayList<>(layers);
        layers.clear();
        for (Map.Entry<IDrawing, IDrawingListener> entry : drawings.entrySet()) {
            entry.getKey().removeIDrawingListener(entry.getValue());
        }
        for (Layer layer : removed) {
            if (drawings.get(layer.drawing) != layer.listener) {
                layer.drawing.removeIDrawingListener(layer.listener);
            }
        }
        drawings.clear();
        runOnFXThread(() -> removed.forEach(layer -> pane.getChildren().remove(layer.node)));
    }

    @Override
    public double getWidth() {
        return pane.getWidth();
    }

    @Override
    public double getHeight() {
        return pane.getHeight();
    }

    @Override
    public void refresh() {
        schedulePrepare();
    }

    @Override
    public void repaint() {
        render();
    }

    private void schedulePrepare(Layer layer) {
        synchronized (dirtyLayers) {
            dirtyLayers.add(layer);
        }
        timer.restart();
    }

    private void schedulePrepare() {
        synchronized (dirtyLayers) {
            dirtyLayers.addAll(layers);
        }
        timer.restart();
    }

    /**
     * Draws the layers asked for since the last time, at the current size. Requests arriving
     * meanwhile wait for the next pass.
     */
    private void prepare() {
        final List<Layer> dirty;
        synchronized (dirtyLayers) {
            dirty = new ArrayList<>(dirtyLayers);
            dirtyLayers.clear();
        }
        for (Layer layer : dirty) {
            if (layers.contains(layer)) {
                layer.prepare((int) getWidth(), (int) getHeight());
            }
        }
    }

    /**
     * Draws the plain layers again.
     */
    private void render() {
        runOnFXThread(() -> {
            for (Layer layer : layers) {
                if (layer.direct) {
                    layer.prepare((int) getWidth(), (int) getHeight());
                }
            }
        });
    }

    /**
     * Writes ARGB pixels onto the layer, softened first.
     */
    private static void write(GraphicsContext gc, int[] pixels, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        new AntiAliasingBufferedImageOp().filter(image, null).getRGB(0, 0, width, height, pixels, 0, width);
        gc.getPixelWriter().setPixels(0, 0, width, height, PixelFormat.getIntArgbInstance(), pixels, 0, width);
    }

    /**
     * Counts how often each pixel is drawn and colours it from the palette by the pressure of its
     * count; pixels never drawn stay transparent.
     */
    private static final class DensityPainter extends AbstractDensityLayer implements Painter {
        private final Pressure pressure;
        private final PaletteProvider paletteProvider;

        private DensityPainter(Pressure pressure, PaletteProvider paletteProvider) {
            this.pressure = pressure;
            this.paletteProvider = paletteProvider;
        }

        @Override
        public void paint(IDrawing drawing, GraphicsContext gc, int width, int height) {
            clearCounts(width, height);
            drawing.draw(g, null, width, height, new Rectangle(0, 0, width, height));
            int maxCount = 0;
            for (int v : overlay) {
                maxCount = Math.max(maxCount, v);
            }
            // The colour scale runs over the transformed counts of 1 and of the busiest pixel.
            double range = pressure.transform(maxCount) - pressure.transform(1);
            FixedPalette palette = paletteProvider.getPalette();
            int[] pixels = new int[overlay.length];
            for (int i = 0; i < overlay.length; i++) {
                pixels[i] = overlay[i] > 0 ? palette.getColorAt((int) (pressure.transform(overlay[i]) * (palette.getColorCount() - 1) / range)).getRGB() : 0xffffff;
            }
            write(gc, pixels, width, height);
        }
    }

    /**
     * Gives each pixel the opaque mean of the colours drawn on it; pixels never drawn stay
     * transparent.
     */
    private static final class AveragingPainter extends AbstractAveragingLayer implements Painter {

        @Override
        public void paint(IDrawing drawing, GraphicsContext gc, int width, int height) {
            clearCounts(width, height);
            drawing.draw(g, null, width, height, new Rectangle(0, 0, width, height));
            int[] pixels = new int[overlay.length];
            for (int i = 0; i < overlay.length; i++) {
                int count = overlay[i];
                if (count > 0) {
                    float[] c = rgb[i];
                    pixels[i] = 0xff000000 | Math.round(c[0] / count * 255) << 16 | Math.round(c[1] / count * 255) << 8 | Math.round(c[2] / count * 255);
                } else {
                    pixels[i] = 0xffffff;
                }
            }
            write(gc, pixels, width, height);
        }
    }

    @Override
    public Node getNativeComponent() {
        return pane;
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractJavaFXComponent.setStyleClass(this, styleClasses);
    }

    @Override
    public void addMouseListener(MouseListener l) {
        handler.addMouseListener(l);
    }

    @Override
    public void addMouseMotionListener(MouseMotionListener l) {
        handler.addMouseMotionListener(l);
    }

    @Override
    public void addMouseWheelListener(MouseWheelListener l) {
        handler.addMouseWheelListener(l);
    }

    @Override
    public void addKeyListener(KeyListener l) {
        handler.addKeyListener(l);
    }

    @Override
    public void addContextMenuListener(ContextMenuListener l) {
        handler.addContextMenuListener(l);
    }
}
