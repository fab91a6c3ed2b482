/*
 * Connects a parallel-coordinates view to the mouse handling inherited from the abstract
 * controller. The controller keeps its own reference to the view, and getView returns that
 * reference.
 */
package com.daltevex.high_d.parallelcoordinates.javafx;

import com.daltevex.high_d.parallelcoordinates.AbstractParallelCoordinatesController;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.igraphics.CPColor;

import javafx.scene.Node;

public class JavaFXParallelCoordinatesController<Row, Column> extends AbstractParallelCoordinatesController<Node, Row, Column> {

    /**
     * This field, not any superclass state, is what getView returns.
     */
    private ParallelCoordinatesView<Node, CPColor, Row, Column> view;

    public JavaFXParallelCoordinatesController(ParallelCoordinatesView view) {
        setView(view);
    }

    @Override
    public ParallelCoordinatesView<Node, CPColor, Row, Column> getView() {
        return view;
    }

    @Override
    public void setView(ParallelCoordinatesView<Node, CPColor, Row, Column> view) {
        // One listener handles both clicks and motion; it leaves the previous view.
        if (this.view != null) {
            this.view.removeMouseListener(mouseListener);
            this.view.removeMouseMotionListener(mouseListener);
        }
        if (view != null) {
            view.addMouseListener(mouseListener);
            view.addMouseMotionListener(mouseListener);
        }
        // The field is updated only after the old view has been detached, so the removal still
        // reaches that old view; passing null just detaches it.
        this.view = view;
    }
}
