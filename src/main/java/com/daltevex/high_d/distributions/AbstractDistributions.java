/*
 * Holds the model, view and controller of a distributions display and keeps them wired as each one
 * is swapped. Setting a model pushes it into the current view. Setting a view detaches the old
 * view from the model and gives the new one the model and the shared license model. Setting a
 * controller unbinds the old one and binds the new one to the current view. load builds a model
 * from a data frame through the subclass's createModel.
 */
package com.daltevex.high_d.distributions;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;

public abstract class AbstractDistributions<Component, Color, Row, Column, Value, Bin> implements Distributions<Component, Color, Row, Column, Value, Bin> {
    /**
     * Static, so one license applies to every instance. A view set before setLicenseKey keeps the
     * earlier value, which is null if the key was never set.
     */
    protected static LicenseModel licenseModel;
    private DistributionsModel<Color, Row, Column, Value, Bin> model;
    protected DistributionsView<Component, Color, Row, Column, Value, Bin> view;
    protected DistributionsController controller;

    public static void setLicenseKey(final String ownerName, final String key) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGHD_API_V1, ownerName, key);
    }

    protected void load(DataFrame dataFrame) {
        final DistributionsModel<Color, Row, Column, Value, Bin> distributionsModel = createModel(dataFrame);
        setModel(distributionsModel);
    }

    @Override
    public DistributionsModel<Color, Row, Column, Value, Bin> getModel() {
        return model;
    }

    @Override
    public void setModel(final DistributionsModel<Color, Row, Column, Value, Bin> model) {
        // Setting the same model again does nothing, so the view is not bound a second time.
        if (this.model != model) {
            this.model = model;

            if (view != null) {
                view.setModel(model);
            }
        }
    }

    @Override
    public DistributionsView<Component, Color, Row, Column, Value, Bin> getView() {
        return view;
    }

    @Override
    public void setView(DistributionsView<Component, Color, Row, Column, Value, Bin> view) {
        if (this.view != view) {
            // Dispose old view
            if (this.view != null) {
                // The old view's model is cleared so it stops referring to this instance's model.
                this.view.setModel(null);
            }

            // Set view
            this.view = view;

            // Synchronize view
            if (view != null) {
                view.setModel(model);
                // The license is passed only when a view is attached, so changing the key later
                // does not reach views already set.
                this.view.setLicenseModel(licenseModel);
            }
        }
    }

    @Override
    public DistributionsController getController() {
        return controller;
    }

    @Override
    public void setController(DistributionsController controller) {
        if (this.controller != controller) {
            if (this.controller != null) {
                this.controller.setView(null);
            }

            this.controller = controller;

            if (this.controller != null) {
                // The new controller is bound to whatever view is current, possibly null. setView
                // does not rebind the controller, so a controller set earlier stays attached to
                // the previous view.
                this.controller.setView(view);
            }
        }
    }

    protected abstract DistributionsModel<Color, Row, Column, Value, Bin> createModel(DataFrame dataFrame);

    protected abstract DistributionsView<Component, Color, Row, Column, ?, ?> createView();

    protected abstract DistributionsController createController(final DistributionsView view);
}
