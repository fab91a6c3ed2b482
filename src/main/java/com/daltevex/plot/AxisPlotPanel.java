package com.daltevex.plot;

import com.daltevex.crossplatform.CPComponent;

/**
 * A plot in the middle with an axis area at each side: guides and other components such as range
 * sliders. Top and bottom areas are as wide as the plot, left and right ones as high.
 *
 * @param <Component> the toolkit's widget type
 */
public interface AxisPlotPanel<Component> extends CPComponent<Component> {
    /**
     * Puts the plot in the middle, replacing any earlier one.
     */
    void addComponent(Component plot);

    Component getLeftYAxisContainer();

    Component getBottomTimeAxisContainer();

    void addTopTimeAxisComponent(Component component);

    void addRightYAxisComponent(Component component);

    /**
     * Whether the guide of the area is shown; the area itself may still show other components.
     */
    void setShowTopTimeAxis(boolean show);

    void setShowBottomTimeAxis(boolean show);

    void setShowLeftYAxis(boolean show);

    /**
     * Whether the whole area is shown.
     */
    void setTopAxisVisible(boolean visible);

    void setBottomAxisVisible(boolean visible);

    void setLeftAxisVisible(boolean visible);

    void setRightAxisVisible(boolean visible);
}
