package com.daltevex.plot.guide;

import com.daltevex.format.CPFormat;
import com.daltevex.igraphics.CPFontFactory;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.IHeadless;

import java.awt.Polygon;
import java.awt.geom.Rectangle2D;

/**
 * The base class for all axes where the data items are numerical.
 */
public abstract class ValueAxis<Color, Font> extends AbstractAxis<Color, Font> {

    /** The default axis range. */
    private static final Range defaultRange = new Range(0.0, 1.0);

    /**
     * A flag indicating whether or not the tick unit is adjusted
     * automatically.
     */
    private boolean autoRange;

    /**
     * The axis range (never <code>null</code>).
     */
    private Range range = defaultRange;

    /**
     * The range of standard tick units to be used by this axis.
     */
    private final GuideValueLookup standardTickUnits;

    private final int gap;

    private final boolean reverse;

    private final boolean inverted;

    /**
     * Creates a new <code>ValueAxis</code>.
     *
     * @param fontFactory  the font factory.
     * @param headless  the text measurer.
     * @param label  the axis label (<code>null</code> permitted).
     * @param standardTickUnits  the standard tick units.
     */
    protected ValueAxis(CPFontFactory<Font> fontFactory, IHeadless<Font> headless, String label,
                        GuideValueLookup standardTickUnits) {
        // autoRange starts true, so the tick unit is recalculated on each tick refresh while it
        // stays true.
        super(fontFactory, headless, label);
        this.autoRange = true;
        this.inverted = false;

        this.standardTickUnits = standardTickUnits;

        Polygon upArrow = new Polygon();
        upArrow.addPoint(0, 0);
        upArrow.addPoint(-2, 2);
        upArrow.addPoint(2, 2);
        Polygon downArrow = new Polygon();
        downArrow.addPoint(0, 0);
        downArrow.addPoint(-2, -2);
        downArrow.addPoint(2, -2);
        Polygon leftArrow = new Polygon();
        leftArrow.addPoint(0, 0);
        leftArrow.addPoint(-2, -2);
        leftArrow.addPoint(-2, 2);
        Polygon rightArrow = new Polygon();
        rightArrow.addPoint(0, 0);
        rightArrow.addPoint(2, -2);
        rightArrow.addPoint(2, 2);

        this.reverse = false;
        this.gap = 0;
    }

    /**
     * Reserves the space needed by the axis.
     *
     * @param g2  the graphics device.
     * @param enclosingArea  the area inside the axis.
     * @param edge  the edge that the axis is located at.
     * @param space  the space already reserved for the axis.
     */
    public void reserveSpace(IGraphics g2, Rectangle2D enclosingArea, RectangleEdge edge, AxisSpace space) {
        // With a null argument, sizes are added to this local object, which the caller never sees.
        if (space == null) {
            space = new AxisSpace();
        }
        // if the axis is not visible, don't reserve any space...
        if (!isVisible()) {
            // An invisible axis adds nothing to space.
            return;
        }

        // create a new space allocation for the tick labels...
        double tickLabelHeight = 0.0;
        double tickLabelWidth = 0.0;
        if (isTickLabelsVisible()) {
            Iterable<ValueTick> ticks;
            // Regenerating the ticks can also change the tick unit as a side effect, e.g. on an
            // auto-range NumberAxis.
            ticks = refreshTicks(g2, enclosingArea, edge);

            if (RectangleEdge.isTopOrBottom(edge)) {
                // Horizontal axes need label height and vertical axes label width. false means the
                // labels are not rotated.
                tickLabelHeight = maxHeight(g2, ticks, false, getTickLabelInsets());
            }
            else if (RectangleEdge.isLeftOrRight(edge)) {
                tickLabelWidth = maxWidth(g2, ticks, false, getTickLabelInsets());
            }
        }

        Rectangle2D labelEnclosure = getLabelEnclosure(g2, edge);
        if (RectangleEdge.isTopOrBottom(edge)) {
            // Space is added on the axis's own edge: the label enclosure's thickness plus the tick
            // labels.
            space.add(labelEnclosure.getHeight() + tickLabelHeight, edge);
        }
        else if (RectangleEdge.isLeftOrRight(edge)) {
            space.add(labelEnclosure.getWidth() + tickLabelWidth, edge);
        }
    }

    /**
     * Calculates the height occupied by the tick labels.
     */
    private double maxHeight(IGraphics g2, Iterable<ValueTick> ticks, boolean vertical, RectangleInsets insets) {
        double height = 0.0;
        if (vertical) {
            for (ValueTick tick : ticks) {
                // For rotated labels, the text width becomes the occupied height.
                double w = headless.getStringWidth(g2, getTickLabelFont(), tick.getText());
                if (w + insets.getTop() + insets.getBottom() > height) {
                    height = w + insets.getTop() + insets.getBottom();
                }
            }
        } else {
            // Height comes from a fixed sample with capitals and descenders, independent of the
            // ticks.
            height = headless.getStringHeight(g2, getTickLabelFont(), "ABCxyz")
                    + insets.getTop() + insets.getBottom();
        }
        return height;
    }

    /**
     * Calculates the width occupied by the tick labels.
     */
    private double maxWidth(IGraphics g2, Iterable<ValueTick> ticks, boolean vertical, RectangleInsets insets) {
        getTickLabelFont().getNativeFont();
        double width = 0.0;
        if (vertical) {
            width = headless.getStringHeight(g2, getTickLabelFont(), "ABCxyz")
                    + insets.getTop() + insets.getBottom();
        } else {
            for (ValueTick tick : ticks) {
                // Every tick in the list is measured, labelled or not; the widest one plus the
                // insets wins.
                double w = headless.getStringWidth(g2, getTickLabelFont(), tick.getText());
                if (w + insets.getLeft() + insets.getRight() > width) {
                    width = w + insets.getLeft() + insets.getRight();
                }
            }
        }
        return width;
    }

    /**
     * Returns the range for the axis.
     *
     * @return The axis range (never <code>null</code>).
     */
    final Range getRange() {
        return this.range;
    }

    /**
     * Sets the axis range.
     *
     * @param range  the new axis range (<code>null</code> not permitted).
     */
    public void setRange(Range range) {
        // Every range change goes through updateRange, whose flags have no effect.
        updateRange(range, true, true);
    }

    /**
     * Sets the axis range.
     *
     * @param range  the new axis range (<code>null</code> not permitted).
     * @param turnOffAutoRange  unused.
     * @param notify  unused.
     */
    void updateRange(Range range, boolean turnOffAutoRange, boolean notify) {
        assert range != null;
        this.range = range;
    }

    /**
     * Sets the axis range.
     *
     * @param lower  the lower bound.
     * @param upper  the upper bound.
     */
    public void setRange(double lower, double upper) {
        setRange(new Range(lower, upper));
    }

    /**
     * Returns the value of the 'auto range' property.
     *
     * @return A boolean.
     */
    final boolean isAutoRange() {
        return this.autoRange;
    }

    /**
     * Returns a collection of standard tick units for the axis.
     *
     * @return A collection of standard tick units.
     */
    final GuideValueLookup getStandardTickUnits() {
        return this.standardTickUnits;
    }

    /**
     * Returns the length of the specified range within the current graphics
     * context boundary.
     *
     * @param value  the value to translate to Java2D space.
     * @param area  the Java2D bounding area.
     * @param edge  the edge to translate from.
     *
     * @return The absolute length in Java2D space.
     */
    final double java2DLength(double value, Rectangle2D area,
                              RectangleEdge edge) {
        // Measuring from zero gives the pixel length of a span wherever the range sits. Example:
        // range 0..10 over 200 px with value 2.5 gives 50 px.
        double zero = valueToJava2D(0.0, area, edge);
        double length = valueToJava2D(value, area, edge);
        return Math.abs(length - zero);
    }

    /**
     * Converts a data value to a coordinate in Java2D space, assuming that
     * the axis runs along one edge of the specified dataArea.
     * <p>
     * Note that it is possible for the coordinate to fall outside the area.
     *
     * @param value  a value.
     * @param plotArea  the area for plotting the data (<code>null</code> not
     *         permitted).
     * @param edge  the axis location (<code>null</code> not permitted).
     *
     * @return The Java2D coordinate.
     */
    protected abstract double valueToJava2D(double value, Rectangle2D plotArea, RectangleEdge edge);

    /**
     * Sets the format override.
     *
     * @param formatter formatter.
     */
    public abstract void setFormatOverride(CPFormat formatter);
}
