/*
 * Holds the widgets for one parallel-coordinates axis: the label button, wrapped as a
 * cross-platform component, plus a min label and a max label. It follows the axis model of
 * whichever AxisView is set. setAxisView moves one listener from the old model to the new one and
 * calls updateMinMaxLabels, and each later axis change calls it again.
 */
package com.daltevex.high_d.parallelcoordinates.javafx;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.high_d.axis.AxisListener;
import com.daltevex.high_d.axis.AxisView;
import com.daltevex.high_d.parallelcoordinates.AxisComponents;

import javafx.scene.Node;
import javafx.scene.control.Button;

public class JavaFXAxisComponents implements AxisComponents {

    private AxisView axisView;

    private final Node minLabel;

    private final Node maxLabel;

    private final CPComponent<Button> label;

    public JavaFXAxisComponents(Button label) {
        minLabel = createMinLabel();
        maxLabel = createMaxLabel();
        // The button is wrapped by the JavaFX factory, so getLabel hands out a CPComponent rather
        // than the raw Button.
        this.label = JavaFXFactory.getInstance().createComponent(label);
    }

    public AxisView getAxisView() {
        return axisView;
    }

    public void setAxisView(AxisView axisView) {
        // The identity check stops a second call with the same view from registering the listener
        // twice.
        if (this.axisView != axisView) {
            if (this.axisView != null) {
                this.axisView.getModel().removeAxisListener(axisListener);
            }
            this.axisView = axisView;
            // Null is accepted here: the listener is removed from the old model and nothing new is
            // attached.
            if (this.axisView != null) {
                this.axisView.getModel().addAxisListener(axisListener);
            }
            updateMinMaxLabels();
        }
    }

    /**
     * The listener is held in one field so that removeAxisListener receives the same object that
     * addAxisListener was given.
     */
    private final AxisListener axisListener = new AxisListener() {
        @Override
        public void axisChanged() {
            updateMinMaxLabels();
        }
    };

    private void updateMinMaxLabels() {

    }

    @Override
    public CPComponent<Button> getLabel() {
        return label;
    }

    @Override
    public Node getMinLabel() {
        return minLabel;
    }

    @Override
    public Node getMaxLabel() {
        return maxLabel;
    }

    private Node createMaxLabel() {
        return null;
    }

    private Node createMinLabel() {
        return null;
    }
}
