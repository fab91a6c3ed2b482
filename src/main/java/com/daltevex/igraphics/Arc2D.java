/*
 * Arc shape whose geometry is handed to java.awt.geom.Arc2D. The closure type is fixed when the
 * arc is built, while subclasses supply the angles. Contains, intersects and the path iterator
 * inherited from RectangularShape all go through toAwt, which builds a new AWT arc from the
 * current frame and angles on each call.
 */
package com.daltevex.igraphics;

/**
 * An elliptical arc given by its bounding rectangle, start angle and angular extent, in degrees
 * counter-clockwise from three o'clock, closed as {@link #OPEN}, {@link #CHORD} or {@link #PIE}.
 */
public abstract class Arc2D extends RectangularShape {
    /**
     * These reuse the AWT values, so the type passes unchanged into the AWT arc.
     */
    public static final int OPEN = java.awt.geom.Arc2D.OPEN;
    public static final int CHORD = java.awt.geom.Arc2D.CHORD;
    public static final int PIE = java.awt.geom.Arc2D.PIE;

    private final int type;

    protected Arc2D(int type) {
        this.type = type;
    }

    public abstract double getAngleStart();

    public abstract double getAngleExtent();

    public int getArcType() {
        return type;
    }

    @Override
    protected java.awt.Shape toAwt() {
        return new java.awt.geom.Arc2D.Double(getX(), getY(), getWidth(), getHeight(), getAngleStart(), getAngleExtent(), type);
    }

    public static class Double extends Arc2D {
        /**
         * Public and mutable like the frame fields, so a change shows in the next hit test or
         * path.
         */
        public double start;
        public double extent;

        public Double(double x, double y, double w, double h, double start, double extent, int type) {
            super(type);
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
            this.start = start;
            this.extent = extent;
        }

        /**
         * Copies the frame values once; later changes to the rectangle do not move the arc.
         */
        public Double(Rectangle2D bounds, double start, double extent, int type) {
            this(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), start, extent, type);
        }

        @Override
        public double getAngleStart() {
            return start;
        }

        @Override
        public double getAngleExtent() {
            return extent;
        }
    }
}
