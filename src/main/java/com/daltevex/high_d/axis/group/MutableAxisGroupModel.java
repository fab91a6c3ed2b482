package com.daltevex.high_d.axis.group;

/**
 * A group whose members and collapsed state are its own to change (unlike a group that only
 * mirrors others).
 */
public interface MutableAxisGroupModel<R, C> extends AxisGroupModel<R, C> {
}
