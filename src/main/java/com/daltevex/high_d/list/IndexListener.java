package com.daltevex.high_d.list;

import java.io.Serializable;

/**
 * Index listener is notified on index model change
 */
public interface IndexListener extends Serializable {

    /**
     * Invoked when new index object is added to the index model
     */
    void indexObjectAdded(IndexEvent indexEvent);

    /**
     * Invoked when index object is changed
     */
    void indexObjectChanged(IndexEvent indexEvent);

    /**
     * Invoked when index object is deleted from the index model
     */
    void indexObjectRemoved(IndexEvent indexEvent);

    /**
     * Invoked when all index objects are changed
     */
    void indexObjectChangedAll(IndexEvent indexEvent);

}
