/*
 * Ties a SOM model, view and controller together. setModel passes the model to the current view,
 * and setView unbinds the old view before giving the new one the model and the shared license.
 * setController detaches the old controller and attaches the new one to the current view.
 * Subclasses supply the factories, and load builds a model from a data frame and installs it.
 */
package com.daltevex.high_d.som;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;

public abstract class AbstractSOM<Component, Color, Row, Column> implements SOM<Component, Color, Row, Column> {

    private SOMModel<Color, Row, Column> model;
    protected SOMView<Component, Color, Row, Column> view;
    protected SOMController controller;
    /**
     * Static, so one setLicenseKey call applies to every instance. A view only receives it inside
     * setView, so the key must be set before the view is.
     */
    protected static LicenseModel licenseModel;

    public AbstractSOM(SOMModel<Color, Row, Column> model) {
        this.model = model;
    }

    public static void setLicenseKey(final String user, final String key) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGHD_API_V1, user, key);
    }

    protected void load(final DataFrame dataFrame) {
        setModel(createModel(dataFrame));
    }

    @Override
    public SOMModel<Color, Row, Column> getModel() {
        return model;
    }

    @Override
    public void setModel(SOMModel<Color, Row, Column> model) {
        // Reference comparison: setting the same model again does nothing, and the view is not
        // told.
        if (this.model != model) {
            this.model = model;
            if (view != null)
                view.setModel(model);
        }
    }

    @Override
    public SOMView<Component, Color, Row, Column> getView() {
        return view;
    }

    @Override
    public void setView(SOMView<Component, Color, Row, Column> view) {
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
    public SOMController getController() {
        return controller;
    }

    @Override
    public void setController(SOMController controller) {
        if (this.controller != controller) {
            if (this.controller != null) {
                this.controller.setView(null);
            }

            this.controller = controller;

            if (controller != null) {
                // The controller gets whatever view is current, which is null if none has been set
                // yet. A later setView does not pass the new view on to the controller.
                controller.setView(view);
            }
        }
    }

    protected abstract SOMModel<Color, Row, Column> createModel(DataFrame dataFrame);

    protected abstract SOMView<Component, Color, Row, Column> createView();

    protected abstract SOMController createController(SOMView view);

}
