/*
 * Holds a single process-wide fixed pool, created when the class loads and sized to the processor
 * count. Callers submit work to getExecutor and can use getAvailableProcessors to choose how many
 * pieces to split it into.
 */
package com.daltevex.timer;

import com.daltevex.utils.ConcurrentUtils;

import java.util.concurrent.ExecutorService;

/**
 * The shared pool that views split their drawing over, one daemon thread per processor.
 */
public class VisualizationExecutorService {
    private static final VisualizationExecutorService INSTANCE = new VisualizationExecutorService();

    /**
     * Read once, so the pool's size never follows later changes in what the runtime reports.
     */
    private final int availableProcessors = Runtime.getRuntime().availableProcessors();
    private final ExecutorService executor = ConcurrentUtils.newFixedThreadPool("Visualization", availableProcessors, availableProcessors);

    private VisualizationExecutorService() {
    }

    public static VisualizationExecutorService getInstance() {
        return INSTANCE;
    }

    public int getAvailableProcessors() {
        return availableProcessors;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
