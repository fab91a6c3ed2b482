package com.daltevex.high_d.som;

/**
 * Registered through SOMModel.addSOMListener.
 */
public interface SOMListener {

    /**
     * Notifies when the model has changed.
     */
    void somChanged();

}
