/*
 * Places JavaFX children along one axis for the horizontal and vertical weighted panels. The
 * weights list and the pane's children are parallel, entry i of one belonging to entry i of the
 * other, and the anonymous Pane's layoutChildren reads both to size each child. The pane prefers
 * the sum of its children's preferred sizes along the axis and their largest preferred size across
 * it.
 */
package com.daltevex.crossplatform.javafx;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPWeightedPanel;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.layout.Pane;

/**
 * A row or column of children. Children of a positive weight share the length left by the others,
 * which keep their preferred length, in proportion to their weights. Across, every child fills the
 * panel.
 */
abstract class AbstractJavaFXWeightedPanel extends AbstractJavaFXComponent<Node> implements CPWeightedPanel<Node> {
    private final boolean horizontal;
    /**
     * Weight of each child, parallel to the pane's children; add and removeAll change both
     * together.
     */
    private final List<Double> weights = new ArrayList<>();

    private final Pane pane = new Pane() {
        @Override
        protected void layoutChildren() {
            double length = horizontal ? getWidth() : getHeight();
            double across = horizontal ? getHeight() : getWidth();
            double fixed = 0;
            double total = 0;
            for (int i = 0; i < weights.size(); i++) {
                if (weights.get(i) > 0) {
                    total += weights.get(i);
                } else {
                    fixed += preferredLength(getChildren().get(i));
                }
            }
            // When the fixed children already exceed the length, weighted children get 0 instead
            // of a negative size.
            double spare = Math.max(0, length - fixed);
            double position = 0;
            for (int i = 0; i < weights.size(); i++) {
                Node child = getChildren().get(i);
                // For a length of 300, a fixed child preferring 60 and weights 1 and 2 leave a
                // spare of 240, so the weighted children get 80 and 160; total is read only when
                // some weight is positive.
                double size = weights.get(i) > 0 ? spare * weights.get(i) / total : preferredLength(child);
                if (horizontal) {
                    child.resizeRelocate(position, 0, size, across);
                } else {
                    child.resizeRelocate(0, position, across, size);
                }
                // Children follow one another with no gap, starting at 0.
                position += size;
            }
        }

        @Override
        protected double computePrefWidth(double height) {
            return horizontal ? sum(true) : max(true);
        }

        @Override
        protected double computePrefHeight(double width) {
            return horizontal ? max(false) : sum(false);
        }

        private double sum(boolean width) {
            // An argument of -1 asks JavaFX for the preferred size with no constraint on the other
            // dimension.
            return getChildren().stream().mapToDouble(child -> width ? child.prefWidth(-1) : child.prefHeight(-1)).sum();
        }

        private double max(boolean width) {
            // An empty pane prefers 0 across.
            return getChildren().stream().mapToDouble(child -> width ? child.prefWidth(-1) : child.prefHeight(-1)).max().orElse(0);
        }
    };

    /**
     * Subclasses fix the axis once, at construction.
     */
    AbstractJavaFXWeightedPanel(boolean horizontal) {
        this.horizontal = horizontal;
    }

    private double preferredLength(Node child) {
        return horizontal ? child.prefWidth(-1) : child.prefHeight(-1);
    }

    /**
     * Appends a child of weight 1.
     */
    @Override
    public void add(CPComponent<Node> component) {
        add(component, 1);
    }

    /**
     * Appends a child; a weight of 0 or less keeps its preferred length.
     */
    @Override
    public void add(CPComponent<Node> component, double weight) {
        weights.add(weight);
        pane.getChildren().add(component.getNativeComponent());
    }

    @Override
    public void removeAll() {
        weights.clear();
        pane.getChildren().clear();
    }

    @Override
    public Node getNativeComponent() {
        return pane;
    }
}
