package com.daltevex.treemap;

/**
 * The task that groups or lays out a model; long loops ask it whether to stop.
 */
public interface TreeMapWorker {

    boolean isCancelled();
}
