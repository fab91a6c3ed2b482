package com.daltevex.crossplatform.javafx;

import com.daltevex.timer.CPExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;

/**
 * Runs single commands on the JavaFX application thread and incremental computations on a daemon
 * thread of their own, one at a time in submission order.
 */
public class JavaFXExecutor implements CPExecutor {

    private ExecutorService executorService;

    @Override
    public void scheduleLater(Command command) {
        Platform.runLater(command::execute);
    }

    /**
     * The command repeats while it returns true and is not cancelled; a throwable ends it after
     * being printed. Cancelling also interrupts a step that is running.
     */
    @Override
    public synchronized Cancelable scheduleIncremental(Command command) {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, "JavaFXExecutor");
                thread.setDaemon(true);
                return thread;
            });
        }
        final AtomicBoolean cancelled = new AtomicBoolean();
        final Future<?> future = executorService.submit(() -> {
            try {
                while (!cancelled.get() && command.execute()) {
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
        return new Cancelable() {
            @Override
            public boolean isCancelled() {
                return cancelled.get();
            }

            @Override
            public void cancel() {
                cancelled.set(true);
                future.cancel(true);
            }
        };
    }
}
