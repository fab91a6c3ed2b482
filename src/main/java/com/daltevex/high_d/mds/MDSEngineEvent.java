/*
 * Immutable record of one engine progress report, carrying the engine and the iteration count.
 */
package com.daltevex.high_d.mds;

/**
 * Event fired by a multi-dimensional scaling engine
 *
 */
public class MDSEngineEvent {
    private final MDSEngine engine;
    private final int iteration;

    public MDSEngineEvent(MDSEngine engine, int iteration) {
        this.engine = engine;
        this.iteration = iteration;
    }

    public MDSEngine getEngine() {
        return engine;
    }

    /**
     * The stored int is widened to long on return, so the value never exceeds the int range.
     */
    public long getIteration() {
        return iteration;
    }

    public String toString() {
        return "MDSEngineEvent{" +
                "engine=" + engine +
                ", iteration=" + iteration +
                '}';
    }
}
