package com.daltevex.transform;

/**
 * Maps the visible window of a world axis onto a run of pixels, and back.
 */
public interface OneDScreenTransform {
    /**
     * The smallest world value in the visible window.
     */
    double getWorldMin();

    /**
     * The largest world value in the visible window.
     */
    double getWorldMax();

    /**
     * The length of the screen run in pixels, margins included.
     */
    int getScreenSize();

    int getScreenMargins();

    /**
     * The pixel of a world value, rounded to the nearest pixel.
     */
    int worldToScreen(double world);

    double worldToScreenPrecise(double world);

    double screenToWorld(double screen);

    void addScreenTransformListener(ScreenTransformListener listener);

    void removeScreenTransformListener(ScreenTransformListener listener);
}
