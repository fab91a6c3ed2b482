package com.daltevex.high_d.mds;

/**
 * Multi-dimensional scaling engine
 *
 */
public interface MDSEngine {

    /**
     * The x/y projection that the engine updates.
     */
    MDSModel getModel();

    /**
     * Stress reveals the goodness-of-fit of the MDS scatterplot
     */
    double computeStress();

    /**
     * Starts asynchronous iterations. Listeners receive progress events.
     */
    void startEngine();

    void stopEngine();

    boolean isAlive();

    void addEngineListener(MDSEngineListener engineListener);

    void removeEngineListener(MDSEngineListener engineListener);

}
