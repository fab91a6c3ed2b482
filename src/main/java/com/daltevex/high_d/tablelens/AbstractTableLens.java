/*
 * Links a table lens model, view and controller, and attaches each part to the others whenever a
 * part is replaced. A new view gets the current model and the class-wide license. A new controller
 * gets the current view. So a view set after the controller does not reach that controller until
 * the controller is set again. Subclasses supply the factory methods that build each part.
 */
package com.daltevex.high_d.tablelens;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;

public abstract class AbstractTableLens<Component, Color, R, C> implements TableLens<Component, Color, R, C> {
    /**
     * Static, so every lens shares it; a view only receives the value current when that view is
     * attached.
     */
    protected static LicenseModel licenseModel;

    private TableLensModel<Color, R, C> model;
    protected TableLensView<Component, Color, R, C> view;
    protected TableLensController<Component, Color, R, C> controller;

    public static void setLicenseKey(String licensee, String key) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGHD_API_V1, licensee, key);
    }


    /**
     * Builds a model through the subclass hook and installs it, which also pushes it to any
     * attached view.
     */
    protected void load(DataFrame dataFrame) {
        setModel(createModel(dataFrame));
    }

    public TableLensModel getModel() {
        return model;
    }

    public void setModel(TableLensModel model) {
        // Only a different object triggers an update, so setting the same model again does not
        // touch the view.
        if (this.model != model) {
            this.model = model;
            if (view != null) {
                view.setModel(model);
            }
        }
    }

    public TableLensView<Component, Color, R, C> getView() {
        return view;
    }

    public void setView(TableLensView<Component, Color, R, C> view) {
        if (this.view != view) {
            if (this.view != null) {
                // The outgoing view is cleared of its model before it is dropped.
                this.view.setModel(null);
            }

            this.view = view;
            if (view != null) {
                view.setModel(model);
                this.view.setLicenseModel(licenseModel);
            }
        }
    }

    public TableLensController getController() {
        return controller;
    }

    public void setController(TableLensController controller) {
        if (this.controller != controller) {
            if (this.controller != null) {
                // The outgoing controller is detached from the view, and the new one is bound to
                // whichever view is current now.
                this.controller.setView(null);
            }

            this.controller = controller;
            if (controller != null) {
                controller.setView(view);
            }
        }
    }

    protected abstract TableLensModel<Color, R, C> createModel(DataFrame dataFrame);

    protected abstract TableLensView<Component, Color, R, C> createView();

    protected abstract TableLensController createController(TableLensView view);
}
