/*
 * Wraps a parallel coordinates matrix in a Swing component that owns one model, one view and one
 * controller and keeps them linked. The constructor builds the view and controller through
 * overridable factory methods and adds the view's native component as its child. A model arrives
 * later, through setModel or through load, which builds one from a data frame. setModel, setView
 * and setController compare by identity and pass the current partner objects on, so a replaced
 * piece is re-linked to the rest. Views read the static license model when attached, so
 * setLicenseKey must run before construction.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix.swing;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.parallelcoordinatesmatrix.DefaultParallelCoordinatesMatrixModel;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrix;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrixController;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrixModel;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrixView;
import com.daltevex.igraphics.colortheme.DarkColorTheme;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class SwingParallelCoordinatesMatrix<R, C> extends JComponent implements ParallelCoordinatesMatrix<JComponent, Color, R, C> {

  private ParallelCoordinatesMatrixView<JComponent, Color> view;

  private ParallelCoordinatesMatrixModel model;

  private ParallelCoordinatesMatrixController controller;

  public SwingParallelCoordinatesMatrix() {
    // The overlay layout lets the view's panel fill this component, since it is the only child.
    setLayout(new OverlayLayout(this));

    // Create view
    view = createView();
    // The static license is read here at construction, so a later setLicenseKey reaches only views
    // attached afterwards through setView.
    view.setLicenseModel(licenseModel);

    // Create controller
    controller = createController(view);

    // The view is this component's one child; setView swaps it for a replacement view.
    add(((Component) view.getNativeComponent()));

    validate();
  }

  public SwingParallelCoordinatesMatrix(ParallelCoordinatesMatrixModel model) {
    // Chaining to the no-argument constructor first makes sure the view exists before the model is
    // pushed into it.
    this();
    setModel(model);
  }

  public SwingParallelCoordinatesMatrix(DataFrame<R, C, ?> dataFrame) {
    this();
    load(dataFrame);
  }

  /**
   * Shared by every instance; it stays null until setLicenseKey is called, and views attached
   * before then receive null.
   */
  private static LicenseModel licenseModel;

  public static void setLicenseKey(String username, String key) {
    licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGHD_API, username, key);
  }

  void load(DataFrame<R, C, ?> dataFrame) {
    // A new model is built on every call, so loading the same frame twice still replaces the
    // model, because setModel compares instances.
    setModel(createParallelCoordinatesMatrixModel(dataFrame));
  }

  public ParallelCoordinatesMatrixModel getModel() {
    return model;
  }

  public void setModel(ParallelCoordinatesMatrixModel model) {
    // Setting the same instance again does nothing; null is accepted and passed on to the view.
    if (this.model != model) {
      this.model = model;
      if (view != null) {
        view.setModel(this.model);
      }
    }
  }

  public ParallelCoordinatesMatrixView getView() {
    return view;
  }

  public void setView(ParallelCoordinatesMatrixView view) {
    if (this.view != view) {
      // The outgoing view is cleared of its model and removed before the new one is added, so only
      // one view is ever a child.
      if (this.view != null) {
        this.view.setModel(null);
        remove((Component) this.view.getNativeComponent());
      }
      this.view = view;
      if (view != null) {
        this.view.setModel(model);
        view.setLicenseModel(licenseModel);
        add((Component) view.getNativeComponent());
      }
      // The set of children changed after layout, so layout and painting must be redone.
      revalidate();
      repaint();
    }
  }

  public ParallelCoordinatesMatrixController getController() {
    return controller;
  }

  public void setController(ParallelCoordinatesMatrixController controller) {
    if (this.controller != controller) {
      // The old controller is unbound from the view before the new one is bound, so only one
      // controller holds the view.
      if (this.controller != null) {
        this.controller.setView(null);
      }
      this.controller = controller;
      if (controller != null) {
        controller.setView(view);
      }
    }
  }

  protected ParallelCoordinatesMatrixModel createParallelCoordinatesMatrixModel(DataFrame<R, C, ?> dataFrame) {
    // Raw casts drop the generic types so that the data frame and the Swing factories fit the
    // model's constructor.
    return new DefaultParallelCoordinatesMatrixModel((DataFrame) dataFrame, (ColorMapFactory) SwingColorMapFactory.getInstance(), (CPFactory) SwingFactory.getInstance());
  }


  protected ParallelCoordinatesMatrixView createView() {
    return new SwingParallelCoordinatesMatrixView();
  }

  protected ParallelCoordinatesMatrixController createController(ParallelCoordinatesMatrixView view) {
    return new SwingParallelCoordinatesMatrixController(view);
  }

  @Override
  public JComponent getNativeComponent() {
    return this;
  }

  public static void main(String[] args) {
    // The key is set before any component is built, so the constructor passes it to the view.
    setLicenseKey("Example User", "XXXXX-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX");

    final TableModel tableModel = TableHelper.createRandomTableModel(3, 10000, 10);

    // Swing components are created and shown on the event dispatch thread; only the table model is
    // built on the main thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        SwingParallelCoordinatesMatrix parallelCoordinatesMatrix = new SwingParallelCoordinatesMatrix((DataFrame) new DefaultDataFrame(tableModel));
        ParallelCoordinatesMatrixModel model = parallelCoordinatesMatrix.getModel();
        parallelCoordinatesMatrix.getView().getColorTheme().setValue(new DarkColorTheme(SwingFactory.getInstance()));
        parallelCoordinatesMatrix.getView().setShowTiming(true);

        ApplicationModel applicationModel = ApplicationModelFactory.HIGHD_API_V1;
        JFrame frame = new JFrame(applicationModel.getName() + " " + applicationModel.getVersion() + ", " + "Copyright (c) " + applicationModel.getCopyright() + " " + applicationModel.getEdition());
        frame.setSize(800, 400);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(parallelCoordinatesMatrix);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
      }
    });
  }
}
