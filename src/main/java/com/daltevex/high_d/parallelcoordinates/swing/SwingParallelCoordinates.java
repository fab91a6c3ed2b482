/*
 * Wraps a parallel coordinates view in a Swing container and binds a controller to it. The
 * no-argument constructor builds the view, hands it the licence model and creates the controller
 * on that view. It then adds the view's component as the container's only child. The other
 * constructors run it first and then set a model or load a data frame, so a model only ever
 * reaches a view and controller that already exist.
 */
package com.daltevex.high_d.parallelcoordinates.swing;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.parallelcoordinates.AbstractParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesController;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.molap.dataframe.DataFrame;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.OverlayLayout;

/**
 * Swing parallel coordinates: a plain container holding the view, with the view's controller.
 * {@link AbstractParallelCoordinates#setLicenseKey} must run before construction to reach the
 * view.
 */
public class SwingParallelCoordinates<R, C> extends AbstractParallelCoordinates<JComponent, Color, R, C> {

    /**
     * JComponent is abstract, hence the empty anonymous subclass; this container is what
     * getNativeComponent hands out.
     */
    private final JComponent nativeComponent = new JComponent() {
    };

    public SwingParallelCoordinates() {
        // OverlayLayout sizes each child up to the container; the view's pane reports an unbounded
        // maximum size, so it fills this container.
        nativeComponent.setLayout(new OverlayLayout(nativeComponent));
        view = createView();
        // The view shows its unregistered notice from construction; this replaces it according to
        // the licence model held here.
        view.setLicenseModel(licenseModel);
        // The controller attaches its listeners to the view, so the view has to exist first.
        controller = createController(view);
        nativeComponent.add((Component) view.getNativeComponent());
        nativeComponent.validate();
    }

    public SwingParallelCoordinates(ParallelCoordinatesModel<Color, R, C> model) {
        // this() first: the view and controller must exist before setModel reaches them.
        this();
        setModel(model);
    }

    public SwingParallelCoordinates(DataFrame<R, C, ?> dataFrame) {
        this();
        load(dataFrame);
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }

    @Override
    protected ParallelCoordinatesModel<Color, R, C> createModel(DataFrame dataFrame) {
        // The colour map and factory are the shared Swing singletons; the data frame is passed on
        // as given, raw type included.
        return new DefaultParallelCoordinatesModel<Color, R, C>(SwingColorMapFactory.getInstance(), SwingFactory.getInstance(), dataFrame);
    }

    @Override
    protected ParallelCoordinatesView<JComponent, Color, R, C> createView() {
        return new SwingParallelCoordinatesView<R, C>();
    }

    @Override
    protected ParallelCoordinatesController createController(ParallelCoordinatesView view) {
        return new SwingParallelCoordinatesController<R, C>(view);
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }
}
