/*
 * Lays out a row of axis header buttons above the table lens drawing surface inside an absolutely
 * positioned container. The container's layout callback and refresh both run runLayout, which
 * reads the model's axis order and horizontal locations to place each visible header and then puts
 * the drawing surface below the tallest one. Headers are made on first use and cached per axis;
 * clicking one hands its axis to the model's setOrder. Mouse listeners and row lookups pass
 * through to the drawing surface, and setModel moves the order listener from the old model to the
 * new one.
 */
package com.daltevex.high_d.tablelens.javafx;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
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
import com.daltevex.high_d.tablelens.AbstractTableLensView;
import com.daltevex.high_d.tablelens.TableLensComponent;
import com.daltevex.high_d.tablelens.TableLensModel;
import com.daltevex.license.LicenseModel;
import com.daltevex.order.MutableVisibleOrder;

import java.awt.event.ComponentAdapter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

import javax.swing.JPanel;

public class JavaFXTableLensView<Row, C> extends AbstractTableLensView<Node, Color, Row, C> {
    /**
     * Absolute container whose Layout callback ignores the given size and runs runLayout on each
     * layout pass.
     */
    private final JavaFXAbsoluteContainer nativeComponent;
    /**
     * Header buttons cached per axis model; entries are only ever added, so an axis hidden later
     * keeps its button and is merely made invisible.
     */
    private final Map<AxisModel, Button> axisLabels = new HashMap<>();
    private TableLensModel<Color, Row, C> model;

    private final TableLensComponent<Node, Row, C> tableLensComponent;

    private MutableProperty<CPCanvas.Rendering> rendering;
    private boolean isSelectionMode = true;
    private int draggedLocation;
    private LicenseModel licenseModel;
    private JPanel unregisteredPanel;
    private ComponentAdapter unregisteredPanelListener;

    public JavaFXTableLensView() {
        super(JavaFXFactory.getInstance());
        nativeComponent = new JavaFXAbsoluteContainer(new Layout() {
            @Override
            public void layout(AbsoluteCPContainer container, int width, int height) {
                runLayout();
            }
        });

        tableLensComponent = new JavaFXTableLensComponent<Row, C>(this);
        // The drawing surface joins the container first; headers are added later, one by one, as
        // getHeader first meets each axis.
        nativeComponent.addComponent(tableLensComponent);
        setLicenseModel(licenseModel);
    }

    @Override
    public void addMouseListener(CPCanvas.MouseListener l) {
        tableLensComponent.addMouseListener(l);
    }

    @Override
    public void addMouseMotionListener(CPCanvas.MouseMotionListener l) {
        tableLensComponent.addMouseMotionListener(l);
    }

    @Override
    public void removeMouseListener(CPCanvas.MouseListener l) {
        tableLensComponent.removeMouseListener(l);
    }

    @Override
    public void removeMouseMotionListener(CPCanvas.MouseMotionListener l) {
        tableLensComponent.removeMouseMotionListener(l);
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractJavaFXComponent.setStyleClass(this, styleClasses);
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

    @Override
    protected void refresh() {
        runLayout();
    }

    private void runLayout() {
        double headerMaximumHeight = 0;

        // Requires a model; without one there is nothing to lay out yet.
        if (model == null) {
            return;
        }
        MutableVisibleOrder<AxisModel<Row, C>> axisOrder = model.getAxisGroupModel().getAxisOrder();
        for (AxisModel axisModel : axisOrder.iterableAll()) {
            assert axisModel != null;
            Button header = getHeader(axisModel);
            if (axisOrder.isVisible(axisModel)) {
                int i = axisOrder.indexOf(axisModel);

                // Each header spans from its axis location to the next axis location in the order,
                // both fractions of the width, and the last axis runs to 1.0, the right edge; with
                // width 800 and locations 0.25 and 0.5, x is 200 and width is 200.
                final Double x1Location = model.getLocation(axisModel);
                final Double x2Location;
                if (i + 1 < axisOrder.size()) {
                    x2Location = model.getLocation(axisOrder.get(i + 1));
                } else {
                    x2Location = 1.0;
                }

                // If either location is missing, the header keeps its previous bounds but is still
                // made visible below.
                if (x1Location != null && x2Location != null) {
                    double x = x1Location * getWidth();
                    double y = 0;
                    double width = x2Location * getWidth() - x;
                    // The header's height is its preferred height at the given width, and the
                    // tallest one sets how far down the drawing surface starts.
                    double height = header.prefHeight(width);

                    headerMaximumHeight = Math.max(height, headerMaximumHeight);

                    header.resizeRelocate(x, y, width, height);
                }

                header.setVisible(true);
            } else {
                header.setVisible(false);
            }
        }

        // With headers 24 and 40 pixels tall in a 600-pixel view, the surface is placed at y 40
        // with height 560; with no sized header it fills the whole view.
        tableLensComponent.getNativeComponent().resizeRelocate(0, headerMaximumHeight, getWidth(), getHeight() - headerMaximumHeight);
    }

    /**
     * Creates the button for an axis on first request, adds it to the container once, and returns
     * the cached button afterward.
     */
    public Button getHeader(AxisModel axisModel) {
        if (!axisLabels.containsKey(axisModel)) {
            CPComponent<Button> label = createAxisHeaderView(axisModel);
            nativeComponent.addComponent(label);

            axisLabels.put(axisModel, label.getNativeComponent());
        }
        return axisLabels.get(axisModel);
    }

    @Override
    protected CPComponent<Button> createAxisHeaderView(AxisModel axisModel) {
        Button button = new Button(axisModel.getName());
        button.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                model.setOrder(axisModel);
            }
        });

        return JavaFXFactory.getInstance().createComponent(button);
    }


    public Row getClosestRow(int x, int y) {
        return tableLensComponent.getClosestRow(x, y);
    }

    public List<Row> getRows(Rectangle2D rect) {
        return tableLensComponent.getRows(rect);
    }

    @Override
    public boolean isSelectionMode() {
        return isSelectionMode;
    }

    @Override
    public void setModel(TableLensModel model) {
        // Detaching from the old model's axis order first keeps order changes there from reaching
        // this view after the switch.
        if (this.model != null) {
            this.model.getAxisGroupModel().getAxisOrder().removeOrderListener(orderListener);
        }

        this.model = model;
        // The drawing surface gets the model even when it is null, while the order listener is
        // attached only to a non-null model.
        tableLensComponent.setModel(model);

        if (this.model != null) {
            this.model.getAxisGroupModel().getAxisOrder().addOrderListener(orderListener);
        }
    }

    @Override
    public void setSelectionMode(boolean value) {
        isSelectionMode = value;
    }

    @Override
    public TableLensModel getModel() {
        return model;
    }

    @Override
    public void setLicenseModel(final LicenseModel licenseModel) {
        JavaFXLicenseNotice.show((Pane) nativeComponent.getNativeComponent(), licenseModel);
    }

    protected void createOverplots() {
        // The null check covers calls that arrive before the constructor has assigned the drawing
        // surface; after rebuilding the overplots, an update is scheduled so the change is drawn.
        if (tableLensComponent != null) {
            tableLensComponent.createOverplots();
            tableLensComponent.scheduleUpdate();
        }
    }

    /**
     * Any change of rendering mode rebuilds the overplots through createOverplots.
     */
    private final PropertyListener<CPCanvas.Rendering> renderingListener = new PropertyListener<CPCanvas.Rendering>() {
        @Override
        public void propertyChanged(PropertyEvent<CPCanvas.Rendering> event) {
            createOverplots();
        }
    };

    /**
     * Pane that replaces its default child layout with runLayout.
     */
    private class TableLensLayeredPane extends Pane {
        @Override
        protected void layoutChildren() {
            runLayout();
        }
    }
}
