/*
 * Runs incremental commands on a background thread, calling each command repeatedly until it
 * returns false, throws or is cancelled. All such commands share one single-thread executor,
 * created on first use, so they run one after another in the order they were submitted.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.timer.CPExecutor;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

public class SwingExecutor implements CPExecutor {

    private ScheduledExecutorService executorService;

    @Override
    public void scheduleLater(Command command) {
    }

    @Override
    public Cancelable scheduleIncremental(final Command command) {
        if (executorService == null) {
            executorService = Executors.newSingleThreadScheduledExecutor();
        }
        final CancelableRunnable repeatingCommand = new CancelableRunnable() {
            public boolean isCancelled() {
                return canceled;
            }

            public void run() {
                try {
                    // The cancel flag is checked before each step, so a cancel lets the step that
                    // is running finish. An exception is printed and ends the loop.
                    while (!canceled && command.execute()) {
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        final Future<?> future = executorService.submit(repeatingCommand);
        return new Cancelable() {
            @Override
            public boolean isCancelled() {
                return repeatingCommand.isCancelled();
            }

            public void cancel() {
                repeatingCommand.cancel();
                // Cancelling the future also interrupts the worker, or stops a task that is still
                // queued from ever starting.
                future.cancel(true);
            }
        };
    }


    public abstract class CancelableRunnable implements Runnable, Cancelable {
        /**
         * Volatile, so a cancel made on the caller's thread is seen by the worker thread.
         */
        volatile boolean canceled = false;

        public boolean isCanceled() {
            return canceled;
        }

        public void cancel() {
            canceled = true;
        }
    }

}
