package com.daltevex.plot.guide;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.transform.OneDScreenTransform;

import java.awt.Dimension;

/**
 * An axis shown beside a plot: the ticks and labels of the values a screen transform places along
 * one edge, and the grid lines at those values across the plot.
 */
public interface Guide<Component, Color, Font> extends CPComponent<Component> {
    /**
     * The edge of the plot the guide lies along.
     */
    enum Type {
        Top, Bottom, Left, Right
    }

    Type getType();

    /**
     * The transform placing the values along the guide.
     */
    void setCoordinateAxis(OneDScreenTransform coordinateAxis);

    /**
     * The axis choosing the ticks, e.g. a number or a date axis.
     */
    void setAxis(ValueAxis<Color, Font> axis);

    /**
     * Draws a grid line across an area of the given size at each labelled tick.
     */
    void drawGrid(IGraphics g, Dimension size);
}
