package com.daltevex.high_d.barchart.swing;

import com.daltevex.crossplatform.swing.SwingDrawingComponent;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.crossplatform.swing.SwingLicensePane;
import com.daltevex.high_d.barchart.AbstractBarChartView;
import com.daltevex.high_d.barchart.BarChartDrawing;
import com.daltevex.high_d.barchart.BarChartModel;
import com.daltevex.high_d.barchart.DefaultBarChartModel;
import com.daltevex.license.LicenseModel;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Shows the bar chart that {@link BarChartDrawing} draws, repainted on each of its changes. The
 * unregistered notice lies over the bottom while no valid licence is set.
 */
public class SwingBarChartView<Row, Column> extends AbstractBarChartView<JComponent, Color, Row, Column> {
    private final SwingDrawingComponent canvas = new SwingDrawingComponent();
    private final SwingLicensePane nativeComponent = new SwingLicensePane(canvas);
    private final BarChartDrawing<Color, Row, Column> drawing = new BarChartDrawing<Color, Row, Column>(SwingFactory.getInstance(), canvas.getLineHeight());

    public SwingBarChartView() {
        canvas.setDrawing(drawing);
    }

    public JComponent getNativeComponent() {
        return nativeComponent;
    }

    JComponent getCanvas() {
        return canvas;
    }

    @Override
    public void setLicenseModel(LicenseModel licenseModel) {
        nativeComponent.setLicenseModel(licenseModel);
    }

    @Override
    public void setModel(BarChartModel model) {
        drawing.setModel((DefaultBarChartModel<Color, Row, Column>) model);
    }

    @Override
    public DefaultBarChartModel<Color, Row, Column> getModel() {
        return drawing.getModel();
    }

    /**
     * The index of the category whose bar holds the point, or -1.
     */
    public int getCategoryIndexAt(int x, int y) {
        return drawing.getCategoryIndexAt(x, y, canvas.getWidth(), canvas.getHeight());
    }
}
