package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPImage;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A node of a treemap model's tree: its parent, the size and colour the model gives it and the
 * shape the layout gives it. The cushion image and colour are made on demand from the shape and
 * the parent's cushion, and dropped with a new shape or colour.
 */
public abstract class AbstractTreeMapNode<N extends AbstractTreeMapNode<N, Row, Column, Color, Font>, Row, Column, Color, Font> implements MutableTreeMapNode<N, Column, Color, Font> {

    protected final TreeMapModel<N, Row, Column, Color, Font> model;
    private N parent;
    private double size;
    private CPColor<Color> color;
    private Shape shape;
    private LightShading lightShading;
    private CPImage cushionImage;
    private CPColor<Color> cushionColor;

    protected AbstractTreeMapNode(TreeMapModel<N, Row, Column, Color, Font> model) {
        this.model = model;
    }

    public abstract Row getRow();

    /**
     * The field whose value this node stands for.
     */
    public abstract TreeMapField<N, Column> getGroupByField();

    /**
     * The field that groups this node's children.
     */
    public abstract TreeMapField<N, Column> getChildrenGroupByField();

    public abstract void add(N child);

    /**
     * The child parent named so, or null.
     */
    public abstract N findChild(Object name);

    public abstract Object getNodeName();

    public abstract boolean isLeaf();

    @SuppressWarnings("unchecked")
    protected N getSelf() {
        return (N) this;
    }

    @Override
    public N getParent() {
        return parent;
    }

    public void setParent(N parent) {
        this.parent = parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * A parent's name; for a leaf the value of its first label field, or else of the background
     * field, or else its row.
     */
    public String getLabelName() {
        Object name = getNodeName();
        if (isLeaf()) {
            TreeMapSettings<N, Column, Color, Font> settings = model.getSettings();
            TreeMapField<N, Column>[] labels = settings.getLabelTreeMapFields();
            if (labels != null && labels.length > 0 && labels[0] != null && labels[0].isValid()) {
                return model.getStringValue(getSelf(), labels[0]);
            } else if (settings.getBackgroundTreeMapField() != null && settings.getBackgroundTreeMapField().isValid()) {
                return model.getStringValue(getSelf(), settings.getBackgroundTreeMapField());
            }
        }
        return name != null ? name.toString() : null;
    }

    @Override
    public double getSize() {
        return size;
    }

    @Override
    public void setSize(double size) {
        this.size = size;
    }

    @Override
    public CPColor<Color> getColor() {
        return color;
    }

    @Override
    public void setColor(CPColor<Color> color) {
        this.color = color;
        cushionImage = null;
        cushionColor = null;
    }

    @Override
    public Shape getShape() {
        return shape;
    }

    @Override
    public void setShape(Shape shape) {
        this.shape = shape;
        lightShading = null;
        cushionImage = null;
        cushionColor = null;
    }

    @Override
    public Shape getNestedShape() {
        return shape;
    }

    @Override
    public void setNestedShape(Shape shape) {
    }

    /**
     * The lighting of this node's rectangle, curved on top of its parent's.
     */
    LightShading getLightShading() {
        if (lightShading == null) {
            Rectangle2D r = shape != null ? shape.getBounds2D() : new Rectangle2D.Double();
            int x0 = (int) Math.floor(r.getMinX());
            int x1 = (int) Math.ceil(r.getMaxX());
            int y0 = (int) Math.floor(r.getMinY());
            int y1 = (int) Math.ceil(r.getMaxY());
            lightShading = parent != null
                    ? new LightShading(parent.getLightShading(), model, x0, x1, x1 - x0, y0, y1, y1 - y0)
                    : new LightShading(model, x0, x1, x1 - x0, y0, y1, y1 - y0);
        }
        return lightShading;
    }

    /**
     * The node's colour shaded as a cushion over its rectangle; null without a shape or colour, or
     * when the rectangle has no pixels.
     */
    public CPImage getCushionImage() {
        if (cushionImage == null && shape != null && color != null) {
            Rectangle2D r = shape.getBounds2D();
            int x = (int) Math.floor(r.getMinX());
            int y = (int) Math.floor(r.getMinY());
            int width = (int) Math.ceil(r.getMaxX()) - x;
            int height = (int) Math.ceil(r.getMaxY()) - y;
            if (width > 0 && height > 0 && model instanceof AbstractTreeMapModel) {
                CPImage image = ((AbstractTreeMapModel) model).createImage(width, height);
                getLightShading().shadeImage(model, color, x, y, width, height, image);
                cushionImage = image;
            }
        }
        return cushionImage;
    }

    /**
     * The node's colour as lit in the middle of its cushion.
     */
    public CPColor<Color> getCushionColor() {
        if (cushionColor == null && shape != null && color != null) {
            Rectangle2D r = shape.getBounds2D();
            int x = (int) Math.floor(r.getMinX());
            int y = (int) Math.floor(r.getMinY());
            cushionColor = getLightShading().shadeColor(model, color, x, y, (int) Math.ceil(r.getWidth()), (int) Math.ceil(r.getHeight()));
        }
        return cushionColor;
    }

    /**
     * The value's place between the field's minimum (0) and maximum (1); null without a value or
     * range.
     */
    public Number worldToNormalized(Number value, TreeMapField<N, Column> field) {
        Double min = model.getNumericMin(field);
        Double max = model.getNumericMax(field);
        if (value == null || min == null || max == null) {
            return null;
        }
        return max > min ? (value.doubleValue() - min) / (max - min) : 0.0;
    }

    /**
     * The inverse of worldToNormalized.
     */
    public Number normalizedToWorld(Number value, TreeMapField<N, Column> field) {
        Double min = model.getNumericMin(field);
        Double max = model.getNumericMax(field);
        if (value == null || min == null || max == null) {
            return null;
        }
        return min + value.doubleValue() * (max - min);
    }

    @Override
    public String toString() {
        return getLabelName();
    }
}
