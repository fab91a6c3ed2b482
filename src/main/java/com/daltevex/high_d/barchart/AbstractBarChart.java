/*
 * Owns the model, view and controller of a bar chart and keeps their links consistent as each one
 * is swapped. Setting a model pushes it to the current view. Setting a view detaches the old one
 * by giving it a null model, then hands the new one the model and the license shared by all
 * charts. The controller receives whatever view is current when the controller is set, and a later
 * setView does not reach it, so set the view first.
 */
package com.daltevex.high_d.barchart;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;

public abstract class AbstractBarChart<Component, Color, Row, Column> implements BarChart<Component, Color, Row, Column> {

    private BarChartModel<Color, Row, Column> model;
    protected BarChartView<Component, Color, Row, Column> view;
    protected BarChartController controller;
    /**
     * Static, so one key applies to every chart; set it before setView, which copies it only when
     * a view is attached.
     */
    protected static LicenseModel licenseModel;

    public AbstractBarChart(BarChartModel<Color, Row, Column> model) {
        this.model = model;
    }

    public static void setLicenseKey(String username, String key) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGHD_API_V1, username, key);
    }

    /**
     * Subclasses build the model from the data frame; setModel then passes it to any attached
     * view.
     */
    protected void load(DataFrame dataFrame) {
        setModel(createModel(dataFrame));
    }

    @Override
    public BarChartModel<Color, Row, Column> getModel() {
        return model;
    }

    @Override
    public void setModel(BarChartModel<Color, Row, Column> model) {
        // Identity check: setting the same model again does not call the view.
        if (this.model != model) {

            this.model = model;

            if (view != null) {
                view.setModel(model);
            }
        }
    }

    @Override
    public BarChartView<Component, Color, Row, Column> getView() {
        return view;
    }

    @Override
    public void setView(BarChartView<Component, Color, Row, Column> view) {
        if (this.view != view) {

            if (this.view != null) {
                this.view.setModel(null);
            }

            this.view = view;

            if (view != null) {
                view.setModel(model);
                this.view.setLicenseModel(licenseModel);
            }
        }
    }

    @Override
    public BarChartController getController() {
        return controller;
    }

    @Override
    public void setController(BarChartController controller) {
        if (this.controller != controller) {

            if (this.controller != null) {
                this.controller.setView(null);
            }

            this.controller = controller;

            if (controller != null) {
                controller.setView(view);
            }
        }
    }

    protected abstract BarChartModel<Color, Row, Column> createModel(DataFrame dataFrame);

    protected abstract BarChartView<Component, Color, Row, Column> createView();

    protected abstract BarChartController createController(BarChartView view);
}
