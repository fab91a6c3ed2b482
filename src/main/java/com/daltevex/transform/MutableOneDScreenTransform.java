package com.daltevex.transform;

/**
 * A one-dimensional screen transform whose screen run can be changed.
 */
public interface MutableOneDScreenTransform extends OneDScreenTransform {
    void setScreenSize(int screenSize);

    /**
     * Pixels kept free at each end of the screen run.
     */
    void setScreenMargins(int margins);
}
