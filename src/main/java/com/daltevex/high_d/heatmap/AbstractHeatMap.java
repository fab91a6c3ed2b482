/*
 * Holds a heat map's model, view and controller and keeps their links consistent as each is
 * replaced. Setting the model pushes it to the attached view. Setting the view detaches the old
 * one by giving it a null model, then hands the new one the current model and the class-wide
 * license model. Setting the controller detaches the old one and points the new one at the current
 * view. Because setView never updates the controller and reads the license only when attaching,
 * call setLicenseKey before setView and setView before setController.
 */
package com.daltevex.high_d.heatmap;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;

/**
 * Abstract implementation of the heat map, which is the combination of a model, a view, and controller. A concrete
 * platform-specific implementation of this class can be used in any user interface of the corresponding platform.
 */
public abstract class AbstractHeatMap<Component, Color, Row, Column> implements HeatMap<Component, Color, Row, Column> {
    /**
     * Model.
     */
    private HeatMapModel<Color, Row, Column> model;

    /**
     * View.
     */
    protected HeatMapView<Component, Color, Row, Column> view;

    /**
     * Controller.
     */
    protected HeatMapController controller;

    /**
     * License model.
     */
    protected static LicenseModel licenseModel;

    public AbstractHeatMap(HeatMapModel<Color, Row, Column> model) {
        this.model = model;
    }

    /**
     * The license model is static, so it is shared by every heat map, and views attached earlier
     * keep the one they were given.
     */
    public static void setLicenseKey(String username, String key) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGHD_API_V1, username, key);
    }

    /**
     * Builds through the subclass hook and goes through setModel so an attached view receives the
     * new model.
     */
    protected void load(DataFrame dataFrame) {
        setModel(createModel(dataFrame));
    }

    public HeatMapModel<Color, Row, Column> getModel() {
        return model;
    }

    public void setModel(HeatMapModel<Color, Row, Column> model) {
        if (this.model != model) {
            this.model = model;
            if (view != null) {
                view.setModel(model);
            }
        }
    }

    public HeatMapView<Component, Color, Row, Column> getView() {
        return view;
    }

    public void setView(HeatMapView<Component, Color, Row, Column> view) {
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

    public HeatMapController getController() {
        return controller;
    }

    public void setController(HeatMapController controller) {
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

    protected abstract HeatMapModel<Color, Row, Column> createModel(DataFrame dataFrame);

    protected abstract HeatMapView<Component, Color, Row, Column> createView();

    protected abstract HeatMapController createController(HeatMapView view);
}
