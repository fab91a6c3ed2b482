package com.daltevex.crossplatform.javafx;

import com.daltevex.timer.AbstractCPTimer;
import com.daltevex.timer.CPTimerListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

/**
 * A timer whose listeners run on the JavaFX application thread, so they may change the scene.
 * Restarts within the delay are joined into one firing; a postponing timer counts the delay from
 * the last restart, the other one from the first. All timers share one daemon thread for waiting.
 */
public class JavaFXTimer extends AbstractCPTimer {
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "JavaFXTimer");
        thread.setDaemon(true);
        return thread;
    });

    private final int delay;
    private final boolean postponing;
    private ScheduledFuture<?> pending;

    public JavaFXTimer(int delay, boolean postponing) {
        this.delay = delay;
        this.postponing = postponing;
    }

    @Override
    public synchronized void restart() {
        if (pending != null && !pending.isDone()) {
            if (!postponing) {
                return;
            }
            pending.cancel(false);
        }
        pending = SCHEDULER.schedule(() -> Platform.runLater(this::fire), delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized void stop() {
        if (pending != null) {
            pending.cancel(false);
            pending = null;
        }
    }

    private void fire() {
        for (CPTimerListener listener : listeners) {
            listener.timerTriggered();
        }
    }
}
