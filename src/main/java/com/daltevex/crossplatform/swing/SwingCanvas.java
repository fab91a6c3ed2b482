/*
 * Implements the cross-platform canvas as a transparent JPanel that paints an ordered list of
 * layers, each wrapping an IDrawing. Each add method creates a layer, appends it and registers a
 * listener on its drawing: buffered, density and averaging layers mark themselves dirty for a
 * timer-driven prepare pass, while plain direct layers only request a repaint. A prepare pass
 * calls prepare on each dirty layer with the current size and then repaints; paint renders the
 * layers in list order. Resizing and becoming visible mark all layers dirty, and removeAllLayers
 * drops the layers and detaches every recorded drawing listener.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.AbstractCanvas;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.layer.AveragingSwingLayer;
import com.daltevex.crossplatform.swing.layer.BufferedSwingLayer;
import com.daltevex.crossplatform.swing.layer.DensitySwingLayer;
import com.daltevex.crossplatform.swing.layer.DirectSwingLayer;
import com.daltevex.crossplatform.swing.layer.SwingLayer;
import com.daltevex.igraphics.GraphicsContextDrawing;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.IDrawingListener;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.pressure.Pressure;
import com.daltevex.igraphics.swing.SwingIGraphics;
import com.daltevex.igraphics.swing.SwingITiming;
import com.daltevex.timer.CPTimer;
import com.daltevex.timer.CPTimerListener;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Canvas natively implemented using Java Swing.
 */
public class SwingCanvas extends AbstractCanvas<JComponent> {
    /**
     * Copy-on-write, so paint can iterate while layers are added or cleared without a
     * ConcurrentModificationException; list order is paint order.
     */
    private final List<SwingLayer> layers = new CopyOnWriteArrayList<SwingLayer>();
    /**
     * Holds the listener attached to each drawing so that removeAllLayers can detach it.
     * Registering the same drawing again combines its listeners into one entry, so all of them
     * stay tracked.
     */
    private final Map<IDrawing, IDrawingListener> drawings = new ConcurrentHashMap<IDrawing, IDrawingListener>();

    private final CanvasComponent canvas;
    private final SwingCanvasHandler handler;

    /**
     * Measure how long prepare and render take; the results are drawn on the canvas only when
     * isShowTiming is true.
     */
    private SwingITiming prepareTiming = new SwingITiming("Prepare");
    private SwingITiming renderTiming = new SwingITiming("Render");

    protected SwingCanvas () {
        this.canvas = new CanvasComponent();
        this.handler = new SwingCanvasHandler(canvas);

        updateColorTheme();
    }

    @Override
    public IGraphics getIGraphics() {
        // Each call wraps a fresh Graphics taken from the canvas component, not the one Swing
        // passes to paint.
        return new SwingIGraphics((Graphics2D)canvas.getGraphics());
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }

    public void updateColorTheme() {
    }

    @Override
    public void addLayer(GraphicsContextDrawing drawing) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addDensityLayer(CPCanvas.Rendering rendering, IDrawing iDrawing, Pressure pressure, PaletteProvider paletteProvider) {
        final SwingLayer layer;
        // Density uses a DensitySwingLayer. AlphaBlended and Opaque both buffer the drawing in the
        // palette's color at 1.0, blended with SRC_OVER at half opacity or drawn with no
        // composite. Print draws directly. Any other value throws before anything is added or
        // registered.
        switch (rendering) {
            case Density:
                layer = new DensitySwingLayer(iDrawing, 0, 0, true, pressure, paletteProvider);
                layers.add(layer);
                break;

            case AlphaBlended:
                float alpha = 0.5f;
                layer = new BufferedSwingLayer(
                        iDrawing,
                        true,
                        paletteProvider.getPalette().getColor(1.0),
                        AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha)
                );
                layers.add(layer);
                break;

            case Opaque:
                layer = new BufferedSwingLayer(
                        iDrawing,
                        true,
                        paletteProvider.getPalette().getColor(1.0),
                        null
                );
                layers.add(layer);
                break;

            case Print:
                layer = new DirectSwingLayer(iDrawing, paletteProvider.getPalette().getColor(1.0));
                layers.add(layer);
                break;

            default:
                throw new IllegalArgumentException();
        }

        // The listener captures this exact layer, so a drawing change re-queues only it; the
        // schedule right after prepares the new layer once without waiting for the first change.
        registerDrawing(iDrawing, new IDrawingListener() {
            public void iDrawingChanged() {
                canvas.schedulePrepare(layer);
            }
        });
        canvas.schedulePrepare(layer);
    }

    @Override
    public void addAveragingLayer(Rendering rendering, IDrawing iDrawing) {
        final SwingLayer layer;
        // Same mapping as addDensityLayer but with no palette colors; AlphaBlended and Opaque
        // build identical buffered layers here.
        switch (rendering) {
            case Density:
                layer = new AveragingSwingLayer(iDrawing, true);
                layers.add(layer);
                break;

            case AlphaBlended:
                layer = new BufferedSwingLayer(
                        iDrawing,
                        true
                );
                layers.add(layer);
                break;

            case Opaque:
                layer = new BufferedSwingLayer(
                        iDrawing,
                        true
                );
                layers.add(layer);
                break;

            case Print:
                layer = new DirectSwingLayer(iDrawing);
                layers.add(layer);
                break;

            default:
                throw new IllegalArgumentException();
        }

        registerDrawing(iDrawing, new IDrawingListener() {
            public void iDrawingChanged() {
                canvas.schedulePrepare(layer);
            }
        });
        canvas.schedulePrepare(layer);
    }

    @Override
    public void addLayer(IDrawing iDrawing) {
        // This layer's listener only repaints and never marks the layer dirty, so it is prepared
        // only when a full schedulePrepare marks every layer.
        final DirectSwingLayer layer = new DirectSwingLayer(iDrawing);
        layers.add(layer);
        registerDrawing(iDrawing, new IDrawingListener() {
            public void iDrawingChanged() {
                canvas.scheduleRender();
            }
        });
        canvas.scheduleRender();
    }

    @Override
    public void addBufferedLayer(IDrawing iDrawing) {
        final BufferedSwingLayer layer = new BufferedSwingLayer(iDrawing, true);
        layers.add(layer);
        registerDrawing(iDrawing, new IDrawingListener() {
            public void iDrawingChanged() {
                canvas.schedulePrepare(layer);
            }
        });
        canvas.schedulePrepare(layer);
    }

    /**
     * Keeps one listener per drawing in the map: if one is already recorded, it is detached and
     * replaced by a composite that calls the old listener and then the new one. Example: addLayer
     * and then addBufferedLayer on the same drawing leave one composite that repaints and then
     * re-queues the buffered layer.
     */
    private void registerDrawing(IDrawing drawing, IDrawingListener listener) {
        final IDrawingListener previous = drawings.get(drawing);
        final IDrawingListener added = listener;
        IDrawingListener tracked = listener;
        if (previous != null) {
            // Detaching first stops the drawing from calling the old listener twice, once directly
            // and once through the composite.
            drawing.removeIDrawingListener(previous);
            tracked = new IDrawingListener() {
                public void iDrawingChanged() {
                    previous.iDrawingChanged();
                    added.iDrawingChanged();
                }
            };
        }
        drawings.put(drawing, tracked);
        drawing.addIDrawingListener(tracked);
    }

    @Override
    public void removeAllLayers() {
        layers.clear();
        // Each map value is the single listener attached to that drawing, possibly a composite, so
        // one removal per entry detaches everything registered through this canvas.
        for (Map.Entry<IDrawing, IDrawingListener> entry : drawings.entrySet()) {
            entry.getKey().removeIDrawingListener(entry.getValue());
        }
        drawings.clear();
    }

    @Override
    public double getWidth() {
        return canvas.getWidth();
    }

    @Override
    public double getHeight() {
        return canvas.getHeight();
    }

    @Override
    public void refresh() {
        // Marks every layer dirty, including direct ones, and then lets the prepare timer run
        // them.
        canvas.schedulePrepare();
    }

    @Override
    public void repaint() {
        canvas.scheduleRender();
    }

    @Override
    public JComponent getNativeComponent() {
        return canvas;
    }

    private class CanvasComponent extends JPanel {
        /**
         * Every access synchronizes on the set itself; because it is a set, a layer scheduled many
         * times before the next pass is prepared only once.
         */
        private final Set<SwingLayer> dirtyLayers = new HashSet<SwingLayer>();
        protected final CPTimer timer;

        private CanvasComponent() {
            // Each schedule restarts this timer, and its callback runs prepare on every layer
            // queued up to that point.
            timer = SwingFactory.getInstance().createTimer("Canvas$Prepare", 50, true, new CPTimerListener() {
                public void timerTriggered() {
                    prepare();
                }
            });

            setOpaque(false);
            addComponentListener(new ComponentListener() {
                @Override
                public void componentResized(ComponentEvent e) {
                    // The new size is reported and every layer is re-prepared, because prepare is
                    // given the component's current width and height.
                    notifySizeChanged(getWidth(), getHeight());
                    schedulePrepare();
                }

                @Override
                public void componentMoved(ComponentEvent e) {
                }

                @Override
                public void componentShown(ComponentEvent e) {
                }

                @Override
                public void componentHidden(ComponentEvent e) {
                }
            });
            addHierarchyListener(new HierarchyListener() {
                @Override
                public void hierarchyChanged(HierarchyEvent e) {
                    // Only the showing flag matters here: a canvas that has just appeared reports
                    // its size and prepares every layer, which picks up layers queued while it was
                    // hidden.
                    if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                        notifySizeChanged(getWidth(), getHeight());
                        schedulePrepare();
                    }
                }
            });
            updateUI();
        }

        @Override
        public void updateUI() {
            // Clearing the background first lets the look-and-feel install its default color,
            // since Swing only replaces a null or UIResource background.
            setBackground(null);
            super.updateUI();
            updateColorTheme();
        }

        /**
         * The timer is restarted only while the canvas is showing; a hidden canvas keeps the layer
         * queued until the hierarchy listener schedules a full prepare.
         */
        private void schedulePrepare(SwingLayer layer) {
            synchronized (dirtyLayers) {
                dirtyLayers.add(layer);
            }
            if (isShowing()) {
                timer.restart();
            }
        }

        private void schedulePrepare() {
            for (SwingLayer layer : layers) {
                synchronized (dirtyLayers) {
                    dirtyLayers.add(layer);
                }
            }
            if (isShowing()) {
                timer.restart();
            }
        }

        private void prepare() {
            prepareTiming.start();
            int width = getWidth();
            int height = getHeight();

            final List<SwingLayer> dirtyLayers;
            synchronized (this.dirtyLayers) {
                // Copy and clear under the lock, then prepare outside it, so layers queued during
                // a long prepare wait for the next pass instead of blocking the scheduler.
                dirtyLayers = new ArrayList<SwingLayer>(this.dirtyLayers);
                this.dirtyLayers.clear();
            }
            for (SwingLayer layer : dirtyLayers) {
                layer.prepare(width, height);
            }
            prepareTiming.end();
            scheduleRender();
        }

        public void scheduleRender() {
            repaint();
        }

        @Override
        public void paint(Graphics g) {
            renderTiming.start();

            // Printing does not wait for the timer: pending dirty layers are prepared on the spot,
            // before they are rendered.
            if (isPaintingForPrint()) {
                prepare();
            }

            Graphics2D g2 = (Graphics2D) g;
            // Every layer gets the same Graphics2D with the component's font and is drawn in list
            // order, so later layers cover earlier ones.
            g2.setFont(getFont());
            for (SwingLayer layer : layers) {
                layer.render(g2);
            }

            double width = getWidth();
            double height = getHeight();

            renderTiming.end();

            if (isShowTiming()) {
                prepareTiming.draw(g2, new Dimension((int) width, (int) height), 32);
                renderTiming.draw(g2, new Dimension((int) width, (int) height), 16);
            }
        }
    }

    @Override
    public void addMouseListener(CPCanvas.MouseListener l) {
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
