/*
 * Reads the whole source as ARGB ints, computes each output pixel from its up to nine neighbours,
 * and writes the result into dest in one call; the geometry methods report that the filter keeps
 * size and pixel positions.
 */
package com.daltevex.crossplatform.swing.layer.filter;

import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;

/**
 * Softens the hard pixel edges of a layer image with a 3 x 3 weighted mean (weights 1 2 1 / 2 4 2
 * / 1 2 1). Colours are weighted by their alpha, so the colour of transparent pixels does not
 * bleed into their neighbours; pixels beyond the border do not count.
 */
public class AntiAliasingBufferedImageOp implements BufferedImageOp {

    /**
     * Row-major, indexed by (dy + 1) * 3 + (dx + 1); the centre weight 4 sits at index 4, and the
     * full kernel sums to 16.
     */
    private static final int[] WEIGHTS = {1, 2, 1, 2, 4, 2, 1, 2, 1};

    @Override
    public BufferedImage filter(BufferedImage src, BufferedImage dest) {
        int width = src.getWidth();
        int height = src.getHeight();
        if (dest == null) {
            dest = createCompatibleDestImage(src, null);
        }
        // getRGB returns non-premultiplied default ARGB whatever the image type, so the arithmetic
        // below handles one format.
        int[] in = src.getRGB(0, 0, width, height, null, 0, width);
        int[] out = new int[in.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Long sums: a single neighbour adds up to 4 * 255 * 255 to a channel.
                long a = 0, r = 0, g = 0, b = 0, weights = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    int yy = y + dy;
                    if (yy < 0 || yy >= height) {
                        continue;
                    }
                    for (int dx = -1; dx <= 1; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= width) {
                            continue;
                        }
                        int w = WEIGHTS[(dy + 1) * 3 + dx + 1];
                        int p = in[yy * width + xx];
                        int alpha = p >>> 24;
                        // Counts only neighbours inside the image, so at a corner the four pixels
                        // (4, 2, 2, 1) sum to 9, not 16, and missing pixels do not thin the mean.
                        weights += w;
                        a += (long) w * alpha;
                        r += (long) w * alpha * ((p >> 16) & 0xff);
                        g += (long) w * alpha * ((p >> 8) & 0xff);
                        b += (long) w * alpha * (p & 0xff);
                    }
                }
                // A fully transparent neighbourhood would divide by zero below, so it becomes
                // transparent black.
                if (a == 0) {
                    out[y * width + x] = 0;
                } else {
                    // Alpha is the rounded weighted mean: an opaque pixel whose eight neighbours
                    // are transparent gets a = 4 * 255 = 1020, so (1020 + 8) / 16 = 64, while
                    // dividing the colours by a keeps its own colour.
                    out[y * width + x] = (int) ((a + weights / 2) / weights) << 24
                            | (int) (r / a) << 16 | (int) (g / a) << 8 | (int) (b / a);
                }
            }
        }
        // setRGB converts back to dest's type; the write covers the source's full size, so dest
        // must be at least that large.
        dest.setRGB(0, 0, width, height, out, 0, width);
        return dest;
    }

    @Override
    public Rectangle2D getBounds2D(BufferedImage src) {
        return src.getRaster().getBounds();
    }

    /**
     * An image of the source's colour model and size.
     */
    @Override
    public BufferedImage createCompatibleDestImage(BufferedImage src, ColorModel destCM) {
        ColorModel cm = destCM != null ? destCM : src.getColorModel();
        return new BufferedImage(cm, cm.createCompatibleWritableRaster(src.getWidth(), src.getHeight()), cm.isAlphaPremultiplied(), null);
    }

    @Override
    public Point2D getPoint2D(Point2D srcPt, Point2D dstPt) {
        if (dstPt == null) {
            dstPt = new Point2D.Double();
        }
        // Each point maps to itself, since the filter moves no pixels.
        dstPt.setLocation(srcPt);
        return dstPt;
    }

    @Override
    public RenderingHints getRenderingHints() {
        return null;
    }
}
