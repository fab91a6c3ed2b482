package com.daltevex.timer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Joins bursts of restarts into one firing, {@code delay} ms after a restart. A postponing timer
 * counts the delay from the last restart of the burst, the other one from the first.
 * <p>
 * {@link #run()} is the timer's loop and must run on a thread of its own: it fires the listeners
 * on that thread and returns after a {@link #stop()} made while it runs. A stop made before it
 * starts ended an earlier loop, so a thread started to drive the timer again after a stop keeps
 * running, whether it starts before or after the restart that follows.
 */
public class CoalescingTimer implements Timer, Runnable {
    private final long delay;
    private final boolean postponing;
    private final List<TimerListener> listeners = new CopyOnWriteArrayList<TimerListener>();

    /**
     * When the pending firing is due (System.currentTimeMillis), or 0 for none.
     */
    private long due;
    private boolean stopped;

    /**
     * A postponing timer.
     */
    public CoalescingTimer(int delay) {
        this(delay, true);
    }

    public CoalescingTimer(int delay, boolean postponing) {
        this.delay = delay;
        this.postponing = postponing;
    }

    @Override
    public synchronized void restart() {
        stopped = false;
        if (due == 0 || postponing) {
            due = System.currentTimeMillis() + delay;
        }
        notifyAll();
    }

    /**
     * Drops the pending firing and ends {@link #run()}.
     */
    @Override
    public synchronized void stop() {
        stopped = true;
        due = 0;
        notifyAll();
    }

    @Override
    public void addActionListener(TimerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void run() {
        synchronized (this) {
            stopped = false;
        }
        while (awaitDue()) {
            for (TimerListener listener : listeners) {
                listener.timerTriggered();
            }
        }
    }

    /**
     * Waits until the pending firing is due and clears it; false once stopped.
     */
    private synchronized boolean awaitDue() {
        try {
            while (!stopped) {
                long wait = due == 0 ? 0 : due - System.currentTimeMillis();
                if (due != 0 && wait <= 0) {
                    due = 0;
                    return true;
                }
                wait(Math.max(wait, 0));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return false;
    }

    @Override
    public synchronized String toString() {
        return "CoalescingTimer{delay=" + delay + ", postponing=" + postponing + ", pending=" + (due != 0) + ", stopped=" + stopped + '}';
    }
}
