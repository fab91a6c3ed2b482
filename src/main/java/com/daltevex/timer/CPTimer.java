package com.daltevex.timer;

/**
 * A timer that fires its listeners once after a delay; restarts within the delay are joined
 * into that one firing.
 */
public interface CPTimer {
    /**
     * Asks for a firing after the delay.
     */
    void restart();

    /**
     * Drops a pending firing.
     */
    void stop();

    void addTimerListener(CPTimerListener listener);
}
