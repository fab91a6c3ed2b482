/*
 * Keeps one model, one view and one controller wired together. Setting a model passes it to the
 * current view. Setting a view takes the model off the old view and gives the new one the model
 * and the licence. Setting a controller detaches the old one and points the new one at the current
 * view. Call setLicenseKey and setView before setController, because the licence and the view are
 * handed on only at those moments.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;

public abstract class AbstractParallelCoordinatesMatrix<Component, Color, R, C> implements ParallelCoordinatesMatrix<Component, Color, R, C> {

    /**
     * Static, so it is shared by every matrix; setView reads it only when attaching, so a key set
     * later reaches only views attached after that.
     */
    protected static LicenseModel licenseModel;

    private ParallelCoordinatesMatrixModel model;
    protected ParallelCoordinatesMatrixView<Component, Color> view;
    protected ParallelCoordinatesMatrixController controller;

    public static void setLicenseKey(String username, String key) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGHD_API, username, key);
    }

    /**
     * Replaces the model with one built from the data frame.
     */
    public void load(DataFrame<R, C, ?> dataFrame) {
        // A fresh model is always built, so setModel's identity check never skips a load.
        setModel(createParallelCoordinatesMatrixModel(dataFrame));
    }

    protected abstract ParallelCoordinatesMatrixModel createParallelCoordinatesMatrixModel(DataFrame<R, C, ?> dataFrame);

    protected abstract ParallelCoordinatesMatrixView createView();

    @Override
    public ParallelCoordinatesMatrixModel getModel() {
        return model;
    }

    @Override
    public void setModel(ParallelCoordinatesMatrixModel model) {
        // Same instance again does nothing, so the view is not reset.
        if (this.model != model) {
            this.model = model;
            if (view != null) {
                view.setModel(model);
            }
        }
    }

    @Override
    public ParallelCoordinatesMatrixView<Component, Color> getView() {
        return view;
    }

    /**
     * The outgoing view loses the model; the new one takes it and the licence.
     */
    @Override
    public void setView(ParallelCoordinatesMatrixView<Component, Color> view) {
        if (this.view != view) {
            if (this.view != null) {
                this.view.setModel(null);
            }
            this.view = view;
            if (view != null) {
                view.setModel(model);
                view.setLicenseModel(licenseModel);
            }
        }
    }

    @Override
    public ParallelCoordinatesMatrixController getController() {
        return controller;
    }

    @Override
    public void setController(ParallelCoordinatesMatrixController controller) {
        if (this.controller != controller) {
            if (this.controller != null) {
                // Detached first so the outgoing controller no longer acts on the view.
                this.controller.setView(null);
            }
            this.controller = controller;
            if (controller != null) {
                // Gets the current view, possibly null; a later setView does not re-point it.
                controller.setView(view);
            }
        }
    }
}
