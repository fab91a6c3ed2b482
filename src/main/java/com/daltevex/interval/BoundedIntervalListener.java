/*
 * A single callback that receives a BoundedIntervalEvent on each notification.
 */
package com.daltevex.interval;

public interface BoundedIntervalListener {

    void boundedIntervalChanged(BoundedIntervalEvent event);
}
