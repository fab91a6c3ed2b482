/*
 * Wraps a scatter plot matrix in a single Swing component that callers add to their own
 * containers. The no-argument constructor builds the view through createView, hands it the shared
 * static license model, wires a controller to that view through createController, and stacks the
 * view's component inside an overlay-layout host. The other constructors run that first and then
 * bind a model, either given directly or built from a data frame. setLicenseKey must run before
 * construction, because the constructor reads the license model only once. main runs the whole
 * sequence inside a frame.
 */
package com.daltevex.high_d.scatterplotmatrix.swing;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.scatterplotmatrix.AbstractScatterPlotMatrix;
import com.daltevex.high_d.scatterplotmatrix.DefaultScatterPlotMatrixModel;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrix;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixController;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixModel;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixView;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.OverlayLayout;
import javax.swing.table.TableModel;

/**
 * Swing-based implementation of the scatter plot matrix.
 *
 * @param <R> row key class
 * @param <C> column key class
 */
public class SwingScatterPlotMatrix<R, C> extends AbstractScatterPlotMatrix<JComponent, Color, R, C> {

    /**
     * Host returned by getNativeComponent. The anonymous subclass is needed because JComponent is
     * abstract. The only child it is given is the view's component.
     */
    private final JComponent nativeComponent = new JComponent() {
    };

    /**
     * createView and createController can be overridden but are called from this constructor, so a
     * subclass override runs before that subclass's own fields are initialised.
     */
    public SwingScatterPlotMatrix() {
        // Layout and components
        nativeComponent.setLayout(new OverlayLayout(nativeComponent));

        // View
        view = createView();
        // The static license model is read here at construction time, so a key set later through
        // setLicenseKey does not reach views that already exist.
        view.setLicenseModel(licenseModel);

        // Controller
        controller = createController(view);

        // Layout
        nativeComponent.add((Component) view.getNativeComponent());

        // Revalidate
        nativeComponent.validate();
    }

    public SwingScatterPlotMatrix(ScatterPlotMatrixModel model) {
        this();
        setModel(model);
    }

    public SwingScatterPlotMatrix(DataFrame dataFrame) {
        this();
        load(dataFrame);
    }

    /**
     * Sets the license key.
     *
     * @param username Username
     * @param key License key
     */
    public static void setLicenseKey(String username, String key) {
        // Replaces the static license model that every instance constructed afterwards picks up in
        // its constructor.
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGHD_API_V1, username, key);
    }

    protected void load(DataFrame dataFrame) {
        setModel(createScatterPlotMatrixModel(dataFrame));
    }

    protected ScatterPlotMatrixModel createScatterPlotMatrixModel(DataFrame dataFrame) {
        // The default model gets a color mapping built over the same data frame, using the Swing
        // color-map and graphics factories.
        return new DefaultScatterPlotMatrixModel(dataFrame, new SimpleColorMapping(SwingColorMapFactory.getInstance(), dataFrame), SwingFactory.getInstance());
    }

    protected ScatterPlotMatrixView createView() {
        return new SwingScatterPlotMatrixView();
    }

    protected ScatterPlotMatrixController createController(ScatterPlotMatrixView view) {
        return new SwingScatterPlotMatrixController(view);
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }

    /**
     * Main method
     */
    public static void main(String[] args) {
        AbstractScatterPlotMatrix.setLicenseKey("Example Licensee", "XXXXX-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX");
        TableModel tableModel = TableHelper.createRandomTableModel(3, 10000, 10);
        final ScatterPlotMatrix scatterPlotMatrix = new SwingScatterPlotMatrix(new DefaultDataFrame<>(tableModel));
        scatterPlotMatrix.getModel();
        scatterPlotMatrix.getView().getColorTheme().setValue(new LightColorTheme(SwingFactory.getInstance()));
        scatterPlotMatrix.getView().getShowTiming().setValue(true);

        ApplicationModel applicationModel = ApplicationModelFactory.HIGHD_API_V1;
        JFrame frame = new JFrame(applicationModel.getName() + " " + applicationModel.getVersion() + ", Copyright (c)" + " " + applicationModel.getCopyright() + " " + applicationModel.getEdition());
        frame.setSize(600, 600);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add((Component) scatterPlotMatrix.getNativeComponent());
        // A null argument centres the frame on the screen.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
