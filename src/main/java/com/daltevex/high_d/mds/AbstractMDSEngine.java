/*
 * Base for an MDS engine that runs its work as an incremental command on a given executor and
 * reports progress to registered listeners. startEngine schedules the subclass's run command and
 * keeps the cancel handle, which stopEngine, isAlive and isInterrupted all consult. Subclasses
 * supply the model, the distance table and the command, and call the notify methods during the
 * run.
 */
package com.daltevex.high_d.mds;

import com.daltevex.utils.PluggableCollectionFactory;
import com.daltevex.high_d.mds.quality.QualityEngine;
import com.daltevex.molap.dataframe.matrix.Matrix;
import com.daltevex.timer.CPExecutor;

import java.util.List;

/**
 * Default implementation of multi-dimensional scaling engine
 *
 */
public abstract class AbstractMDSEngine implements MDSEngine {
    private final List<MDSEngineListener> listeners = PluggableCollectionFactory.getInstance().<MDSEngineListener>copyOnWriteArrayList();
    private final CPExecutor executor;
    private CPExecutor.Cancelable cancelable;

    public AbstractMDSEngine(CPExecutor executor) {
        this.executor = executor;
    }

    /**
     * Stress reveals the goodness-of-fit of the MDS scatterplot
     */
    public double computeStress() {
        // Stress compares the current model's layout against the subclass's distance table.
        return QualityEngine.computeStress(getModel(), getDistanceTable());
    }

    protected abstract Matrix getDistanceTable();

    public void startEngine() {
        cancelable = executor.scheduleIncremental(createRunCommand());
    }

    public void stopEngine() {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    public boolean isAlive() {
        return cancelable != null && !cancelable.isCancelled();
    }

    public boolean isInterrupted() {
        // Before the first start, isAlive is false and isInterrupted is true, because both treat a
        // missing handle as not running.
        return cancelable == null || cancelable.isCancelled();
    }

    public abstract CPExecutor.Command createRunCommand();

    public void addEngineListener(MDSEngineListener engineListener) {
        listeners.add(engineListener);
    }

    public void removeEngineListener(MDSEngineListener engineListener) {
        listeners.remove(engineListener);
    }

    protected void notifyEngineIterated(MDSEngineEvent event) {
        for (MDSEngineListener listener : listeners) {
            listener.engineIterated(event);
        }
    }

    protected void notifyEngineFinished(MDSEngineEvent event) {
        for (MDSEngineListener listener : listeners) {
            listener.engineFinished(event);
        }
    }

}
