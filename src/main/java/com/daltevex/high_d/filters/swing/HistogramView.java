/*
 * Paints a histogram as a step outline over filled bars. Bins are placed along one screen axis by
 * a world-to-screen transform, and each bar's length is scaled against the largest bin count.
 * setHistogram retargets the shared range so the transform spans the histogram's minimum to
 * maximum. paintComponent sets the transform's screen size from the current panel size on every
 * paint. A separate range model only chooses the outline colour of each bar, and nothing is drawn
 * until a histogram is set.
 */
package com.daltevex.high_d.filters.swing;

import com.daltevex.interval.Interval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.math.stat.Histogram;
import com.daltevex.transform.SimpleOneDScreenTransform;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class HistogramView extends JPanel {

    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    private final Color axisColor = Color.lightGray;
    private final Color lineColor = Color.black;
    private final Color barColor = Color.lightGray;
    private final Color highlightColor = Color.lightGray;

    private final Orientation orientation;
    private Histogram histogram;
    private Interval rangeModel;
    private final SimpleOneDScreenTransform transform;
    /**
     * This range is shared with the transform, so changing it in setHistogram changes the mapping
     * used when painting.
     */
    private final SimpleBoundedInterval range;

    public HistogramView(Orientation orientation) {
        this.orientation = orientation;
        this.range = new SimpleBoundedInterval(0.0, 1.0);
        // The range starts as 0 to 1 and is replaced for each histogram; the final flag is set
        // only for the vertical layout.
        this.transform = new SimpleOneDScreenTransform(range, 0, false, orientation.equals(Orientation.VERTICAL));
    }

    public void setHistogram(Histogram histogram) {
        this.histogram = histogram;
        if (this.histogram != null) {
            this.range.setMinMax(histogram.getMinValue(), histogram.getMaxValue());
            // The second argument is the span, so min 2 and max 10 pass 2 and 8.
            this.range.setValue(histogram.getMinValue(), histogram.getMaxValue()  - histogram.getMinValue());
        }
    }

    /**
     * The range model may stay null, in which case no bar is highlighted.
     */
    public void setRangeModel(Interval rangeModel) {
        this.rangeModel = rangeModel;
    }

    protected void paintComponent(Graphics graphics) {
        // Without a histogram the panel is left unpainted.
        if (histogram == null)  {
            return;
        }

        Graphics2D g = (Graphics2D)graphics;
        Dimension d = getSize();

        int previousBarLength;
        // Every bar length is scaled against this count.
        int maxCount = histogram.getMaxCount();

        switch (orientation) {
            case VERTICAL:
                // In this layout bins run along y and bars grow along x from the left edge.
                transform.setScreenSize(d.height);
                int maxLength = d.width;

                graphics.setColor(axisColor);
                graphics.drawLine(-1,0, -1, transform.getScreenSize()-1);

                previousBarLength = 0;
                // With width 100 this gives maxLength 99, so a bin with maxCount reaches x = 99.
                maxLength--;

                for (int i = 0; i < histogram.getNumberOfBins(); i++) {
                    if (histogram.getCountAtBin(i) > 0) {
                        // Integer scaling: count 3, maxCount 6 and maxLength 99 give 49.
                        int barLength = histogram.getCountAtBin(i) * maxLength / maxCount;
                        double minValue = histogram.getBinMinValue(i);
                        double maxValue = histogram.getBinMaxValue(i);
                        int start = transform.worldToScreen(minValue);
                        int end = transform.worldToScreen(maxValue);

                        boolean isHighlighted;
                        // With a normal or absent range, a bin is highlighted when it is not fully
                        // inside the range: range 3 to 8 and bin 2 to 4 give 3 > 2, so it is
                        // highlighted. An inverted range highlights only bins that strictly
                        // contain it. A null range gives false in both branches.
                        if (this.rangeModel == null || !this.rangeModel.isInverted()) {
                            isHighlighted = this.rangeModel != null && (this.rangeModel.getStart() > minValue || this.rangeModel.getEnd() < maxValue);
                        }
                        else {
                            isHighlighted = this.rangeModel != null && this.rangeModel.getStart() > minValue && this.rangeModel.getEnd() < maxValue;
                        }

                        // Fill bar
                        graphics.setColor(barColor);
                        // The height, start minus end, is positive only when the transform places
                        // a bin's maximum above its minimum on screen.
                        graphics.fillRect(0, end, barLength, start-end);

                        if (isHighlighted) {
                            graphics.setColor(highlightColor);
                        } else {
                            graphics.setColor(lineColor);
                        }

                        // Draw horizontal min value line
                        graphics.drawLine(previousBarLength, start, barLength, start);
                        // Draws the side edge of the bar at its full length, joining the bin's min
                        // and max edges.
                        graphics.drawLine(barLength, start, barLength, end);

                        // At the last bin, or before an empty bin, the top edge is closed back to
                        // the axis and the next step starts from x = 0. Otherwise the next bin's
                        // min line starts at this bar's length: bars of 40 then 60 make the second
                        // min line run from 40 to 60.
                        if (i == histogram.getNumberOfBins() - 1 || histogram.getCountAtBin(i + 1) == 0) {
                            graphics.drawLine(barLength, end, 0, end);
                            previousBarLength = 0;
                        } else {
                            previousBarLength = 0 + barLength;
                        }
                    }
                }
                break;
            case HORIZONTAL:
                // In this layout bins run along x and bars grow upward from the bottom; the axis
                // is drawn on the bottom row.
                transform.setScreenSize(d.width);
                maxLength = d.height;

                graphics.setColor(axisColor);
                graphics.drawLine(0, maxLength - 1, transform.getScreenSize()-1, maxLength - 1);

                previousBarLength = 0;
                maxLength--;

                for (int i = 0; i < histogram.getNumberOfBins(); i++) {
                    if (histogram.getCountAtBin(i) > 0) {
                        // Uses the same scaling as the vertical case: height 101 gives maxLength
                        // 100, and a count of 5 out of 10 gives 50.
                        int barLength = histogram.getCountAtBin(i) * maxLength / maxCount;
                        double minValue = histogram.getBinMinValue(i);
                        double maxValue = histogram.getBinMaxValue(i);
                        int start = transform.worldToScreen(minValue);
                        int end = transform.worldToScreen(maxValue);

                        boolean isHighlighted;
                        if (this.rangeModel == null || !this.rangeModel.isInverted()) {
                            isHighlighted = this.rangeModel != null && (this.rangeModel.getStart() > minValue || this.rangeModel.getEnd() < maxValue);
                        }
                        else {
                            isHighlighted = this.rangeModel != null && this.rangeModel.getStart() > minValue && this.rangeModel.getEnd() < maxValue;
                        }

                        // Fill bar
                        graphics.setColor(barColor);
                        // The fill starts at y = d.height - barLength, so 101 - 50 gives 51, and
                        // it runs to the bottom edge.
                        graphics.fillRect(start, d.height - barLength, end - start, barLength);

                        if (isHighlighted) {
                            graphics.setColor(highlightColor);
                        } else {
                            graphics.setColor(lineColor);
                        }

                        // Draw vertical min value line
                        int minHeight = d.height - barLength  - 1;
                        // minHeight is one pixel above the fill's top (50 in the example), and
                        // maxHeight is the previous bar's top. The line at start therefore climbs
                        // from the prior step to this one: a previous length of 30 gives 71, and 0
                        // gives the bottom edge.
                        int maxHeight = d.height -  previousBarLength;

                        graphics.drawLine(start, maxHeight, start, minHeight);
                        graphics.drawLine(start, minHeight, end, minHeight);

                        // As in the vertical case, closing drops the right edge to the bottom and
                        // resets the step.
                        if (i == histogram.getNumberOfBins() - 1 || histogram.getCountAtBin(i + 1) == 0) {
                            graphics.drawLine(end, minHeight, end, d.height);
                            previousBarLength = 0;
                        } else {
                            previousBarLength = 0 + barLength;
                        }
                    }
                }
                break;
        }
    }

}
