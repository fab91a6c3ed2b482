package com.daltevex.crossplatform;

import com.daltevex.igraphics.AbstractIGraphics;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPFont;
import com.daltevex.igraphics.CPFontMetrics;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.Shape;

import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.Arrays;

/**
 * Base of the layers that count how often each pixel is drawn. A drawing draws through {@link #g},
 * which paints nothing but adds one to {@link #overlay} for each pixel a mark covers: a filled
 * shape covers the pixels whose centres lie inside it (a shape thinner than a pixel at least the
 * pixel under its middle), a line or outline the pixels it passes through. Marks count within the clip
 * ({@link #cx1}, {@link #cy1}) to ({@link #cx2}, {@link #cy2}), inclusive. Text is not a mark: it
 * measures as empty and adds nothing.
 */
public abstract class AbstractDensityLayer {

    protected int width;
    protected int height;

    /**
     * Hits per pixel, row by row: pixel (x, y) is at y * width + x.
     */
    protected int[] overlay;

    protected int cx1;
    protected int cy1;
    protected int cx2;
    protected int cy2;

    /**
     * The graphics a drawing counts its marks through.
     */
    protected final IGraphics g = new CountingGraphics();

    /**
     * Sets every count to zero for a layer of the given size, the clip covering all of it; the
     * counts are made anew when the size changed.
     */
    protected void clearCounts(int width, int height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            overlay = new int[width * height];
            cx1 = 0;
            cy1 = 0;
            cx2 = width - 1;
            cy2 = height - 1;
        } else {
            Arrays.fill(overlay, 0);
        }
    }

    /**
     * Counts one hit of the pixel at the index, which lies within the clip.
     */
    protected void hit(int index, CPColor<?> color) {
        overlay[index]++;
    }

    private void hit(int x, int y, CPColor<?> color) {
        if (x >= cx1 && x <= cx2 && y >= cy1 && y <= cy2 && overlay != null) {
            hit(y * width + x, color);
        }
    }

    private class CountingGraphics extends AbstractIGraphics<Object, Object> {
        private double lineWidth = 1;
        private float[] dash;
        private CPColor<Object> color;
        private AffineTransform transform = new AffineTransform();
        private Path2D.Double path = new Path2D.Double();

        @Override
        public double getLineWidth() {
            return lineWidth;
        }

        @Override
        public void setLineWidth(double lineWidth) {
            this.lineWidth = lineWidth;
            this.dash = null;
        }

        @Override
        public void setLineDash(float[] dashPattern) {
            this.lineWidth = 1;
            this.dash = dashPattern != null && dashPattern.length > 0 ? dashPattern.clone() : null;
        }

        /**
         * Every mark counts once, whatever its opacity.
         */
        @Override
        public void setGlobalAlpha(double alpha) {
        }

        @Override
        public CPColor<Object> getColor() {
            return color;
        }

        @Override
        public void setColor(CPColor<Object> color) {
            this.color = color;
        }

        @Override
        public void setFont(CPFont<Object> font) {
        }

        @Override
        public void setTextBaseline(TextBaseline baseline) {
        }

        @Override
        public Rectangle2D getStringBounds(String text) {
            return new Rectangle2D.Double(0, 0, 0, 0);
        }

        @Override
        public float getStringWidth(String text) {
            return 0;
        }

        @Override
        public float getStringHeight(String text) {
            return 0;
        }

        @Override
        public double getAscent() {
            return 0;
        }

        @Override
        public double getDescent() {
            return 0;
        }

        @Override
        public CPFontMetrics getFontMetrics() {
            return new CPFontMetrics<Object>() {
                @Override
                public float getHeight() {
                    return 0;
                }

                @Override
                public int getAscent() {
                    return 0;
                }

                @Override
                public Rectangle2D getStringBounds(String text) {
                    return new Rectangle2D.Double(0, 0, 0, 0);
                }
            };
        }

        @Override
        public void drawString(String text, float x, float y) {
        }

        @Override
        public void draw(Shape shape) {
            outline(shape.getPathIterator(null));
        }

        @Override
        public void fill(Shape shape) {
            fillPath(shape.getPathIterator(null));
        }

        @Override
        public void drawLine(int x1, int y1, int x2, int y2) {
            drawLine((double) x1, y1, x2, y2);
        }

        @Override
        public void drawLine(double x1, double y1, double x2, double y2) {
            Path2D.Double line = new Path2D.Double();
            line.moveTo(x1, y1);
            line.lineTo(x2, y2);
            outline(line.getPathIterator(null));
        }

        @Override
        public void drawRectange(int x, int y, int width, int height) {
            draw(new Rectangle2D.Double(x, y, width, height));
        }

        @Override
        public void fillRectangle(int x, int y, int width, int height) {
            fill(new Rectangle2D.Double(x, y, width, height));
        }

        @Override
        public void translate(int x, int y) {
            transform.translate(x, y);
        }

        @Override
        public void rotate(double theta) {
            transform.rotate(theta);
        }

        @Override
        public void beginPath() {
            path = new Path2D.Double();
        }

        @Override
        public void moveTo(double x, double y) {
            path.moveTo(x, y);
        }

        @Override
        public void lineTo(double x, double y) {
            if (path.getCurrentPoint() == null) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }

        @Override
        public void closePath() {
            if (path.getCurrentPoint() != null) {
                path.closePath();
            }
        }

        @Override
        public void stroke() {
            outline(path.getPathIterator(null));
        }

        @Override
        public void fill() {
            fillPath(path.getPathIterator(null));
        }

        /**
         * Counts the pixels whose centres lie inside the path; a path thinner than a pixel that
         * holds no pixel centre counts the pixel under the middle of its bounds.
         */
        private void fillPath(PathIterator iterator) {
            Path2D.Double area = new Path2D.Double(iterator.getWindingRule());
            area.append(new FlatteningPathIterator(iterator, 0.25), false);
            area.transform(transform);
            if (area.getCurrentPoint() == null) {
                return;
            }
            java.awt.geom.Rectangle2D bounds = area.getBounds2D();
            int x1 = Math.max(cx1, (int) Math.floor(bounds.getMinX()));
            int y1 = Math.max(cy1, (int) Math.floor(bounds.getMinY()));
            int x2 = Math.min(cx2, (int) Math.ceil(bounds.getMaxX()));
            int y2 = Math.min(cy2, (int) Math.ceil(bounds.getMaxY()));
            boolean any = false;
            for (int y = y1; y <= y2; y++) {
                for (int x = x1; x <= x2; x++) {
                    if (area.contains(x + 0.5, y + 0.5)) {
                        hit(x, y, color);
                        any = true;
                    }
                }
            }
            if (!any && (bounds.getWidth() < 1 || bounds.getHeight() < 1)) {
                hit((int) Math.floor(bounds.getCenterX()), (int) Math.floor(bounds.getCenterY()), color);
            }
        }

        /**
         * Counts the pixels along the segments of the path, each pixel once per segment. Lines
         * wider than a pixel cover the band around each segment; a dash pattern leaves out its
         * gaps, measured along the whole outline.
         */
        private void outline(PathIterator iterator) {
            FlatteningPathIterator flat = new FlatteningPathIterator(iterator, 0.25);
            double[] c = new double[6];
            double startX = 0, startY = 0, lastX = 0, lastY = 0;
            double[] along = {0};
            while (!flat.isDone()) {
                int type = flat.currentSegment(c);
                double[] p = {c[0], c[1]};
                transform.transform(p, 0, p, 0, 1);
                if (type == PathIterator.SEG_MOVETO) {
                    startX = lastX = p[0];
                    startY = lastY = p[1];
                } else if (type == PathIterator.SEG_LINETO) {
                    segment(lastX, lastY, p[0], p[1], along);
                    lastX = p[0];
                    lastY = p[1];
                } else if (type == PathIterator.SEG_CLOSE) {
                    segment(lastX, lastY, startX, startY, along);
                    lastX = startX;
                    lastY = startY;
                }
                flat.next();
            }
        }

        private void segment(double x1, double y1, double x2, double y2, double[] along) {
            double dx = x2 - x1;
            double dy = y2 - y1;
            double length = Math.hypot(dx, dy);
            if (lineWidth > 1.5 && length > 0) {
                double nx = -dy / length * lineWidth / 2;
                double ny = dx / length * lineWidth / 2;
                Path2D.Double band = new Path2D.Double();
                band.moveTo(x1 + nx, y1 + ny);
                band.lineTo(x2 + nx, y2 + ny);
                band.lineTo(x2 - nx, y2 - ny);
                band.lineTo(x1 - nx, y1 - ny);
                band.closePath();
                AffineTransform t = transform;
                transform = new AffineTransform();
                fillPath(band.getPathIterator(null));
                transform = t;
                return;
            }
            int steps = (int) Math.ceil(Math.max(Math.abs(dx), Math.abs(dy)));
            int lastPx = Integer.MIN_VALUE, lastPy = Integer.MIN_VALUE;
            for (int i = 0; i <= steps; i++) {
                double t = steps == 0 ? 0 : (double) i / steps;
                if (dash != null && !isOn(along[0] + t * length)) {
                    continue;
                }
                // dx * i / steps rather than t * dx: the rounding of t would make lines of the
                // same width skip the same pixel columns
                int px = (int) Math.floor(steps == 0 ? x1 : x1 + dx * i / steps);
                int py = (int) Math.floor(steps == 0 ? y1 : y1 + dy * i / steps);
                if (px != lastPx || py != lastPy) {
                    hit(px, py, color);
                    lastPx = px;
                    lastPy = py;
                }
            }
            along[0] += length;
        }

        private boolean isOn(double distance) {
            double period = 0;
            for (float d : dash) {
                period += d;
            }
            if (period <= 0) {
                return true;
            }
            double position = distance % period;
            for (int i = 0; i < dash.length; i++) {
                if (position < dash[i]) {
                    return i % 2 == 0;
                }
                position -= dash[i];
            }
            return true;
        }
    }
}
