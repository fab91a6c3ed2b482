package com.daltevex.timer;

/**
 * Runs long computations in steps, away from the caller.
 */
public interface CPExecutor {

    /**
     * One step of a computation.
     */
    interface Command {
        /**
         * @return true while more steps are to come
         */
        boolean execute();
    }

    interface Cancelable {
        boolean isCancelled();

        void cancel();
    }

    /**
     * Runs the command once, later.
     */
    void scheduleLater(Command command);

    /**
     * Runs the command over and over until it returns false or is cancelled.
     */
    Cancelable scheduleIncremental(Command command);
}
