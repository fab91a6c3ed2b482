/*
 * Shades a treemap area as a curved cushion lit by a light source. Each constructor turns the
 * area's extent into coefficients of a parabolic height surface, the second adding a parent's
 * coefficients so nested areas stack their bulges. shadeImage evaluates the surface slope at every
 * pixel centre and writes shaded pixels into an image, while shadeColor evaluates it once at the
 * area's centre and returns one shaded color.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPImage;

/**
 * Applies lighting effects to an area in the treemap.
 */
class LightShading {
    /**
     * Entries 0 and 1 are the quadratic terms in x and y, 2 and 3 the linear ones; all start at
     * zero, which is a flat surface.
     */
    private final double[] coef = new double[4];

    public LightShading(TreeMapModel model, int i0, int i, int width, int j0, int j, int height) {
        double lightSourceHeight = 4.0 * model.getSettings().getLightSourceHeight();
        // The x slope is a * (i0 + i - 2x), zero at x = (i0 + i) / 2; a width of zero or less
        // gives a = 0 and a flat x profile instead of a division by zero.
        double a = width <= 0 ? 0 : (lightSourceHeight / width);
        coef[2] = a * (i0 + i);
        coef[0] = -a;
        a = height <= 0 ? 0 : (lightSourceHeight / height);
        coef[3] = a * (j0 + j);
        coef[1] = -a;
    }

    public LightShading(final LightShading parent,
                        TreeMapModel model, int i0, int i, int width, int j0, int j, int height) {
        // With a null parent the coefficients stay zero and the area is shaded as flat.
        if (parent != null) {
            double lightSourceHeight = 4.0 * model.getSettings().getLightSourceHeight();
            double a = width <= 0 ? 0 : (lightSourceHeight / width);
            coef[2] = parent.coef[2] + a * (i0 + i);
            coef[0] = parent.coef[0] - a;
            a = height <= 0 ? 0 : (lightSourceHeight / height);
            coef[3] = parent.coef[3] + a * (j0 + j);
            coef[1] = parent.coef[1] - a;
        }
    }

    public <Color> void shadeImage(TreeMapModel model, CPColor<Color> color, int i, int j, int width, int height, CPImage image) {
        if (color != null) {
            final int h = j + height;
            final int w = i + width;
            double r = color.getRed(), g = color.getGreen(), b = color.getBlue();

            double lightSourceAmbient = model.getSettings().getLightSourceAmbient();
            double illumination = 1.0 - model.getSettings().getLightSourceAmbient();

            double xs = model.getNormalizedLightSourceX();
            double ys = model.getNormalizedLightSourceY();
            double z = model.getNormalizedLightSourceZ();
            // Doubling the quadratic terms gives the derivative, so ux and uy below are minus the
            // slope at each pixel centre; the asserts run only when assertions are enabled.
            double ar = 2 * coef[0], ag = 2 * coef[1], ab = coef[2], ay = coef[3];
            assert !Double.isInfinite(ar) : ar;
            assert !Double.isInfinite(ag) : ag;
            assert !Double.isInfinite(ab) : ab;
            assert !Double.isInfinite(ay) : ay;

            // Images without one sample per array element get one packed ARGB int per pixel;
            // otherwise four ints per pixel in red, green, blue, alpha order, so a 3 by 2 area
            // needs 24.
            if (!image.isOneSamplePerArrayElement()) {
                int k = 0;
                int[] pixels = new int[width * height];
                for (int y = j; y < h; y++) {
                    double uy = -(ag * (y + .5) + ay);
                    for (int x = i; x < w; x++) {
                        double ux = -(ar * (x + .5) + ab);
                        // The light vector is dotted with the unit normal (ux, uy, 1), capped at
                        // 1, then the brightness is clamped to [0, 1].
                        double brightness = Math.min(1, Math.max(0, lightSourceAmbient + illumination *
                                Math.min(1, (ux * xs + uy * ys + z) / Math.sqrt(ux * ux + uy * uy + 1))));
                        assert (brightness <= 1) : (brightness + ", " + ux + ", " + uy + ", " + ag + ", " + ab + ", " + color);
                        // At the cushion's peak ux = uy = 0, so brightness is ambient + (1 -
                        // ambient) * min(1, z); with ambient 0.2 and z 0.5 that is 0.6, and red
                        // 200 becomes 120 while alpha is kept.
                        pixels[k] = (color.getAlpha() << 24) + (((int) (r * brightness)) << 16) + (((int) (g * brightness)) << 8) + ((int) (b * brightness));
                        k++;
                    }
                }
                // Pixels start at the image's origin, while the surface was evaluated at absolute
                // positions i to i + width - 1 and j to j + height - 1.
                image.setPixels(0, 0, width, height, pixels);
            } else {
                int k = 0;
                int[] data = new int[(width * height) << 2];
                for (int y = j; y < h; y++) {
                    double uy = -(ag * (y + .5) + ay);
                    for (int x = i; x < w; x++) {
                        double ux = -(ar * (x + .5) + ab);
                        final double brightness = Math.min(1, Math.max(0, lightSourceAmbient + illumination
                                * Math.min(1, (ux * xs + uy * ys + z) / Math.sqrt(ux * ux + uy * uy + 1))));
                        assert (brightness <= 1) : (brightness + ", " + ux + ", " + uy + ", " + ag + ", " + ab + ", " + color);
                        data[k++] = (int) (r * brightness);
                        data[k++] = (int) (g * brightness);
                        data[k++] = (int) (b * brightness);
                        data[k++] = color.getAlpha(); //alpha
                    }
                }
                image.setPixels(0, 0, width, height, data);
            }
        }
    }

    public <Color> CPColor<Color> shadeColor(TreeMapModel model, CPColor<Color> color, int i, int j, int width, int height) {
        if (color != null) {
            final int h = j + height;
            final int w = i + width;
            double r = color.getRed(), g = color.getGreen(), b = color.getBlue();

            double lightSourceAmbient = model.getSettings().getLightSourceAmbient();
            double illumination = 1 - model.getSettings().getLightSourceAmbient();
            double xs = model.getNormalizedLightSourceX();
            double ys = model.getNormalizedLightSourceY();
            double z = model.getNormalizedLightSourceZ();
            double ar = 2 * coef[0], ag = 2 * coef[1], ab = coef[2], ay = coef[3];
            assert !Double.isInfinite(ar) : ar;
            assert !Double.isInfinite(ag) : ag;
            assert !Double.isInfinite(ab) : ab;
            assert !Double.isInfinite(ay) : ay;

            double brightness;
            // The centre uses integer division; with i = 10 and width 21, w is 31 and cx is 20.
            final int cy = (j + h) / 2;
            final int cx = (i + w) / 2;
            final double uy = -(ag * (cy + .5) + ay);
            final double ux = -(ar * (cx + .5) + ab);
            brightness = Math.min(1, Math.max(0, lightSourceAmbient + illumination
                    * (Math.min(1, (ux * xs + uy * ys + z) / Math.sqrt(ux * ux + uy * uy + 1)))));
            // Only red, green and blue are passed on; a null input color gives null.
            return color.getFactory().createRGBColor((int) (r * brightness),
                    (int) (g * brightness),
                    (int) (b * brightness));
        }
        return null;
    }

}
