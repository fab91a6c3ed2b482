/*
 * Draws the distributions of a distributions view on a Swing canvas. The constructor passes in a
 * custom SwingFactory whose canvas reacts to a color theme update. It copies its current
 * background into the view's theme and then applies the theme's colors to itself. Updates are
 * scheduled only while the canvas is showing. A hierarchy listener calls scheduleUpdate whenever
 * that state flips, so a chart that was hidden is redrawn when it appears.
 */
package com.daltevex.high_d.distributions.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingCanvas;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.distributions.AbstractDistributionsComponent;
import com.daltevex.high_d.distributions.DistributionsView;
import com.daltevex.igraphics.colortheme.ColorTheme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

public class SwingDistributionsComponent<Row, Column, Value, Bin> extends AbstractDistributionsComponent<JComponent, Color, Row, Column, Value, Bin> {

    private final CPCanvas<JComponent> nativeComponent;

    public SwingDistributionsComponent(DistributionsView<JLayeredPane, Color, Row, Column, Value, Bin> view) {
        super(view, new SwingFactory() {
            @Override
            public SwingCanvas createCanvas() {
                return new SwingCanvas() {
                    @Override
                    public void updateColorTheme() {
                        super.updateColorTheme();

                        // view is the constructor parameter captured by this anonymous class.
                        // getNativeComponent here is the canvas's own component.
                        ColorTheme<Color> colorTheme = view.getColorTheme().getValue();
                        if (colorTheme != null && getNativeComponent() != null) {
                            Color background = getNativeComponent().getBackground();
                            // The theme takes over the canvas's current background, alpha
                            // included, before the theme's colors are applied back to the canvas.
                            colorTheme.setBackground(SwingFactory.getInstance().createRGBAColor(background.getRed(), background.getGreen(), background.getBlue(), background.getAlpha()));
                            getNativeComponent().setBackground(colorTheme.getBackground().getNativeColor());
                            getNativeComponent().setForeground(colorTheme.getForeground().getNativeColor());
                        }
                    }
                };
            }
        });

        // Keeps the inherited canvas in a final field, so refresh, repaint and the size queries go
        // straight to it.
        nativeComponent = canvas;

        getNativeComponent().addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                    scheduleUpdate();
                }
            }
        });

        // Uses the same model object the view holds, so the view and this component read one
        // model.
        setModel(view.getModel());
    }

    public void setStyleClass(String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }

    public Dimension getPreferredSize() {
        final int count = model.getAxisGroupModel().getAxisOrder().size();
        // Width grows by 45 pixels per axis in the order and height stays 0. For example, 4 axes
        // give a preferred size of 180 by 0.
        return new Dimension(count * 45, 0);
    }

    @Override
    protected void refresh() {
        super.refresh();
        nativeComponent.refresh();
    }

    public void scheduleUpdate() {
        // While the canvas is not showing, nothing is restarted or repainted. The hierarchy
        // listener calls this method again once the canvas appears.
        if (getNativeComponent().isShowing()) {
            timer.restart();
            repaint();
        }
    }

    public int getWidth() {
        return getNativeComponent().getWidth();
    }

    public int getHeight() {
        return getNativeComponent().getHeight();
    }

    public void repaint() {
        nativeComponent.repaint();
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent.getNativeComponent();
    }
}
