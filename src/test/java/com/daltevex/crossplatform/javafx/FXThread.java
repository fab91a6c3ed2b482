package com.daltevex.crossplatform.javafx;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.SnapshotParameters;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;

/**
 * Starts the JavaFX toolkit once for all tests and runs code on its thread.
 */
public final class FXThread {
    static {
        try {
            Platform.startup(() -> {
            });
        } catch (IllegalStateException alreadyStarted) {
            // started by an earlier test
        }
        Platform.setImplicitExit(false);
    }

    private FXThread() {
    }

    public static <T> T call(Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<>(callable);
        Platform.runLater(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    public static void run(Runnable runnable) throws Exception {
        call(() -> {
            runnable.run();
            return null;
        });
    }

    /**
     * The node as it shows, on a transparent background.
     */
    public static WritableImage snapshot(Node node) throws Exception {
        return call(() -> {
            SnapshotParameters parameters = new SnapshotParameters();
            parameters.setFill(Color.TRANSPARENT);
            Bounds bounds = node.getLayoutBounds();
            return node.snapshot(parameters, new WritableImage((int) bounds.getWidth(), (int) bounds.getHeight()));
        });
    }

    /**
     * Waits up to 5 seconds for the condition, which timers on the JavaFX thread make true; it is
     * tested on the calling thread.
     */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
