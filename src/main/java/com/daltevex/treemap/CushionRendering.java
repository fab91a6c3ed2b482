/*
 * Paints a tree-map node in cushion style over two passes, taking colors and cushion images from
 * the view's model. Pass 0 erases nodes hidden by the filter or the search with the view
 * background. It draws text shapes as filled outlines or as text, and paints other shapes with a
 * cushion image when they are large enough, or a flat color otherwise. Pass 1 redraws unfiltered
 * rectangles inside the rendered shape given by the base class and adds darker bottom and right
 * faces for a raised look. Image drawing goes through one helper whose result becomes the paint
 * method's return value, and no border is drawn.
 */
package com.daltevex.treemap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.CPImage;
import com.daltevex.treemap.crossplatform.TGraphics;
import com.daltevex.treemap.tagcloud.TextShape;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Cushion rendering style.
 */
public class CushionRendering<C, N, Row, Column, Color, Font> extends AbstractRendering<C, N, Row, Column, Color, Font> {

    private final boolean enabled = false;

    /**
     * Returns true unless an image draw reports otherwise; a pass other than 0 or 1 draws nothing
     * and returns true.
     */
    public boolean paintNode(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, Rectangle bounds, Shape shape) {
        boolean onTop = true;

        TreeMapModel model = view.getModel();
        switch (pass) {
            case 0:
                // Nodes hidden by either the filter or the search are painted with the view
                // background; with no background set they are left untouched.
                if (model.getFilter().isFiltered(node) || model.getSearch().isFiltered(node)) {
                    CPColor background = view.getBackground();
                    if (background != null) {
                        g.setFill(background);
                        g.fill(shape);
                    }
                } else {
                    if (shape instanceof TextShape) {
                        TextShape textShape = (TextShape) shape;

                        CPColor cushionColor = model.getCushionColor(node);
                        // The model's cushion color wins over its plain color; if both are null
                        // nothing is drawn.
                        CPColor color = cushionColor != null ? cushionColor : model.getColor(node);
                        if (color != null) {
                            g.setFill(color);
                            if (textShape.isTextOutline()) {
                                g.fill(shape);
                            } else {
                                g.setFont((Font) textShape.getFont().getNativeFont());
                                Rectangle2D bounds2D = textShape.getBounds2D();
                                // Text is drawn from the left edge of its bounds, with the bottom
                                // edge as the baseline.
                                g.fillText(textShape.getText(), (float) bounds2D.getX(), (float) bounds2D.getMaxY());
                            }
                        }


                    } else {
                        CPImage cushionImage;
                        // Images are fetched only for rectangles wider and taller than 4 pixels,
                        // or for other shapes wider and taller than 6; a 5 by 5 rectangle gets an
                        // image, while a 5 by 5 polygon gets flat color.
                        if (((shape instanceof Rectangle2D && bounds.width > 4 && bounds.height > 4) || (!(shape instanceof Rectangle2D) && bounds.width > 6 && bounds.height > 6))) {
                            try {
                                cushionImage = view.getModel().getCushionImage(node);
                            } catch (Throwable t) {
                                t.printStackTrace();
                                cushionImage = null;
                            }
                        } else {
                            cushionImage = null;
                        }

                        if (cushionImage != null) {
                            onTop = drawCushionImage(g, view, cushionImage, bounds, shape);
                        } else {
                            CPColor cushionColor = model.getCushionColor(node);
                            CPColor color = cushionColor != null ? cushionColor : model.getColor(node);
                            if (color != null) {
                                g.setFill(color);
                                g.fill(shape);
                            }
                        }
                    }
                }
                break;
            case 1:
                // Only unfiltered rectangles get this pass.
                if (shape instanceof Rectangle2D && !model.getFilter().isFiltered(node) && !model.getSearch().isFiltered(node)) {
                    Rectangle2D rectangle2D = (Rectangle2D) shape;
                    Rectangle2D renderedShape = (Rectangle2D) getRenderedShape(view, model, node, shape);

                    // The bottom face joins the rendered shape's bottom edge to the outer
                    // rectangle's bottom edge; with an outer 0,0,100,50 and a rendered 0,0,96,46,
                    // its corners are (0,46), (0,50), (100,50) and (96,46). Coordinates are
                    // truncated to int.
                    Polygon bottom = new Polygon();
                    bottom.addPoint((int) renderedShape.getMinX(), (int) renderedShape.getMaxY());
                    bottom.addPoint((int) rectangle2D.getX(), (int) rectangle2D.getMaxY());
                    bottom.addPoint((int) rectangle2D.getMaxX(), (int) rectangle2D.getMaxY());
                    bottom.addPoint((int) renderedShape.getMaxX(), (int) renderedShape.getMaxY());

                    // The right face joins the two right edges the same way, giving (96,46),
                    // (100,50), (100,0) and (96,0) in that example, so both faces share the corner
                    // diagonal.
                    Polygon right = new Polygon();
                    right.addPoint((int) renderedShape.getMaxX(), (int) renderedShape.getMaxY());
                    right.addPoint((int) rectangle2D.getMaxX(), (int) rectangle2D.getMaxY());
                    right.addPoint((int) rectangle2D.getMaxX(), (int) rectangle2D.getMinY());
                    right.addPoint((int) renderedShape.getMaxX(), (int) renderedShape.getMinY());

                    CPImage cushionImage;
                    if (((shape instanceof Rectangle2D && bounds.width > 4 && bounds.height > 4) || (!(shape instanceof Rectangle2D) && bounds.width > 6 && bounds.height > 6))) {
                        try {
                            cushionImage = view.getModel().getCushionImage(node);
                        } catch (Throwable t) {
                            t.printStackTrace();
                            cushionImage = null;
                        }
                    } else {
                        cushionImage = null;
                    }

                    if (cushionImage != null) {
                        // The image fills only the rendered shape's bounds, while the flat
                        // fallback below fills the whole shape before the faces are painted over
                        // it.
                        onTop = drawCushionImage(g, view, cushionImage, renderedShape.getBounds(), renderedShape);
                    } else {
                        CPColor cushionColor = model.getCushionColor(node);
                        CPColor color = cushionColor != null ? cushionColor : model.getColor(node);
                        g.setFill(color);
                        g.fill(shape);
                    }

                    // The faces use the plain color, not the cushion color: the bottom is one step
                    // darker and the right two steps darker.
                    CPColor color = model.getColor(node);
                    if (color != null) {
                        g.setFill(color.darker());
                        g.fill(bottom);
                        g.setFill(color.darker().darker());
                        g.fill(right);
                    }

                }
                break;
            default:
                break;
        }
        return onTop;
    }

    /**
     * Rectangles get the image scaled into the bounds; other shapes get it clipped to the shape.
     * When the bounds exceed the image in width or height, bilinear interpolation is set for the
     * upscale, and the previous hint is put back afterwards if there was one. The graphics
     * object's result is returned as is.
     */
    private boolean drawCushionImage(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, CPImage cushionImage, Rectangle bounds, Shape shape) {
        boolean onTop = true;
        if (shape instanceof Rectangle2D) {
            if ((bounds.width > cushionImage.getWidth()) || (bounds.height > cushionImage.getHeight())) {
                Object renderingHint = g.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                onTop = g.drawImage(cushionImage, bounds.x, bounds.y, bounds.width, bounds.height);
                if (renderingHint != null) {
                    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, renderingHint);
                }
            } else {
                onTop = g.drawImage(cushionImage, bounds.x, bounds.y, bounds.width, bounds.height);
            }
        } else {
            // The sub-image size is capped at the view size, so bounds of 1200 by 300 in an 800 by
            // 600 view give 800 by 300.
            int subImageWidth = Math.min(bounds.width, view.getSize().width);
            int subImageHeight = Math.min(bounds.height, view.getSize().height);

            if ((bounds.width > cushionImage.getWidth()) || (bounds.height > cushionImage.getHeight())) {
                Object renderingHint = g.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                onTop = g.drawClippedImage(cushionImage, bounds.x, bounds.y, bounds.width, bounds.height, subImageWidth, subImageHeight, bounds, shape);
                if (renderingHint != null) {
                    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, renderingHint);
                }
            } else {
                onTop = g.drawClippedImage(cushionImage, bounds.x, bounds.y, bounds.width, bounds.height, subImageWidth, subImageHeight, bounds, shape);
            }

        }
        return onTop;
    }

    /**
     * Cushion style draws no border.
     */
    public void paintBorder(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, N node, int pass, Rectangle bounds, Shape shape) {
    }

    public String toString() {
        return "Cushion";
    }
}
