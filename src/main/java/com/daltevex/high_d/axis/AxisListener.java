package com.daltevex.high_d.axis;

/**
 * Told when an axis, or a group of axes, changes in any way: its range, its bounds, its bins or
 * its members.
 */
public interface AxisListener {
    void axisChanged();
}
