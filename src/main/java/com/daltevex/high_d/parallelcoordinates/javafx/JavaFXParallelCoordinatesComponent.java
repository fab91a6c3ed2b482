/*
 * Draws one level of parallel coordinates on a JavaFX canvas made by the JavaFX factory. Sizing,
 * painting and refreshing are all delegated to that canvas. scheduleUpdate restarts the inherited
 * timer and refreshes the canvas at once. reset and refresh both do only a canvas refresh.
 */
package com.daltevex.high_d.parallelcoordinates.javafx;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.javafx.AbstractJavaFXComponent;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.high_d.parallelcoordinates.AbstractParallelCoordinatesComponent;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.igraphics.CPColorFactory;

import javafx.scene.Node;
import javafx.scene.paint.Color;

public class JavaFXParallelCoordinatesComponent<Row, Column> extends AbstractParallelCoordinatesComponent<Node, Color, Row, Column> {

    private CPColorFactory<Color> colorFactory = JavaFXFactory.getInstance();

    private final CPCanvas<Node> nativeComponent;

    public JavaFXParallelCoordinatesComponent(ParallelCoordinatesView view, int level) {
        super(view, JavaFXFactory.getInstance().createCanvas(), JavaFXFactory.getInstance(), level);
        // The inherited canvas field is reused, so every method below works on one canvas.
        nativeComponent = canvas;
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractJavaFXComponent.setStyleClass(this, styleClasses);
    }

    @Override
    public void scheduleUpdate() {
        // The timer restarts on each call, so several calls close together only push its run
        // further back, while the canvas is still refreshed each time.
        timer.restart();
        nativeComponent.refresh();
    }

    @Override
    public Node getNativeComponent() {
        return nativeComponent.getNativeComponent();
    }

    @Override
    protected int getWidth() {
        // The canvas size is a double and the cast truncates it, so a width of 799.6 is reported
        // as 799.
        return (int) nativeComponent.getWidth();
    }

    @Override
    protected int getHeight() {
        return (int) nativeComponent.getHeight();
    }

    @Override
    public void repaint() {
        nativeComponent.repaint();
    }

    @Override
    public void refresh() {
        nativeComponent.refresh();
    }

    @Override
    public void reset() {
        nativeComponent.refresh();
    }

    @Override
    public void waitUntilReady() {

    }
}
