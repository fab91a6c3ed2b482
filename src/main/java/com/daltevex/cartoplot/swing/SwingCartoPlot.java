package com.daltevex.cartoplot.swing;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.cartoplot.CartoPlot;
import com.daltevex.cartoplot.DefaultCartoPlotModel;
import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;

/**
 * Swing cartographic plot: draws the geometry column of a data frame (longitude as x, latitude as
 * y, in Mercator projection), fitted to the geometries. A click selects the row under the
 * pointer, the wheel zooms; hold P or Space to pan by dragging.
 *
 * @param <Row> row key class
 * @param <Column> column key class
 */
public class SwingCartoPlot<Row, Column> extends CartoPlot<JComponent, Color, Row, Column> {

    /**
     * Builds the view and controller; the license model set before this call reaches the view.
     */
    public SwingCartoPlot() {
        super(new SwingCartoPlotView<Row, Column>());
        controller = new SwingCartoPlotController<Row, Column>(view);
    }

    /**
     * Plots the rows of the data frame by its (last) geometry column.
     */
    public SwingCartoPlot(DataFrame<Row, Column, ?> dataFrame) {
        this();
        setModel(new DefaultCartoPlotModel<Color, Row, Column>(SwingFactory.getInstance(), SwingColorMapFactory.getInstance(), dataFrame));
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }

    /**
     * Three regions (the east one with a lake), each in the colour of its name.
     */
    public static void main(String[] args) throws ParseException {
        // Set before the plot is built, because its constructor passes the license model to the view.
        CartoPlot.setLicenseKey("Example Licensee", "XXXXX-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX");
        final WKTReader wkt = new WKTReader();
        final DataFrame<Integer, String, Object> regions = new DefaultDataFrame<>(
                new String[]{"Name", "Region"}, new Class<?>[]{String.class, Geometry.class},
                new Object[]{"North", "West", "East"},
                new Object[]{
                        wkt.read("POLYGON ((0 50, 12 50, 12 56, 6 58, 0 55, 0 50))"),
                        wkt.read("POLYGON ((0 42, 8 42, 8 50, 0 50, 0 42))"),
                        wkt.read("POLYGON ((8 42, 20 42, 20 52, 12 52, 12 50, 8 50, 8 42), (14 45, 17 45, 17 48, 14 48, 14 45))")});
        final SwingCartoPlot<Integer, String> plot = new SwingCartoPlot<>(regions);
        plot.getModel().getVisual().getColorMapping().setColumn("Name");

        final ApplicationModel applicationModel = ApplicationModelFactory.CARTOPLOT_API;
        final JFrame frame = new JFrame(applicationModel.getName() + " " + applicationModel.getVersion() + ", Copyright (c)" + " " + applicationModel.getCopyright() + " " + applicationModel.getEdition());
        frame.setSize(600, 600);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(plot.getNativeComponent());
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
