/*
 * Displays a scatter plot in Swing by wrapping the canvas of the shared view logic in a licence
 * pane that paints the canvas and, on request, how long that took. The guides are built on the x
 * and y parts of the view's screen transform. Size, refresh and repaint requests go straight to
 * the canvas, while scheduled updates go through the inherited timer.
 */
package com.daltevex.high_d.scatterplot.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.swing.SwingLicensePane;
import com.daltevex.high_d.scatterplot.AbstractScatterPlotView;
import com.daltevex.license.LicenseModel;
import com.daltevex.plot.guide.Guide;
import com.daltevex.plot.guide.SwingXNumberOneDScreenTransformAxisGuide;
import com.daltevex.plot.guide.SwingYNumberOneDScreenTransformAxisGuide;
import com.daltevex.properties.MutableProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Swing implementation of the scatter plot view: the canvas fills the component, and a notice
 * lies over its bottom while no valid licence is set. The guides are placed by the caller, for
 * example in a {@link com.daltevex.plot.SwingAxisPlotPanel}.
 *
 * @see SwingScatterPlot
 */
public class SwingScatterPlotView<Row, Column> extends AbstractScatterPlotView<JComponent, Color, Font, Row, Column> {
    private final SwingLicensePane nativeComponent;
    private boolean showTiming;
    private boolean maintainAspectRatio;

    public SwingScatterPlotView(CPCanvas canvas, CPFactory<?, ?, ?, Color> factory) {
        super(canvas, factory);
        xGuide = new SwingXNumberOneDScreenTransformAxisGuide(Guide.Type.Bottom, screenTransform.getX());
        yGuide = new SwingYNumberOneDScreenTransformAxisGuide(Guide.Type.Left, screenTransform.getY());

        // The canvas's native component is cast to an AWT Component, so the canvas given must be a
        // Swing one; the pane wraps it and is what callers place in their layouts.
        nativeComponent = new SwingLicensePane((Component) canvas.getNativeComponent()) {
            @Override
            public void paint(Graphics g) {
                // The measured time covers painting the pane and the canvas under it, and the text
                // is drawn 25 pixels above the bottom edge, over what was painted.
                final long start = System.currentTimeMillis();
                super.paint(g);
                if (showTiming) {
                    g.setColor(Color.red);
                    g.drawString(System.currentTimeMillis() - start + " milliseconds", 5, getHeight() - 25);
                }
            }
        };
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }

    @Override
    protected int getWidth() {
        // The cast drops the fraction, so a canvas 300.7 pixels wide reports 300; the same holds
        // for the height below.
        return (int) canvas.getWidth();
    }

    @Override
    protected int getHeight() {
        return (int) canvas.getHeight();
    }

    @Override
    protected void refresh() {
        canvas.refresh();
    }

    @Override
    protected void repaint() {
        canvas.repaint();
    }

    /**
     * Coalesces with the transform changes: the canvas is refreshed once the timer fires.
     */
    @Override
    protected void scheduleUpdate() {
        // Each call only restarts the timer, so no refresh happens on this call itself.
        timer.restart();
    }

    /**
     * The guides are number guides whatever the axis type.
     */
    @Override
    protected void updateAxisType() {
    }

    @Override
    public boolean isShowTiming() {
        return showTiming;
    }

    @Override
    public void setShowTiming(boolean showTiming) {
        this.showTiming = showTiming;
        // Repaints at once so the timing text appears or disappears without waiting for the next
        // data change.
        nativeComponent.repaint();
    }

    @Override
    public void setLicenseModel(LicenseModel licenseModel) {
        // The model is handed to the pane and not kept here; the pane decides whether its notice
        // shows.
        nativeComponent.setLicenseModel(licenseModel);
    }

    @Override
    public void setMaintainAspectRatio(boolean maintainAspectRatio) {
        // The flag is kept here only for the getter; the screen transform is what applies it to
        // the mapping.
        this.maintainAspectRatio = maintainAspectRatio;
        screenTransform.setMaintainAspectRatio(maintainAspectRatio);
    }

    @Override
    public boolean isMaintainAspectRatio() {
        return maintainAspectRatio;
    }

    @Override
    public MutableProperties getProperties() {
        return properties;
    }
}
