/*
 * Numeric axis that picks a tick step from a fixed table of powers of ten times 1, 2.5 and 5, then
 * builds labelled major ticks with unlabelled minor ticks between them. refreshTicks dispatches by
 * edge. With auto range on, adjustTickUnit first chooses the step by comparing label size with the
 * Java2D length of one step, which relies on valueToJava2D mapping the current range onto the data
 * area. The chosen unit stays in tickUnit, so each refresh starts its search from the previous
 * result. A format override, when set, replaces the unit's own formatter for labels and for width
 * estimates.
 */
package com.daltevex.plot.guide;

import com.daltevex.format.CPFormat;
import com.daltevex.format.FormatFactory;
import com.daltevex.igraphics.CPFontFactory;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.IHeadless;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * An axis for displaying numerical data.
 *
 * @see #setFormatOverride
 */
public class NumberAxis<Color, Font> extends ValueAxis<Color, Font> {
    
    /**
     * Shared by every instance and built once, by the first constructor, with that instance's
     * format factory; later instances reuse it whatever factory they are given.
     */
    private static FormattedValue defaultTickUnit;
    
    /**
     * The current tick unit.
     */
    private FormattedValue tickUnit;
    
    /**
     * Optional override for the format.
     */
    private CPFormat formatOverride;
    
    public NumberAxis(CPFontFactory<Font> fontFactory, IHeadless<Font> headless, FormatFactory formatFactory) {
        // No axis label is set; each instance gets its own freshly built table of standard units.
        super(fontFactory, headless, null, createStandardTickUnits(formatFactory));
        
        if (defaultTickUnit == null)
            defaultTickUnit = new FormattedValue(1.0, formatFactory.createNumberFormat("0"));
        // Every new axis starts from a step of 1.0 labelled with the "0" pattern, until auto range
        // replaces it.
        this.tickUnit = defaultTickUnit;
        this.formatOverride = null;
    }

    /**
     * Create a collection of tick units containing all powers of ten
     * multiplied by 1, 2.5 or 5.
     */
    private static GuideValueSet createStandardTickUnits(FormatFactory formatFactory) {
        // Builds 63 units, 21 for each of the mantissas 1, 2.5 and 5 across exponents -9 to 11;
        // each unit's decimal pattern shows just enough places for its step.
        GuideValueSet set = new GuideValueSet(formatFactory);
        CPFormat format10 = formatFactory.createNumberFormat("0.0000000000");
        CPFormat format9 = formatFactory.createNumberFormat("0.000000000");
        CPFormat format8 = formatFactory.createNumberFormat("0.00000000");
        CPFormat format7 = formatFactory.createNumberFormat("0.0000000");
        CPFormat format6 = formatFactory.createNumberFormat("0.000000");
        CPFormat format5 = formatFactory.createNumberFormat("0.00000");
        CPFormat format4 = formatFactory.createNumberFormat("0.0000");
        CPFormat format3 = formatFactory.createNumberFormat("0.000");
        CPFormat format2 = formatFactory.createNumberFormat("0.00");
        CPFormat format1 = formatFactory.createNumberFormat("0.0");
        CPFormat formatInteger0 = formatFactory.createNumberFormat("#,##0");
        CPFormat formatInteger1 = formatFactory.createNumberFormat("#,###,##0");
        CPFormat formatInteger2 = formatFactory.createNumberFormat("#,###,###,##0");

        // Steps of 1×10^n carry a third argument of 2 and, below 1, exactly -n decimals: 1.0e-3
        // uses "0.000".
        set.add(new FormattedValue(1.0e-9, format9, 2));
        set.add(new FormattedValue(1.0e-8, format8, 2));
        set.add(new FormattedValue(1.0e-7, format7, 2));
        set.add(new FormattedValue(1.0e-6, format6, 2));
        set.add(new FormattedValue(1.0e-5, format5, 2));
        set.add(new FormattedValue(1.0e-4, format4, 2));
        set.add(new FormattedValue(1.0e-3, format3, 2));
        set.add(new FormattedValue(1.0e-2, format2, 2));
        set.add(new FormattedValue(1.0e-1, format1, 2));
        set.add(new FormattedValue(1, formatInteger0, 2));
        set.add(new FormattedValue(1.0e1, formatInteger0, 2));
        set.add(new FormattedValue(1.0e2, formatInteger0, 2));
        set.add(new FormattedValue(1.0e3, formatInteger0, 2));
        set.add(new FormattedValue(1.0e4, formatInteger0, 2));
        set.add(new FormattedValue(1.0e5, formatInteger0, 2));
        set.add(new FormattedValue(1.0e6, formatInteger1, 2));
        set.add(new FormattedValue(1.0e7, formatInteger1, 2));
        set.add(new FormattedValue(1.0e8, formatInteger1, 2));
        set.add(new FormattedValue(1.0e9, formatInteger2, 2));
        set.add(new FormattedValue(1.0e10, formatInteger2, 2));
        set.add(new FormattedValue(1.0e11, formatInteger2, 2));

        // The 2.5 steps need one more decimal than the 1 and 5 steps of the same power, since 0.25
        // shows two places where 0.5 shows one; 2.5 itself still needs "0.0", and integer patterns
        // start only at 25.
        set.add(new FormattedValue(2.5e-9, format10, 5));
        set.add(new FormattedValue(2.5e-8, format9, 5));
        set.add(new FormattedValue(2.5e-7, format8, 5));
        set.add(new FormattedValue(2.5e-6, format7, 5));
        set.add(new FormattedValue(2.5e-5, format6, 5));
        set.add(new FormattedValue(2.5e-4, format5, 5));
        set.add(new FormattedValue(2.5e-3, format4, 5));
        set.add(new FormattedValue(2.5e-2, format3, 5));
        set.add(new FormattedValue(2.5e-1, format2, 5));
        set.add(new FormattedValue(2.5, format1, 5));
        set.add(new FormattedValue(2.5e+1, formatInteger0, 5));
        set.add(new FormattedValue(2.5e+2, formatInteger0, 5));
        set.add(new FormattedValue(2.5e+3, formatInteger0, 5));
        set.add(new FormattedValue(2.5e+4, formatInteger0, 5));
        set.add(new FormattedValue(2.5e+5, formatInteger0, 5));
        set.add(new FormattedValue(2.5e+6, formatInteger1, 5));
        set.add(new FormattedValue(2.5e+7, formatInteger1, 5));
        set.add(new FormattedValue(2.5e+8, formatInteger1, 5));
        set.add(new FormattedValue(2.5e+9, formatInteger2, 5));
        set.add(new FormattedValue(2.5e+10, formatInteger2, 5));
        set.add(new FormattedValue(2.5e+11, formatInteger2, 5));

        // Steps of 5×10^n use the same decimals as the 1×10^n steps and carry 5, like the 2.5
        // steps.
        set.add(new FormattedValue(5.0e-9, format9, 5));
        set.add(new FormattedValue(5.0e-8, format8, 5));
        set.add(new FormattedValue(5.0e-7, format7, 5));
        set.add(new FormattedValue(5.0e-6, format6, 5));
        set.add(new FormattedValue(5.0e-5, format5, 5));
        set.add(new FormattedValue(5.0e-4, format4, 5));
        set.add(new FormattedValue(5.0e-3, format3, 5));
        set.add(new FormattedValue(5.0e-2, format2, 5));
        set.add(new FormattedValue(5.0e-1, format1, 5));
        set.add(new FormattedValue(5, formatInteger0, 5));
        set.add(new FormattedValue(5.0e+1, formatInteger0, 5));
        set.add(new FormattedValue(5.0e+2, formatInteger0, 5));
        set.add(new FormattedValue(5.0e+3, formatInteger0, 5));
        set.add(new FormattedValue(5.0e+4, formatInteger0, 5));
        set.add(new FormattedValue(5.0e+5, formatInteger0, 5));
        set.add(new FormattedValue(5.0e+6, formatInteger1, 5));
        set.add(new FormattedValue(5.0e+7, formatInteger1, 5));
        set.add(new FormattedValue(5.0e+8, formatInteger1, 5));
        set.add(new FormattedValue(5.0e+9, formatInteger2, 5));
        set.add(new FormattedValue(5.0e+10, formatInteger2, 5));
        set.add(new FormattedValue(5.0e+11, formatInteger2, 5));
        return set;
    }

    /**
     * Sets the tick unit for the axis.
     *
     * @param unit the new tick unit ({@code null} not permitted).
     */
    private void setTickUnit(FormattedValue unit) {
        // Null is rejected only when assertions are enabled.
        assert unit != null;
        this.tickUnit = unit;
    }

    @Override
    public void setFormatOverride(CPFormat formatter) {
        formatOverride = formatter;
    }

    /**
     * Converts a data value to a coordinate in Java2D space, assuming that
     * the axis runs along one edge of the specified plotArea.
     * <p>
     * Note that it is possible for the coordinate to fall outside the plotArea.
     *
     * @param value     the data value.
     * @param plotArea  the area for plotting the data.
     * @param edge      the edge along which the axis lies.
     *
     * @return  the Java2D coordinate.
     */
    @Override
    public double valueToJava2D(double value, Rectangle2D plotArea,
                                RectangleEdge edge) {

        // Maps values linearly from the range onto the area's span. On top or bottom edges the
        // span runs left to right: range 0 to 10 over x 50 to 250 puts 2.5 at 50 + 0.25 × 200 =
        // 100. On left or right edges it runs from maxY up to minY, so larger values sit higher:
        // with y 20 to 120, 2.5 lands at 120 + 0.25 × (20 − 120) = 95. Any other edge leaves both
        // ends at 0 and returns 0.
        Range range = getRange();
        double min = range.getLowerBound();
        double max = range.getUpperBound();
        double low = 0.0;
        double high = 0.0;
        if (RectangleEdge.isTopOrBottom(edge)) {
            low = plotArea.getX();
            high = plotArea.getMaxX();
        }
        else if (RectangleEdge.isLeftOrRight(edge)) {
            high = plotArea.getMinY();
            low = plotArea.getMaxY();
        }
        return low + ((value - min) / (max - min)) * (high - low);

    }

    /**
     * Calculates the value of the lowest visible tick on the axis.
     *
     * @return the value of the lowest visible tick on the axis.
     *
     */
    private double getFirstTickValue() {
        // get lowest value
        double unit = tickUnit.getValue();
        // Smallest multiple of the step at or above the lower bound: a lower bound of -3.7 with
        // step 2.5 gives ceil(-1.48) = -1, so -2.5.
        return Math.ceil(getRange().getLowerBound() / unit) * unit;

    }

    /**
     * Returns the number of ticks required for the axis.
     *
     * @return  The tick count required for the axis.
     */
    private int getTickCount() {

        double unit = tickUnit.getValue();
        Range range = getRange();
        // Counts the multiples of the step inside the closed range: 0.3 to 9.8 with step 2.5 gives
        // 3 − 1 + 1 = 3 ticks (2.5, 5, 7.5); a range such as 0.3 to 0.8 with step 1 holds no
        // multiple and gives 0.
        return (int) (Math.floor(range.getUpperBound() / unit)
                - Math.ceil(range.getLowerBound() / unit) + 1);

    }

    /**
     * Estimates the height of the tick labels.
     *
     * @param g2  the graphics device.
     *
     * @return The estimated height.
     */
    private double calculateTickLabelHeight(IGraphics g2) {
        RectangleInsets insets = getTickLabelInsets();
        // Measures a fixed sample string, so the result depends neither on the tick unit nor on
        // the values shown.
        return (insets.getTop() + insets.getBottom()) + headless.getStringHeight(g2, getTickLabelFont(), "123");
    }

    /**
     * Estimates the maximum tick label width.
     *
     * @param g2  the graphics device.
     *
     * @return The maximum width.
     */
    private double calculateMaxTickLabelWidth(IGraphics g2,
                                              GuideValue unit) {

        // start with 0
        double result = 0.0;

        // look at lower and upper bounds...
        RectangleInsets insets = getTickLabelInsets();
        // Only the two range bounds are formatted and measured, not every tick; the wider of the
        // two, plus the left and right insets, is the estimate.
        result += insets.getLeft() + insets.getRight();
        Range range = getRange();
        double lower = range.getLowerBound();
        double upper = range.getUpperBound();
        String lowerStr = "";
        String upperStr = "";

        // The override wins over the unit's formatter here, just as it does for tick labels.
        if (formatOverride != null) {
            lowerStr = formatOverride.format(lower);
            upperStr = formatOverride.format(upper);
        }
        else {
            lowerStr = unit.format(lower);
            upperStr = unit.format(upper);
        }

        double w1 = headless.getStringWidth(g2, getTickLabelFont(), lowerStr);
        double w2 = headless.getStringWidth(g2, getTickLabelFont(), upperStr);
        result += (Math.max(w1, w2));

        return result;
    }

    /**
     * Adjusts the tick unit so that the tick labels fit, choosing among
     * the units in {@link #getStandardTickUnits()}.
     *
     * @param g2  the graphics device.
     * @param dataArea  the area in which the plot is drawn.
     * @param edge  the axis location.
     */
    private void adjustTickUnit(IGraphics g2,
                                Rectangle2D dataArea,
                                RectangleEdge edge) {

        // Horizontal case: the label width, divided by the pixel length of the current step and
        // multiplied by that step, is the data size one label would span. With a 30-pixel label
        // and a step of 1 that spans 20 pixels, size 1.5 is requested from the table.
        if (RectangleEdge.isTopOrBottom(edge)) {

            double tickLabelWidth = calculateMaxTickLabelWidth(g2, tickUnit);

            // start with the current tick unit...
            GuideValueLookup data = getStandardTickUnits();
            // The lookup is asked for its ceiling of the current unit, and the pixel length of
            // that unit sets the scale for the estimate.
            GuideValue current = data.getCeilingTickUnit(tickUnit);
            FormattedValue candidate = (FormattedValue) data.getCeilingTickUnitForSize(
                    tickLabelWidth / java2DLength(current.getValue(), dataArea, edge) * current.getValue());
            double unitWidth = java2DLength(candidate.getValue(), dataArea, edge);
            // Width is measured with the candidate's own formatter, since its decimal places can
            // differ from those of the current unit.
            double candidateWidth = calculateMaxTickLabelWidth(g2, candidate);
            // If the labels are still wider than one step, the next larger unit is taken once,
            // with no further check.
            if (candidateWidth > unitWidth) {
                candidate = (FormattedValue) data.getLargerTickUnit(candidate);
            }
            setTickUnit(candidate);

        }
        else if (RectangleEdge.isLeftOrRight(edge)) {

            double tickLabelHeight = calculateTickLabelHeight(g2);

            // start with the current tick unit...
            GuideValueLookup data = getStandardTickUnits();
            GuideValue current = data.getCeilingTickUnit(tickUnit);
            FormattedValue candidate = (FormattedValue) data.getCeilingTickUnitForSize(
                    tickLabelHeight / java2DLength(current.getValue(), dataArea, edge) * current.getValue());
            double unitHeight = java2DLength(candidate.getValue(), dataArea, edge);
            // The label height does not depend on the unit, so this repeats the earlier
            // measurement, and the test only asks whether one label is taller than the candidate
            // step's pixel length.
            double candidateHeight = calculateTickLabelHeight(g2);
            if (candidateHeight > unitHeight) {
                candidate = (FormattedValue) data.getLargerTickUnit(candidate);
            }
            setTickUnit(candidate);
        }

    }

    @Override
    public List<ValueTick> refreshTicks(IGraphics g2, Rectangle2D dataArea, RectangleEdge edge) {
        // Edges that are neither horizontal nor vertical get an empty list.
        List<ValueTick> ticks = new ArrayList<ValueTick>();
        if (RectangleEdge.isTopOrBottom(edge)) {
            ticks = createHorizontalTicks(g2, dataArea, edge);
        }
        else if (RectangleEdge.isLeftOrRight(edge)) {
            ticks = createVerticalTicks(g2, dataArea, edge);
        }
        return ticks;

    }


    /**
     * Creates a collection of ticks for the axis.
     *
     * @param g2  the graphics device.
     * @param edge  the edge along which the axis lies.
     *
     * @return The ticks.
     */
    private List<ValueTick> createHorizontalTicks(IGraphics g2,
                                                  Rectangle2D dataArea,
                                                  RectangleEdge edge) {
        List<ValueTick> result = new ArrayList<ValueTick>();

        // The step is re-chosen before counting, so the count and first value below use the new
        // tickUnit.
        if (isAutoRange()) {
            adjustTickUnit(g2, dataArea, edge);
        }

        GuideValue unit = this.tickUnit;
        double size = unit.getValue();
        int count = getTickCount();
        double x = getFirstTickValue();

        // no ticks at all when more than 500 would be needed
        if (count <= 500) {
            int minorTickCount = -1;
            // Because the count starts at -1, it always comes from the unit's getDigits.
            if (minorTickCount <= 0) {
                minorTickCount = unit.getDigits();
            }
            // Fills the partial step below the first major. With first major 2.5, step 2.5 and 5
            // minors per step, the candidates 2.0, 1.5, 1.0 and 0.5 are kept if the range contains
            // them. These run even when count is 0.
            for (int loop = 1; loop < minorTickCount; loop++) {
                double minorT = x - size * loop / minorTickCount;
                if (getRange().contains(minorT)) {
                    result.add(new NumberTick(minorT));
                }
            }
            for (int i = 0; i < count; i++) {
                double xx = x + (i * size);
                String tickLabel;
                if (formatOverride != null) {
                    tickLabel = formatOverride.format(Double.valueOf(xx));
                }
                else {
                    tickLabel = tickUnit.format(xx);
                }

                // Labels are never rotated; a Top edge anchors them at BottomCenter, and any other
                // edge, Bottom included, at TopCenter.
                double angle = 0.0;
                Tick.TextAnchor anchor;
                Tick.TextAnchor rotationAnchor;
                    if (edge == RectangleEdge.Top) {
                        anchor = Tick.TextAnchor.BottomCenter;
                        rotationAnchor = Tick.TextAnchor.BottomCenter;
                    }
                    else {
                        anchor = Tick.TextAnchor.TopCenter;
                        rotationAnchor = Tick.TextAnchor.TopCenter;
                    }

                result.add(new NumberTick(Double.valueOf(xx), tickLabel,
                        anchor, rotationAnchor, angle));
                // The next position is derived from x and the index rather than by adding to xx,
                // so rounding error does not build up across ticks. Minors also follow the last
                // major, up to one step beyond it, filtered by the range.
                double nextX = x + ((i + 1) * size);
                for (int loop = 1; loop < minorTickCount; loop++) {
                    double minorTick = xx + (nextX - xx) * loop / minorTickCount;
                    if (getRange().contains(minorTick)) {
                        result.add(new NumberTick(minorTick));
                    }
                }
            }
        }

        // Order is the minors below the first major, nearest first, then each major followed by
        // its own minors.
        return result;

    }


    /**
     * Creates a collection of ticks for the axis.
     *
     * @param g2  the graphics device.
     * @param edge  the edge along which the axis lies.
     *
     * @return The ticks.
     */
    private List<ValueTick> createVerticalTicks(IGraphics g2,
                                                Rectangle2D dataArea,
                                                RectangleEdge edge) {

        List<ValueTick> result = new ArrayList<ValueTick>();

        // Uses the same step selection and tick layout as createHorizontalTicks, except that
        // labels are anchored by side.
        if (isAutoRange()) {
            adjustTickUnit(g2, dataArea, edge);
        }

        GuideValue unit = this.tickUnit;
        double size = unit.getValue();
        int count = getTickCount();
        double x = getFirstTickValue();

        // no ticks at all when more than 500 would be needed
        if (count <= 500) {
            int minorTickCount = -1;
            if (minorTickCount <= 0) {
                minorTickCount = unit.getDigits();
            }
            for (int loop = 1; loop < minorTickCount; loop++) {
                double minorT = x - size * loop / minorTickCount;
                if (getRange().contains(minorT)) {
                    result.add(new NumberTick(minorT));
                }
            }
            for (int i = 0; i < count; i++) {
                double xx = x + (i * size);
                String tickLabel;
                if (formatOverride != null) {
                    tickLabel = formatOverride.format(Double.valueOf(xx));
                }
                else {
                    tickLabel = tickUnit.format(xx);
                }

                double angle = 0.0;
                Tick.TextAnchor anchor;
                Tick.TextAnchor rotationAnchor;
                    // Left edges anchor labels at CenterRight, and any other edge, Right included,
                    // at CenterLeft; the angle stays 0.
                    if (edge == RectangleEdge.Left) {
                        anchor = Tick.TextAnchor.CenterRight;
                        rotationAnchor = Tick.TextAnchor.CenterRight;
                    }
                    else {
                        anchor = Tick.TextAnchor.CenterLeft;
                        rotationAnchor = Tick.TextAnchor.CenterLeft;
                    }

                result.add(new NumberTick(Double.valueOf(xx), tickLabel,
                        anchor, rotationAnchor, angle));
                // As on the horizontal side, minors after the last major reach up to one step past
                // it and are filtered by the range.
                double nextX = x + ((i + 1) * size);
                for (int loop = 1; loop < minorTickCount; loop++) {
                    double minorTick = xx + (nextX - xx) * loop / minorTickCount;
                    if (getRange().contains(minorTick)) {
                        result.add(new NumberTick(minorTick));
                    }
                }
            }
        }

        return result;

    }
}
