/*
 * Declares a drawable plot component that takes a model, schedules and waits for updates, answers
 * hit tests by point or rectangle, and exposes cache clearing, reset and overplot creation.
 */
package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.igraphics.Rectangle2D;

import java.util.List;

public interface ParallelCoordinatesComponent<Component, Color, Row, C> extends CPComponent<Component> {

    void scheduleUpdate();

    void setModel(ParallelCoordinatesModel<Color, Row, C> model);

    void waitUntilReady();

    Row getClosestRow(int x, int y);

    List<Row> getRows(Rectangle2D rect);

    void clearCache();

    void reset();

    void createOverplots();

    Component getNativeComponent();
}
