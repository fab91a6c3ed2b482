package com.daltevex.transform.twod;

import com.daltevex.transform.MutableOneDScreenTransform;

/**
 * A two-dimensional screen transform whose screen size and aspect handling can be changed.
 */
public interface MutableTwoDScreenTransform extends TwoDScreenTransform {
    @Override
    MutableOneDScreenTransform getX();

    @Override
    MutableOneDScreenTransform getY();

    void setScreenSize(int width, int height);

    /**
     * When on, one world unit takes as many pixels across as down: the longer screen side is
     * shortened to the world aspect ratio and centred.
     */
    void setMaintainAspectRatio(boolean maintainAspectRatio);

    /**
     * World width divided by world height, used while the aspect ratio is maintained.
     */
    void setWorldAspectRatio(double worldAspectRatio);
}
