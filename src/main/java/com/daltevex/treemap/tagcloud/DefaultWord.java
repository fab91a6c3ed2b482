/*
 * A tag-cloud word whose outline is built once: text at 40 points, centred on the origin, scaled
 * by its relative size and rotated if vertical. The location is kept separately and applied both
 * to the bounding-box hierarchy in setLocation and to the outline in getShapeForLayout. The two
 * must stay in step so that overlap tests match the drawn shapes.
 */
package com.daltevex.treemap.tagcloud;

import com.daltevex.igraphics.CPFont;
import com.daltevex.treemap.MutableTreeMapNode;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class DefaultWord implements Word {
    private final String text;
    private final double size;
    private final MutableTreeMapNode treeMapNode;
    private final Point2d location = new Point2d();
    private final TextShape normalizedShape;
    private HierarchicalBoundingBoxes hierarchicalBoundingBoxes;

    public DefaultWord(TextShapeFactory textShapeFactory, String text, double size, MutableTreeMapNode treeMapNode, Orientation orientation, int nSubdivisions, CPFont font) {
        this.text = text;
        this.size = size;
        this.treeMapNode = treeMapNode;
        // A fixed 40-point base that is then scaled by size; a size of 0.25 yields an outline as
        // large as 10-point text.
        font = font.deriveFontSize(40);
        TextShape normedShape = textShapeFactory.createTextShape(text, font);

        final Rectangle2D normedBounds2D = normedShape.getBounds2D();
        final AffineTransform translationTransformNormedAndDefaultFontSize =
                AffineTransform.getTranslateInstance(-normedBounds2D.getWidth() / 2, +normedBounds2D.getHeight() / 2);
        TextShape normedAndCenteredShape = (TextShape)normedShape.createTransformedShape(translationTransformNormedAndDefaultFontSize);
        final AffineTransform scalingTransform = AffineTransform.getScaleInstance(size, size);
        normedAndCenteredShape = (TextShape) normedAndCenteredShape.createTransformedShape(scalingTransform);
        if (orientation == Orientation.Vertical) {
            // A quarter turn about the origin, so the already centred shape stays centred.
            final AffineTransform rUp = AffineTransform.getRotateInstance(0.5 * Math.PI);
            normedAndCenteredShape = (TextShape)normedAndCenteredShape.createTransformedShape(rUp);
        }
        this.normalizedShape = normedAndCenteredShape;
        // The factor 1.25 enlarges the root box, leaving a margin between neighbouring words.
        this.hierarchicalBoundingBoxes = new HierarchicalBoundingBoxes(normedAndCenteredShape, nSubdivisions, 1.25);
    }

    @Override
    public boolean intersects(Word otherWord) {
        // The other word must be a DefaultWord, otherwise the cast throws ClassCastException.
        return hierarchicalBoundingBoxes.intersects(((DefaultWord) otherWord).hierarchicalBoundingBoxes);
    }

    public double getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    @Override
    public MutableTreeMapNode getTreeMapNode() {
        return treeMapNode;
    }

    @Override
    public int compareTo(Word anotherWord) {
        final Double thisSize = size;
        final Double otherSize = ((DefaultWord) anotherWord).getSize();
        return thisSize.compareTo(otherSize);
    }

    /**
     * Both the location and the box offset are absolute, so repeated calls replace the position
     * rather than add to it.
     */
    public void setLocation(double xPos, double yPos) {
        location.set(xPos, yPos);
        hierarchicalBoundingBoxes.setTranslation(xPos, yPos);
    }

    @Override
    public TextShape getShapeForLayout() {
        // Builds a new translated shape on each call; the stored outline stays at the origin.
        final AffineTransform positionTransform = AffineTransform.getTranslateInstance(location.x, location.y);
        return (TextShape) normalizedShape.createTransformedShape(positionTransform);
    }

    @Override
    public void setLocation(Point2d position) {
        setLocation(position.x, position.y);
    }

    @Override
    public String toString() {
        return "Word{" +
                "text='" + text + '\'' +
                ", size=" + size +
                ", child=" + treeMapNode +
                ", location=" + location +
                ", normedAndCenteredShape=" + normalizedShape +
                ", hierarchicalBoundingBoxes=" + hierarchicalBoundingBoxes +
                '}';
    }
}
