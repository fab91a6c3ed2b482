package com.daltevex.transform;

import java.awt.geom.AffineTransform;

/**
 * Builds AWT transforms from screen transforms.
 */
public final class ScreenTransformHelper {
    private ScreenTransformHelper() {
    }

    /**
     * The affine transform that takes world points to pixels as the two linear transforms do: its
     * scale is the pixel step of one world unit and its offset the pixel of world 0.
     */
    public static AffineTransform worldToScreen(OneDScreenTransform x, OneDScreenTransform y) {
        double x0 = x.worldToScreenPrecise(0);
        double y0 = y.worldToScreenPrecise(0);
        return new AffineTransform(x.worldToScreenPrecise(1) - x0, 0, 0, y.worldToScreenPrecise(1) - y0, x0, y0);
    }
}
