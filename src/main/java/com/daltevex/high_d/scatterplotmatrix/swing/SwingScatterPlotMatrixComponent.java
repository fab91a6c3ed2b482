/*
 * Renders the plot area of a scatter plot matrix on a layered pane that holds one drawing canvas.
 * Painting fills the theme background, turns on antialiasing when the view asks for it, paints the
 * pane and times the pass; when the view's show-timing flag is on, prepare and render timings are
 * drawn on top. Show, resize and showing-changed events call scheduleUpdate, which restarts the
 * inherited timer and repaints. Both scheduleUpdate and refresh do nothing until the pane is on
 * screen. The view given to the constructor supplies the theme, flags and model, and paint reads
 * them again on every pass.
 */
package com.daltevex.high_d.scatterplotmatrix.swing;

import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingCanvas;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.scatterplotmatrix.AbstractScatterPlotMatrixComponent;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixView;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.swing.SwingITiming;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.OverlayLayout;

/**
 * Swing-based implementation of the scatter plot matrix component.
 *
 * @param <Row> the row type
 * @param <Column> the column type
 */
public class SwingScatterPlotMatrixComponent<Row, Column> extends AbstractScatterPlotMatrixComponent<JComponent,Color, Row, Column> {

    final private JLayeredPane nativeComponent;
    private final SwingITiming prepareTiming = new SwingITiming("Prepare");
    private final SwingITiming renderTiming = new SwingITiming("Render");

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }

    public void setStyleClass(String... styleClass) {
        AbstractSwingComponent.setStyleClass(this, styleClass);
    }

    /**
     * Calls made while the pane is not showing are ignored. The hierarchy listener below calls
     * this again once the pane appears, so the update still happens.
     */
    public void scheduleUpdate() {
        if (nativeComponent.isShowing()) {
            timer.restart();
            nativeComponent.repaint();
        }
    }

    protected int getWidth() {
        return nativeComponent.getWidth();
    }

    protected int getHeight() {
        return nativeComponent.getHeight();
    }

    protected void repaint() {
        nativeComponent.repaint();
    }

    public SwingScatterPlotMatrixComponent(ScatterPlotMatrixView<JComponent, Color, Row, Column> view) {
        // Canvases made by this factory keep the theme in step with themselves. After the base
        // update, the canvas's current native background is copied into the theme, and then the
        // theme's background and foreground are applied back to the canvas.
        super(view, new SwingFactory() {
            @Override
            public SwingCanvas createCanvas() {
                return new SwingCanvas() {
                    @Override
                    public void updateColorTheme() {
                        super.updateColorTheme();

                        ColorTheme<Color> colorTheme = view.getColorTheme().getValue();
                        if (colorTheme != null) {
                            // Returning here avoids calling getBackground on a canvas that has no
                            // native component yet.
                            if (getNativeComponent() == null) {
                                return;
                            }
                            Color background = getNativeComponent().getBackground();
                            // Alpha is copied along with red, green and blue, so a translucent
                            // canvas background stays translucent in the theme.
                            colorTheme.setBackground(SwingFactory.getInstance().createRGBAColor(background.getRed(), background.getGreen(), background.getBlue(), background.getAlpha()));
                            getNativeComponent().setBackground(colorTheme.getBackground().getNativeColor());
                            getNativeComponent().setForeground(colorTheme.getForeground().getNativeColor());
                        }
                    }
                };
            }
        });
        nativeComponent = new JLayeredPane() {
            @Override
            protected void paintComponent(Graphics g) {
                renderTiming.start();
                // Requires the view to have a non-null color theme whenever the pane is painted.
                g.setColor(view.getColorTheme().getValue().getBackground().getNativeColor());
                g.fillRect(0, 0, getWidth(), getHeight());

                Graphics2D g2 = (Graphics2D)g;
                g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
                // Antialiasing is only ever switched on here, never off. When the flag is false,
                // whatever hint the Graphics already carries stays in place.
                if (view.getAntialiasing().getValue()) {
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                }

                super.paintComponent(g);
                renderTiming.end();

                if (view.getShowTiming().getValue()) {
                    // The two readouts are drawn at different offsets, 40 and 25, so they do not
                    // overlap.
                    prepareTiming.draw((Graphics2D)g, getSize(), 40);
                    renderTiming.draw((Graphics2D)g, getSize(), 25);
                }
            }
        };

        // OverlayLayout stretches the canvas over the pane, so the canvas follows the bounds the
        // pane receives from its parent.
        nativeComponent.setLayout(new OverlayLayout(nativeComponent));
        nativeComponent.add(canvas.getNativeComponent(), JLayeredPane.DEFAULT_LAYER);

        // Marking the pane opaque tells Swing that it paints its whole area, which the background
        // fill in paintComponent does.
        nativeComponent.setOpaque(true);
        nativeComponent.updateUI();

        nativeComponent.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                scheduleUpdate();
            }

            @Override
            public void componentResized(ComponentEvent e) {
                scheduleUpdate();
            }
        });
        nativeComponent.addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                    scheduleUpdate();
                }
            }
        });

        // Runs only after the pane and its listeners exist, because the refresh override below
        // reads the pane.
        setModel(view.getModel());
    }

    @Override
    protected void refresh() {
        // The inherited refresh is skipped while the pane is off screen. The show and hierarchy
        // listeners call scheduleUpdate once the pane becomes visible.
        if (nativeComponent.isShowing()) {
            super.refresh();
        }
    }
}
