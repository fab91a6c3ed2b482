/*
 * Table lens drawing surface backed by a canvas from the JavaFX factory, whose size, refresh and
 * repaint calls all go straight to that canvas.
 */
package com.daltevex.high_d.tablelens.javafx;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.javafx.AbstractJavaFXComponent;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.high_d.tablelens.AbstractTableLensComponent;
import com.daltevex.high_d.tablelens.TableLensView;

import javafx.scene.Node;
import javafx.scene.paint.Color;

public class JavaFXTableLensComponent<Row, Column> extends AbstractTableLensComponent<Node, Color, Row, Column> {
    private final CPCanvas<Node> nativeComponent;

    public JavaFXTableLensComponent(TableLensView view) {
        super(view, (CPCanvas<Node>) JavaFXFactory.getInstance().createCanvas(), JavaFXFactory.getInstance());
        // The superclass keeps the canvas in its canvas field; this field holds the same canvas
        // for the JavaFX-specific calls below.
        nativeComponent = canvas;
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
    public void scheduleUpdate() {
        // Restarts the inherited timer and also refreshes the canvas at once rather than waiting
        // for the timer.
        timer.restart();
        nativeComponent.refresh();
    }

    @Override
    protected int getWidth() {
        return (int) nativeComponent.getWidth();
    }

    @Override
    protected int getHeight() {
        return (int) nativeComponent.getHeight();
    }

    @Override
    protected void refresh() {
        nativeComponent.refresh();
    }

    @Override
    protected void repaint() {
        nativeComponent.repaint();
    }
}
