/*
 * Single-method callback for distributions change notifications.
 */
package com.daltevex.high_d.distributions;

public interface DistributionsListener {

    void distributionsChanged();

}
