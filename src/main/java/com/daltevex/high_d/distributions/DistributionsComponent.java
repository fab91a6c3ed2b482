/*
 * Contract for the drawing component. It receives a model, hit-tests screen points or rectangles
 * against distributions, bins and rows, and clears its cache or rebuilds overplots when asked.
 */
package com.daltevex.high_d.distributions;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.molap.subset.DistributionDimension;

import java.util.List;

public interface DistributionsComponent<Component, Color, Row, Column, Value, Bin> extends CPComponent<Component> {

    void scheduleUpdate();

    void setModel(DistributionsModel<Color, Row, Column, Value, Bin> model);

    DistributionDimension<Row, Value, Bin> getClosestDistribution(int x, int y);

    Bin getClosestBin(int x, int y);

    List<Bin> getBins(Rectangle2D bounds);

    Row getClosestRow(int x, int y);

    void clearCache();

    void createOverplots();

    Component getNativeComponent();

}
