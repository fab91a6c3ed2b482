package com.daltevex.high_d.axis.group;

import com.daltevex.crossplatform.CPComponent;

/**
 * The widget that heads an axis group (its name, and a switch to collapse it).
 *
 * @param <Component> the toolkit's widget type
 */
public interface AxisGroupView<Component> extends CPComponent<Component> {
}
