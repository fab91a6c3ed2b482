package com.daltevex.high_d.filters.javafx;

import com.daltevex.crossplatform.javafx.AbstractJavaFXComponent;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.format.CPFormat;
import com.daltevex.high_d.filters.AbstractOrdinalFilterComponent;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.visual.Visual;

import java.text.Format;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.paint.Color;

/**
 * Ordinal filter for JavaFX that reports a size of 0 x 0; setFormat and setLabel only print a
 * message to standard error.
 */
public class JavaFXOrdinalFilterComponent<R, C, V> extends AbstractOrdinalFilterComponent<Node, Format, Color, R, C, V> {

    public JavaFXOrdinalFilterComponent(DataFrame<R, C, V> dataFrame, C column, OrdinalDimension<R, C, V> dimension, Visual<Color, R, C> visual) {
        // Only the dimension is passed on; the data frame, column and visual are not kept.
        super(JavaFXFactory.getInstance(), dimension);
    }

    public void setStyleClass(String... styleClasses) {
        AbstractJavaFXComponent.setStyleClass(this, styleClasses);
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public void setFormat(CPFormat format) {
        System.err.println(getClass().getSimpleName() + ".setFormat(CPFormat<Format> format) not yet implemented");
    }

    public void setLabel(String label) {
        System.err.println(getClass().getSimpleName() + ".setLabel(String label) not yet implemented");
    }

    public void updateLabel() {

    }

    public void reset() {
        // Always throws, so callers must not reset this component.
        throw new UnsupportedOperationException();
    }

    @Override
    public Node getNativeComponent() {
        // Each call returns a new empty Label, so two calls never give the same node.
        return new Label();
    }
}
