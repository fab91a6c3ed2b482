/*
 * Ties together a multi-dimensional scaling scatter plot's model, view and controller, and keeps
 * them linked as any of them is replaced. Setting a model pushes it to the current view. Setting a
 * view detaches the old one, then hands the new one the current model and the shared license
 * model. Setting a controller detaches the old one and points the new one at the current view.
 * Since setView does not update the controller, set the view before the controller. load builds
 * the model from a data frame through the subclass factory.
 */
package com.daltevex.high_d.mds;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.high_d.scatterplot.AbstractScatterPlot;
import com.daltevex.high_d.scatterplot.ScatterPlotController;
import com.daltevex.high_d.scatterplot.ScatterPlotView;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;

/**
 * Default implementation of multi-dimensional scaling
 *
 */
public abstract class AbstractMDS<Component,Color,Font,Row,Column> extends AbstractScatterPlot<Component,Color,Font,Row,Column> implements MDS<Component,Color,Font,Row,Column> {
    private MDSScatterPlotModel<Color,Row,Column> model;
    protected ScatterPlotView<Component,Color,Font,Row,Column> view;
    protected ScatterPlotController controller;

    /**
     * Static, so a license set through setLicenseKey reaches only views attached after it; views
     * attached earlier keep the license model they were given.
     */
    protected static LicenseModel licenseModel;

    public static void setLicenseKey(String licensee, String key) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGHD_API, licensee, key);
    }

    protected void load(DataFrame dataFrame) {
        setModel(createModel(dataFrame));
    }


    public MDSScatterPlotModel<Color,Row,Column> getModel() {
        return model;
    }

    public void setModel(MDSScatterPlotModel<Color,Row,Column> model) {
        if (this.model != model) {
            this.model = model;
            if (view != null) {
                view.setModel(model);
            }
        }
    }

    public ScatterPlotView<Component,Color,Font,Row,Column> getView() {
        return view;
    }

    public void setView(ScatterPlotView<Component,Color,Font,Row,Column> view) {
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

    public ScatterPlotController getController() {
        return controller;
    }

    public void setController(ScatterPlotController controller) {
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

    protected abstract MDSScatterPlotModel<Color,Row,Column> createModel(DataFrame dataFrame);
    
    protected abstract ScatterPlotView<Component,Color,Font,Row,Column> createView();

    protected abstract ScatterPlotController createController(ScatterPlotView view);

    /**
     * start and stop need a model already set; with none, getModel returns null and these calls
     * throw a NullPointerException.
     */
    public void start() {
        getModel().start();
    }

    public void stop() {
        getModel().stop();
    }


}
