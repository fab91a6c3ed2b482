package com.daltevex.crossplatform.javafx;

import com.daltevex.crossplatform.AbsoluteCPContainer;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPInteractiveComponent;
import com.daltevex.crossplatform.CPRectangle;
import com.daltevex.crossplatform.Layout;

import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

/**
 * Container whose children sit where {@link #setBounds} puts them. Whenever the container changes
 * size, its {@link Layout} places them again. Children of a higher layer lie above those of a lower
 * one, as in a Swing layered pane; within a layer, later children lie above earlier ones.
 */
public class JavaFXAbsoluteContainer extends AbstractJavaFXComponent<Node> implements AbsoluteCPContainer<Node, Rectangle>, CPInteractiveComponent<Node> {

    private static final String LAYER = "layer";

    private final Pane pane;
    private final JavaFXCanvasHandler handler;

    public JavaFXAbsoluteContainer(final Layout layout) {
        pane = new Pane() {
            private double width = -1;
            private double height = -1;

            /**
             * Leaves the children where they were put, and runs the layout on a change of size.
             */
            @Override
            protected void layoutChildren() {
                if (getWidth() != width || getHeight() != height) {
                    width = getWidth();
                    height = getHeight();
                    layout.layout(JavaFXAbsoluteContainer.this, (int) width, (int) height);
                }
            }
        };
        handler = new JavaFXCanvasHandler(pane);
    }

    @Override
    public void addComponent(CPComponent<? extends Node> child) {
        addComponent(child, 0);
    }

    @Override
    public void addComponent(CPComponent<? extends Node> child, int layer) {
        Node node = child.getNativeComponent();
        node.getProperties().put(LAYER, layer);
        int index = 0;
        while (index < pane.getChildren().size() && (Integer) pane.getChildren().get(index).getProperties().getOrDefault(LAYER, 0) <= layer) {
            index++;
        }
        pane.getChildren().add(index, node);
    }

    @Override
    public void setBounds(CPComponent<? extends Node> child, CPRectangle<Rectangle> bounds) {
        child.getNativeComponent().resizeRelocate(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    /**
     * Where the child sits in the container, as its position and layout size.
     */
    @Override
    public CPRectangle<Rectangle> getBounds(CPComponent<Node> child) {
        Node node = child.getNativeComponent();
        return new JavaFXRectangle(node.getLayoutX(), node.getLayoutY(), node.getLayoutBounds().getWidth(), node.getLayoutBounds().getHeight());
    }

    @Override
    public Node getNativeComponent() {
        return pane;
    }

    @Override
    public double getWidth() {
        return pane.getWidth();
    }

    @Override
    public double getHeight() {
        return pane.getHeight();
    }

    @Override
    public void addMouseListener(CPCanvas.MouseListener l) {
        handler.addMouseListener(l);
    }

    @Override
    public void addMouseMotionListener(CPCanvas.MouseMotionListener l) {
        handler.addMouseMotionListener(l);
    }

    @Override
    public void removeMouseListener(CPCanvas.MouseListener l) {
        handler.removeMouseListener(l);
    }

    @Override
    public void removeMouseMotionListener(CPCanvas.MouseMotionListener l) {
        handler.removeMouseMotionListener(l);
    }
}
