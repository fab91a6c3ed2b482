package com.daltevex.timer;

/**
 * A timer driven by a thread of its own.
 */
public interface Timer {

    interface TimerListener {
        void timerTriggered();
    }

    void restart();

    void stop();

    void addActionListener(TimerListener listener);
}
