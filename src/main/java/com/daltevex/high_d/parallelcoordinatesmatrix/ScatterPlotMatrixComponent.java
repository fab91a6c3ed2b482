package com.daltevex.high_d.parallelcoordinatesmatrix;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixModel;
import com.daltevex.igraphics.Rectangle2D;

import java.util.List;

/**
 * The plot area of a scatter plot matrix: one cell per ordered pair of axes, each row drawn as a
 * point in every cell off the diagonal. Coordinates are the component's own pixels.
 */
public interface ScatterPlotMatrixComponent<Component, Color, Row, Column> extends CPComponent<Component> {

    /**
     * Shows the given model, or nothing for null.
     */
    void setModel(ScatterPlotMatrixModel model);

    /**
     * Rebuilds the drawing layers from the model's visual layers and the view's properties.
     */
    void createOverplots();

    /**
     * Asks for the layers to be drawn again soon; bursts of calls coalesce.
     */
    void scheduleUpdate();

    /**
     * The active row drawn closest to the point, within the cell under it; null when none.
     */
    Object getClosestRow(int x, int y);

    /**
     * The active rows drawn inside the rectangle, within the cell holding its origin.
     */
    List<Row> getRows(Rectangle2D rectangle);
}
