package com.daltevex.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools whose threads carry a name and do not keep the program alive.
 */
public final class ConcurrentUtils {
    private ConcurrentUtils() {
    }

    /**
     * A pool of at most maximumPoolSize daemon threads named "name-1", "name-2"...; idle threads
     * end after a minute. Tasks beyond the running threads wait in a queue.
     */
    public static ExecutorService newFixedThreadPool(final String name, int corePoolSize, int maximumPoolSize) {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
        executor.setCorePoolSize(maximumPoolSize);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
