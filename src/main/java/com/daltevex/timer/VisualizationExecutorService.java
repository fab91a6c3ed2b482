package com.daltevex.timer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared pool that views split their drawing over, one daemon thread per processor.
 */
public class VisualizationExecutorService {
    private static final VisualizationExecutorService INSTANCE = new VisualizationExecutorService();

    private final int availableProcessors = Runtime.getRuntime().availableProcessors();
    private final ExecutorService executor;

    private VisualizationExecutorService() {
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(availableProcessors, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "Visualization-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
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
