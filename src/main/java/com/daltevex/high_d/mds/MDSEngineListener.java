package com.daltevex.high_d.mds;

/**
 * Listener notified of the progress of a multi-dimensional scaling engine
 *
 */
public interface MDSEngineListener {
    /**
     * Called after each iteration with its number.
     */
    void engineIterated(MDSEngineEvent event);

    /**
     * Called once when the run completes.
     */
    void engineFinished(MDSEngineEvent event);
}
