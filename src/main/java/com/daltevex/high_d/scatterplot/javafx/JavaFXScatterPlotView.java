/*
 * Draws the scatter plot on a CPCanvas passed in by the caller: the node, the size, refresh and
 * repaint all delegate to that canvas. The constructor builds a bottom x guide and a left y guide
 * from the x and y parts of the inherited screenTransform. scheduleUpdate, updateAxisType,
 * setShowTiming and setMaintainAspectRatio have empty bodies, and their matching getters return
 * false. setLicenseModel shows the license notice on the canvas node.
 */
package com.daltevex.high_d.scatterplot.javafx;

import com.daltevex.properties.MutableProperties;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.javafx.JavaFXLicenseNotice;
import com.daltevex.high_d.scatterplot.AbstractScatterPlotView;
import com.daltevex.license.LicenseModel;
import com.daltevex.plot.guide.Guide;
import com.daltevex.plot.guide.JavaFXXNumberOneDScreenTransformAxisGuide;
import com.daltevex.plot.guide.JavaFXYNumberOneDScreenTransformAxisGuide;

import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

/**
 * JavaFX implementation of the scatter plot view.
 *
 * @see JavaFXScatterPlot
 * @see AbstractScatterPlotView
 */
public class JavaFXScatterPlotView<Row, Column> extends AbstractScatterPlotView<Node, Color, Font, Row, Column> {
    /**
     * Creates a scatter plot view.
     *
     * @param factory the rendering backend implementation of the factory.
     */
    public JavaFXScatterPlotView(CPCanvas canvas, CPFactory<?, ?, ?, Color> factory) {
        super(canvas, (CPFactory) factory);
        // Each guide follows one axis of screenTransform, so the x guide and y guide track the
        // plot's horizontal and vertical screen mapping.
        xGuide = new JavaFXXNumberOneDScreenTransformAxisGuide(Guide.Type.Bottom, screenTransform.getX());
        yGuide = new JavaFXYNumberOneDScreenTransformAxisGuide(Guide.Type.Left, screenTransform.getY());
    }

    @Override
    public Node getNativeComponent() {
        return canvas.getNativeComponent();
    }

    public int getWidth() {
        // The cast truncates the canvas size, so a width of 199.7 is reported as 199.
        return (int) canvas.getWidth();
    }

    public int getHeight() {
        return (int) canvas.getHeight();
    }

    protected void refresh() {
        canvas.refresh();
    }

    protected void repaint() {
        canvas.repaint();
    }

    protected void scheduleUpdate() {

    }

    protected void updateAxisType() {
    }

    public boolean isShowTiming() {
        return false;
    }

    public void setShowTiming(boolean showTiming) {
    }

    @Override
    public void setLicenseModel(LicenseModel licenseModel) {
        // The cast requires the canvas node to be a Pane; any other node type throws
        // ClassCastException.
        JavaFXLicenseNotice.show((Pane) canvas.getNativeComponent(), licenseModel);
    }

    public void setMaintainAspectRatio(boolean maintainAspectRatio) {

    }

    public boolean isMaintainAspectRatio() {
        return false;
    }

    public MutableProperties getProperties() {
        // Returns the inherited properties object itself, so changes made by callers act on this
        // view's properties.
        return properties;
    }
}
