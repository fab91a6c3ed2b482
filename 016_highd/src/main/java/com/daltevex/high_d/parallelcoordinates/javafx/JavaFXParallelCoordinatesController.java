package com.daltevex.high_d.parallelcoordinates.javafx;

import com.daltevex.high_d.parallelcoordinates.AbstractParallelCoordinatesController;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.igraphics.CPColor;

import javafx.scene.Node;

public class JavaFXParallelCoordinatesController<Row, Column> extends AbstractParallelCoordinatesController<Node, Row, Column> {

    private ParallelCoordinatesView<Node, CPColor, Row, Column> view;

    /**
     * The view is registered through setView, so the constructor and later calls follow the same
     * path.
     */
    public JavaFXParallelCoordinatesController(ParallelCoordinatesView view) {
        setView(view);
    }

    @Override
    public ParallelCoordinatesView<Node, CPColor, Row, Column> getView() {
        return view;
    }

    @Override
    public void setView(ParallelCoordinatesView<Node, CPColor, Row, Column> view) {
        // The view must be non-null: it is dereferenced before being stored. One listener handles
        // both clicks and motion.
        view.addMouseListener(mouseListener);
        view.addMouseMotionListener(mouseListener);
        if (this.view != null) {
        }
        this.view = view;
    }
}
