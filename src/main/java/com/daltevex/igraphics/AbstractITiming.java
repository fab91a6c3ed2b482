package com.daltevex.igraphics;

/**
 * Measures how long a repeated step (prepare, render ...) takes; {@link #getText()} names the
 * step with the duration of its last run, for drawing on screen.
 */
public abstract class AbstractITiming {
    private final String name;
    private long startNanos;
    private long lastMillis = -1;

    protected AbstractITiming(String name) {
        this.name = name;
    }

    public void start() {
        startNanos = System.nanoTime();
    }

    public void end() {
        lastMillis = (System.nanoTime() - startNanos) / 1000000L;
    }

    /**
     * For example "Render: 12 ms", or just the name before the first end.
     */
    public String getText() {
        return lastMillis < 0 ? name : name + ": " + lastMillis + " ms";
    }
}
