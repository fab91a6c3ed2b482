package com.daltevex.timer;

/**
 * Told when a timer fires.
 */
public interface CPTimerListener {
    void timerTriggered();
}
