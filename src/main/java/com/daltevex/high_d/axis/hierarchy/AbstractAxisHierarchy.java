package com.daltevex.high_d.axis.hierarchy;

/**
 * Base of axis hierarchies.
 */
public abstract class AbstractAxisHierarchy<R, C> implements AxisHierarchy<R, C> {
}
