package com.daltevex.cartoplot.swing;

import com.daltevex.cartoplot.AbstractCartoPlotView;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.crossplatform.swing.SwingLicensePane;
import com.daltevex.license.LicenseModel;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Swing implementation of the cartographic plot view: the canvas fills the component, and a
 * notice lies over its bottom while no valid licence is set.
 *
 * @see SwingCartoPlot
 */
public class SwingCartoPlotView<Row, Column> extends AbstractCartoPlotView<JComponent, Color, Row, Column> {
    private final SwingLicensePane nativeComponent;

    public SwingCartoPlotView() {
        super(SwingFactory.getInstance());
        nativeComponent = new SwingLicensePane(canvas.getNativeComponent());
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }

    /**
     * Coalesces with the transform changes: the canvas is refreshed once the timer fires.
     */
    @Override
    protected void scheduleUpdate() {
        timer.restart();
    }

    @Override
    protected void repaint() {
        canvas.repaint();
    }

    @Override
    public void setLicenseModel(LicenseModel licenseModel) {
        nativeComponent.setLicenseModel(licenseModel);
    }
}
