/*
 * Lays out a JavaFX scatter plot matrix in an absolute container that holds the matrix component
 * plus one label header per axis. Every layout pass of the container calls runLayout, which
 * stretches the matrix over the whole view, places each shown axis's header on its diagonal cell,
 * hides the rest and schedules a matrix update. Headers are built lazily and cached per axis. Hit
 * tests and row queries are translated from view coordinates into the matrix component's own
 * coordinates before being passed on.
 */
package com.daltevex.high_d.scatterplotmatrix.javafx;

import com.daltevex.crossplatform.AbsoluteCPContainer;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.Layout;
import com.daltevex.crossplatform.javafx.AbstractJavaFXComponent;
import com.daltevex.crossplatform.javafx.JavaFXAbsoluteContainer;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.crossplatform.javafx.JavaFXLicenseNotice;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.parallelcoordinatesmatrix.ScatterPlotMatrixComponent;
import com.daltevex.high_d.scatterplotmatrix.AbstractScatterPlotMatrixView;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.order.MutableVisibleOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.geometry.Bounds;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

/**
 * JavaFX view wrapping a {@link JavaFXScatterPlotMatrixComponent scatter plot matrix component} and a set of header views.
 */
public class JavaFXScatterPlotMatrixView<Row, Column> extends AbstractScatterPlotMatrixView<Node, Color, Row, Column> {
    private final JavaFXAbsoluteContainer nativeComponent;
    private final ScatterPlotMatrixComponent<Node, Color, Row, Column> scatterPlotMatrixComponent;

    /**
     * Header per axis, filled by getHeader and never cleared, so each axis has its node added to
     * the container once.
     */
    private final Map<AxisModel, CPComponent<? extends Node>> axisLabels = new HashMap<AxisModel, CPComponent<? extends Node>>();

    /**
     * Creates a new view.
     */
    public JavaFXScatterPlotMatrixView() {
        super((CPColorFactory) JavaFXFactory.getInstance());

        nativeComponent = new JavaFXAbsoluteContainer(new Layout() {
            @Override
            public void layout(AbsoluteCPContainer container, int width, int height) {
                // The container's width and height arguments are ignored; runLayout reads the view
                // size itself.
                runLayout();
            }
        });

        scatterPlotMatrixComponent = new JavaFXScatterPlotMatrixComponent(this);
        nativeComponent.addComponent(scatterPlotMatrixComponent);
    }

    private void runLayout() {
        // Done before the model check, so the matrix fills the view even with no model; in that
        // case the headers are left as they were.
        scatterPlotMatrixComponent.getNativeComponent().resizeRelocate(0, 0, getWidth(), getHeight());
        if (getModel() == null) {
            return;
        }
        final MutableVisibleOrder<AxisModel> axisOrder = getModel().getAxisGroupModel().getAxisOrder();
        // Counts the axes that have received a header position; once it reaches the model's axis
        // count, any further visible axis is hidden like an invisible one.
        int index = 0;
        for (final AxisModel axisModel : axisOrder.iterableAll()) {
            if (axisOrder.isVisible(axisModel) && index < getModel().getAxisCount()) {
                final CPComponent<? extends Node> header = getHeader(axisModel);
                final int i = axisOrder.indexOf(axisModel);
                final Double x1Location = getModel().getLocation(axisModel);
                final Double x2Location;
                // The last axis in the order has no successor, so its cell ends at the far edge,
                // fraction 1.0.
                if (i + 1 < axisOrder.size()) {
                    x2Location = getModel().getLocation(axisOrder.get(i + 1));
                } else {
                    x2Location = 1.0;
                }

                // If either location is null, the header keeps its previous bounds but is still
                // shown.
                if (x1Location != null && x2Location != null) {
                    // Location fractions are applied to both dimensions, putting the header on the
                    // matrix diagonal: in a 400 by 300 view with locations 0.25 and 0.5 this gives
                    // x 100, y 75, width 100 and height 75.
                    final int x = (int) (x1Location * getWidth());
                    final int y = (int) (x1Location * getHeight());
                    final int width = (int) (x2Location * getWidth()) - x;
                    final int height = (int) (x2Location * getHeight()) - y;

                    header.getNativeComponent().resizeRelocate(x, y, width, height);
                }

                header.getNativeComponent().setVisible(true);

                index++;
            } else {
                // getHeader creates and adds a header here too if the axis has none yet, so hidden
                // axes also gain a node, left invisible.
                final CPComponent<? extends Node> header = getHeader(axisModel);
                if (header != null) {
                    header.getNativeComponent().setVisible(false);
                }
            }
        }

        // Reached only when a model is set, after all headers are placed or hidden.
        scatterPlotMatrixComponent.scheduleUpdate();
    }

    @Override
    public CPComponent<? extends Node> getHeader(AxisModel axisModel) {
        if (!axisLabels.containsKey(axisModel)) {
            final CPComponent<? extends Node> label = createAxisHeaderView(axisModel);
            nativeComponent.addComponent(label);

            axisLabels.put(axisModel, label);
        }
        return axisLabels.get(axisModel);
    }

    /**
     * Create a view for axis headers.
     *
     * @param axisModel axis
     * @return component
     */
    protected CPComponent<? extends Node> createAxisHeaderView(final AxisModel axisModel) {
        // The axis name is read once, when the header is built; later passes reuse the cached
        // label.
        final Label label = new Label(axisModel.getName());
        label.setAlignment(Pos.CENTER);
        return JavaFXFactory.getInstance().createComponent(label);
    }

    /**
     * Lays out the headers and schedules an update of the matrix.
     */
    protected void refresh() {
        runLayout();
    }

    protected ScatterPlotMatrixComponent getScatterPlotMatrixComponent() {
        return scatterPlotMatrixComponent;
    }

    @Override
    public Object getClosestRow(int x, int y) {
        // Bounds are in the container's coordinates; subtracting their minimum converts a view
        // point into the component's own, so with minX 10 a view x of 50 becomes 40.
        final Bounds b = scatterPlotMatrixComponent.getNativeComponent().getBoundsInParent();
        if (b.contains(x, y)) {
            return scatterPlotMatrixComponent.getClosestRow((int) (x - b.getMinX()), (int) (y - b.getMinY()));
        } else {
            return null;
        }
    }

    @Override
    public List<Row> getRows(Rectangle2D rect) {
        final Bounds b = scatterPlotMatrixComponent.getNativeComponent().getBoundsInParent();
        // Only the rectangle's top-left corner is tested; one starting outside yields null rather
        // than an empty list, and a matching one is shifted by the same offset with its size kept.
        if (b.contains(rect.getX(), rect.getY())) {
            return scatterPlotMatrixComponent.getRows(
                    new com.daltevex.igraphics.Rectangle2D.Double(rect.getX() - b.getMinX(), rect.getY() - b.getMinY(), rect.getWidth(), rect.getHeight()));
        } else {
            return null;
        }
    }

    /**
     * Shows the unregistered notice unless the licence is valid.
     */
    @Override
    public void setLicenseModel(LicenseModel licenseModel) {
        // The model is only passed to the notice helper; the container's node must be a Pane for
        // this cast to succeed.
        JavaFXLicenseNotice.show((Pane) nativeComponent.getNativeComponent(), licenseModel);
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractJavaFXComponent.setStyleClass(this, styleClasses);
    }

    @Override
    public void addMouseListener(CPCanvas.MouseListener l) {
        // Listeners go on the outer container, not the matrix component.
        nativeComponent.addMouseListener(l);
    }

    @Override
    public void addMouseMotionListener(CPCanvas.MouseMotionListener l) {
        nativeComponent.addMouseMotionListener(l);
    }

    @Override
    public void removeMouseListener(CPCanvas.MouseListener l) {
        nativeComponent.removeMouseListener(l);
    }

    @Override
    public void removeMouseMotionListener(CPCanvas.MouseMotionListener l) {
        nativeComponent.removeMouseMotionListener(l);
    }

    @Override
    public Node getNativeComponent() {
        return nativeComponent.getNativeComponent();
    }

    @Override
    public int getWidth() {
        return (int) nativeComponent.getWidth();
    }

    @Override
    public int getHeight() {
        return (int) nativeComponent.getHeight();
    }
}
