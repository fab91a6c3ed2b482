/*
 * Holds a tree plot's view, controller and model, and keeps them linked as each is replaced.
 * Setting the model pushes it into the current view. Setting the view detaches the old view and
 * hands the new one the current model. Setting the controller detaches the old controller from its
 * view and attaches the new one to the current view. The view should be set before the controller,
 * because setView does not update a controller that is already attached. One static license model
 * is shared by all instances.
 */
package com.daltevex.treeplot;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;

import jsinterop.annotations.JsMethod;

public abstract class AbstractTreePlot<C, N, Row, Column, Color, Font>  implements TreePlot<C, N, Row, Column, Color, Font> {

    protected TreePlotView<C, N, Row, Column, Color, Font> view;

    protected TreePlotController<C, N, Row, Column, Color, Font> controller;

    private TreePlotModel<N, Row, Column, Color, Font> model;

    protected static LicenseModel licenseModel;

    /**
     * Replaces the license model shared by every instance of every subclass.
     */
    public static void setLicenseKey(final String name, final String key) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.TREEMAP_API, name, key);
    }

    @Override
    public TreePlotModel<N, Row, Column, Color, Font> getModel() {
        return model;
    }

    @Override
    public void setModel(TreePlotModel<N, Row, Column, Color, Font> model) {
        // Comparing references means setting the same model again does not re-push it to the view.
        if (this.model != model) {
            this.model = model;

            if (view != null) {
                view.setModel(model);
            }
        }
    }

    @JsMethod
    @Override
    public TreePlotView<C, N, Row, Column, Color, Font> getView() {
        return view;
    }

    @Override
    public void setView(TreePlotView<C, N, Row, Column, Color, Font> view) {
        if (this.view != view) {

            // The outgoing view is given a null model so it no longer points at this plot's model.
            if (this.view != null) {
                this.view.setModel(null);
            }

            this.view = view;

            if (view != null) {
                view.setModel(model);
            }
        }
    }

    @Override
    public TreePlotController<C, N, Row, Column, Color, Font> getController() {
        return controller;
    }

    @Override
    public void setController(TreePlotController<C, N, Row, Column, Color, Font> controller) {
        if (this.controller != controller) {
            if (this.controller != null) {
                this.controller.setView(null);
            }

            this.controller = controller;

            if (controller != null) {
                // The controller receives the view as it is now; a later setView leaves it
                // pointing at the old view.
                controller.setView(view);
            }
        }
    }


}
