package com.daltevex.cartoplot;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.crossplatform.CPComponent;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;

/**
 * A cartographic plot component: a model, the view that draws it and the controller that lets the
 * pointer select, probe, zoom and pan. The toolkit's subclass builds the view and controller.
 */
public abstract class CartoPlot<Component, Color, Row, Column> implements CPComponent<Component> {
    protected static LicenseModel licenseModel;

    protected final CartoPlotView<Component, Color, Row, Column> view;
    protected CartoPlotController<Component, Color, Row, Column> controller;
    private CartoPlotModel<Color, Row, Column> model;

    /**
     * The license model set before this call reaches the view.
     */
    protected CartoPlot(CartoPlotView<Component, Color, Row, Column> view) {
        this.view = view;
        view.setLicenseModel(licenseModel);
    }

    /**
     * Shared by all cartographic plots built after the call.
     */
    public static void setLicenseKey(String username, String key) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.CARTOPLOT_API, username, key);
    }

    public CartoPlotModel<Color, Row, Column> getModel() {
        return model;
    }

    public void setModel(CartoPlotModel<Color, Row, Column> model) {
        this.model = model;
        view.setModel(model);
    }

    public CartoPlotView<Component, Color, Row, Column> getView() {
        return view;
    }

    public CartoPlotController<Component, Color, Row, Column> getController() {
        return controller;
    }

    @Override
    public Component getNativeComponent() {
        return view.getNativeComponent();
    }
}
