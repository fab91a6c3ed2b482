/*
 * Shows a parallel coordinates chart, built by createParallelCoordinates, as the matrix view. Its
 * axis views are disabled, hidden and drawn without handles, and its dummy axis has no track gaps.
 * The constructor wraps the chart node in a CPComponent inside an absolute container whose layout
 * stretches the chart over the full width and height. getClosestRow turns parent coordinates into
 * chart-local ones before asking the chart's view. getNativeComponent returns the chart's node
 * directly, not the absolute container.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix.javafx;

import com.daltevex.crossplatform.AbsoluteCPContainer;
import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.Layout;
import com.daltevex.crossplatform.javafx.JavaFXAbsoluteContainer;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.AxisView;
import com.daltevex.high_d.axis.javafx.JavaFXAxisView;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.high_d.parallelcoordinates.javafx.JavaFXParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.javafx.JavaFXParallelCoordinatesView;
import com.daltevex.high_d.parallelcoordinatesmatrix.AbstractParallelCoordinatesMatrixView;

import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.paint.Color;

public class JavaFXParallelCoordinatesMatrixView<Row, Column> extends AbstractParallelCoordinatesMatrixView<Node, Color, Row, Column> {
    private final JavaFXAbsoluteContainer nativeComponent;

    public JavaFXParallelCoordinatesMatrixView() {
        final CPComponent<Node> parallelCoordinatesComponent = JavaFXFactory.getInstance().createComponent(parallelCoordinates.getNativeComponent());
        nativeComponent = new JavaFXAbsoluteContainer(new Layout() {
            public void layout(AbsoluteCPContainer container, int width, int height) {
                // The chart fills the whole container, so a 400 by 300 layout gives it the
                // rectangle (0, 0, 400, 300).
                nativeComponent.setBounds(parallelCoordinatesComponent, JavaFXFactory.getInstance().createRectangle(0, 0, width, height));
            }
        });
        nativeComponent.addComponent(parallelCoordinatesComponent);
    }

    protected ParallelCoordinates<Node, Color, Row, Column> createParallelCoordinates() {
        return new JavaFXParallelCoordinates<Row, Column>() {
            @Override
            protected ParallelCoordinatesView<Node, Color, Row, Column> createView() {
                return new JavaFXParallelCoordinatesView<Row, Column>() {
                    @Override
                    protected AxisView createAxisView(AxisModel axisModel) {
                        JavaFXAxisView axisView = new JavaFXAxisView(axisModel) {
                            public boolean isPaintHandles() {
                                return false;
                            }
                        };

                        // Axes are disabled and made invisible, so they neither receive input nor
                        // render.
                        axisView.getNativeComponent().disableProperty().setValue(true);
                        axisView.getNativeComponent().visibleProperty().setValue(false);
                        return (AxisView) axisView;
                    }

                    @Override
                    protected AxisView createDummyAxisView() {
                        // Both gaps are zero, so the dummy axis adds no space before or after its
                        // track.
                        return new JavaFXAxisView() {
                            @Override
                            public int getBeforeTrackGap() {
                                return 0;
                            }

                            @Override
                            public int getAfterTrackGap() {
                                return 0;
                            }
                        };
                    }
                };
            }
        };
    }

    protected void refresh() {
        // A refresh rebuilds the chart's model through updateParallelCoordinatesModel rather than
        // only repainting.
        updateParallelCoordinatesModel();
    }

    public Object getClosestRow(int x, int y) {
        // The chart's bounds are in its parent's coordinate space, so x and y are expected in that
        // space.
        Bounds b = parallelCoordinates.getNativeComponent().getBoundsInParent();
        if (b.contains(x, y)) {
            // The point is shifted into chart-local space; with bounds starting at (10, 20), the
            // point (50, 60) becomes (40, 40). Points outside the bounds give null.
            return parallelCoordinates.getView().getClosestRow((int) (x - b.getMinX()), (int) (y - b.getMinY()));
        } else {
            return null;
        }
    }

    @Override
    public Node getNativeComponent() {
        return parallelCoordinates.getNativeComponent();
    }

    protected CPFactory<Node, ?, ?, Color> getFactory() {
        // A raw cast makes the JavaFX factory fit the wildcard return type.
        return (CPFactory) JavaFXFactory.getInstance();
    }
}
