/*
 * Lays out a JavaFX distributions view: a row of axis header buttons across the top and the
 * distributions component filling the space below. An absolute container calls runLayout whenever
 * it lays out, and refresh runs the same code. runLayout places each visible header from the
 * model's relative axis locations, then puts the component under the tallest header and schedules
 * its redraw. Hit-test queries convert container coordinates into component coordinates before
 * delegating, and return null for points outside the component.
 */
package com.daltevex.high_d.distributions.javafx;

import com.daltevex.crossplatform.AbsoluteCPContainer;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.Layout;
import com.daltevex.crossplatform.javafx.AbstractJavaFXComponent;
import com.daltevex.crossplatform.javafx.JavaFXAbsoluteContainer;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.crossplatform.javafx.JavaFXLicenseNotice;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.distributions.AbstractDistributionsView;
import com.daltevex.high_d.distributions.DistributionsComponent;
import com.daltevex.igraphics.CPColorFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.molap.subset.DistributionDimension;
import com.daltevex.order.MutableVisibleOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

/**
 * JavaFX version of the distributions view.
 *
 * @param <Row>    Type of row in the data frame.
 * @param <Column> Type of column model
 * @param <Value>  Type of value in the data frame.
 * @param <Bin>    Type of bin.
 */
public class JavaFXDistributionsView<Row, Column, Value, Bin> extends AbstractDistributionsView<Node, Color, Row, Column, Value, Bin> {

    /**
     * Absolute container whose children are positioned only by runLayout.
     */
    private final JavaFXAbsoluteContainer nativeComponent;
    private final DistributionsComponent<Node, Color, Row, Column, Value, Bin> distributionsComponent;
    /**
     * Header buttons cached per axis model, so each is added to the container once; entries are
     * never removed, only hidden.
     */
    private final Map<AxisModel, Button> axisLabels = new HashMap<>();

    public JavaFXDistributionsView(CPColorFactory<Color> factory) {
        super(factory);

        nativeComponent = new JavaFXAbsoluteContainer(new Layout() {
            @Override
            public void layout(AbsoluteCPContainer container, int width, int height) {
                // The width and height given here are ignored; runLayout reads the container size
                // through getWidth and getHeight.
                runLayout();
            }
        });
        // The component receives this view, so the container must exist before it is added.
        distributionsComponent = new JavaFXDistributionsComponent<>(this);

        nativeComponent.addComponent(distributionsComponent);
    }

    protected void refresh() {
        runLayout();
    }

    protected DistributionsComponent getDistributionsComponent() {
        return distributionsComponent;
    }

    public DistributionDimension<Row, Value, Bin> getClosestDistribution(int x, int y) {
        // Bounds in parent are the component's bounds in container coordinates; with a 30-pixel
        // header row, the point (100, 50) is passed on as (100, 20).
        final Bounds b = distributionsComponent.getNativeComponent().getBoundsInParent();
        if (b.contains(x, y))
            return distributionsComponent.getClosestDistribution((int) (x - b.getMinX()), (int) (y - b.getMinY()));
        else
            return null;
    }

    public Bin getClosestBin(int x, int y) {
        final Bounds b = distributionsComponent.getNativeComponent().getBoundsInParent();
        if (b.contains(x, y))
            return distributionsComponent
                    .getClosestBin((int) (x - b.getMinX()), (int) (y - b.getMinY()));
        else
            return null;
    }

    public List<Bin> getBins(Rectangle2D rect) {
        final Bounds b = distributionsComponent.getNativeComponent().getBoundsInParent();
        // The rectangle is accepted when its origin lies inside the component, then shifted into
        // component coordinates with its size unchanged.
        if (b.contains(rect.getX(), rect.getY())) {
            return distributionsComponent.getBins(new Rectangle2D.Double(rect.getX() - b.getMinX(), rect.getY() - b.getMinY(), rect.getWidth(), rect.getHeight()));
        } else
            return null;
    }

    public Row getClosestRow(int x, int y) {
        final Bounds b = distributionsComponent.getNativeComponent().getBoundsInParent();
        if (b.contains(x, y))
            return distributionsComponent.getClosestRow((int) (x - b.getMinX()), (int) (y - b.getMinY()));
        else
            return null;
    }

    @Override
    public void setLicenseModel(LicenseModel licenseModel) {
        // The cast requires the container's native node to be a Pane.
        JavaFXLicenseNotice.show((Pane) nativeComponent.getNativeComponent(), licenseModel);
    }

    public void setStyleClass(String... styleClasses) {
        AbstractJavaFXComponent.setStyleClass(this, styleClasses);
    }

    public void addMouseListener(final CPCanvas.MouseListener l) {
        nativeComponent.addMouseListener(l);
    }

    public void addMouseMotionListener(final CPCanvas.MouseMotionListener l) {
        nativeComponent.addMouseMotionListener(l);
    }

    public void removeMouseListener(final CPCanvas.MouseListener l) {
        nativeComponent.removeMouseListener(l);
    }

    public void removeMouseMotionListener(final CPCanvas.MouseMotionListener l) {
        nativeComponent.removeMouseMotionListener(l);
    }

    @Override
    public Node getNativeComponent() {
        return nativeComponent.getNativeComponent();
    }

    private void runLayout() {
        // Without a model nothing is placed.
        if (getModel() != null) {
            double headerMaximumHeight = 0;
            final MutableVisibleOrder<AxisModel<Row, Column>> axisOrder = getModel().getAxisGroupModel().getAxisOrder();
            // Headers of axes that are no longer in the order stay hidden.
            for (final Button existingHeader : axisLabels.values()) {
                existingHeader.setVisible(false);
            }
            
            // iterableAll also yields hidden axes, so their headers are explicitly hidden as well.
            for (final AxisModel axisModel : axisOrder.iterableAll()) {
                assert axisModel != null;
                final Button header = getHeader(axisModel);

                if (axisOrder.isVisible(axisModel)) {
                    int i = axisOrder.indexOf(axisModel);
                    final Double x1Location = getModel().getLocation(axisModel);
                    final Double x2Location;
                    // A header spans from its axis location to the next axis location; the last
                    // one extends to the right edge (1.0).
                    if (i + 1 < axisOrder.size()) {
                        x2Location = getModel().getLocation((AxisModel) axisOrder.get(i + 1));
                    } else {
                        x2Location = 1.0;
                    }
                    if (x1Location != null && x2Location != null) {
                        // Locations are fractions of the width: with 0.25 and 0.5 on an 800-pixel
                        // view, the header gets x = 200 and width = 200.
                        double x = x1Location * getWidth();
                        double y = 0;
                        final double width = x2Location * getWidth() - x;
                        // The preferred height for the given width allows for a wrapped label, and
                        // the tallest header sets the header row height.
                        final double height = header.prefHeight(width);
                        headerMaximumHeight = Math.max(height, headerMaximumHeight);
                        header.resizeRelocate(x, y, width, height);
                    }

                    // A header whose location is null is still shown, at its last position and
                    // size.
                    header.setVisible(true);
                } else {
                    header.setVisible(false);
                }
            }

            // The component fills the space under the header row, so a 600-pixel view with a
            // 30-pixel header row gives it y = 30 and height 570.
            distributionsComponent.getNativeComponent().resizeRelocate(0, headerMaximumHeight, getWidth(), getHeight() - headerMaximumHeight);

            distributionsComponent.scheduleUpdate();
        }
    }

    public Button getHeader(final AxisModel axisModel) {
        // Headers are created on first request, wrapped as a component by the factory and added to
        // the container.
        if (!axisLabels.containsKey(axisModel)) {
            final Button label = createAxisHeaderView(axisModel);
            nativeComponent.addComponent(JavaFXFactory.getInstance().createComponent(label));
            axisLabels.put(axisModel, label);
        }
        return axisLabels.get(axisModel);
    }

    protected Button createAxisHeaderView(AxisModel axisModel) {
        // Subclasses can override this to change the header; the default label is the axis name.
        return new Button(axisModel.getName());
    }

    public int getWidth() {
        // The container's double width is truncated to int.
        return (int) nativeComponent.getWidth();
    }

    public int getHeight() {
        return (int) nativeComponent.getHeight();
    }


}
