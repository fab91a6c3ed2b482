/*
 * Holds the model, view and controller of a scatter plot matrix and keeps their links in step.
 * Setting a model pushes it into the current view. Setting a view detaches the old view and gives
 * the new one the current model and the shared license model. Setting a controller points it at
 * the current view. Subclasses supply the factory methods that build the model from a data frame,
 * the view and the controller.
 */
package com.daltevex.high_d.scatterplotmatrix;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;

/**
 * Scatter plot matrix
 */
public abstract class AbstractScatterPlotMatrix<Component, Color, R, C> implements ScatterPlotMatrix<Component, Color, R, C> {

    /**
     * Shared by all instances and set by setLicenseKey. A view only receives it when setView
     * attaches that view, so the key must be set before setView for that view to get it.
     */
    protected static LicenseModel licenseModel;

    private ScatterPlotMatrixModel model;
    protected ScatterPlotMatrixView<Component, Color, R, C> view;
    protected ScatterPlotMatrixController controller;

    public static void setLicenseKey(String username, String key) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGHD_API, username, key);
    }

    protected void load(DataFrame dataFrame) {
        setModel(createScatterPlotMatrixModel(dataFrame));
    }

    @Override
    public ScatterPlotMatrixModel getModel() {
        return model;
    }

    @Override
    public void setModel(ScatterPlotMatrixModel model) {
        if (this.model != model) {
            this.model = model;
            if (view != null) {
                view.setModel(model);
            }
        }
    }

    @Override
    public ScatterPlotMatrixView<Component, Color, R, C> getView() {
        return view;
    }

    @Override
    public void setView(ScatterPlotMatrixView<Component, Color, R, C> view) {
        if (this.view != view) {
            // The outgoing view's model is cleared so the detached view no longer shows this
            // matrix's model.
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
    public ScatterPlotMatrixController getController() {
        return controller;
    }

    @Override
    public void setController(ScatterPlotMatrixController controller) {
        if (this.controller != controller) {
            if (this.controller != null) {
                this.controller.setView(null);
            }
            this.controller = controller;
            if (controller != null) {
                // The controller gets the view held at this moment. A view set afterwards is not
                // passed on to an already attached controller.
                controller.setView(view);
            }
        }
    }

    protected abstract ScatterPlotMatrixModel createScatterPlotMatrixModel(DataFrame dataFrame);

    protected abstract ScatterPlotMatrixView createView();

    protected abstract ScatterPlotMatrixController createController(ScatterPlotMatrixView view);

}
