/*
 * Axis view for JavaFX that delegates its drawing to a JavaFX range slider made in the constructor
 * and hands out that slider's node as its native component.
 */
package com.daltevex.high_d.axis.javafx;

import com.daltevex.crossplatform.javafx.AbstractJavaFXComponent;
import com.daltevex.high_d.axis.AbstractAxisView;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.slider.javafx.JavaFXRangeSliderView;

import javafx.scene.Node;

public class JavaFXAxisView<Row, C> extends AbstractAxisView<Node, Row, C> {

    public JavaFXAxisView() {
        super(new JavaFXRangeSliderView());
    }

    public JavaFXAxisView(AxisModel model) {
        // Runs the no-argument constructor first, so the range slider view exists before setModel
        // uses it.
        this();
        setModel(model);
    }

    /**
     * Both track gaps and the preferred width are fixed at 16, whatever the model or orientation.
     */
    public int getBeforeTrackGap() {
        return 16;
    }

    public int getAfterTrackGap() {
        return 16;
    }

    public int getPreferredWidth() {
        return 16;
    }

    public boolean isPaintHandles() {
        return true;
    }

    public void setStyleClass(String... styleClasses) {
        AbstractJavaFXComponent.setStyleClass(this, styleClasses);
    }

    @Override
    public Node getNativeComponent() {
        return rangeSliderView.getNativeComponent();
    }

}
