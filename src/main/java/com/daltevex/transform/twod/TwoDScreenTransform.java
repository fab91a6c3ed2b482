package com.daltevex.transform.twod;

import com.daltevex.transform.OneDScreenTransform;
import com.daltevex.transform.ScreenTransformListener;

/**
 * A pair of one-dimensional screen transforms, one per screen axis.
 */
public interface TwoDScreenTransform {
    OneDScreenTransform getX();

    OneDScreenTransform getY();

    int getScreenWidth();

    int getScreenHeight();

    /**
     * Told when either axis changes.
     */
    void addScreenTransformListener(ScreenTransformListener listener);
}
