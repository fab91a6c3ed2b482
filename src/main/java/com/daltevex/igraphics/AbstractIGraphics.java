package com.daltevex.igraphics;

/**
 * Base of the toolkit graphics: the shape calls go to {@link #draw(Shape)} and
 * {@link #fill(Shape)}.
 */
public abstract class AbstractIGraphics<Color, Font> implements IGraphics<Color, Font> {
    private boolean picking;

    @Override
    public void drawShape(Shape shape) {
        draw(shape);
    }

    @Override
    public void fillShape(Shape shape) {
        fill(shape);
    }

    @Override
    public void fillRectangle2D(Rectangle2D rectangle) {
        fill(rectangle);
    }

    @Override
    public void fillCircle(Rectangle2D bounds) {
        fill(new Ellipse2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()));
    }

    @Override
    public void drawPoint(Point2D point) {
        fill(new Rectangle2D.Double(point.getX(), point.getY(), 1, 1));
    }

    @Override
    public void beginPick() {
        picking = true;
    }

    @Override
    public void endPick() {
        picking = false;
    }

    @Override
    public boolean isPicking() {
        return picking;
    }

    /**
     * A toolkit graphics draws on one thread at a time.
     */
    @Override
    public boolean isThreadSafe() {
        return false;
    }
}
