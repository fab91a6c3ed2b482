/*
 * Draws an axis on a JavaFX canvas that fills the region, measuring and painting from the current
 * world range of the coordinate axis transform. A transform change, a new transform or a new axis
 * each calls changed, which asks for layout on the FX application thread; layoutChildren then
 * resizes the canvas and repaints it. Its preferred size runs along the edge for the transform's
 * screen size, and across it for the space the axis reserves plus the tick length.
 */
package com.daltevex.plot.guide;

import com.daltevex.crossplatform.javafx.AbstractJavaFXComponent;
import com.daltevex.crossplatform.javafx.JavaFXFactory;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.javafx.JavaFXColor;
import com.daltevex.igraphics.javafx.JavaFXIGraphics;
import com.daltevex.igraphics.javafx.JavaFXIHeadless;
import com.daltevex.transform.OneDScreenTransform;
import com.daltevex.transform.ScreenTransformListener;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

/**
 * A JavaFX guide: a region beside the plot painting, in black, the ticks of its axis (a number
 * axis unless another is set) where the coordinate axis places them. Its thickness across the plot
 * edge is the space the tick labels need; it paints and lays out again whenever the transform
 * changes.
 */
public abstract class AbstractJavaFXGuide extends Region implements Guide<Node, Color, Font> {
    private final Type type;
    private final RectangleEdge edge;
    private OneDScreenTransform coordinateAxis;
    private ValueAxis<Color, Font> axis;
    private final GridRenderer gridRenderer = new DefaultGridRenderer();
    private final Canvas canvas = new Canvas();

    private final ScreenTransformListener transformListener = event -> changed();

    protected AbstractJavaFXGuide(Type type, OneDScreenTransform coordinateAxis) {
        this.type = type;
        // Type constant names must match edge constant names, or valueOf throws
        // IllegalArgumentException.
        this.edge = RectangleEdge.valueOf(type.name());
        this.axis = new NumberAxis<Color, Font>(JavaFXFactory.getInstance(), new JavaFXIHeadless(), JavaFXFactory.getInstance().getFormatFactory());
        getChildren().add(canvas);
        // Called last, after the canvas is a child, because it ends by requesting layout.
        setCoordinateAxis(coordinateAxis);
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public void setCoordinateAxis(OneDScreenTransform coordinateAxis) {
        if (this.coordinateAxis != null) {
            // Detaching from the old transform stops its changes from laying out this guide again.
            this.coordinateAxis.removeScreenTransformListener(transformListener);
        }
        this.coordinateAxis = coordinateAxis;
        if (coordinateAxis != null) {
            coordinateAxis.addScreenTransformListener(transformListener);
        }
        changed();
    }

    @Override
    public void setAxis(ValueAxis<Color, Font> axis) {
        this.axis = axis;
        changed();
    }

    /**
     * Lays out again, on the JavaFX application thread; the layout paints.
     */
    private void changed() {
        if (Platform.isFxApplicationThread()) {
            requestLayout();
        } else {
            // Off the FX thread the same method is queued to run on it, where it takes the first
            // branch.
            Platform.runLater(this::changed);
        }
    }

    @Override
    public void drawGrid(IGraphics g, Dimension size) {
        if (coordinateAxis != null) {
            gridRenderer.drawGrid(g, type, coordinateAxis, axis, GridLineRenderer.ACROSS, size);
        }
    }

    /**
     * The thickness the guide needs for ticks and labels, for a plot in the given area.
     */
    public double computeSpace(Rectangle2D plotArea) {
        if (coordinateAxis == null) {
            return 0;
        }
        AxisSpace space = new AxisSpace();
        // The range is reset from the transform before measuring, so the reserved space fits the
        // labels of the current range.
        axis.setRange(coordinateAxis.getWorldMin(), coordinateAxis.getWorldMax());
        axis.reserveSpace(null, plotArea, edge, space);
        // The tick length is added on top of what the axis reserves for labels.
        return space.get(edge) + AbstractAxis.TICK_LENGTH;
    }

    @Override
    protected double computePrefWidth(double height) {
        return RectangleEdge.isTopOrBottom(edge) ? length() : thickness();
    }

    @Override
    protected double computePrefHeight(double width) {
        return RectangleEdge.isTopOrBottom(edge) ? thickness() : length();
    }

    private double length() {
        return coordinateAxis != null ? coordinateAxis.getScreenSize() : 0;
    }

    private double thickness() {
        double length = length();
        boolean horizontal = RectangleEdge.isTopOrBottom(edge);
        // Rounds fractional space up to whole pixels, so 23.4 becomes 24; the plot area passed has
        // the guide's length and zero thickness.
        return Math.ceil(computeSpace(horizontal ? new Rectangle2D.Double(0, 0, length, 0) : new Rectangle2D.Double(0, 0, 0, length)));
    }

    @Override
    protected void layoutChildren() {
        canvas.setWidth(getWidth());
        // Painting follows each layout pass, so the canvas matches the region's size when drawn.
        canvas.setHeight(getHeight());
        paint();
    }

    private void paint() {
        GraphicsContext gc = canvas.getGraphicsContext2D();
        gc.clearRect(0, 0, canvas.getWidth(), canvas.getHeight());
        if (coordinateAxis != null) {
            // Save and restore keep the colour, font and rotation set while drawing from carrying
            // into the next paint.
            gc.save();
            JavaFXIGraphics g = new JavaFXIGraphics(gc);
            g.setColor(new JavaFXColor(Color.BLACK));
            axis.setRange(coordinateAxis.getWorldMin(), coordinateAxis.getWorldMax());
            axis.draw(g, coordinateAxis, edge, canvas.getWidth(), canvas.getHeight());
            gc.restore();
        }
    }

    @Override
    public Node getNativeComponent() {
        return this;
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractJavaFXComponent.setStyleClass(this, styleClasses);
    }
}
