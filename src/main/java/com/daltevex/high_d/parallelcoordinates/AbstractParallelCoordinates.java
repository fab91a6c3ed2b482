/*
 * Holds one model, view and controller for a parallel-coordinates display and keeps them linked.
 * Setting the model passes it to the attached view, setting the view detaches the old one and
 * gives the new one the model and the shared license, and setting the controller points it at the
 * current view. Subclasses supply the factories.
 */
package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;

public abstract class AbstractParallelCoordinates<Component, Color, R, C> implements ParallelCoordinates<Component, Color, R, C> {

    /**
     * Static, so one license is shared by every instance; it is read only when setView attaches a
     * view, so set it first.
     */
    protected static LicenseModel licenseModel;

    private ParallelCoordinatesModel<Color, R, C> model;

    protected ParallelCoordinatesView<Component, Color, R, C> view;

    protected ParallelCoordinatesController controller;

    public static void setLicenseKey(String username, String key) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGHD_API, username, key);
    }

    protected void load(DataFrame dataFrame) {
        // Goes through setModel so an already attached view receives the new model.
        setModel(createModel(dataFrame));
    }

    @Override
    public ParallelCoordinatesModel<Color, R, C> getModel() {
        return model;
    }

    @Override
    public void setModel(ParallelCoordinatesModel<Color, R, C> model) {
        // Reference comparison: passing the current model again does nothing.
        if (this.model != model) {
            this.model = model;
            if (view != null) {
                view.setModel(model);
            }
        }
    }

    @Override
    public ParallelCoordinatesView<Component, Color, R, C> getView() {
        return view;
    }

    @Override
    public void setView(ParallelCoordinatesView<Component, Color, R, C> view) {
        if (this.view != view) {
            if (this.view != null) {
                // Detaches the outgoing view from the model before it is replaced.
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
    public ParallelCoordinatesController getController() {
        return controller;
    }

    @Override
    public void setController(ParallelCoordinatesController controller) {
        if (this.controller != controller) {
            if (this.controller != null) {
                this.controller.setView(null);
            }
            this.controller = controller;
            if (controller != null) {
                // The controller gets the view current at this moment; a later setView does not
                // update the controller.
                controller.setView(view);
            }
        }
    }

    protected abstract ParallelCoordinatesModel<Color, R, C> createModel(DataFrame dataFrame);

    protected abstract ParallelCoordinatesView<Component, Color, R, C> createView();

    protected abstract ParallelCoordinatesController createController(ParallelCoordinatesView view);
}
