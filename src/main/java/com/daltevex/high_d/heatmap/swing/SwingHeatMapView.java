package com.daltevex.high_d.heatmap.swing;

import com.daltevex.crossplatform.swing.SwingDrawingComponent;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.crossplatform.swing.SwingLicensePane;
import com.daltevex.high_d.heatmap.AbstractHeatMapView;
import com.daltevex.high_d.heatmap.DefaultHeatMapModel;
import com.daltevex.high_d.heatmap.HeatMapDrawing;
import com.daltevex.high_d.heatmap.HeatMapModel;
import com.daltevex.license.LicenseModel;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Shows the heat map that {@link HeatMapDrawing} draws, repainted on each of its changes. The
 * unregistered notice lies over the bottom while no valid licence is set.
 */
public class SwingHeatMapView<Row, Column> extends AbstractHeatMapView<JComponent, Color, Row, Column> {
    private final SwingDrawingComponent canvas = new SwingDrawingComponent();
    private final SwingLicensePane nativeComponent = new SwingLicensePane(canvas);
    private final HeatMapDrawing<Color, Row, Column> drawing = new HeatMapDrawing<Color, Row, Column>(SwingFactory.getInstance(), canvas.getLineHeight());

    public SwingHeatMapView() {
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
    public void setModel(HeatMapModel model) {
        drawing.setModel((DefaultHeatMapModel<Color, Row, Column>) model);
    }

    @Override
    public DefaultHeatMapModel<Color, Row, Column> getModel() {
        return drawing.getModel();
    }

    /**
     * The index of the model's row at the height, or -1 outside the rows.
     */
    public int getRowIndexAt(int y) {
        return drawing.getRowIndexAt(y, canvas.getHeight());
    }
}
