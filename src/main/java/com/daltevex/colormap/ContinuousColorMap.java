package com.daltevex.colormap;

import com.daltevex.igraphics.CPColor;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableInterval;
import com.daltevex.interval.PropertyClosedInterval;
import com.daltevex.palette.Palette;

import java.util.Date;

/**
 * Spreads an interval of numbers (dates by their milliseconds) over the palette: the start gets
 * the first colour, the end the last. A segmented map gives each of n equal parts of the interval
 * one palette colour instead of a ramp. Values before the start and after the end get the
 * out-of-range colours, or the palette's end colours while those are null.
 */
public class ContinuousColorMap<Color> extends AbstractColorMap<Color> {
    private final MutableInterval interval;
    private final boolean segmented;

    private CPColor<Color> belowRangeColor;
    private CPColor<Color> aboveRangeColor;

    public ContinuousColorMap(Palette<Color> palette, double min, double max, boolean segmented, CPColor<Color> missingColor) {
        super(palette, missingColor);
        this.segmented = segmented;
        this.interval = new PropertyClosedInterval(min, max - min);
        interval.addIntervalListener(new IntervalListener() {
            @Override
            public void intervalChanged(IntervalEvent event) {
                notifyColorMapChanged();
            }
        });
    }

    @Override
    public MutableInterval getInterval() {
        return interval;
    }

    @Override
    public CPColor<Color> getColor(Object value) {
        if (value instanceof Number) {
            return getColor(((Number) value).doubleValue());
        }
        if (value instanceof Date) {
            return getColor((double) ((Date) value).getTime());
        }
        return getMissingColor();
    }

    @Override
    public CPColor<Color> getColor(int index) {
        return getColor((double) index);
    }

    /**
     * With start 0 and end 10, 2.5 gets the colour a quarter along the palette, and -1 the below
     * range colour. An empty interval gives its one value the middle colour.
     */
    @Override
    public CPColor<Color> getColor(double value) {
        if (Double.isNaN(value)) {
            return getMissingColor();
        }
        final Palette<Color> palette = getPalette();
        final double start = interval.getStart();
        final double extent = interval.getExtent();
        final double fraction = extent != 0 ? (value - start) / extent : value < start ? -1 : value > start ? 2 : 0.5;
        if (fraction < 0) {
            return belowRangeColor != null ? belowRangeColor : palette.getColor(0.0);
        }
        if (fraction > 1) {
            return aboveRangeColor != null ? aboveRangeColor : palette.getColor(1.0);
        }
        if (segmented) {
            final int count = palette.getColorCount();
            return palette.getColorAt(Math.min((int) (fraction * count), count - 1));
        }
        return palette.getColor(fraction);
    }

    /**
     * @param color the colour of values before the start, or null for the palette's first colour
     */
    public void setBelowRangeColor(CPColor<Color> color) {
        this.belowRangeColor = color;
        notifyColorMapChanged();
    }

    /**
     * @param color the colour of values after the end, or null for the palette's last colour
     */
    public void setAboveRangeColor(CPColor<Color> color) {
        this.aboveRangeColor = color;
        notifyColorMapChanged();
    }
}
