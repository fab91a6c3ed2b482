/*
 * Paints treemap cells flat in two passes. Pass 0 fills each node's shape with its color, or with
 * the view background when the filter or the search excludes it. Pass 1 fills the rendered
 * rectangle and darkens the bands between it and the cell's rectangle. paintBorder outlines
 * unfiltered leaf nodes on pass 0, using the thickness and color from the settings of the node's
 * group-by field, and isBorderEnabled switches off both the dark-gray outlines of pass 1 and these
 * leaf borders.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.treemap.crossplatform.TGraphics;
import com.daltevex.treemap.tagcloud.TextShape;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Rendering algorithm for hierarchical nodes.
 */
class FlatRendering<C, N, Row, Column, Color, Font> extends AbstractRendering<C, N, Row, Column, Color, Font> {

    /**
     * Set true by the constructor; a subclass constructor may clear it to suppress every border
     * this class draws.
     */
    boolean isBorderEnabled;

    FlatRendering() {
        this.isBorderEnabled = true;
    }

    @Override
    public boolean paintNode(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> treeMapView, N parentNode, int pass, Rectangle bounds, Shape shape) {
        TreeMapModel<N, Row, Column, Color, Font> treeMapModel = treeMapView.getModel();
        switch (pass) {
            case 0:
                CPColor<Color> color;
                // we fill with background color if the object meets the filter
                if (treeMapModel.getFilter().isFiltered(parentNode)
                        || (treeMapModel.getSearch().isFiltered(parentNode))) {
                    color = treeMapView.getBackground();
                } else {
                    color = treeMapModel.getColor(parentNode);
                }

                // A null color leaves the shape unpainted in this pass.
                if (color != null) {
                    g.setFill(color);
                    // Outline text is filled as a shape; other text is drawn as glyphs in the
                    // shape's font at the left and bottom of its bounds.
                    if(shape instanceof TextShape) {
                        final TextShape textShape = (TextShape) shape;
                        if(textShape.isTextOutline()) {
                            g.fill(shape);
                        }   else {
                            g.setFont((Font) textShape.getFont().getNativeFont());
                            java.awt.geom.Rectangle2D bounds2D = textShape.getBounds2D();
                            g.fillText(textShape.getText(), (float)bounds2D.getX(), (float)bounds2D.getMaxY());
                        }
                    } else {
                        g.fill(shape);
                    }
                }
                break;

            case 1:
                // Excluded nodes already got their background fill in pass 0 and get nothing more
                // here.
                if (treeMapModel.getFilter().isFiltered(parentNode) || (treeMapModel.getSearch().isFiltered(parentNode))) {
                    break;
                }

                color = treeMapModel.getColor(parentNode);
                if ((shape instanceof Rectangle2D)) {
                    Rectangle2D treeMapRectangle = (Rectangle2D) shape;
                    // The rendered shape must be a Rectangle2D for this cast; it is filled in the
                    // node color, and the space between it and the cell rectangle is shaded below.
                    Rectangle2D drawingRectangle = (Rectangle2D) getRenderedShape(treeMapView, treeMapModel, parentNode, shape);

                    g.setFill(color);
                    g.fillRect(drawingRectangle.getX(), drawingRectangle.getY(), drawingRectangle.getWidth(), drawingRectangle.getHeight());

                    // Bands are built only for cells wider and taller than one pixel, with
                    // coordinates truncated to int for Polygon; with cell (0,0,100,50) and
                    // rendered rectangle (0,0,90,45), the bottom band runs through
                    // (0,45),(0,50),(100,50),(90,45) and the right band through
                    // (90,45),(100,50),(100,0),(90,0).
                    if (bounds.width > 1 && bounds.height > 1) {
                        Polygon secondTrapeze = new Polygon();
                        secondTrapeze.addPoint((int) drawingRectangle.getMinX(), (int) drawingRectangle.getMaxY());
                        secondTrapeze.addPoint((int) treeMapRectangle.getX(), (int) treeMapRectangle.getMaxY());
                        secondTrapeze.addPoint((int) treeMapRectangle.getMaxX(), (int) treeMapRectangle.getMaxY());
                        secondTrapeze.addPoint((int) drawingRectangle.getMaxX(), (int) drawingRectangle.getMaxY());

                        Polygon firstTrapeze = new Polygon();
                        firstTrapeze.addPoint((int) drawingRectangle.getMaxX(), (int) drawingRectangle.getMaxY());
                        firstTrapeze.addPoint((int) treeMapRectangle.getMaxX(), (int) treeMapRectangle.getMaxY());
                        firstTrapeze.addPoint((int) treeMapRectangle.getMaxX(), (int) treeMapRectangle.getMinY());
                        firstTrapeze.addPoint((int) drawingRectangle.getMaxX(), (int) drawingRectangle.getMinY());

                        if (color != null) {
                            g.setFill(color.darker());
                            g.fill(secondTrapeze);

                            g.setFill(color.darker());
                            g.fill(firstTrapeze);
                        }

                        // The outline plus three lines join the rendered rectangle's bottom-left,
                        // bottom-right and top-right corners to the matching corners of the cell.
                        if (isBorderEnabled) {
                            g.setStroke(g.getColorFactory().getDarkGray());
                            g.strokeRect(drawingRectangle.getX(), drawingRectangle.getY(), drawingRectangle.getWidth(), drawingRectangle.getHeight());
                            g.strokeLine((int) drawingRectangle.getMinX(), (int) drawingRectangle.getMaxY(), (int) treeMapRectangle.getX(), (int) treeMapRectangle.getMaxY());
                            g.strokeLine((int) drawingRectangle.getMaxX(), (int) drawingRectangle.getMaxY(), (int) treeMapRectangle.getMaxX(), (int) treeMapRectangle.getMaxY());
                            g.strokeLine((int) drawingRectangle.getMaxX(), (int) drawingRectangle.getMinY(), (int) treeMapRectangle.getMaxX(), (int) treeMapRectangle.getMinY());
                        }
                    }
                }
                break;
        }

        // Reports success for every pass, including pass values other than 0 and 1, which paint
        // nothing.
        return true;
    }

    @Override
    public void paintBorder(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> treeMapView, N parentNode, int pass, Rectangle bounds, Shape shape) {
        // Leaf borders are drawn once, on pass 0, and only for cells larger than one pixel each
        // way.
        if (isBorderEnabled && pass == 0 && bounds.width > 1 && bounds.height > 1) {
            TreeMapModel treeMapModel = treeMapView.getModel();
            if (treeMapModel.hasNoChildren(parentNode)) {
                if (treeMapModel.getFilter().isFiltered(parentNode)
                        || treeMapModel.getSearch().isFiltered(parentNode)) {
                    return;
                }

                // Thickness and color come from the settings of the field the node is grouped by;
                // zero or negative thickness, and text shapes, get no border.
                TreeMapFieldSettings fieldSettings = treeMapModel.getSettings().getFieldSettings(treeMapModel.getGroupByField(parentNode));
                float borderThickness = (float) fieldSettings.getBorderThickness();
                if (borderThickness > 0 && !(shape instanceof TextShape)) {
                    // save and restore keep the changed line width and stroke from reaching later
                    // drawing.
                    g.save();
                    g.setLineWidth(borderThickness);
                    g.setStroke(fieldSettings.getBorderColor());

                    g.stroke(shape);
                    g.restore();
                }
            }
        }
    }

    @Override
    public String toString() {
        return "Flat";
    }
}
