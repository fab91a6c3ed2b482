/*
 * Hosts a treemap view in a Swing component and keeps the view's scroll ranges, screen transform
 * and model dimension in step with that component's size. Resize events feed updateModelDimension
 * and then updateSize, so the model dimension is already current when the ranges are rebuilt.
 * Painting, tooltips and input all go through the inner NativeComponent, whose look comes from a
 * UIManager-registered or basic TreeMapUI. getImage and getToolTipImage render off screen, running
 * the paint on the event dispatch thread when called from elsewhere. An optional text overlay is
 * layered on the component unless a license model verifies as valid.
 */
package com.daltevex.treemap.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.SwingCanvasHandler;
import com.daltevex.helper.SwingHelper;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.swing.SwingColor;
import com.daltevex.labeling.EnhancedJLabel;
import com.daltevex.labeling.EnhancedLabel;
import com.daltevex.license.LicenseModel;
import com.daltevex.plaf.TreeMapUI;
import com.daltevex.plaf.basic.BasicTreeMapUI;
import com.daltevex.treemap.AbstractTreeMapView;
import com.daltevex.treemap.DefaultTreeMapToolTip;
import com.daltevex.treemap.LabelingFactory;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.treemap.TreeMapToolTip;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.treemap.crossplatform.SwingHeadless;
import com.daltevex.treemap.crossplatform.SwingTGraphics;
import com.daltevex.treemap.crossplatform.TGraphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * Interactive treemap view for Swing.
 */
public class SwingTreeMapView<N, Row, Column> extends AbstractTreeMapView<JComponent, N, Row, Column, Color, Font> {

    private LicenseModel licenseModel;
    /**
     * Overlay shown when no valid license model is set, and the resize listener that keeps it
     * centred at the bottom; both are null while no overlay is installed, so they can be removed
     * later.
     */
    private JPanel unregisteredPanel;
    private ComponentAdapter unregisteredPanelListener;

    /**
     * Declared before handler so it is already assigned when the handler's initializer receives
     * it.
     */
    private NativeComponent nativeComponent = new NativeComponent();
    /**
     * Adapts Swing input on the native component to the cross-platform listener types registered
     * through the add*Listener methods.
     */
    private final SwingCanvasHandler handler = new SwingCanvasHandler(nativeComponent);

    public SwingTreeMapView() {
        super(new SwingHeadless());

        // A fresh hint map with antialiased, quality rendering; the view uses these hints when it
        // draws.
        _renderingHints = new RenderingHints(new HashMap());
        _renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        _renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        _renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        _renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Only a probing tooltip is installed; the selection tooltip starts out null.
        probingToolTip = new DefaultTreeMapToolTip<>(this);
        selectionToolTip = null;

        // On every resize the model dimension is updated first, so updateSize then reads the new
        // size from the model settings.
        nativeComponent.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                updateModelDimension();
                updateSize();
            }
        });

        // The field has not been assigned at this point, so this takes the null branch and
        // installs the overlay.
        setLicenseModel(licenseModel);
    }

    public void setModel(TreeMapModel<N, Row, Column, Color, Font> model) {
        if (model != null) {
            // The shared surround labelings get a Swing headless helper before a non-null model is
            // handed to the base class; a null model skips this.
            LabelingFactory.SURROUND.setHeadless(new SwingHeadless());
            LabelingFactory.COLORED_SURROUND.setHeadless(new SwingHeadless());
        }

        super.setModel(model);
    }

    protected void updateSize() {
        // Falls back to 0x0 when there is no model or the model has no dimension.
        Dimension m = _model != null && _model.getSettings().getDimension() != null ? _model.getSettings().getDimension() : new Dimension(0, 0);
        final double width;
        final double height;
        final int w;
        final int h;
        if (nativeComponent != null) {
            Dimension v = nativeComponent.getSize();
            // The scrollable range is the larger of the model and component sizes, clamped at
            // zero, while the visible extent is the component size alone.
            width = Math.max(0.0, Math.max(m.getWidth(), v.getWidth()));
            height = Math.max(0.0, Math.max(m.getHeight(), v.getHeight()));
            w = Math.max(0, v.width);
            h = Math.max(0, v.height);
        } else {
            width = Math.max(0.0, m.getWidth());
            height = Math.max(0.0, m.getHeight());
            w = 0;
            h = 0;
        }

        // Example: model 800x600 and component 400x300 give x range 0..800 with extent 400 at
        // value 0, and y range 0..600 with extent 300 at value 600 - 300 = 300, the far end of the
        // y range.
        xRangeModel.setMinMax(0, width);
        yRangeModel.setMinMax(0, height);
        xRangeModel.setMaximumExtent(w);
        yRangeModel.setMaximumExtent(h);
        xRangeModel.setValue(0, xRangeModel.getMaximumExtent());
        yRangeModel.setValue(height - yRangeModel.getMaximumExtent(), yRangeModel.getMaximumExtent());

        // The screen transform uses the component size, not the model size.
        screenTransform.setScreenSize(w, h);
    }

    public void updateModelDimension() {
        // The component size is copied into the model only when dimension updates are enabled and
        // the model's dimension is not fixed.
        if (_model != null && isUpdateModelDimension() && !_model.getSettings().getDimensionFixed()) {
            Dimension v = nativeComponent.getSize();
            _model.getSettings().setDimension(v);
        }
    }

    public void setLicenseModel(LicenseModel licenseModel) {
        // Only a Valid verification removes the overlay; a null model or any other state installs
        // it.
        if (licenseModel != null && licenseModel.verify() == LicenseModel.State.Valid) {
            if (unregisteredPanel != null) {
                nativeComponent.removeComponentListener(unregisteredPanelListener);

                nativeComponent.remove(unregisteredPanel);
                unregisteredPanel = null;
                unregisteredPanelListener = null;
            }
        } else {
            EnhancedJLabel unregisteredLabel = new EnhancedJLabel();
            unregisteredLabel.setEffect(EnhancedLabel.Effect.Outline);
            final String message;
            if (licenseModel == null) {
                message = "Unregistered version";
            } else {
                // The overlay text is the verification state's own string form.
                message = licenseModel.verify().toString();
            }
            unregisteredLabel.setText(message);
            // Black at alpha 63 of 255 keeps the outlined text faint over the treemap.
            unregisteredLabel.setForeground(new Color(0, 0, 0, 63));
            unregisteredLabel.setBackground(new Color(255, 255, 255));
            unregisteredLabel.setEffectOpacity(0.2f);

            unregisteredPanel = new JPanel() {
                @Override
                public void paint(Graphics g) {
                    Graphics2D g2 = (Graphics2D) g;
                    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    super.paint(g2);
                }
            };
            unregisteredPanel.setOpaque(false);
            // OverlayLayout stacks the label inside the transparent panel, so only the text covers
            // the treemap.
            unregisteredPanel.setLayout(new OverlayLayout(unregisteredPanel));
            unregisteredPanel.add(unregisteredLabel);
            unregisteredLabel.setFont(unregisteredLabel.getFont().deriveFont(Font.BOLD, 32));

            // The panel is added at child index 0 with JLayeredPane.MODAL_LAYER as its layout
            // constraint.
            nativeComponent.add(unregisteredPanel, JLayeredPane.MODAL_LAYER, 0);

            unregisteredPanelListener = new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    // The panel is positioned again on every resize of the native component.
                    SwingHelper.centerBottom(nativeComponent, unregisteredPanel);
                }
            };
            nativeComponent.addComponentListener(unregisteredPanelListener);
        }
    }

    public BufferedImage getImage() {
        // An empty invokeAndWait returns only after the events queued before it have run, so the
        // size and model state are current before the export.
        if (!SwingUtilities.isEventDispatchThread()) {
            // Let pending events on the event dispatch thread run first
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        final Dimension dimension = getModel().getSettings().getDimension();
        // No model dimension yields -1, which fails the size test and makes the method return
        // null.
        int width = dimension != null ? dimension.width : -1;
        int height = dimension != null ? dimension.height : -1;

        if (width > 0 && height > 0) {
            final BufferedImage b = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            final Graphics2D g = b.createGraphics();
            g.setBackground(Color.white);

            // The image starts as opaque white, because TYPE_INT_RGB has no alpha.
            g.clearRect(0, 0, width, height);

            getModel().waitUntilReady();

            // The tooltip's node is captured here and put back after painting, so the export
            // leaves the tooltip on the same node as before.
            final TreeMapToolTip<N, Row, Column, Color, Font> toolTip = getToolTip();
            final N oldNode = toolTip != null ? toolTip.getNode() : null;

            boolean painted = false;
            try {
                Runnable paint = new Runnable() {
                    public void run() {
                        nativeComponent.paint(g);
                    }
                };
                // Swing painting must run on the event dispatch thread; when already on it,
                // calling invokeAndWait would throw, so the paint runs directly.
                if (!SwingUtilities.isEventDispatchThread()) {
                    SwingUtilities.invokeAndWait(paint);
                } else {
                    paint.run();
                }
                painted = true;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            if (toolTip != null) {
                toolTip.setNode(oldNode);
            }

            g.dispose();

            // An interrupted or failed paint returns null rather than a blank image.
            return painted ? b : null;
        }
        return null;
    }

    /**
     * Synchronized with getToolTipPreferredLocation because both point the shared tooltip at
     * another node for a while and then restore it.
     */
    public synchronized BufferedImage getToolTipImage(N node) {
        TreeMapToolTip<N, Row, Column, Color, Font> toolTip = getToolTip();
        final N oldNode = toolTip.getNode();

        toolTip.setNode(node);

        // The tooltip is sized to its preferred size for the given node; a zero width or height
        // skips rendering and returns null.
        final Dimension d = toolTip.getPreferredSize(null);
        toolTip.setSize(d);

        if (toolTip.getWidth() > 0 && toolTip.getHeight() > 0) {
            // Background and text are painted into separate ARGB images; the text image is then
            // drawn over the background, which becomes the returned result.
            final BufferedImage background = new BufferedImage(toolTip.getWidth(), toolTip.getHeight(), BufferedImage.TYPE_INT_ARGB);
            final BufferedImage text = new BufferedImage(toolTip.getWidth(), toolTip.getHeight(), BufferedImage.TYPE_INT_ARGB);

            final Graphics2D bg = background.createGraphics();
            final TGraphics<Color, Font> tbg = new SwingTGraphics(bg);

            final Graphics2D tg = text.createGraphics();
            final TGraphics<Color, Font> ttg = new SwingTGraphics(tg);

            tbg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            tbg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            try {
                final TreeMapToolTip<N, Row, Column, Color, Font> finalToolTip = toolTip;
                Runnable paint = new Runnable() {
                    public void run() {
                        finalToolTip.paintBackground(tbg);
                        finalToolTip.paintText(ttg);

                        tbg.drawNativeImage(text, 0, 0);
                    }
                };
                if (!SwingUtilities.isEventDispatchThread()) {
                    SwingUtilities.invokeAndWait(paint);
                } else {
                    paint.run();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            bg.dispose();
            tg.dispose();

            // Both return paths set the original node back.
            toolTip.setNode(oldNode);

            return background;
        }

        toolTip.setNode(oldNode);
        return null;
    }

    public synchronized Point getToolTipPreferredLocation(N node) {
        final TreeMapToolTip<N, Row, Column, Color, Font> toolTip = getToolTip();
        final N oldNode = toolTip.getNode();

        toolTip.setNode(node);

        // The location is read while the tooltip is pointed at the requested node, then the old
        // node is restored.
        Point p = toolTip.getPreferredLocation();

        toolTip.setNode(oldNode);

        return p;
    }

    /**
     * Blocks the calling thread; calling it on the event dispatch thread would stop the layout
     * that gives the component its size.
     */
    public void waitUntilReady() {
        if (_model != null) {
            _model.waitUntilReady();
        }

        // Polls every 50 ms until the component has a positive width and height, then waits one
        // more 50 ms.
        while(!(nativeComponent.getWidth() > 0 && nativeComponent.getHeight() > 0)) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    public void setShowTiming(boolean showTiming) {
        _showTiming = showTiming;
        nativeComponent.repaint();
    }


    public void setProgressive(TreeMapView.Progressive progressive) {
        if (_progressive != progressive) {
            TreeMapView.Progressive old = this._progressive;
            this._progressive = progressive;
            // Goes through NativeComponent's public override, because Component's
            // firePropertyChange is protected and this class is outside java.awt.
            nativeComponent.firePropertyChange("progressive", old, this._progressive);
            nativeComponent.repaint();
        }
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
    
    public CPColor<Color> getBackground() {
        Color background = nativeComponent.getBackground();
        
        // Falls back to white when the component has no background colour.
        return (CPColor<Color>)new SwingColor(background != null ? background : Color.WHITE);
    }
    
    @Override
    public Dimension getSize() {
        return nativeComponent.getSize();
    }
    
    public void setSize(Dimension dimension) {
        nativeComponent.setSize(dimension);
    }
    
    
    protected void repaint(long delay) {
        if (nativeComponent != null)
            nativeComponent.repaint(delay);
    }

    public void addMouseListener(final CPCanvas.MouseListener l) {
        handler.addMouseListener(l);
    }

    public void addMouseMotionListener(final CPCanvas.MouseMotionListener l) {
        handler.addMouseMotionListener(l);
    }

    public void addMouseWheelListener(final CPCanvas.MouseWheelListener l) {
        handler.addMouseWheelListener(l);
    }

    public void addKeyListener(final CPCanvas.KeyListener l) {
        handler.addKeyListener(l);
    }

    public void addContextMenuListener(final CPCanvas.ContextMenuListener l) {
        handler.addContextMenuListener(l);
    }


    /**
     * The JComponent that actually appears on screen; it keeps a reference back to its view
     * through getTreeMapView.
     */
    public final class NativeComponent extends JComponent {
        public static final String uiClassID = "TreeMapUI";

        public SwingTreeMapView<N, Row, Column> getTreeMapView() {
            return SwingTreeMapView.this;
        }

        public void setUI(TreeMapUI ui) {
            super.setUI(ui);
        }

        public NativeComponent() {
            // A UI is installed at construction, so getUI never returns null after this.
            updateUI();
        }

        public void updateUI() {
            // A UI registered under "TreeMapUI" in UIManager takes precedence; otherwise the basic
            // UI is used.
            if (UIManager.get(getUIClassID()) != null) {
                setUI((TreeMapUI) UIManager.getUI(this));
            } else {
                setUI(new BasicTreeMapUI());
            }
        }

        public TreeMapUI getUI() {
            return (TreeMapUI) ui;
        }

        public String getUIClassID() {
            return uiClassID;
        }

        public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
            super.firePropertyChange(propertyName, oldValue, newValue);
        }

        /**
         * Exposes the same UI typed as ComponentUI.
         */
        public ComponentUI getUI_2() {
            return getUI();
        }
    }
}
