/*
 * Holds the model, view and controller of a scatter plot and keeps them wired together. Setting a
 * model pushes it into the current view. Setting a view detaches the old view, then hands the new
 * one the model and the shared license model. Setting a controller detaches the old one and points
 * the new one at the current view, so the view should be set first. Subclasses supply the factory
 * methods, and load builds a model from a data frame and installs it through setModel.
 */
package com.daltevex.high_d.scatterplot;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;

public abstract class AbstractScatterPlot<Component, Color, Font, Row, Column>
    implements ScatterPlot<Component, Color, Font, Row, Column> {

  private ScatterPlotModel<Color, Row, Column> model;
  protected ScatterPlotView<Component, Color, Font, Row, Column> view;
  protected ScatterPlotController controller;

  protected static LicenseModel licenseModel;

  /**
   * Replaces the license model shared by all scatter plots; views installed earlier keep the one
   * they were given, so call this before setView.
   */
  public static void setLicenseKey(String username, String key) {
    licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGHD_API,
        username,
        key);
  }

  protected void load(DataFrame dataFrame) {
    final ScatterPlotModel<Color, Row, Column> model = createModel(dataFrame);
    setModel(model);
  }

  @Override
  public ScatterPlotModel<Color, Row, Column> getModel() {
    return model;
  }

  @Override
  public void setModel(ScatterPlotModel<Color, Row, Column> model) {
    if (this.model != model) {
      this.model = model;

      if (view != null) {
        view.setModel(model);
      }
    }
  }


  @Override
  public ScatterPlotView<Component, Color, Font, Row, Column> getView() {
    return view;
  }

  @Override
  public void setView(ScatterPlotView<Component, Color, Font, Row, Column> view) {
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
  public ScatterPlotController getController() {
    return controller;
  }

  @Override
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

  protected abstract ScatterPlotModel<Color, Row, Column> createModel(DataFrame dataFrame);

  protected abstract ScatterPlotView<Component, Color, Font, Row, Column> createView();

  protected abstract ScatterPlotController createController(ScatterPlotView view);
}
