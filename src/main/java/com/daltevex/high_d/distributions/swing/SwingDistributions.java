/*
 * Top-level Swing entry point for the distributions chart. It builds a Swing view and controller,
 * and nests the view's layered pane inside a JComponent of its own that uses an overlay layout.
 * That wrapper is what callers embed. A model is given directly or comes from a DataFrame through
 * load. createModel pairs the frame with a subset frame built over it. A license stored with the
 * static setLicenseKey is handed to each view built afterwards, and main shows a random table in a
 * window.
 */
package com.daltevex.high_d.distributions.swing;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.distributions.AbstractDistributions;
import com.daltevex.high_d.distributions.DefaultDistributionsModel;
import com.daltevex.high_d.distributions.DistributionsModel;
import com.daltevex.high_d.distributions.DistributionsView;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.molap.subset.SubsetDataFrame;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.OverlayLayout;
import javax.swing.table.TableModel;

public class SwingDistributions<Row, Column, Value, Bin> extends AbstractDistributions<JComponent, Color, Row, Column, Value, Bin> {

    /**
     * The same wrapper object stays in place for the life of this instance, so it can be embedded
     * once while setView swaps the view inside it.
     */
    private final JComponent nativeComponent = new JComponent() {
    };

    public SwingDistributions() {
        // OverlayLayout sizes each child toward the wrapper's size. The view's pane reports an
        // unbounded maximum size, so it fills the wrapper.
        nativeComponent.setLayout(new OverlayLayout(nativeComponent));
        view = createView();
        // Reads whatever license setLicenseKey stored before this constructor ran. A later
        // setLicenseKey call only replaces the static value and does not reach a view that already
        // exists.
        view.setLicenseModel(licenseModel);
        controller = createController(view);
        // setView runs last, so the view's native component enters the wrapper only after the
        // controller has been attached to it.
        setView(view);
    }

    public SwingDistributions(DistributionsModel model) {
        this();
        setModel(model);
    }

    public SwingDistributions(DataFrame dataFrame) {
        this();
        load(dataFrame);
    }

    public static void setLicenseKey(String username, String key) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGHD_API, username, key);
    }

    @Override
    public void setView(DistributionsView<JComponent, Color, Row, Column, Value, Bin> view) {
        // The old view's component is removed before the new one is added, so switching views
        // never leaves two children stacked in the overlay. Both null checks allow switching from
        // or to no view.
        if (getView() != null) {
            nativeComponent.remove((Component) getView().getNativeComponent());
        }

        super.setView(view);

        if (getView() != null) {
            nativeComponent.add((Component) getView().getNativeComponent());
        }

        // revalidate makes Swing lay out the wrapper again now that its child has changed.
        nativeComponent.revalidate();
    }

    protected DistributionsModel createModel(DataFrame dataFrame) {
        // The subset frame wraps the same frame instance that is passed as the full data.
        return new DefaultDistributionsModel(
                (CPFactory) SwingFactory.getInstance(),
                (ColorMapFactory) SwingColorMapFactory.getInstance(), dataFrame, new SubsetDataFrame(dataFrame));
    }

    @Override
    protected SwingDistributionsView createView() {
        return new SwingDistributionsView();
    }

    @Override
    protected SwingDistributionsController createController(DistributionsView view) {
        return new SwingDistributionsController(view);
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }

    public static void main(String[] args) {
        // The license is stored first because the constructor reads it when it creates the view.
        setLicenseKey("Example Corp", "XXXXX-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX");

        TableModel tableModel = TableHelper.createRandomTableModel(3, 10000, 10);
        SwingDistributions distributions = new SwingDistributions((DataFrame) new DefaultDataFrame(tableModel));
        distributions.getModel();
        distributions.getView().getColorTheme().setValue(new LightColorTheme(SwingFactory.getInstance()));
        distributions.getView().getShowTiming().setValue(true);

        ApplicationModel applicationModel = ApplicationModelFactory.HIGHD_API_V1;
        JFrame frame = new JFrame(applicationModel.getName() + " " + applicationModel.getVersion() + ", Copyright (c) " + applicationModel.getCopyright() + " " + applicationModel.getEdition());
        frame.setSize(600, 600);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(distributions.getNativeComponent());
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
