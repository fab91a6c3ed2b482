package com.daltevex.crossplatform;

import com.daltevex.igraphics.CPColor;

import java.util.Arrays;

/**
 * A density layer that also sums the colours drawn on each pixel, so a subclass can show their
 * mean: {@link #rgb} holds red, green and blue, each in [0, 1], added once per hit. A mark drawn
 * without a colour counts as black.
 */
public abstract class AbstractAveragingLayer extends AbstractDensityLayer {

    /**
     * Summed colour per pixel, indexed like {@link #overlay}.
     */
    protected float[][] rgb;

    @Override
    protected void clearCounts(int width, int height) {
        super.clearCounts(width, height);
        if (rgb == null || rgb.length != overlay.length) {
            rgb = new float[overlay.length][3];
        } else {
            for (float[] sum : rgb) {
                Arrays.fill(sum, 0);
            }
        }
    }

    @Override
    protected void hit(int index, CPColor<?> color) {
        super.hit(index, color);
        if (color != null) {
            float[] sum = rgb[index];
            sum[0] += color.getRed() / 255f;
            sum[1] += color.getGreen() / 255f;
            sum[2] += color.getBlue() / 255f;
        }
    }
}
