package com.daltevex.slider.javafx;

import com.daltevex.crossplatform.javafx.AbstractJavaFXComponent;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.slider.AbstractRangeSliderView;

import javafx.scene.Node;
import javafx.scene.paint.Color;

/**
 * A range slider drawn on a JavaFX canvas; the canvas's node is the slider's node.
 */
public class JavaFXRangeSliderView extends AbstractRangeSliderView<Node, Color> {

    public JavaFXRangeSliderView() {
        super(JavaFXFactory.getInstance());
    }

    @Override
    public Node getNativeComponent() {
        return canvas.getNativeComponent();
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractJavaFXComponent.setStyleClass(this, styleClasses);
    }
}
